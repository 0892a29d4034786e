/*
 * Converts each kind of synced record into its V5 bulk type under a different key: every convert
 * method decrypts the full-data record with the team encryptor, builds a V5 bulk from the
 * decrypted copy, and returns it encrypted with the personal encryptor. Each bulk takes the
 * record's content field whole, plus id and updatedAt and, where the record links to others, the
 * linked ids, which go through idOf except for the certificate's key id. The encryptors are set
 * once in the constructor and only read, so conversions need no particular order. Group and host
 * bulks also take a mask selecting arguments left at their defaults.
 */
package bulk;

import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulk;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetBulk;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageBulk;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagBulk;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulkV5;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import org.jetbrains.annotations.NotNull;

import sync.encryption.Encryptor;

public final class BulkV5Converter extends BulkConverter {

    /**
     * Only ever used to decrypt the incoming record, never to encrypt.
     */
    @NotNull
    private final Encryptor teamEncryptor;

    /**
     * Only ever used to encrypt the bulk that each convert method returns.
     */
    @NotNull
    private final Encryptor personalEncryptor;

    /**
     * Nothing is validated here; a null encryptor only shows up when a conversion first calls it.
     */
    public BulkV5Converter(
            @NotNull final Encryptor teamEncryptor,
            @NotNull final Encryptor personalEncryptor
    ) {
        this.teamEncryptor = teamEncryptor;
        this.personalEncryptor = personalEncryptor;
    }

    // id of the referenced record, or null when there is no reference
    private static Long idOf(final WithRecourseId resource) {
        // A null reference yields a null id instead of an exception, so, for example, a group
        // without a parent sends null as its parent id.
        return resource != null ? Long.valueOf(resource.getId()) : null;
    }

    @Override
    @NotNull
    public CertificateBulk convertCertificate(@NotNull final SshCertificateFullData data) {
        // All values read below come from this decrypted copy, so decryption must run before the
        // bulk is built.
        final SshCertificateFullData decryptedCert = teamEncryptor.decrypt(
                data,
                SshCertificateFullData.class
        );
        // The key id is passed as the getter returns it, not through idOf, so it is not reduced to
        // a nullable Long here.
        final CertificateBulkV5 encrypted = new CertificateBulkV5(
                decryptedCert.content,
                decryptedCert.getSshKeyId(),
                null,
                decryptedCert.getId(),
                decryptedCert.getUpdatedAt(),
                false
        );
        // Until this call the bulk holds decrypted values; the returned object is the
        // personal-encrypted form of the class named here.
        return personalEncryptor.encrypt(
                encrypted,
                CertificateBulkV5.class
        );
    }

