/*
 * Builds the two navigation requests that leave the intermediate-host step of the dynamic-rule
 * flow: one goes to the label step and one goes to the intermediate host selector. Callers get
 * them only through the static factories, because the nested constructors are private. Each
 * request holds a PortForwardingWizardData under the key "wizardData". It hands that data to the
 * navigation library as a Bundle from getArguments, together with a fixed action id. Two requests
 * are equal only when they are of the same class and carry equal wizard data.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PortForwardingIntermediateHostDirections {

    /**
     * Wraps the wizard data in a request for the label step. The constructor rejects a null
     * argument with IllegalArgumentException.
     */
    public static IntermediateHostForDynamicRuleToLabelForRule actionToLabelForRule(
            PortForwardingWizardData wizardData) {
        return new IntermediateHostForDynamicRuleToLabelForRule(wizardData);
    }

    public static IntermediateHostForDynamicRuleToIntermediateHostSelector actionToIntermediateHostSelector(
            PortForwardingWizardData wizardData) {
        return new IntermediateHostForDynamicRuleToIntermediateHostSelector(wizardData);
    }

    /**
     * Navigation request for the intermediate host selector. Its arguments map keeps the wizard
     * data under "wizardData", and getArguments, getWizardData, equals and hashCode all read it
     * back by that key.
     */
    public static class IntermediateHostForDynamicRuleToIntermediateHostSelector implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Private, so instances come only from actionToIntermediateHostSelector. The null check
         * runs before the put, so this path never stores a null wizard data.
         */
        private IntermediateHostForDynamicRuleToIntermediateHostSelector(PortForwardingWizardData wizardData) {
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
                // The branch depends on the declared type. If PortForwardingWizardData implements
                // Parcelable, it goes in with putParcelable. Otherwise it must be Serializable,
                // and a type that is neither makes this call throw UnsupportedOperationException.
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
            // Resource id of the navigation action, which the navigation library looks up in the
            // graph to reach the next screen.
            return R.id.action_intermediateHostForDynamicRule_to_intermediateHostSelector;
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
                IntermediateHostForDynamicRuleToIntermediateHostSelector that = (IntermediateHostForDynamicRuleToIntermediateHostSelector) object;
                // Compares whether the key is present on each side first, then compares the stored
                // values with the wizard data's own equals.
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
                // getClass has already matched and the action id is fixed per class, so in
                // practice the result turns on the wizard data alone.
                if (getActionId() == that.getActionId()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computes (31 + h) * 31 + id, where h is the data hash or 0 for null, and int
            // overflow wraps. For example, h = 2 and id = 5 give 33 * 31 + 5 = 1028. This agrees
            // with equals, because equal requests have equal data and the same id.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            // Uses the wizard data's own toString output, or "null" when no value is stored.
            return "ActionIntermediateHostForDynamicRuleToIntermediateHostSelector(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }

    /**
     * Navigation request for the label step. It mirrors the selector request above and differs
     * only in its action id and toString text. Because equals needs the exact class, it never
     * equals a selector request, even with the same data.
     */
    public static class IntermediateHostForDynamicRuleToLabelForRule implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Private, reached only through actionToLabelForRule. A null wizard data throws before
         * anything is stored.
         */
        private IntermediateHostForDynamicRuleToLabelForRule(PortForwardingWizardData wizardData) {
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
                // Uses the same storage choice as the selector request: Parcelable first, then
                // Serializable, otherwise UnsupportedOperationException.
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
            return R.id.action_intermediateHostForDynamicRule_to_labelForRule;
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
                IntermediateHostForDynamicRuleToLabelForRule that = (IntermediateHostForDynamicRuleToLabelForRule) object;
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
            // Uses the same formula as the selector request. Requests of the two classes with
            // equal data still hash apart whenever their action ids differ.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionIntermediateHostForDynamicRuleToLabelForRule(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }
}
