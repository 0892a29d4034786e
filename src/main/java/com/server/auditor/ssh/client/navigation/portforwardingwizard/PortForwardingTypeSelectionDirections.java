/*
 * Builds the four navigation requests that leave the type selection screen. They lead to the local
 * rule's port-and-address step, the dynamic rule's local port step, the remote rule's remote host
 * step, and the rule creation step. Each is obtained only through its static factory and carries
 * the PortForwardingWizardData under "wizardData". getArguments packs that data into a Bundle, and
 * the navigation library pairs it with the fixed action id from getActionId. Equality needs the
 * same class and equal data, so requests to different steps never compare equal.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PortForwardingTypeSelectionDirections {

    /**
     * Starts the local-rule path. The constructor throws IllegalArgumentException for a null
     * wizard data, as every constructor in this class does.
     */
    public static TypeSelectionScreenToPortAndAddressForLocalRule actionToPortAndAddressForLocalRule(
            PortForwardingWizardData wizardData) {
        return new TypeSelectionScreenToPortAndAddressForLocalRule(wizardData);
    }

    /**
     * Starts the dynamic-rule path at the local port step, passing the wizard data on unchanged.
     */
    public static TypeSelectionScreenToLocalPortForDynamicRule actionToLocalPortForDynamicRule(
            PortForwardingWizardData wizardData) {
        return new TypeSelectionScreenToLocalPortForDynamicRule(wizardData);
    }

    /**
     * Starts the remote-rule path at the remote host step.
     */
    public static TypeSelectionScreenToRemoteHostForRemoteRule actionToRemoteHostForRemoteRule(
            PortForwardingWizardData wizardData) {
        return new TypeSelectionScreenToRemoteHostForRemoteRule(wizardData);
    }

    /**
     * Leads straight to the rule creation step with the wizard data as it stands.
     */
    public static TypeSelectionScreenToCreateRule actionToCreateRule(
            PortForwardingWizardData wizardData) {
        return new TypeSelectionScreenToCreateRule(wizardData);
    }

    /**
     * Request for the local rule's port-and-address step. Its map keeps the single "wizardData"
     * entry, which getArguments, getWizardData and equals read by key.
     */
    public static class TypeSelectionScreenToPortAndAddressForLocalRule implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Private, so only actionToPortAndAddressForLocalRule creates it. The null check comes
         * before the put, so nothing is stored for a null argument.
         */
        private TypeSelectionScreenToPortAndAddressForLocalRule(PortForwardingWizardData wizardData) {
            if (wizardData == null) {
                throw new IllegalArgumentException("Argument \"wizardData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("wizardData", wizardData);
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("wizardData")) {
                PortForwardingWizardData wizardData = (PortForwardingWizardData) this.arguments.get("wizardData");
                // The choice follows the declared type: putParcelable if PortForwardingWizardData
                // implements Parcelable, putSerializable if it is only Serializable, and
                // UnsupportedOperationException if it is neither.
                if (Parcelable.class.isAssignableFrom(PortForwardingWizardData.class) || wizardData == null) {
                    bundle.putParcelable("wizardData", (Parcelable) Parcelable.class.cast(wizardData));
                } else if (Serializable.class.isAssignableFrom(PortForwardingWizardData.class)) {
                    bundle.putSerializable("wizardData", (Serializable) Serializable.class.cast(wizardData));
                } else {
                    throw new UnsupportedOperationException(PortForwardingWizardData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            // Resource id of the navigation action, which the library looks up to reach the next
            // screen.
            return R.id.action_typeSelectionScreen_to_portAndAddressForLocalRule;
        }

        public PortForwardingWizardData getWizardData() {
            return (PortForwardingWizardData) this.arguments.get("wizardData");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object != null && getClass() == object.getClass()) {
                TypeSelectionScreenToPortAndAddressForLocalRule that = (TypeSelectionScreenToPortAndAddressForLocalRule) object;
                // Compares key presence before the values, so a side holding the key never equals
                // one without it.
                if (this.arguments.containsKey("wizardData") != that.arguments.containsKey("wizardData")) {
                    return false;
                }
                if (getWizardData() != null) {
                    if (!getWizardData().equals(that.getWizardData())) {
                        return false;
                    }
                } else if (that.getWizardData() != null) {
                    return false;
                }
                if (getActionId() == that.getActionId()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computes (31 + h) * 31 + id, where h is the data hash or 0 for null. For h = 6 and
            // id = 2 this gives 37 * 31 + 2 = 1149.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionTypeSelectionScreenToPortAndAddressForLocalRule(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }

    /**
     * Request for the dynamic rule's local port step. It has the same structure as the local-rule
     * request, with its own action id and toString text.
     */
    public static class TypeSelectionScreenToLocalPortForDynamicRule implements NavDirections {
        private final HashMap arguments = new HashMap();

        private TypeSelectionScreenToLocalPortForDynamicRule(PortForwardingWizardData wizardData) {
            if (wizardData == null) {
                throw new IllegalArgumentException("Argument \"wizardData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("wizardData", wizardData);
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("wizardData")) {
                PortForwardingWizardData wizardData = (PortForwardingWizardData) this.arguments.get("wizardData");
                // Uses the same Parcelable-then-Serializable choice. With neither interface, the
                // call throws UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(PortForwardingWizardData.class) || wizardData == null) {
                    bundle.putParcelable("wizardData", (Parcelable) Parcelable.class.cast(wizardData));
                } else if (Serializable.class.isAssignableFrom(PortForwardingWizardData.class)) {
                    bundle.putSerializable("wizardData", (Serializable) Serializable.class.cast(wizardData));
                } else {
                    throw new UnsupportedOperationException(PortForwardingWizardData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_typeSelectionScreen_to_localPortForDynamicRule;
        }

        public PortForwardingWizardData getWizardData() {
            return (PortForwardingWizardData) this.arguments.get("wizardData");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object != null && getClass() == object.getClass()) {
                TypeSelectionScreenToLocalPortForDynamicRule that = (TypeSelectionScreenToLocalPortForDynamicRule) object;
                if (this.arguments.containsKey("wizardData") != that.arguments.containsKey("wizardData")) {
                    return false;
                }
                if (getWizardData() != null) {
                    if (!getWizardData().equals(that.getWizardData())) {
                        return false;
                    }
                } else if (that.getWizardData() != null) {
                    return false;
                }
                // getClass has already matched and the id is fixed per class, so the wizard data
                // decides the result.
                if (getActionId() == that.getActionId()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same hash formula. Equal data on two classes still hashes apart when their
            // action ids differ.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionTypeSelectionScreenToLocalPortForDynamicRule(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }

    /**
     * Request for the remote rule's remote host step, built and compared the same way as the other
     * requests in this class.
     */
    public static class TypeSelectionScreenToRemoteHostForRemoteRule implements NavDirections {
        private final HashMap arguments = new HashMap();

        private TypeSelectionScreenToRemoteHostForRemoteRule(PortForwardingWizardData wizardData) {
            if (wizardData == null) {
                throw new IllegalArgumentException("Argument \"wizardData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("wizardData", wizardData);
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("wizardData")) {
                PortForwardingWizardData wizardData = (PortForwardingWizardData) this.arguments.get("wizardData");
                // As in the other requests, the declared type decides the Bundle method, and a
                // type with neither interface throws.
                if (Parcelable.class.isAssignableFrom(PortForwardingWizardData.class) || wizardData == null) {
                    bundle.putParcelable("wizardData", (Parcelable) Parcelable.class.cast(wizardData));
                } else if (Serializable.class.isAssignableFrom(PortForwardingWizardData.class)) {
                    bundle.putSerializable("wizardData", (Serializable) Serializable.class.cast(wizardData));
                } else {
                    throw new UnsupportedOperationException(PortForwardingWizardData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_typeSelectionScreen_to_remoteHostForRemoteRule;
        }

        public PortForwardingWizardData getWizardData() {
            return (PortForwardingWizardData) this.arguments.get("wizardData");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object != null && getClass() == object.getClass()) {
                TypeSelectionScreenToRemoteHostForRemoteRule that = (TypeSelectionScreenToRemoteHostForRemoteRule) object;
                if (this.arguments.containsKey("wizardData") != that.arguments.containsKey("wizardData")) {
                    return false;
                }
                if (getWizardData() != null) {
                    if (!getWizardData().equals(that.getWizardData())) {
                        return false;
                    }
                } else if (that.getWizardData() != null) {
                    return false;
                }
                if (getActionId() == that.getActionId()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash mirrors equals: it uses only the data and the fixed action id, so equal
            // requests always hash the same.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionTypeSelectionScreenToRemoteHostForRemoteRule(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }

    /**
     * Request for the rule creation step. Its arguments map is assigned in the constructor rather
     * than at the field, and it holds the same "wizardData" entry.
     */
    public static class TypeSelectionScreenToCreateRule implements NavDirections {
        private final HashMap arguments;

        /**
         * Private, reached only through actionToCreateRule. A null argument throws
         * IllegalArgumentException before the put.
         */
        private TypeSelectionScreenToCreateRule(PortForwardingWizardData wizardData) {
            this.arguments = new HashMap();
            if (wizardData == null) {
                throw new IllegalArgumentException(
                        "Argument \"wizardData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("wizardData", wizardData);
        }

        @Override
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("wizardData")) {
                PortForwardingWizardData wizardData =
                        (PortForwardingWizardData) this.arguments.get("wizardData");
                // Uses the same storage rule: Parcelable by declared type first, then
                // Serializable, otherwise UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(PortForwardingWizardData.class)
                        || wizardData == null) {
                    __outArguments.putParcelable("wizardData",
                            Parcelable.class.cast(wizardData));
                } else if (Serializable.class.isAssignableFrom(PortForwardingWizardData.class)) {
                    __outArguments.putSerializable("wizardData",
                            Serializable.class.cast(wizardData));
                } else {
                    throw new UnsupportedOperationException(
                            PortForwardingWizardData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __outArguments;
        }

        @Override
        public int getActionId() {
            return R.id.action_typeSelectionScreen_to_createRule;
        }

        public PortForwardingWizardData getWizardData() {
            return (PortForwardingWizardData) this.arguments.get("wizardData");
        }

        @Override
        public boolean equals(Object that) {
            if (this == that) {
                return true;
            }
            // Requires an exact class match rather than instanceof, so a request for another step
            // never equals this one.
            if (that == null || getClass() != that.getClass()) {
                return false;
            }
            TypeSelectionScreenToCreateRule thatAction =
                    (TypeSelectionScreenToCreateRule) that;
            if (this.arguments.containsKey("wizardData")
                    != thatAction.arguments.containsKey("wizardData")) {
                return false;
            }
            // Compares the data null-safely: both null counts as equal, one null does not, and
            // otherwise the data's own equals decides.
            if (getWizardData() != null
                    ? !getWizardData().equals(thatAction.getWizardData())
                    : thatAction.getWizardData() != null) {
                return false;
            }
            if (getActionId() != thatAction.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Starts at 1, then folds in the data hash (0 for null) and the action id, multiplying
            // by 31 each time in wrapping int arithmetic. For example, h = 3 and id = 8 give 34 *
            // 31 + 8 = 1062.
            int result = 1;
            result = 31 * result +
                    (getWizardData() != null ? getWizardData().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the action id and the data's own toString, or "null" when no data is stored.
            return "ActionTypeSelectionScreenToCreateRule(actionId=" + getActionId() + "){" +
                    "wizardData=" + getWizardData() +
                    "}";
        }
    }
}
