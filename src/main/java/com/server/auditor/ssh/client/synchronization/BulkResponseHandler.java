/*
 * Handles the server's reply to a bulk sync request and applies it to the local databases.
 * handleBulkResponse reads the HTTP code. On 200/201, handleBulkBody stores the server's sync
 * timestamp, mergeFromBulk merges every entity list in a fixed order, and a group/host migration
 * runs last. On 400 the error body is parsed into a model for analytics and for the caller's
 * Bundle. If that parsing fails, handleErrorBody tries to read a server timestamp from the same
 * bytes instead. Both paths write the same preference key, and every merger in one pass shares a
 * single team Encryptor built from the caller's key.
 */
package com.server.auditor.ssh.client.synchronization;

import android.os.Bundle;

import okhttp3.ResponseBody;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequestWithNow;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.ReorderGroupUtil;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;
import com.server.auditor.ssh.client.synchronization.merge.BulkDataMergeService;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeChainHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeGroups;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeKnownHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeMultiKeys;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergePackages;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeProxies;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeRule;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedSshConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedTelnetConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippetHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippets;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshCertificates;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigs;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshKeys;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTagHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTags;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigs;
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper;

import app.di.AdapterLocator;
import app.di.PreferenceStore;
import app.di.ServiceLocator;

import logging.ErrorLogger;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.sharing.util.SharedIdentityManager;

import analytics.Analytics;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import sync.encryption.Encryptor;
import sync.encryption.EncryptionKeyManager;
import sync.encryption.EncryptionKeyProvider;
import encryption.TransferMonitor;

import timber.log.Timber;

/**
 * Stateless apart from the preference store, so one instance can handle several responses in turn.
 * Each call builds its own date format and encryptors.
 */
class BulkResponseHandler {

    /**
     * Receives the "Last Synced Time for bulk" string written after a successful parse of the
     * server's timestamp, from either a success body or a 400 body.
     */
    private final PreferenceStore mSharedPreferences;

    BulkResponseHandler(PreferenceStore preferenceStore) {
        this.mSharedPreferences = preferenceStore;
    }