    @Override
    @NotNull
    public GroupBulk convertGroup(@NotNull final GroupFullData data) {
        final GroupFullData decrypted = teamEncryptor.decrypt(
                data,
                GroupFullData.class
        );
        // With content at position 0, the mask 768 sets bits 8 and 9 (256 + 512), which are the
        // positions of the two nulls right before it; the null at position 4 has no bit and is
        // passed as given.
        final GroupBulkV5 encrypted = new GroupBulkV5(
                decrypted.content,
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
        // Encrypting last means every field set above, including the link ids, ends up under the
        // personal encryptor.
        return personalEncryptor.encrypt(
                encrypted,
                GroupBulkV5.class
        );
    }

    @Override
    @NotNull
    public HostBulk convertHost(@NotNull final HostFullData data) {
        final HostFullData decrypted = teamEncryptor.decrypt(
                data,
                HostFullData.class
        );
        // The mask 256 is bit 8; counting from content at 0, position 8 is the null right before
        // it, while the null at position 4 keeps no default.
        final HostBulkV5 encrypted = new HostBulkV5(
                decrypted.content,
                idOf(decrypted.getSshConfig()),
                idOf(decrypted.getTelnetConfig()),
                idOf(decrypted.getGroup()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false,
                null,
                // mask 256: the preceding argument takes its default value
                256,
                null
        );
        return personalEncryptor.encrypt(
                encrypted,
                HostBulkV5.class
        );
    }

    @Override
    @NotNull
    public IdentityBulk convertIdentity(@NotNull final IdentityFullData data) {
        final IdentityFullData decrypted = teamEncryptor.decrypt(
                data,
                IdentityFullData.class
        );
        // The identity's own values travel inside content; only the ssh key link is pulled out,
        // becoming null when the identity has no key.
        final IdentityBulkV5 encrypted = new IdentityBulkV5(
                decrypted.content,
                idOf(decrypted.getSshKeyId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                IdentityBulkV5.class
        );
    }

    @Override
    @NotNull
    public PackageBulk convertPackage(@NotNull final PackageFullData data) {
        final PackageFullData decrypted = teamEncryptor.decrypt(
                data,
                PackageFullData.class
        );
        // A package carries only its content besides id and updatedAt, and has no links to
        // resolve.
        final PackageBulkV5 encrypted = new PackageBulkV5(
                decrypted.content,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                PackageBulkV5.class
        );
    }

    @Override
    @NotNull
    public ProxyBulk convertProxy(@NotNull final ProxyFullData data) {
        final ProxyFullData decrypted = teamEncryptor.decrypt(
                data,
                ProxyFullData.class
        );
        // Only the identity link is resolved separately; everything else about the proxy is in
        // content.
        final ProxyBulkV5 encrypted = new ProxyBulkV5(
                decrypted.content,
                idOf(decrypted.getIdentityId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                ProxyBulkV5.class
        );
    }

    @Override
    @NotNull
    public SnippetBulk convertSnippet(@NotNull final SnippetFullData data) {
        final SnippetFullData decrypted = teamEncryptor.decrypt(
                data,
                SnippetFullData.class
        );
        // The package id is the last argument, after the false flag, and is null for a snippet
        // with no package.
        final SnippetBulkV5 encrypted = new SnippetBulkV5(
                decrypted.content,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false,
                idOf(decrypted.getPackageId())
        );
        return personalEncryptor.encrypt(
                encrypted,
                SnippetBulkV5.class
        );
    }

    @Override
    @NotNull
    public SshConfigBulk convertSshConfig(@NotNull final SshConfigFullData data) {
        final SshConfigFullData decrypted = teamEncryptor.decrypt(
                data,
                SshConfigFullData.class
        );
        // The proxy and startup snippet links are resolved independently, so a config may have
        // either, both or neither.
        final SshConfigBulkV5 encrypted = new SshConfigBulkV5(
                decrypted.content,
                idOf(decrypted.getProxyId()),
                idOf(decrypted.getStartupSnippetId()),
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                SshConfigBulkV5.class
        );
    }

    @Override
    @NotNull
    public SshKeyBulk convertSshKey(@NotNull final SshKeyFullData data) {
        final SshKeyFullData decrypted = teamEncryptor.decrypt(
                data,
                SshKeyFullData.class
        );
        // Key material is not read field by field here; it stays inside content and is protected
        // again by the encrypt call below.
        final SshKeyBulkV5 encrypted = new SshKeyBulkV5(
                decrypted.content,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                SshKeyBulkV5.class
        );
    }

    @Override
    @NotNull
    public TagBulk convertTag(@NotNull final TagFullData data) {
        final TagFullData decrypted = teamEncryptor.decrypt(
                data,
                TagFullData.class
        );
        // A tag has no links, so only content, id and updatedAt are copied.
        final TagBulkV5 encrypted = new TagBulkV5(
                decrypted.content,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        return personalEncryptor.encrypt(
                encrypted,
                TagBulkV5.class
        );
    }

    @Override
    @NotNull
    public TelnetConfigBulk convertTelnetConfig(@NotNull final TelnetConfigFullData data) {
        final TelnetConfigFullData decrypted = teamEncryptor.decrypt(
                data,
                TelnetConfigFullData.class
        );
        // Unlike the other linked records, a telnet config passes null before the id and resolves
        // no links.
        final TelnetConfigBulkV5 encrypted = new TelnetConfigBulkV5(
                decrypted.content,
                null,
                decrypted.getId(),
                decrypted.getUpdatedAt(),
                false
        );
        // The returned TelnetConfigBulk is the personal-encrypted form, matching every other
        // conversion in this class.
        return personalEncryptor.encrypt(
                encrypted,
                TelnetConfigBulkV5.class
        );
    }

}
