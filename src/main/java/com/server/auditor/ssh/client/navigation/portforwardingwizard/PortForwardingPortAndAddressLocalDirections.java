/*
 * Builds the single navigation request that leads from the local rule's port-and-address step to
 * the local rule's intermediate host step. actionToIntermediateHostForLocalRule is the only way to
 * get one, because the constructor is private. The request carries the PortForwardingWizardData
 * under "wizardData", turns it into a Bundle in getArguments, and reports a fixed action id.
 * Equality and hashing depend on the class, the wizard data and that id.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PortForwardingPortAndAddressLocalDirections {

    /**
     * Passes the wizard data straight to the constructor, which throws IllegalArgumentException
     * when it is null.
     */
    public static PortAndAddressForLocalRuleToIntermediateHostForLocalRule actionToIntermediateHostForLocalRule(
            PortForwardingWizardData wizardData) {
        return new PortAndAddressForLocalRuleToIntermediateHostForLocalRule(wizardData);
    }

    public static class PortAndAddressForLocalRuleToIntermediateHostForLocalRule implements NavDirections {
        /**
         * Holds only the "wizardData" entry. getArguments, getWizardData and equals all look it up
         * by that exact key, so renaming the key in one place breaks the others.
         */
        private final HashMap arguments = new HashMap();

        private PortAndAddressForLocalRuleToIntermediateHostForLocalRule(PortForwardingWizardData wizardData) {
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
                // Chooses putParcelable if PortForwardingWizardData implements Parcelable, or
                // putSerializable if it is Serializable. With neither, getArguments throws
                // UnsupportedOperationException instead of returning a Bundle.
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
            return R.id.action_portAndAddressForLocalRule_to_intermediateHostForLocalRule;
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
                PortAndAddressForLocalRuleToIntermediateHostForLocalRule that = (PortAndAddressForLocalRuleToIntermediateHostForLocalRule) object;
                // A request that holds the key never equals one without it, even if both would
                // read back null.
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
            // The hash is (31 + h) * 31 + id, where h is the data hash or 0 for null. For h = 10
            // and id = 7 that gives 41 * 31 + 7 = 1278.
            return (((1 * 31) + (getWizardData() != null ? getWizardData().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionPortAndAddressForLocalRuleToIntermediateHostForLocalRule(actionId=" + getActionId() + "){wizardData=" + getWizardData() + "}";
        }
    }
}
