/*
 * Builds the navigation request that leads from the remote rule's port-and-address step to the
 * destination host step of the same rule. The static factory is the only entry point and stores
 * the PortForwardingWizardData under "wizardData". The navigation library reads it back through
 * getArguments as a Bundle, alongside the fixed action id. equals and hashCode use the class, the
 * data and the action id.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PortForwardingPortAndAddressRemoteDirections {

    public static PortAndAddressForRemoteRuleToDestinationHostForRemoteRule actionToDestinationHostForRemoteRule(
            PortForwardingWizardData wizardData) {
        return new PortAndAddressForRemoteRuleToDestinationHostForRemoteRule(wizardData);
    }

    public static class PortAndAddressForRemoteRuleToDestinationHostForRemoteRule implements NavDirections {
        /**
         * Keyed by the argument name "wizardData". getArguments, getWizardData and equals look it
         * up by that key.
         */
        private final HashMap arguments;

        private PortAndAddressForRemoteRuleToDestinationHostForRemoteRule(PortForwardingWizardData wizardData) {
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
                // Picks the Bundle method from the declared type: Parcelable wins, then
                // Serializable. A type with neither makes this method throw
                // UnsupportedOperationException.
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
            return R.id.action_portAndAddressForRemoteRule_to_destinationHostForRemoteRule;
        }

        public PortForwardingWizardData getWizardData() {
            return (PortForwardingWizardData) this.arguments.get("wizardData");
        }

        @Override
        public boolean equals(Object that) {
            if (this == that) {
                return true;
            }
            // Requires an exact class match, not instanceof, so requests of other action classes
            // never equal this one, even with the same wizard data.
            if (that == null || getClass() != that.getClass()) {
                return false;
            }
            PortAndAddressForRemoteRuleToDestinationHostForRemoteRule thatAction =
                    (PortAndAddressForRemoteRuleToDestinationHostForRemoteRule) that;
            if (this.arguments.containsKey("wizardData")
                    != thatAction.arguments.containsKey("wizardData")) {
                return false;
            }
            // Compares the data null-safely: two nulls match, one null and one non-null do not,
            // and otherwise the data's own equals decides.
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
            // Starts at 1, then folds in the data hash (0 when null) and then the action id,
            // multiplying by 31 at each step in wrapping int arithmetic. A data hash of 4 and an
            // id of 3 give (31 + 4) * 31 + 3 = 1088.
            int result = 1;
            result = 31 * result +
                    (getWizardData() != null ? getWizardData().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPortAndAddressForRemoteRuleToDestinationHostForRemoteRule(actionId="
                    + getActionId() + "){" +
                    "wizardData="
                    + getWizardData() +
                    "}";
        }
    }
}
