/*
 * Turns port-forwarding wizard data into a rule model, saves it, and derives display strings for
 * editing. buildRule maps the numeric forwarding type to a rule type name, then either updates the
 * existing rule loaded from the local rule table or creates a new one. saveRule updates an edited
 * rule through the API adapter's put, or creates a new one through post and returns the id.
 * toEditModel turns -1 sentinel numbers into empty strings and renders the intermediate host as
 * "label:port" from the host and SSH config tables.
 */
package app.portforwarding;

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;
import com.server.auditor.ssh.client.synchronization.api.adapters.PFApiAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PortForwardingInteractor {

    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_SIZE = 8;

    private final HostsDBAdapter hostsDBAdapter;
    private final SshConfigDBAdapter sshConfigAdapter;
    private final PFRulesDBAdapter pfRulesDBAdapter;
    /**
     * Persistence path used by saveRule: putItem for edits, postItem for new rules, whose return
     * value is the new id.
     */
    private final PFApiAdapter pfApiAdapter;

    public PortForwardingInteractor(
            HostsDBAdapter hostDBRepository,
            SshConfigDBAdapter sshConfigAdapter,
            PFRulesDBAdapter portForwardingPFRulesDBAdapter,
            PFApiAdapter portForwardingRulesApiAdapter) {
        Intrinsics.checkNotNullParameter(hostDBRepository, "hostDBRepository");
        Intrinsics.checkNotNullParameter(sshConfigAdapter, "sshConfigAdapter");
        Intrinsics.checkNotNullParameter(portForwardingPFRulesDBAdapter, "portForwardingPFRulesDBAdapter");
        Intrinsics.checkNotNullParameter(portForwardingRulesApiAdapter, "portForwardingRulesApiAdapter");
        this.hostsDBAdapter = hostDBRepository;
        this.sshConfigAdapter = sshConfigAdapter;
        this.pfRulesDBAdapter = portForwardingPFRulesDBAdapter;
        this.pfApiAdapter = portForwardingRulesApiAdapter;
    }

    // Returns "label:port" for the host, using its SSH config port or 22.
    private final String describeHost(long hostId) {
        // An unknown host id yields an empty string.
        HostDBModel host = hostsDBAdapter.getItemByLocalId(hostId);

        if (host != null) {
            // Default when the host has no SSH config; replaced below when a config id exists.
            String labelWithPort = resolveHostLabel(host) + ":22";
            if (host.getSshConfigId() != null) {
                Number mSshConfigId = host.getSshConfigId();
                Intrinsics.checkNotNull(mSshConfigId);
                // E.g. title "web" with a config port of 2222 gives "web:2222"; a config id with
                // no stored row gives "web:22".
                labelWithPort = formatHostWithPort(mSshConfigId.longValue(), host);
            }
            return labelWithPort;
        }

        return "";
    }

    private final String resolveHostLabel(HostDBModel host) {
        if (host.getTitle().length() == 0 || StringsKt.isBlank(host.getTitle())) {
            return host.getAddress();
        }

        return host.getTitle();
    }

    private final String formatHostWithPort(long sshConfigId, HostDBModel host) {
        SshRemoteConfigDBModel iBaseModelSshConfigDB = (SshRemoteConfigDBModel) sshConfigAdapter.getItemByLocalId(sshConfigId);
        String label = resolveHostLabel(host);

        // The port is kept as an Object so the default 22 can be boxed; concatenation below uses
        // its string form.
        Object port = iBaseModelSshConfigDB != null ? iBaseModelSshConfigDB.getPort() : null;
        if (port == null) {
            port = 22;
        }
        return label + ":" + port;
    }

    public final RuleDBModel buildRule(PortForwardingWizardData portForwardingWizardData) {
        Intrinsics.checkNotNullParameter(portForwardingWizardData, "wizardData");
        int portForwardingType = portForwardingWizardData.getPortForwardingType();
        String ruleType;

        // Mapping: 0 gives "Local Rule", 1 "Remote Rule", 2 "Dynamic Rule", and any other value
        // also "Local Rule".
        if (portForwardingType != 0) {
            if (portForwardingType == 1) {
                ruleType = "Remote Rule";
            } else if (portForwardingType != 2) {
                ruleType = "Local Rule";
            } else {
                ruleType = "Dynamic Rule";
            }
        } else {
            ruleType = "Local Rule";
        }

        // The stored rule is loaded only when editing; if it is not found, a new rule is built,
        // and saveRule still sets the edited id on it.
        RuleDBModel itemByLocalId = portForwardingWizardData.isOpenToEditExistRule() ? (RuleDBModel) pfRulesDBAdapter.getItemByLocalId(portForwardingWizardData.getIdOfExistRule()) : null;
        RuleDBModel mRule;
        if (itemByLocalId != null) {
            // The host id is narrowed to int here, while the new-rule path passes the long
            // directly.
            itemByLocalId.setHostId((int) portForwardingWizardData.getIntermediateHostId());
            itemByLocalId.setType(ruleType);
            // Bind and destination addresses are trimmed on both paths; the label is stored as
            // given.
            itemByLocalId.setBoundAddress(StringsKt.trim(portForwardingWizardData.getBindAddress()).toString());
            itemByLocalId.setLocalPort(portForwardingWizardData.getLocalPortNumber());
            itemByLocalId.setHost(StringsKt.trim(portForwardingWizardData.getDestinationAddress()).toString());
            itemByLocalId.setRemotePort(portForwardingWizardData.getDestinationPortNumber());
            itemByLocalId.setLabel(portForwardingWizardData.getRuleLabel());
            // The shared flag depends only on whether a target key id is present.
            itemByLocalId.setShared(portForwardingWizardData.getTargetEncryptedWith() != null);
            itemByLocalId.setEncryptedWith(portForwardingWizardData.getTargetEncryptedWith());
            mRule = itemByLocalId;
        } else {
            mRule = new RuleDBModel(portForwardingWizardData.getIntermediateHostId(), ruleType, StringsKt.trim(portForwardingWizardData.getBindAddress()).toString(), portForwardingWizardData.getLocalPortNumber(), StringsKt.trim(portForwardingWizardData.getDestinationAddress()).toString(), portForwardingWizardData.getDestinationPortNumber(), portForwardingWizardData.getRuleLabel());
            mRule.setShared(portForwardingWizardData.getTargetEncryptedWith() != null);
            mRule.setEncryptedWith(portForwardingWizardData.getTargetEncryptedWith());
        }
        return mRule;
    }

    public final RuleEditModel toEditModel(PortForwardingWizardData portForwardingWizardData) {
        Intrinsics.checkNotNullParameter(portForwardingWizardData, "wizardData");
        // -1 marks an unset port; it becomes an empty string rather than "-1". The initial key id,
        // not the target one, goes into the model.
        String localWithLabel = portForwardingWizardData.getLocalPortNumber() == -1 ? "" : String.valueOf(portForwardingWizardData.getLocalPortNumber());
        // -1 marks no intermediate host; otherwise the host is rendered as "label:port".
        String host = portForwardingWizardData.getIntermediateHostId() == -1 ? "" : describeHost(portForwardingWizardData.getIntermediateHostId());
        String remotePort = portForwardingWizardData.getDestinationPortNumber() != -1 ? String.valueOf(portForwardingWizardData.getDestinationPortNumber()) : "";
        return new RuleEditModel(portForwardingWizardData.getRuleLabel(), localWithLabel, portForwardingWizardData.getBindAddress(), host, portForwardingWizardData.getDestinationAddress(), remotePort, portForwardingWizardData.getInitialEncryptedWith());
    }

    public final long saveRule(PortForwardingWizardData wizardData) {
        Intrinsics.checkNotNullParameter(wizardData, "wizardData");
        // Rebuilding through buildRule means the edit path writes to the same stored rule object
        // it loaded.
        RuleDBModel model = buildRule(wizardData);
        Long id;
        if (wizardData.isOpenToEditExistRule()) {
            // Setting the id ensures the put targets the edited rule even when buildRule created a
            // fresh object; that same id is returned.
            model.setIdInDatabase(wizardData.getIdOfExistRule());
            pfApiAdapter.putItem(model);
            id = model.getIdInDatabase();
        } else {
            // The id comes from postItem; a null result makes the checkNotNull below throw.
            id = pfApiAdapter.postItem(model);
        }
        Intrinsics.checkNotNull(id);
        return id.longValue();
    }

    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Display strings for the edit form; equality and hashing cover all seven fields, and only
     * encryptedWith may be null.
     */
    public static final class RuleEditModel {

        private final String ruleLabel;
        private final String portNumber;
        private final String bindAddress;
        private final String intermediateHost;
        private final String destinationHostAddress;
        private final String destinationPort;
        private final Long encryptedWith;

        public RuleEditModel(
                String ruleLabel,
                String portNumber,
                String bindAddress,
                String intermediateHost,
                String destinationHostAddress,
                String destinationPort,
                Long encryptedWith) {
            Intrinsics.checkNotNullParameter(ruleLabel, "ruleLabel");
            Intrinsics.checkNotNullParameter(portNumber, "portNumber");
            Intrinsics.checkNotNullParameter(bindAddress, "bindAddress");
            Intrinsics.checkNotNullParameter(intermediateHost, "intermediateHost");
            Intrinsics.checkNotNullParameter(destinationHostAddress, "destinationHostAddress");
            Intrinsics.checkNotNullParameter(destinationPort, "destinationPort");
            this.ruleLabel = ruleLabel;
            this.portNumber = portNumber;
            this.bindAddress = bindAddress;
            this.intermediateHost = intermediateHost;
            this.destinationHostAddress = destinationHostAddress;
            this.destinationPort = destinationPort;
            this.encryptedWith = encryptedWith;
        }

        public final String getBindAddress() {
            return this.bindAddress;
        }

        public final String getDestinationHostAddress() {
            return this.destinationHostAddress;
        }

        public final String getDestinationPort() {
            return this.destinationPort;
        }

        public final Long getEncryptedWith() {
            return this.encryptedWith;
        }

        public final String getIntermediateHost() {
            return this.intermediateHost;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RuleEditModel)) {
                return false;
            }

            RuleEditModel ruleEditModel = (RuleEditModel) obj;
            if (Intrinsics.areEqual(this.ruleLabel, ruleEditModel.ruleLabel) && Intrinsics.areEqual(this.portNumber, ruleEditModel.portNumber) && Intrinsics.areEqual(this.bindAddress, ruleEditModel.bindAddress) && Intrinsics.areEqual(this.intermediateHost, ruleEditModel.intermediateHost) && Intrinsics.areEqual(this.destinationHostAddress, ruleEditModel.destinationHostAddress) && Intrinsics.areEqual(this.destinationPort, ruleEditModel.destinationPort) && Intrinsics.areEqual(this.encryptedWith, ruleEditModel.encryptedWith)) {
                return true;
            }
            return false;
        }

        public final String getPortNumber() {
            return this.portNumber;
        }

        public final String getRuleLabel() {
            return this.ruleLabel;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination over the fields in declaration order; a null
            // encryptedWith contributes 0.
            return (((((((((((this.ruleLabel.hashCode() * 31) + this.portNumber.hashCode()) * 31) + this.bindAddress.hashCode()) * 31) + this.intermediateHost.hashCode()) * 31) + this.destinationHostAddress.hashCode()) * 31) + this.destinationPort.hashCode()) * 31) + (this.encryptedWith == null ? 0 : this.encryptedWith.hashCode());
        }

        @Override
        public String toString() {
            return "PortForwardingRuleEditModel(ruleLabel=" + this.ruleLabel + ", portNumber=" + this.portNumber + ", bindAddress=" + this.bindAddress + ", intermediateHost=" + this.intermediateHost + ", destinationHostAddress=" + this.destinationHostAddress + ", destinationPort=" + this.destinationPort + ", encryptedWith=" + this.encryptedWith + ')';
        }
    }
}