    /**
     * Returns the HTTP status code unchanged whatever happens inside, so callers branch on the
     * code alone. Side effects are preference writes, database merges, analytics events and, on
     * some 400s, a parcelable put into receiverData, which must therefore be non-null for that
     * path.
     */
    int handleBulkResponse(String actionType, Response<BulkModelFullData> response, Bundle receiverData, byte[] encryptionKey) {
        int result = response.code();

        // When sync is disabled the method returns before reading the body, so nothing is merged,
        // logged to analytics or written to receiverData.
        TermiusStorage storage = TermiusStorage.getInstance();

        // Check sync-enabled
        if (!storage.isSyncEnabled()) {
            return result;
        }

        // The pattern has no 'T' and no zone, so server timestamps have their 'T' swapped for a
        // space before parsing. DateFormat.parse(String) stops once the pattern is satisfied, so
        // fractional seconds or a zone suffix after the seconds are ignored. SimpleDateFormat
        // holds mutable state, and this instance is created per call and passed down rather than
        // kept in a field.
        SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        switch (result) {
            // Both 200 and 201 are treated as a full bulk payload to merge.
            case 200:
            case 201:
                handleBulkBody(actionType, response, requestDateFormat, receiverData, encryptionKey);
                break;
            case 400:
                // A 400 with no error body skips parsing and falls to the else branch below. It
                // only reports analytics for a full sync.
                if (response.errorBody() != null) {
                    // Declared outside the try so the catch block can reuse bytes already read.
                    // The error body stream can be consumed only once, so every later read works
                    // from this copy.
                    byte[] errorBytes = null;
                    try {
                        errorBytes = response.errorBody().bytes();
                        Retrofit retrofit = RetrofitHelper.getRetrofit();
                        Converter<ResponseBody, BulkBadRequest> converter = retrofit.responseBodyConverter(BulkBadRequest.class, new Annotation[0]);
                        // The converter gets a fresh ResponseBody built from the saved bytes and
                        // content type, leaving errorBytes intact for the fallback path.
                        BulkBadRequest badRequest = converter.convert(ResponseBody.create(response.errorBody().contentType(), errorBytes));
                        if (badRequest != null) {
                            String errorMessage = badRequest.getErrorMessage();
                            // Only this exact permission text is passed on to analytics as the
                            // message; any other 400 is reported with a null message.
                            if (errorMessage != null && errorMessage.contains("User does not have permission to create shared data.")) {
                                Analytics.getInstance().onBulkError(result, errorMessage);
                            } else {
                                Analytics.getInstance().onBulkError(result, null);
                            }
                            // The caller reads the parsed model from receiverData under this key.
                            // It is added only when conversion produced a non-null object.
                            receiverData.putParcelable("bad_request_error_model", badRequest);
                        }
                    } catch (Exception e) {
                        ErrorLogger.INSTANCE.log(e);

                        try {
                            // If the bytes were read, the error is rewrapped around a new body so
                            // handleErrorBody can read it again. If reading itself failed
                            // (errorBytes still null), the original response is passed as is.
                            Response<BulkModelFullData> errorResponse = errorBytes != null
                                    ? Response.<BulkModelFullData>error(ResponseBody.create(response.errorBody().contentType(), errorBytes), response.raw())
                                    : response;
                            handleErrorBody(errorResponse, requestDateFormat);
                        } catch (IOException | ParseException ex) {
                            ErrorLogger.INSTANCE.log(ex);
                        }
                    }
                } else if ("action_full_sync".equals(actionType)) {
                    Analytics.getInstance().onBulkError(result, null);
                }
                break;
            // Every other status, such as 401 or 5xx, leaves local data untouched. Analytics is
            // told only for a full sync.
            default:
                if ("action_full_sync".equals(actionType)) {
                    Analytics.getInstance().onBulkError(result, null);
                }
                break;
        }

        return result;
    }

    /**
     * A null body means nothing is stored, merged or migrated. Otherwise the timestamp is stored
     * first, then the merge runs, then the migration runs on the merged data.
     */
    private void handleBulkBody(String actionType, Response<BulkModelFullData> response, SimpleDateFormat requestDateFormat, Bundle receiverData, byte[] encryptionKey) {
        BulkModelFullData bulkModelFullData = response.body();
        // Get Sync Now time
        if (bulkModelFullData != null) {
            try {
                // Swapping 'T' for a space lets "yyyy-MM-ddTHH:mm:ss" match the pattern. Parsing
                // and formatting both use the device's default zone, so the stored text is the
                // same wall-clock value with any trailing fraction or suffix dropped.
                Date syncNow = requestDateFormat.parse(bulkModelFullData.lastSync.replace('T', ' '));
                if (syncNow != null) {
                    syncNow.setTime(syncNow.getTime());
                    Timber.i("Sync Now: %s", bulkModelFullData.lastSync);
                    // apply() writes asynchronously; the value stored is the normalized
                    // "yyyy-MM-dd HH:mm:ss" form, not the raw lastSync string.
                    mSharedPreferences.edit().putString("Last Synced Time for bulk", requestDateFormat.format(syncNow)).apply();
                }
            } catch (ParseException e) {
                // A bad timestamp is only logged. The merge below still runs, and the previously
                // stored sync time stays in place.
                ErrorLogger.INSTANCE.log(e);
            }

            mergeFromBulk(actionType, bulkModelFullData, encryptionKey);

            // Runs after every successful merge on this path, not just the first one.
            migrateSharingModeToCredentialsMode();
        }
    }

