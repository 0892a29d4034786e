/*
 * Duplicates a telnet remote config, then relinks its identity credentials according to the
 * sharing direction and a credentials mode. copyEntity clones the config, gives it an id and hands
 * the original and new ids to copyIdentitiesForMode. That method asks SharingModeResolver whether
 * the copy moves from personal to shared or back, and picks one of four helpers by mode. Each
 * helper uses EntityGraphHelper to look up the original link record and its identity, settles
 * which identity id the new link should reference, and builds a link record pointing at the new
 * config. Visible identities are resolved through IdentityRegistry.companion.registry() so one
 * copied identity can be reused across configs, while hidden identities are copied per link.
 */
package app.sync.copy;

import app.sync.graph.EntityGraphHelper;
import app.sync.util.EntityIdProvider;
import app.sync.util.SharingModeResolver;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

public final class TelnetConfigCopier extends BaseEntityCopier {

    private final EntityGraphHelper entityGraphHelper;
    /**
     * Expected to be "credentials_sharing", "no_credentials_sharing" or "multikey". Any other
     * value makes copyEntity copy the config without relinking identities.
     */
    private final String targetCredentialsMode;

    public TelnetConfigCopier(EntityGraphHelper entityGraphHelper, String targetCredentialsMode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entityGraphHelper, "entityGraphHelper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(targetCredentialsMode, "targetCredentialsMode");
        this.entityGraphHelper = entityGraphHelper;
        this.targetCredentialsMode = targetCredentialsMode;
    }

