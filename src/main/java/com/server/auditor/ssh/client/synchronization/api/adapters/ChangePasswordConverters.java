/*
 * Maps local database records of each synced entity kind to the payload objects used by the
 * change-password request, with one nested converter class per kind behind a common single-method
 * interface. Most converters map only records that have a server id greater than zero and return
 * null otherwise, so callers must skip nulls when building the request. The known host, proxy and
 * SSH key converters build a payload for every record they are given. The group and host
 * converters also map a remote SSH config record through a second method.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagChangePasswordModel;

/**
 * Holds no state, and none of the nested converters has fields, so one instance can handle any
 * number of records.
 */
public class ChangePasswordConverters {

    /**
     * Generic contract for turning one database model into its API payload; the gated
     * implementations return null for records that should not be sent.
     */
    public interface ConverterToApi<DbModel, ApiModel> {
        ApiModel toApiModel(DbModel dbModel);
    }


    public static class GroupConverter implements ConverterToApi<GroupDBModel, GroupChangePasswordModel> {

        @Override
        public GroupChangePasswordModel toApiModel(GroupDBModel dbModel) {
            // Only records that already have a server id above zero are mapped; a group with id 0
            // or -1 falls through to null.
            if (dbModel.getIdOnServer() > 0) {
                // The payload refers to the SSH config only by its id; the config's own contents
                // are mapped through toSshConfigApiModel.
                return new GroupChangePasswordModel(dbModel.getTitle(), dbModel.isShared(),
                        dbModel.getIdOnServer(), dbModel.getSshConfigId());

            }
            return null;
        }


        /**
         * The check uses the config record's own server id, not the group's, so a synced group can
         * still get null here for an unsynced config. Only the environment variables are carried.
         */
        public GroupChangePasswordModel.SshConfig toSshConfigApiModel(SshRemoteConfigDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                return new GroupChangePasswordModel.SshConfig(dbModel.getEnvironmentVariables());
            }
            return null;
        }

    }

    public static class HostConverter implements ConverterToApi<HostDBModel, HostChangePasswordModel> {

        @Override
        public HostChangePasswordModel toApiModel(HostDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                // getOsModelType() must be non-null because its toString() result is what the
                // payload stores. The interaction date and backspace type pass through unchanged.
                return new HostChangePasswordModel(dbModel.getAddress(), dbModel.getTitle(),
                        dbModel.getOsModelType().toString(),
                        dbModel.getIdOnServer(), dbModel.getInteractionDate(), dbModel.getBackspaceType(),
                        dbModel.getSshConfigId(), dbModel.isShared());
            }
            return null;
        }


        /**
         * This uses the same server-id check as the group variant, but the host payload carries
         * the mosh server command as well as the environment variables.
         */
        public HostChangePasswordModel.SshConfig toSshConfigApiModel(SshRemoteConfigDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                return new HostChangePasswordModel.SshConfig(dbModel.getMoshServerCommand(),
                        dbModel.getEnvironmentVariables());
            }
            return null;
        }

    }


    public static class IdentityConverter implements ConverterToApi<IdentityDBModel, IdentityChangePasswordModel> {

        @Override
        public IdentityChangePasswordModel toApiModel(IdentityDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                // The identity's password and visibility flag are copied into the payload as the
                // record holds them.
                return new IdentityChangePasswordModel(dbModel.getUsername(), dbModel.getTitle(),
                        dbModel.getPassword(), dbModel.isVisible(), dbModel.getIdOnServer(),
                        dbModel.isShared());
            }
            return null;
        }

    }


    public static class KnownHostConverter implements ConverterToApi<KnownHostsDBModel, KnownHostChangePasswordModel> {

        @Override
        public KnownHostChangePasswordModel toApiModel(KnownHostsDBModel dbModel) {
            // There is no server-id check here, so every known host record yields a payload with
            // whatever server id it holds.
            return new KnownHostChangePasswordModel(dbModel.getHostname(), dbModel.getPublicKey(),
                    dbModel.getIdOnServer(), dbModel.isShared());
        }

    }


    public static class PackageConverter implements ConverterToApi<SnippetPackageDBModel, PackageChangePasswordModel> {

        @Override
        public PackageChangePasswordModel toApiModel(SnippetPackageDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                // Besides the id and shared flag, a snippet package sends only its label.
                return new PackageChangePasswordModel(dbModel.getLabel(), dbModel.getIdOnServer(),
                        dbModel.isShared());
            }
            return null;
        }

    }


    public static class ProxyConverter implements ConverterToApi<ProxyDBModel, ProxyChangePasswordModel> {

        @Override
        public ProxyChangePasswordModel toApiModel(ProxyDBModel dbModel) {
            // Like the known host converter, this maps every proxy record regardless of its server
            // id.
            return new ProxyChangePasswordModel(dbModel.getType(), dbModel.getHost(), dbModel.getPort(),
                    dbModel.getIdOnServer(), dbModel.isShared());
        }

    }


    public static class RuleConverter implements ConverterToApi<RuleDBModel, RuleChangePasswordModel> {

        @Override
        public RuleChangePasswordModel toApiModel(RuleDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                // Arguments are positional, so swapping the local and remote port here would swap
                // them in the payload without any error.
                return new RuleChangePasswordModel(dbModel.getLabel(), dbModel.getType(),
                        dbModel.getBoundAddress(), dbModel.getHost(), dbModel.getLocalPort(),
                        dbModel.getRemotePort(), dbModel.getIdOnServer(),
                        dbModel.isShared());
            }
            return null;
        }

    }


    public static class SnippetConverter implements ConverterToApi<SnippetDBModel, SnippetChangePasswordModel> {

        @Override
        public SnippetChangePasswordModel toApiModel(SnippetDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                // The close-after-run flag is sent along with the title and the expression text.
                return new SnippetChangePasswordModel(dbModel.getTitle(),
                        dbModel.getExpression(), dbModel.isCloseAfterRun(),
                        dbModel.getIdOnServer(), dbModel.isShared());
            }
            return null;
        }

    }


    public static class SshCertificateConverter implements ConverterToApi<SshCertificateDBModel, SshCertificateChangePasswordModel> {

        @Override
        public SshCertificateChangePasswordModel toApiModel(SshCertificateDBModel dbModel) {
            if (dbModel.getIdOnServer() > 0) {
                // Besides the id and shared flag, only the certificate material is carried.
                return new SshCertificateChangePasswordModel(dbModel.getMaterial(),
                        dbModel.getIdOnServer(), dbModel.isShared());
            }
            return null;
        }

    }


    public static class SshKeyConverter implements ConverterToApi<SshKeyDBModel, SshKeyChangePasswordModel> {

        @Override
        public SshKeyChangePasswordModel toApiModel(SshKeyDBModel dbModel) {
            // This maps every key record regardless of server id, copying the passphrase, private
            // key and public key as the record holds them.
            return new SshKeyChangePasswordModel(dbModel.getLabel(), dbModel.getPassphrase(),
                    dbModel.getPrivateKey(), dbModel.getPublicKey(),
                    dbModel.getIdOnServer(), dbModel.isShared());
        }

    }


    public static class TagConverter implements ConverterToApi<TagDBModel, TagChangePasswordModel> {

        @Override
        public TagChangePasswordModel toApiModel(TagDBModel dbModel) {
            // Tags without a positive server id give null, like the other gated converters.
            if (dbModel.getIdOnServer() > 0) {
                return new TagChangePasswordModel(dbModel.getLabel(),
                        dbModel.getIdOnServer(), dbModel.isShared());
            }
            return null;
        }

    }

}