    /**
     * Throws rather than logging, so the caller's catch in handleBulkResponse logs any IOException
     * from conversion or ParseException from the timestamp.
     */
    private void handleErrorBody(Response<BulkModelFullData> response, SimpleDateFormat requestDateForamt) throws IOException, ParseException {
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        Converter<ResponseBody, BulkBadRequestWithNow> converter =
                retrofit.responseBodyConverter(BulkBadRequestWithNow.class, new Annotation[0]);
        ResponseBody errorBody = response.errorBody();
        // A response without an error body yields no model, and the method returns without
        // touching preferences.
        BulkBadRequestWithNow bulkBadRequest = errorBody != null ?
                converter.convert(errorBody) : null;
        if (bulkBadRequest != null) {
            // mNow gets the same 'T'-to-space treatment as lastSync on the success path, so both
            // write the stored value in one format.
            Date syncNow = requestDateForamt.parse(bulkBadRequest.mNow.replace('T', ' '));
            if (syncNow != null) {
                syncNow.setTime(syncNow.getTime());
                Timber.i("Sync Now: %s", bulkBadRequest.mNow);
                mSharedPreferences.edit().putString("Last Synced Time for bulk", requestDateForamt.format(syncNow)).apply();
            }
        }
    }

    /**
     * Merges each entity list from the response through its own BulkDataMergeService, all given
     * the same deleteSet and mergeType. Each merger gets a fresh remote encryptor and the shared
     * team encryptor. Later mergers receive database adapters for types merged earlier, for
     * example proxies take the identity DB and hosts take the group DB, which sets the call order.
     */
    private void mergeFromBulk(String actionType, BulkModelFullData model, byte[] encryptionKey) {
        List<SshKeyFullData> keys = model.sshKeys;
        List<SshCertificateFullData> sshCertificateList = model.certificateSet;
        List<IdentityFullData> identities = model.sshIdentities;
        List<SshConfigFullData> sshConfigs = model.sshConfigs;
        List<TelnetConfigFullData> telnetConfigs = model.telnetConfigs;
        List<ProxyFullData> proxies = model.proxies;
        List<GroupFullData> groups = model.groups;
        List<HostFullData> hosts = model.hosts;
        List<RuleFullData> rules = model.pfRules;
        List<TagFullData> tags = model.tags;
        List<KnownHostFullData> knownHosts = model.knownHosts;
        List<TagHostFullData> tagHosts = model.tagHosts;
        List<PackageFullData> snippetPackages = model.packages;
        List<SnippetHostFullData> snippetHosts = model.snippetHosts;
        List<ChainHostFullData> chainHostFullData = model.chainHosts;
        List<SnippetFullData> snippets = model.snippets;
        List<SshConfigIdentityFullData> sshConfigIdentityFullData = model.sshConfigIdentitySet;
        List<SharedSshConfigIdentityFullData> sharedSshConfigIdentitySet = model.sharedSshConfigIdentitySet;
        List<TelnetConfigIdentityFullData> telnetConfigIdentityList = model.telnetConfigIdentitySet;
        List<SharedTelnetConfigIdentityFullData> sharedTelnetConfigIdentityFullData = model.sharedTelnetConfigIdentitySet;
        List<MultiKeyFullData> multiKeys = model.multiKeySet;
        DeleteSet deleteSet = model.deleteSet;
        // Only "action_get_first_bulk" selects FirstMerge. Every other action type, including a
        // full sync, merges with DefaultMerge.
        SyncIntentService.MergeType mergeType = SyncIntentService.MergeType.DefaultMerge;
        if (actionType.equals("action_get_first_bulk")) {
            mergeType = SyncIntentService.MergeType.FirstMerge;
        }

        // Built once and passed to every merger in this pass, so all of them use the caller's
        // encryptionKey through one TransferMonitor.
        Encryptor teamEncryptor = createTeamEncryptor(encryptionKey);

        boolean isIdentityMigrated = SyncServiceHelper.isIdentitySynced();

        // When identities are already synced, keys, certificates and identities are merged
        // unfiltered, in that order.
        if (isIdentityMigrated) {
            BulkDataMergeService<SshKeyFullData> sshKeysMerger = new BulkMergeSshKeys(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshKeyDb(),
                    AdapterLocator.getInstance().getSshCertificateApi(),
                    AdapterLocator.getInstance().getSshCertificateDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            sshKeysMerger.merge(keys, deleteSet, mergeType);

            BulkDataMergeService<SshCertificateFullData> certificatesMerger = new BulkMergeSshCertificates(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshCertificateDb(),
                    AdapterLocator.getInstance().getSshKeyDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            certificatesMerger.merge(sshCertificateList, deleteSet, mergeType);

            BulkDataMergeService<IdentityFullData> identityMerger = new BulkMergeIdentities(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshKeyDb(),
                    AdapterLocator.getInstance().getIdentityDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            identityMerger.merge(identities, deleteSet, mergeType);
        } else {
            BulkDataMergeService<SshCertificateFullData> certificatesMerger = new BulkMergeSshCertificates(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshCertificateDb(),
                    AdapterLocator.getInstance().getSshKeyDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            List<SshCertificateFullData> certificatesToMerge = new ArrayList<>();
            // Only certificates whose shared flag is set are kept; any certificate not flagged
            // shared is dropped.
            for (SshCertificateFullData cert : sshCertificateList) {
                if (cert.getShared()) {
                    certificatesToMerge.add(cert);
                }
            }

            // Merge: firstly -> merge keys but get from server only
            // that keys, that shared (shared -> true) and
            // that have children in "shared" (identities, proxies)
            BulkDataMergeService<SshKeyFullData> sshKeysMerger = new BulkMergeSshKeys(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshKeyDb(),
                    AdapterLocator.getInstance().getSshCertificateApi(),
                    AdapterLocator.getInstance().getSshCertificateDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            List<SshKeyFullData> keysToMerge = new ArrayList<>();
            // A key is kept when its shared flag is true. A key with a null or false flag is kept
            // only if SharedIdentityManager reports it is in use by this response's proxies or
            // identities, checked against the unfiltered identity list.
            for (SshKeyFullData key : keys) {
                if ((key.getShared() != null) && key.getShared()) {
                    keysToMerge.add(key);
                } else {
                    boolean getSshKey = SharedIdentityManager.Companion.isSshKeyInUseByFullData(
                            key, proxies, identities
                    );
                    if (getSshKey) {
                        keysToMerge.add(key);
                    }
                }
            }

            // Next merge identities:
            // Get from server only that identities
            // that shared (shared -> true) or not shared but have
            // proxies, links to shared ssh configs or links to shared telnet configs in "shared" data
            BulkDataMergeService<IdentityFullData> identityMerger = new BulkMergeIdentities(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshKeyDb(),
                    AdapterLocator.getInstance().getIdentityDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            List<IdentityFullData> identitiesToMerge = new ArrayList<>();
            for (IdentityFullData identityFullData : identities) {
                // A null shared flag excludes the identity here. Its key can still be added
                // through the proxy check on keys above.
                Boolean isShared = identityFullData.getShared();
                // Identities without a shared flag are skipped
                if (isShared != null) {
                    if (isShared) {
                        identitiesToMerge.add(identityFullData);
                    } else {
                        // Named a remote id but taken from getLocalId. It is compared with the
                        // identityId stored on local shared-config link rows, whereas the proxy
                        // check below compares against getId.
                        Long remoteIdentityId = identityFullData.getLocalId();
                        if (remoteIdentityId != null) {
                            // An unshared identity is pulled in when a shared SSH or Telnet config
                            // link being deleted points at it, or when a proxy in this response
                            // references it. The helpers' contains checks keep it from being added
                            // twice.
                            checkDeletedSharedSshConfigsToAddIdentityToSync(deleteSet.sharedSshConfigIdentities,
                                    identitiesToMerge, identityFullData, remoteIdentityId);
                            checkDeletedSharedTelnetConfigsToAddIdentityToSync(deleteSet.sharedTelnetConfigIdentities,
                                    identitiesToMerge, identityFullData, remoteIdentityId);
                            checkProxiesToAddIdentityToSync(proxies, identitiesToMerge, identityFullData);
                        }
                    }
                }
            }

            // Before merge:
            // add keys (based on shared identities links)
            for (IdentityFullData identity : identitiesToMerge) {
                for (SshKeyFullData key : keys) {
                    if ((identity.getSshKeyId() != null)
                            && (key.getId() == identity.getSshKeyId().getId()) && !keysToMerge.contains(key)) {
                        keysToMerge.add(key);
                    }
                }
            }

            // Same order as the migrated branch: keys first, then certificates, then identities,
            // which are passed the key DB.
            sshKeysMerger.merge(keysToMerge, deleteSet, mergeType);
            certificatesMerger.merge(certificatesToMerge, deleteSet, mergeType);
            identityMerger.merge(identitiesToMerge, deleteSet, mergeType);
        }

        // Packages are the only list checked for null before merging. Every other list goes to its
        // merger as received.
        if (snippetPackages != null) {
            BulkDataMergeService<PackageFullData> packagesMerger = new BulkMergePackages(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSnippetPackageDb(),
                    ServiceLocator.INSTANCE.getGson()
            );
            packagesMerger.merge(snippetPackages, deleteSet, mergeType);
        }

        // Merged after packages; this merger also receives the package DB.
        BulkDataMergeService<SnippetFullData> snippetsMerger = new BulkMergeSnippets(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getSnippetDb(),
                AdapterLocator.getInstance().getSnippetPackageDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        snippetsMerger.merge(snippets, deleteSet, mergeType);

        // Merged after identities, whose DB this merger receives.
        BulkDataMergeService<ProxyFullData> proxiesMerger = new BulkMergeProxies(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getProxyDb(),
                AdapterLocator.getInstance().getIdentityDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        proxiesMerger.merge(proxies, deleteSet, mergeType);

        // Runs after proxies, snippets and identities, whose databases this merger is given.
        BulkDataMergeService<SshConfigFullData> sshConfigsMerger = new BulkMergeSshConfigs(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getProxyDb(),
                AdapterLocator.getInstance().getSnippetDb(),
                AdapterLocator.getInstance().getSshConfigDb(),
                AdapterLocator.getInstance().getIdentityDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        sshConfigsMerger.merge(sshConfigs, deleteSet, mergeType);

        BulkDataMergeService<TelnetConfigFullData> telnetConfigMerger = new BulkMergeTelnetConfigs(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getTelnetConfigDb(),
                AdapterLocator.getInstance().getIdentityDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        telnetConfigMerger.merge(telnetConfigs, deleteSet, mergeType);

        BulkDataMergeService<GroupFullData> groupsMerger = new BulkMergeGroups(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getSshConfigDb(),
                AdapterLocator.getInstance().getTelnetConfigDb(),
                AdapterLocator.getInstance().getGroupDb(),
                ServiceLocator.INSTANCE.getGson(),
                ServiceLocator.INSTANCE.getSnippetRepository()
        );

        // Raw type, and the return value of reorderGroupList is not used, so only changes made to
        // the groups list itself affect the merge that follows.
        ReorderGroupUtil mReorderUtils = new ReorderGroupUtil<GroupFullData>();
        mReorderUtils.reorderGroupList(groups);

        groupsMerger.merge(groups, deleteSet, mergeType);

        // Follows configs and groups, whose databases the host merger takes.
        BulkDataMergeService<HostFullData> hostsMerger = new BulkMergeHosts(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getHostsDb(),
                AdapterLocator.getInstance().getSshConfigDb(),
                AdapterLocator.getInstance().getTelnetConfigDb(),
                AdapterLocator.getInstance().getGroupDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        hostsMerger.merge(hosts, deleteSet, mergeType);

        // Port-forwarding rules come after hosts and take the hosts DB.
        BulkDataMergeService<RuleFullData> rulesMerger = new BulkMergeRule(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getHostsDb(),
                AdapterLocator.getInstance().getPfRulesDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        rulesMerger.merge(rules, deleteSet, mergeType);

        BulkDataMergeService<TagFullData> tagsMerger = new BulkMergeTags(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getTagDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        tagsMerger.merge(tags, deleteSet, mergeType);

        // Tag-host links are merged after both tags and hosts.
        BulkDataMergeService<TagHostFullData> tagHostsMerger = new BulkMergeTagHosts(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getTagHostDb()
        );
        tagHostsMerger.merge(tagHosts, deleteSet, mergeType);

        BulkDataMergeService<SnippetHostFullData> snippetHostsMerger = new BulkMergeSnippetHosts(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getSnippetHostDb()
        );
        snippetHostsMerger.merge(snippetHosts, deleteSet, mergeType);

        // Chain hosts come after SSH configs and hosts, both of whose DBs this merger receives.
        BulkDataMergeService<ChainHostFullData> bulkMergeChainHost = new BulkMergeChainHosts(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getChainHostsDb(),
                AdapterLocator.getInstance().getSshConfigDb(),
                AdapterLocator.getInstance().getHostsDb()
        );
        bulkMergeChainHost.merge(chainHostFullData, deleteSet, mergeType);

        BulkDataMergeService<KnownHostFullData> knownHostsMerger = new BulkMergeKnownHosts(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getKnownHostsDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        knownHostsMerger.merge(knownHosts, deleteSet, mergeType);

        // The non-shared config-identity link tables are merged only when identities are synced.
        // In the other mode these lists from the response are ignored.
        if (isIdentityMigrated) {
            BulkDataMergeService<SshConfigIdentityFullData> sshConfigIdentityMerger = new BulkMergeSshConfigIdentities(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getSshConfigIdentityDb(),
                    AdapterLocator.getInstance().getSshConfigDb(),
                    AdapterLocator.getInstance().getIdentityDb()
            );
            sshConfigIdentityMerger.merge(sshConfigIdentityFullData, deleteSet, mergeType);

            BulkDataMergeService<TelnetConfigIdentityFullData> telnetConfigIdentityMerger = new BulkMergeTelnetConfigIdentities(
                    createRemoteEncryptor(),
                    teamEncryptor,
                    AdapterLocator.getInstance().getTelnetConfigIdentityDb(),
                    AdapterLocator.getInstance().getTelnetConfigDb(),
                    AdapterLocator.getInstance().getIdentityDb()
            );
            telnetConfigIdentityMerger.merge(telnetConfigIdentityList, deleteSet, mergeType);
        }

        // Shared config-identity links are merged in both modes, after configs and identities.
        BulkDataMergeService<SharedSshConfigIdentityFullData> sharedSshConfigIdentityMerger = new BulkMergeSharedSshConfigIdentities(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getSharedSshConfigIdentityDb(),
                AdapterLocator.getInstance().getSshConfigDb(),
                AdapterLocator.getInstance().getIdentityDb()
        );
        sharedSshConfigIdentityMerger.merge(sharedSshConfigIdentitySet, deleteSet, mergeType);

        BulkDataMergeService<SharedTelnetConfigIdentityFullData> sharedTelnetConfigIdentityMerger = new BulkMergeSharedTelnetConfigIdentities(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb(),
                AdapterLocator.getInstance().getTelnetConfigDb(),
                AdapterLocator.getInstance().getIdentityDb()
        );
        sharedTelnetConfigIdentityMerger.merge(sharedTelnetConfigIdentityFullData, deleteSet, mergeType);

        BulkDataMergeService<MultiKeyFullData> multiKeyFullDataMerge = new BulkMergeMultiKeys(
                createRemoteEncryptor(),
                teamEncryptor,
                AdapterLocator.getInstance().getMultiKeyDb(),
                ServiceLocator.INSTANCE.getGson()
        );
        multiKeyFullDataMerge.merge(multiKeys, deleteSet, mergeType);

        // Reached only when no merger threw. An exception from any merge propagates out before
        // this analytics event.
        Analytics.getInstance().onBulkSyncFinished();
    }

    /**
     * Built with the group and host DBs and the user settings, then run once per successful bulk
     * body after all merges.
     */
    private void migrateSharingModeToCredentialsMode() {
       new MigrateSharingModeToCredentialsMode(
               AdapterLocator.getInstance().getGroupDb(),
               AdapterLocator.getInstance().getHostsDb(),
               TermiusStorage.getInstance().getUserSettings()).migrate();
    }

    /**
     * Receives every proxy in the response, not only shared ones. It adds the identity when any
     * proxy's identity reference has the same id as identityFullData.getId(), and proxies with no
     * identity reference are skipped.
     */
    private void checkProxiesToAddIdentityToSync(List<ProxyFullData> sharedProxies,
                                                 List<IdentityFullData> identitiesToMerge, IdentityFullData identityFullData) {
        for (ProxyFullData proxyFullData : sharedProxies) {
            WithRecourseId recourseId = proxyFullData.getIdentityId();
            if (recourseId != null) {
                if (recourseId.getId() == identityFullData.getId() &&
                        !identitiesToMerge.contains(identityFullData)) {
                    identitiesToMerge.add(identityFullData);
                }
            }
        }
    }

    /**
     * For each remote id of a deleted shared Telnet config link, loads the local row. If that
     * row's identityId equals remoteIdentityId, the identity is added. Each call costs one
     * database lookup per deleted id, and it runs once per unshared identity.
     */
    private void checkDeletedSharedTelnetConfigsToAddIdentityToSync(List<Long> sharedTelnetConfigRemoteIds, List<IdentityFullData> identitiesToMerge,
                                                                    IdentityFullData identityFullData, Long remoteIdentityId) {
        for (Long remoteId : sharedTelnetConfigRemoteIds) {
            SharedTelnetConfigIdentityDBModel identity = AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb().getItemByRemoteId(remoteId);
            // Ids with no matching local row return null and are skipped, so links never stored
            // locally have no effect.
            if ((identity != null) && remoteIdentityId.equals(identity.getIdentityId())
                    && !identitiesToMerge.contains(identityFullData)) {
                identitiesToMerge.add(identityFullData);
            }
        }
    }

    /**
     * The SSH counterpart of the Telnet check: the same lookup per deleted id and the same match
     * on the row's identityId.
     */
    private void checkDeletedSharedSshConfigsToAddIdentityToSync(List<Long> sharedSshConfigRemoteIds, List<IdentityFullData> identitiesToMerge,
                                                                 IdentityFullData identityFullData, Long remoteIdentityId) {
        for (Long remoteId : sharedSshConfigRemoteIds) {
            SharedSshConfigIdentityDBModel identity = AdapterLocator.getInstance().getSharedSshConfigIdentityDb().getItemByRemoteId(remoteId);
            if ((identity != null) && remoteIdentityId.equals(identity.getIdentityId())
                    && !identitiesToMerge.contains(identityFullData)) {
                identitiesToMerge.add(identityFullData);
            }
        }
    }

    /**
     * A new Encryptor on every call, pairing a key provider over a fresh EncryptionKeyManager with
     * the account API key from storage.
     */
    private Encryptor createRemoteEncryptor() {
        return new Encryptor(
                new EncryptionKeyProvider(new EncryptionKeyManager()),
                TermiusStorage.getInstance().getApiKey()
        );
    }

    /**
     * Unlike the remote encryptor, the key comes from the caller-supplied bytes through
     * TransferMonitor and is paired with the team API key.
     */
    private Encryptor createTeamEncryptor(byte[] encryptionKey) {
        return new Encryptor(
                new TransferMonitor(new EncryptionKeyManager(), encryptionKey),
                TermiusStorage.getInstance().getTeamApiKey()
        );
    }
}