    // Bits 1 and 2 of defaultsMask select the default helper and credentials mode respectively.
    public TelnetConfigCopier(EntityGraphHelper entityGraphHelper, String targetCredentialsMode, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0
                ? new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, 262143, null) : entityGraphHelper,
                (defaultsMask & 2) != 0 ? "no_credentials_sharing" : targetCredentialsMode);
    }


    /**
     * Used for both non-sharing modes when a personal config moves to shared. The new link is
     * always a personal link model, and nothing is registered in IdentityRegistry, so a hidden
     * identity copied here is not reused by later calls.
     */
    private final void copyIdentityToConfig(long originalTelnetConfigIdentityId, long newTelnetId, Long encryptedWith) {
        TelnetConfigIdentityDBModel tcIdentity = this.entityGraphHelper.getTelnetConfigIdentityById(originalTelnetConfigIdentityId);
        if (tcIdentity != null) {
            // If either the link record or its identity is missing, the method returns without
            // creating anything.
            IdentityDBModel originalIdentity = this.entityGraphHelper.getIdentityById(tcIdentity.getIdentityId());
            if (originalIdentity != null) {
                long finalIdentityId;
                // A visible identity is not duplicated. The link points at an already registered
                // copy if one exists, otherwise at the original identity itself. For example, if
                // identity 42 is registered to copy 97 the new link gets 97, and if it is
                // unregistered the link keeps 42.
                if (originalIdentity.isVisible()) {
                    IdentityRegistry registry = IdentityRegistry.companion.registry();
                    long identityId = originalIdentity.getIdInDatabase();
                    Class modelClass = originalIdentity.getClass();
                    Long linkedId = registry.findLinkedId(identityId, modelClass);
                    finalIdentityId = linkedId != null ? linkedId.longValue() : originalIdentity.getIdInDatabase();
                } else {
                    IdentityCopier identityCopier = new IdentityCopier((EntityGraphHelper) null, (String) null, false, 7, (kotlin.jvm.internal.DefaultConstructorMarker) null);
                    SyncableModel copiedIdentity = identityCopier.copyIdentity(originalIdentity);
                    // The copy needs its id assigned before it is read into finalIdentityId.
                    copiedIdentity.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copiedIdentity));
                    finalIdentityId = copiedIdentity.getIdInDatabase();
                }

                IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                // The link is copied from the original, then its config and identity ids are
                // overwritten so that it joins the new config to the chosen identity.
                TelnetConfigIdentityDBModel copiedLink = linkCopier.copyEntity(tcIdentity, encryptedWith);
                if (copiedLink != null) {
                    copiedLink.setTelnetConfigId(newTelnetId);
                    copiedLink.setIdentityId(finalIdentityId);
                    EntityIdProvider.INSTANCE.provideId(copiedLink);
                }
            }
        }

    }

    /**
     * Follows the same steps as copyIdentityToConfig and is used for both non-sharing modes when
     * the direction is shared to personal. Like that method, it looks up a personal link record
     * (getTelnetConfigIdentityById) and writes a personal link.
     */
    private final void copyIdentityFromShared(long originalTelnetConfigIdentityId, long newTelnePortableId, Long encryptedWith) {
        TelnetConfigIdentityDBModel tcIdentity = this.entityGraphHelper.getTelnetConfigIdentityById(originalTelnetConfigIdentityId);
        if (tcIdentity != null) {
            IdentityDBModel originalIdentity = this.entityGraphHelper.getIdentityById(tcIdentity.getIdentityId());
            if (originalIdentity != null) {
                long finalIdentityId;
                if (originalIdentity.isVisible()) {
                    IdentityRegistry registry = IdentityRegistry.companion.registry();
                    long identityId = originalIdentity.getIdInDatabase();
                    Class modelClass = originalIdentity.getClass();
                    Long linkedId = registry.findLinkedId(identityId, modelClass);
                    finalIdentityId = linkedId != null ? linkedId.longValue() : originalIdentity.getIdInDatabase();
                } else {
                    IdentityCopier identityCopier = new IdentityCopier((EntityGraphHelper) null, (String) null, false, 7, (kotlin.jvm.internal.DefaultConstructorMarker) null);
                    SyncableModel copiedIdentity = identityCopier.copyIdentity(originalIdentity);
                    copiedIdentity.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copiedIdentity));
                    finalIdentityId = copiedIdentity.getIdInDatabase();
                }

                IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                TelnetConfigIdentityDBModel copiedLink = linkCopier.copyEntity(tcIdentity, encryptedWith);
                if (copiedLink != null) {
                    copiedLink.setTelnetConfigId(newTelnePortableId);
                    copiedLink.setIdentityId(finalIdentityId);
                    EntityIdProvider.INSTANCE.provideId(copiedLink);
                }
            }
        }

    }

    /**
     * Used in credentials_sharing mode from personal to shared. It produces a shared link record
     * and copies the identity into the shared target when needed.
     */
    private final void shareCredentials(long originalTelnetConfigIdentityId, long newTelnetId, Long sharedWithId) {
        TelnetConfigIdentityDBModel tcIdentity = this.entityGraphHelper.getTelnetConfigIdentityById(originalTelnetConfigIdentityId);
        if (tcIdentity != null) {
            IdentityDBModel originalIdentity = this.entityGraphHelper.getIdentityById(tcIdentity.getIdentityId());
            if (originalIdentity != null) {
                if (originalIdentity.isVisible()) {
                    IdentityRegistry identityRegistry = IdentityRegistry.companion.registry();
                    long identityId = originalIdentity.getIdInDatabase();
                    Class modelClass = originalIdentity.getClass();
                    Long linkedId = identityRegistry.findLinkedId(identityId, modelClass);
                    // This is the first config to share this visible identity. The identity is
                    // copied with sharedWithId, and the original→copy pair is recorded in the
                    // registry so that later configs sharing the same identity link to this copy
                    // instead of making another.
                    if (linkedId == null) {
                        IdentityCopier identityCopier = new IdentityCopier(this.entityGraphHelper, (String) null, false, 6, (kotlin.jvm.internal.DefaultConstructorMarker) null);
                        SyncableModel copiedIdentity = identityCopier.copyEntity(originalIdentity, sharedWithId);
                        if (copiedIdentity != null) {
                            // The pair is registered before the link record is built. If
                            // copyEntity returned null, nothing is registered and no link is
                            // created.
                            IdentityRegistry.companion.registry().link(originalIdentity, copiedIdentity);
                            IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                            SharedTelnetConfigIdentityDBModel copiedLink = linkCopier.copyAsSharedIdentity(tcIdentity);
                            if (copiedLink != null) {
                                copiedLink.setTelnetConfigId(newTelnetId);
                                copiedLink.setIdentityId(copiedIdentity.getIdInDatabase());
                                EntityIdProvider.INSTANCE.provideId(copiedLink);
                            }
                        }
                    } else {
                        // The identity was already copied for an earlier config, so only a new
                        // shared link to that copy is needed.
                        IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                        SharedTelnetConfigIdentityDBModel copiedLink = linkCopier.copyAsSharedIdentity(tcIdentity);
                        if (copiedLink != null) {
                            copiedLink.setTelnetConfigId(newTelnetId);
                            copiedLink.setIdentityId(linkedId);
                            EntityIdProvider.INSTANCE.provideId(copiedLink);
                        }
                    }
                } else {
                    // Hidden identities are copied for every config and never registered, so two
                    // configs sharing one hidden identity each get their own copy.
                    IdentityCopier identityCopier = new IdentityCopier(this.entityGraphHelper, (String) null, false, 6, (kotlin.jvm.internal.DefaultConstructorMarker) null);
                    SyncableModel copiedIdentity = identityCopier.copyEntity(originalIdentity, sharedWithId);
                    if (copiedIdentity != null) {
                        IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                        SharedTelnetConfigIdentityDBModel copiedLink = linkCopier.copyAsSharedIdentity(tcIdentity);
                        if (copiedLink != null) {
                            copiedLink.setTelnetConfigId(newTelnetId);
                            copiedLink.setIdentityId(copiedIdentity.getIdInDatabase());
                            EntityIdProvider.INSTANCE.provideId(copiedLink);
                        }
                    }
                }
            }
        }

    }

    /**
     * Reverse of shareCredentials, used in credentials_sharing mode from shared to personal. It
     * reads the shared link record and produces personal link records, with the same registry
     * rules for visible identities.
     */
    private final void unshareCredentials(long originalSharedTelnetConfigIdentityId, long newTelnetId, Long sharedWithId) {
        SharedTelnetConfigIdentityDBModel stcIdentity = this.entityGraphHelper.getSharedTelnetConfigIdentityById(originalSharedTelnetConfigIdentityId);
        if (stcIdentity != null) {
            IdentityDBModel originalIdentity = this.entityGraphHelper.getIdentityById(stcIdentity.getIdentityId());
            if (originalIdentity != null) {
                if (originalIdentity.isVisible()) {
                    IdentityRegistry identityRegistry = IdentityRegistry.companion.registry();
                    long identityId = originalIdentity.getIdInDatabase();
                    Class modelClass = originalIdentity.getClass();
                    Long linkedId = identityRegistry.findLinkedId(identityId, modelClass);
                    if (linkedId == null) {
                        IdentityCopier identityCopier = new IdentityCopier(this.entityGraphHelper, (String) null, false, 6, (kotlin.jvm.internal.DefaultConstructorMarker) null);
                        SyncableModel copiedIdentity = identityCopier.copyEntity(originalIdentity, sharedWithId);
                        if (copiedIdentity != null) {
                            IdentityRegistry.companion.registry().link(originalIdentity, copiedIdentity);
                            IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                            // copyAsTelnetConfigIdentity never returns null, so unlike the
                            // shared-direction branches no null check is needed.
                            TelnetConfigIdentityDBModel copiedLink = linkCopier.copyAsTelnetConfigIdentity(stcIdentity);
                            copiedLink.setTelnetConfigId(newTelnetId);
                            copiedLink.setIdentityId(copiedIdentity.getIdInDatabase());
                            EntityIdProvider.INSTANCE.provideId(copiedLink);
                        }
                    } else {
                        IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                        TelnetConfigIdentityDBModel copiedLink = linkCopier.copyAsTelnetConfigIdentity(stcIdentity);
                        copiedLink.setTelnetConfigId(newTelnetId);
                        copiedLink.setIdentityId(linkedId);
                        EntityIdProvider.INSTANCE.provideId(copiedLink);
                    }
                } else {
                    // As in shareCredentials, a hidden identity gets a fresh copy per config and
                    // no registry entry.
                    IdentityCopier identityCopier = new IdentityCopier(this.entityGraphHelper, (String) null, false, 6, (kotlin.jvm.internal.DefaultConstructorMarker) null);
                    SyncableModel copiedIdentity = identityCopier.copyEntity(originalIdentity, sharedWithId);
                    if (copiedIdentity != null) {
                        IdentityLinkCopier linkCopier = new IdentityLinkCopier();
                        TelnetConfigIdentityDBModel copiedLink = linkCopier.copyAsTelnetConfigIdentity(stcIdentity);
                        copiedLink.setTelnetConfigId(newTelnetId);
                        copiedLink.setIdentityId(copiedIdentity.getIdInDatabase());
                        EntityIdProvider.INSTANCE.provideId(copiedLink);
                    }
                }
            }
        }

    }

    // Picks the identity copy strategy from the sharing direction and the target credentials mode.
    private final void copyIdentitiesForMode(long originalTelnetPortableId, long newTelnetId, Long originalEncryptedWith, Long sharedWithId, String targetCredentialsMode) {
        // The direction comes from the original's encryptedWith and the sharing target. Any result
        // other than the two direction names checked below copies no identities.
        String copyDirection = SharingModeResolver.INSTANCE.resolve(originalEncryptedWith, sharedWithId);
        if (kotlin.jvm.internal.Intrinsics.areEqual(copyDirection, "FromPersonalToShared")) {
            // Each case matches the mode by hash code and then confirms it with equals. An
            // unmatched mode, including one that only collides on hash, ends without copying
            // identities.
            switch (targetCredentialsMode.hashCode()) {
                case -648741223:
                    if (targetCredentialsMode.equals("credentials_sharing")) {
                        this.shareCredentials(originalTelnetPortableId, newTelnetId, sharedWithId);
                    }
                    break;
                case 304885531:
                    if (!targetCredentialsMode.equals("no_credentials_sharing")) {
                        return;
                    }

                    // no_credentials_sharing and multikey take the same path, and only
                    // credentials_sharing goes through shareCredentials and its registry logic.
                    this.copyIdentityToConfig(originalTelnetPortableId, newTelnetId, sharedWithId);
                    break;
                case 653824646:
                    if (targetCredentialsMode.equals("multikey")) {
                        this.copyIdentityToConfig(originalTelnetPortableId, newTelnetId, sharedWithId);
                    }
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(copyDirection, "FromSharedToPersonal")) {
            switch (targetCredentialsMode.hashCode()) {
                case -648741223:
                    if (targetCredentialsMode.equals("credentials_sharing")) {
                        // Mirrors the branch above: credentials_sharing turns shared links back
                        // into personal ones.
                        this.unshareCredentials(originalTelnetPortableId, newTelnetId, sharedWithId);
                    }
                    break;
                case 304885531:
                    if (!targetCredentialsMode.equals("no_credentials_sharing")) {
                        return;
                    }

                    this.copyIdentityFromShared(originalTelnetPortableId, newTelnetId, sharedWithId);
                    break;
                case 653824646:
                    if (targetCredentialsMode.equals("multikey")) {
                        this.copyIdentityFromShared(originalTelnetPortableId, newTelnetId, sharedWithId);
                    }
            }
        }

    }

    @Override
    public TelnetRemoteConfigDBModel copyEntity(SyncableModel originalEntity, Long sharedWithId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        TelnetRemoteConfigDBModel result;
        if (!(originalEntity instanceof TelnetRemoteConfigDBModel)) {
            result = null;
        } else {
            TelnetRemoteConfigDBModel original = (TelnetRemoteConfigDBModel) originalEntity;
            // Font size, port, cursor blink, identity id, color scheme and charset are carried
            // over, but the source's database id is not.
            TelnetRemoteConfigDBModel copied = new TelnetRemoteConfigDBModel(original.getFontSize(), original.getPort(), original.isIsCursorBlink(), original.getIdentityId(), original.getColorScheme(), original.getCharset());
            // The copy keeps the original's encryptedWith rather than taking sharedWithId.
            copied.setEncryptedWith(original.getEncryptedWith());
            // The id must be assigned before copyIdentitiesForMode, because every link record it
            // creates is pointed at copied.getIdInDatabase().
            copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
            // The original config's database id is passed on as the key for looking up its link
            // record.
            this.copyIdentitiesForMode(original.getIdInDatabase(), copied.getIdInDatabase(), original.getEncryptedWith(), sharedWithId, this.targetCredentialsMode);
            result = copied;
        }

        return result;
    }

    /**
     * A plain clone for callers that need no sharing: encryptedWith is left unset and no identity
     * links are copied.
     */
    public final TelnetRemoteConfigDBModel copyTelnetConfig(TelnetRemoteConfigDBModel originalTelnetConfig) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalTelnetConfig, "originalTelnetConfig");
        TelnetRemoteConfigDBModel copied = new TelnetRemoteConfigDBModel(originalTelnetConfig.getFontSize(), originalTelnetConfig.getPort(), originalTelnetConfig.isIsCursorBlink(), originalTelnetConfig.getIdentityId(), originalTelnetConfig.getColorScheme(), originalTelnetConfig.getCharset());
        copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
        return copied;
    }
}
