/*
 * Converts each kind of synced record into its V3 bulk type under a different key: every convert
 * method decrypts the given full-data record with the team encryptor, copies its fields into a new
 * V3 bulk object, and returns that object encrypted with the personal encryptor. The two
 * encryptors are set once in the constructor and only read afterwards, so the methods share no
 * changing state and can be called in any order. Most links to other records, such as an ssh
 * config, group, key or package, go through idOf, so a missing link becomes a null id. Group and
 * host bulks also take a bit mask that lets chosen arguments fall back to their defaults.
 */
package bulk;

import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulk;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetBulk;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageBulk;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagBulk;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulkV3;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import org.jetbrains.annotations.NotNull;

import sync.encryption.Encryptor;

public final class BulkV3Converter extends BulkConverter {

    /**
     * Used only to decrypt the incoming full-data records; no method here encrypts with it.
     */
    @NotNull
    private final Encryptor teamEncryptor;

    /**
     * Used only to encrypt the V3 bulk built from the decrypted record, so every result leaves
     * this class under this encryptor rather than the team one.
     */
    @NotNull
    private final Encryptor personalEncryptor;

    /**
     * Both encryptors are stored as given and not checked here; every convert method calls both,
     * so a null one surfaces as an exception on the first conversion.
     */
    public BulkV3Converter(
            @NotNull final Encryptor teamEncryptor,
            @NotNull final Encryptor personalEncryptor
    ) {
        this.teamEncryptor = teamEncryptor;
        this.personalEncryptor = personalEncryptor;
    }

    // id of the referenced record, or null when there is no reference
    private static Long idOf(final WithRecourseId resource) {
        // For example, a host whose group reference is null gets a null group id in its bulk,
        // while a host in group 7 gets 7L; the id is boxed so both branches yield a Long.
        return resource != null ? Long.valueOf(resource.getId()) : null;
    }

    @NotNull
    @Override
    public CertificateBulk convertCertificate(@NotNull final SshCertificateFullData data) {
        // Decryption comes first because every field copied below is read from this decrypted
        // copy, never from data itself.
        final SshCertificateFullData decryptedCert = teamEncryptor.decrypt(
                data,
                SshCertificateFullData.class
        );
        // The key id is handed over as the getter returns it, without idOf, unlike the other links
        // in this class; the null before the id and the false after updatedAt are fixed for every
        // certificate.
        final CertificateBulkV3 encrypted = new CertificateBulkV3(
                decryptedCert.certificate,
                decryptedCert.getSshKeyId(),
                null,
                decryptedCert.getId(),
                decryptedCert.getUpdatedAt(),
                false
        );
        // The local named encrypted still holds plain values; only this call produces the
        // encrypted form, typed by the class argument and returned as the CertificateBulk the
        // caller expects.
        return personalEncryptor.encrypt(
                encrypted,
                CertificateBulkV3.class
        );
    }

