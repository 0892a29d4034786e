/*
 * Builds the two navigation requests that leave the remote rule's remote-host step: one to the
 * intermediate host selector and one to the remote rule's port-and-address step. Both are made
 * only through the static factories and both carry the PortForwardingWizardData under
 * "wizardData". getArguments turns the data into a Bundle, and getActionId names the navigation
 * action for the library to follow. The two classes share their logic and differ only in action id
 * and toString text. Because equals matches on exact class, a request of one class never equals
 * one of the other.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PortForwardingRemoteHostDirections {

    /**
     * Builds the request for the intermediate host selector. The constructor rejects a null wizard
     * data with IllegalArgumentException.
     */
    public static RemoteHostToIntermediateHostSelector actionToIntermediateHostSelector(
            PortForwardingWizardData wizardData) {
        return new RemoteHostToIntermediateHostSelector(wizardData);
    }

    /**
     * Builds the request for the port-and-address step. The same null rule applies here.
     */
    public static RemoteHostToPortAndAddressForRemoteRule actionToPortAndAddressForRemoteRule(
            PortForwardingWizardData wizardData) {
        return new RemoteHostToPortAndAddressForRemoteRule(wizardData);
    }

    public static class RemoteHostToIntermediateHostSelector implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Checks for null before storing, so no caller can build this request without wizard data.
         */
        private RemoteHostToIntermediateHostSelector(PortForwardingWizardData wizardData) {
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
                // The Bundle method follows the declared type of PortForwardingWizardData:
                // Parcelable first, Serializable second. Otherwise UnsupportedOperationException
                // is thrown when the arguments are read, not when the request is built.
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
            return R.id.action_remoteHostForRemoteRule_to_intermediateHostSelector;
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
                RemoteHostToIntermediateHostSelector that = (RemoteHostToIntermediateHostSelector) object;
                // If the key is missing on one side and present on the other, the requests are
                // unequal before the values are even looked at.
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
            // Computes (31 + h) * 31 + id, where h is the data hash or 0 for null. For instance, h
            // = 1 and id = 9 give 32 * 31 + 9 = 1001.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionRemoteHostForRemoteRuleToIntermediateHostSelector(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }

    /**
     * Request for the remote rule's port-and-address step. It mirrors the selector request above
     * and differs only in action id and toString text.
     */
    public static class RemoteHostToPortAndAddressForRemoteRule implements NavDirections {
        private final HashMap arguments = new HashMap();

        private RemoteHostToPortAndAddressForRemoteRule(PortForwardingWizardData wizardData) {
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
                // Uses the same Parcelable-then-Serializable choice as the selector request. A
                // type with neither interface throws UnsupportedOperationException.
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
            return R.id.action_remoteHostForRemoteRule_to_portAndAddressForRemoteRule;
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
                RemoteHostToPortAndAddressForRemoteRule that = (RemoteHostToPortAndAddressForRemoteRule) object;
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
                // Action ids are fixed per class, so once getClass has matched, the outcome rests
                // on the wizard data.
                if (getActionId() == that.getActionId()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same formula as the selector request. For equal data, the differing action
            // id is the only term that can separate the two classes' hashes.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionRemoteHostForRemoteRuleToPortAndAddressForRemoteRule(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }
}