    @NotNull
    @Override
    public GroupBulk convertGroup(@NotNull final GroupFullData data) {
        final GroupFullData decrypted = teamEncryptor.decrypt(
                data,
                GroupFullData.class
        );
        // The mask 768 is 256 + 512, bits 8 and 9; counting arguments from zero with label at 0,
        // positions 8 and 9 are exactly the two nulls placed just before it, while the null at
        // position 4 has no bit set and is passed as a real value.
        final GroupBulkV3 encrypted = new GroupBulkV3(
                decrypted.label,
                idOf(decrypted.getSshConfigId()),
                idOf(decrypted.getTelnetConfigId()),
                idOf(decrypted.getParentGroupId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false,
                null,
                null,
                // mask 768: the two preceding arguments take their default values
                768,
                null
        );
        // Encryption happens last so the returned GroupBulk carries the personal encryption of
        // every field set above.
        return personalEncryptor.encrypt(
                encrypted,
                GroupBulkV3.class
        );
    }

    @NotNull
    @Override
    public HostBulk convertHost(@NotNull final HostFullData data) {
        final HostFullData decrypted = teamEncryptor.decrypt(
                data,
                HostFullData.class
        );
        // The mask 4096 is bit 12; counting from label at 0, position 12 is the null just before
        // the mask, so only that argument takes its default, while the null at position 8 is sent
        // as given.
        final HostBulkV3 encrypted = new HostBulkV3(
                decrypted.label,
                decrypted.address,
                decrypted.getOsName(),
                decrypted.getInteractionDate(),
                decrypted.getBackspaceType(),
                idOf(decrypted.getSshConfig()),
                idOf(decrypted.getTelnetConfig()),
                idOf(decrypted.getGroup()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false,
                null,
                // mask 4096: the preceding argument takes its default value
                4096,
                null
        );
        return personalEncryptor.encrypt(
                encrypted,
                HostBulkV3.class
        );
    }

    @NotNull
    @Override
    public IdentityBulk convertIdentity(@NotNull final IdentityFullData data) {
        final IdentityFullData decrypted = teamEncryptor.decrypt(
                data,
                IdentityFullData.class
        );
        // Username, label, password and visibility are copied field by field, and the ssh key link
        // goes through idOf, so an identity with no key is sent with a null key id.
        final IdentityBulkV3 encrypted = new IdentityBulkV3(
                decrypted.getUsername(),
                decrypted.getLabel(),
                decrypted.getPassword(),
                decrypted.isVisible(),
                idOf(decrypted.getSshKeyId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                IdentityBulkV3.class
        );
    }

    @NotNull
    @Override
    public PackageBulk convertPackage(@NotNull final PackageFullData data) {
        final PackageFullData decrypted = teamEncryptor.decrypt(
                data,
                PackageFullData.class
        );
        // Only the label, id and updatedAt come from the package; the other arguments are fixed
        // values.
        final PackageBulkV3 encrypted = new PackageBulkV3(
                decrypted.label,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                PackageBulkV3.class
        );
    }

    @NotNull
    @Override
    public ProxyBulk convertProxy(@NotNull final ProxyFullData data) {
        final ProxyFullData decrypted = teamEncryptor.decrypt(
                data,
                ProxyFullData.class
        );
        // Type, hostname and port are copied as read, and the identity link becomes a nullable id
        // through idOf.
        final ProxyBulkV3 encrypted = new ProxyBulkV3(
                decrypted.getType(),
                decrypted.getHostname(),
                decrypted.getPort(),
                idOf(decrypted.getIdentityId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                ProxyBulkV3.class
        );
    }

    @NotNull
    @Override
    public SnippetBulk convertSnippet(@NotNull final SnippetFullData data) {
        final SnippetFullData decrypted = teamEncryptor.decrypt(
                data,
                SnippetFullData.class
        );
        // Here the package id comes last, after the false flag, rather than among the copied
        // fields; a snippet outside any package sends null there.
        final SnippetBulkV3 encrypted = new SnippetBulkV3(
                decrypted.label,
                decrypted.script,
                decrypted.getAutoClose(),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false,
                idOf(decrypted.getPackageId())
        );
        return personalEncryptor.encrypt(
                encrypted,
                SnippetBulkV3.class
        );
    }

    @NotNull
    @Override
    public SshConfigBulk convertSshConfig(@NotNull final SshConfigFullData data) {
        final SshConfigFullData decrypted = teamEncryptor.decrypt(
                data,
                SshConfigFullData.class
        );
        // Mosh command and environment variables are read straight from fields rather than
        // getters; the proxy and startup snippet links each go through idOf, so either may be null
        // on its own.
        final SshConfigBulkV3 encrypted = new SshConfigBulkV3(
                decrypted.getUseMosh(),
                decrypted.getUseAgentForwarding(),
                decrypted.mMoshServerCommand,
                decrypted.mEnvVariables,
                decrypted.getPort(),
                decrypted.getCharset(),
                decrypted.getColorScheme(),
                idOf(decrypted.getProxyId()),
                idOf(decrypted.getStartupSnippetId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                SshConfigBulkV3.class
        );
    }

    @NotNull
    @Override
    public SshKeyBulk convertSshKey(@NotNull final SshKeyFullData data) {
        final SshKeyFullData decrypted = teamEncryptor.decrypt(
                data,
                SshKeyFullData.class
        );
        // Passphrase, private key and public key are copied as decrypted values and are only
        // protected again by the personal encrypt call below.
        final SshKeyBulkV3 encrypted = new SshKeyBulkV3(
                decrypted.getLabel(),
                decrypted.getPassphrase(),
                decrypted.getPrivateKey(),
                decrypted.getPublicKey(),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                SshKeyBulkV3.class
        );
    }

    @NotNull
    @Override
    public TagBulk convertTag(@NotNull final TagFullData data) {
        final TagFullData decrypted = teamEncryptor.decrypt(
                data,
                TagFullData.class
        );
        // A tag carries only its label besides id and updatedAt.
        final TagBulkV3 encrypted = new TagBulkV3(
                decrypted.label,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                TagBulkV3.class
        );
    }

    @NotNull
    @Override
    public TelnetConfigBulk convertTelnetConfig(@NotNull final TelnetConfigFullData data) {
        final TelnetConfigFullData decrypted = teamEncryptor.decrypt(
                data,
                TelnetConfigFullData.class
        );
        // This conversion passes 0L, not null, in the argument before the id, and has no links to
        // resolve, so idOf is not used.
        final TelnetConfigBulkV3 encrypted = new TelnetConfigBulkV3(
                decrypted.getPort(),
                decrypted.getCharset(),
                decrypted.getColorScheme(),
                0L,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        // As in each conversion here, the result is returned only after personal encryption.
        return personalEncryptor.encrypt(
                encrypted,
                TelnetConfigBulkV3.class
        );
    }
}
