/*
 * Keeps one lazily built set of the app's database adapters, the sync API and bulk adapters built
 * on them, several sync engines, and a few device values. Each getter builds its object on the
 * first call, stores it in a field and returns that same object afterwards. All database adapters
 * share the one ContentResolver taken from the application context, and the API, bulk and engine
 * objects are wired from those same database adapters, so callers share a single adapter per
 * table. getSyncServiceHelper registers collectBulkChanges with the sync helper, which then pulls
 * every bulk adapter and builds one JSON object of changed rows and deleted ids per table. The
 * known-hosts helpers turn that table into text lines and manage a cache file.
 */
package app.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.CompletionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionCacheDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LocalConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ShortcutsTrainDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.ChainHostApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.GroupApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HistoryApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostsApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.KnownHostsApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.MultiKeyApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.PFApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.ProxyApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetHostApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetHostBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetPackageApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshCertificateApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshCertificateBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TagApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TagHostApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TagHostBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedSshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedTelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.converters.CertificateBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.ContentPatcher;
import com.server.auditor.ssh.client.synchronization.api.converters.GroupBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.HostBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.IdentityBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.KnownHostBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.MultiKeyBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.PackageBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.PortForwardingBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.ProxyBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.SharedSshConfigIdentityBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.SharedTelnetConfigIdentityBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.SnippetBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.SshConfigBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.SshConfigIdentityBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.SshKeyBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.TagBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.TelnetConfigBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.converters.TelnetConfigIdentityBulkCreator;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostBulkLocal;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostBulkRemote;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostBulkLocal;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostBulkRemote;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostBulkLocal;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostBulkRemote;

import app.group.HostManager;
import app.notifications.HostSyncEngine;
import app.notifications.IdentitySyncEngine;
import app.notifications.KnownHostsSyncEngine;
import app.notifications.SnippetSyncEngine;
import app.notifications.SshKeySyncEngine;

import encoding.AppCharsets;

import schedulers.SchedulersProvider;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * The constructor is private, so all access goes through getInstance. The getters below may be
 * called in any order, because each one first builds whatever adapters it needs through the other
 * getters.
 */
public class AdapterLocator {
    /**
     * Holds the one shared locator and stays null until the first getInstance call.
     */
    private static volatile AdapterLocator instance;

    private AdapterLocator() {
    }

    /**
     * Creates the locator on the first call and returns the stored object on every later call;
     * nothing else writes the field.
     */
    public static AdapterLocator getInstance() {
        if (instance == null) {
            instance = new AdapterLocator();
        }

        return instance;
    }

    /**
     * Read once, when the locator is constructed. Every getter that needs a content resolver,
     * resources, package data or the cache directory goes through this value.
     */
    private final Context context = TermiusApplication.getTermiusAppContext();

    /**
     * Cached by getContentResolver and handed to every database adapter built here, so they all
     * share one resolver.
     */
    private ContentResolver contentResolver;
    private Resources resources;
    /**
     * Filled once by getAppVersionName and returned as-is after that.
     */
    private String versionName;
    /**
     * Filled once by getApiDeviceToken, either from key-value storage or with a newly generated
     * value.
     */
    private String apiDeviceToken;

    /**
     * Database adapters built lazily, each returned by its matching get...Db method. More of these
     * fields are declared further down, next to the getters that use them.
     */
    private MultiKeyDBAdapter multiKeyDb;
    private TelnetConfigDBAdapter telnetConfigDb;
    private TelnetConfigIdentityDBAdapter telnetConfigIdentityDb;
    private ShortcutsTrainDBAdapter shortcutsTrainDb;
    private SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDb;
    private LastConnectionCacheDBAdapter lastConnectionCacheDb;
    private PFRulesDBAdapter pfRulesDb;
    private ProxyDBAdapter proxyDb;
    private SshConfigDBAdapter sshConfigDb;
    private SnippetDBAdapter snippetDb;
    private SnippetHostDBAdapter snippetHostDb;
    private SnippetPackageDBAdapter snippetPackageDb;
    private CompletionDBAdapter completionDb;
    private SshCertificateDBAdapter sshCertificateDb;
    private SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDb;

    /**
     * Single-table API adapters, each wrapping the shared database adapter of the same table.
     */
    private MultiKeyApiAdapter multiKeyApi;
    private TelnetConfigApiAdapter telnetConfigApi;
    private TelnetConfigIdentityApiAdapter telnetConfigIdentityApi;
    private SharedTelnetConfigIdentityApiAdapter sharedTelnetConfigIdentityApi;
    private PFApiAdapter pfApi;
    private ProxyApiAdapter proxyApi;
    private SshConfigApiAdapter sshConfigApi;
    private SnippetApiAdapter snippetApi;
    private SnippetHostApiAdapter snippetHostApi;
    private SnippetPackageApiAdapter snippetPackageApi;
    private SshCertificateApiAdapter sshCertificateApi;

    /**
     * Declared as the raw BulkApiAdapter type, so subclasses such as SshKeyBulkApiAdapter and
     * SshCertificateBulkApiAdapter fit these fields. collectBulkChanges reads them with no type
     * arguments.
     */
    private BulkApiAdapter multiKeyBulkApi;
    private BulkApiAdapter telnetConfigBulkApi;
    private BulkApiAdapter telnetConfigIdentityBulkApi;
    private BulkApiAdapter sharedTelnetConfigIdentityBulkApi;
    private BulkApiAdapter portForwardingBulkApi;
    private BulkApiAdapter proxyBulkApi;
    private BulkApiAdapter sshConfigBulkApi;
    private BulkApiAdapter snippetBulkApi;
    private BulkApiAdapter snippetHostBulkApi;
    private BulkApiAdapter packageBulkApi;
    private BulkApiAdapter sshCertificateBulkApi;
    private BulkApiAdapter sshKeyBulkApi;

    /**
     * Sync engines. Their getters fetch their adapters through getInstance(), which returns this
     * same locator.
     */
    private SnippetSyncEngine snippetSyncEngine;
    private SshKeySyncEngine sshKeySyncEngine;

    public BulkApiAdapter getMultiKeyBulkApi() {
        if (multiKeyBulkApi == null) {
            // Built only on the first call. The creator reads from the app's storage singleton and
            // from a new ContentPatcher wrapped around the shared patch source.
            final MultiKeyBulkCreator bulkCreator = new MultiKeyBulkCreator(
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            // One creator object fills both creator slots of the adapter, the same two slots that
            // getChainHostBulkApi fills with separate ...BulkLocal and ...BulkRemote creators.
            multiKeyBulkApi = new BulkApiAdapter<>(getMultiKeyDb(), bulkCreator, bulkCreator);
        }

        return multiKeyBulkApi;
    }

    /**
     * Same shape as getMultiKeyBulkApi, over the telnet config table. collectBulkChanges sends its
     * output as telnetconfig_set.
     */
    public BulkApiAdapter getTelnetConfigBulkApi () {
        if (telnetConfigBulkApi == null) {
            final TelnetConfigBulkCreator bulkCreator = new TelnetConfigBulkCreator(
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            telnetConfigBulkApi = new BulkApiAdapter<>(getTelnetConfigDb(), bulkCreator, bulkCreator);
        }

        return telnetConfigBulkApi;
    }

    /**
     * Links telnet configs to identities. Building it also creates the telnet config and identity
     * database adapters if they do not exist yet.
     */
    public BulkApiAdapter getTelnetConfigIdentityBulkApi() {
        if (telnetConfigIdentityBulkApi == null) {
            // SyncServiceHelper::isIdentitySynced is passed as a function, not as a result, so the
            // identity check runs each time the creator calls it rather than once here.
            final TelnetConfigIdentityBulkCreator bulkCreator = new TelnetConfigIdentityBulkCreator(
                    getTelnetConfigDb(),
                    getIdentityDb(),
                    SyncServiceHelper::isIdentitySynced);

            telnetConfigIdentityBulkApi = new BulkApiAdapter<>(getTelnetConfigIdentityDb(), bulkCreator, bulkCreator);
        }

        return telnetConfigIdentityBulkApi;
    }

    /**
     * Unlike getTelnetConfigIdentityBulkApi, this creator receives only the telnet config and
     * identity adapters, with no identity-synced check.
     */
    public BulkApiAdapter getSharedTelnetConfigIdentityBulkApi() {
        if (sharedTelnetConfigIdentityBulkApi == null) {
            final SharedTelnetConfigIdentityBulkCreator bulkCreator = new SharedTelnetConfigIdentityBulkCreator(
                    getTelnetConfigDb(),
                    getIdentityDb());

            sharedTelnetConfigIdentityBulkApi = new BulkApiAdapter<>(
                    getSharedTelnetConfigIdentityDb(), bulkCreator, bulkCreator);
        }

        return sharedTelnetConfigIdentityBulkApi;
    }

    public SharedTelnetConfigIdentityApiAdapter getSharedTelnetConfigIdentityApi() {
        if (sharedTelnetConfigIdentityApi == null) {
            sharedTelnetConfigIdentityApi = new SharedTelnetConfigIdentityApiAdapter(
                    getSharedTelnetConfigIdentityDb());
        }

        return sharedTelnetConfigIdentityApi;
    }

    /**
     * Each ...Api getter here follows one rule: on the first call it builds the API adapter around
     * the table's shared database adapter, and afterwards it returns the stored one.
     */
    public MultiKeyApiAdapter getMultiKeyApi () {
        if (multiKeyApi == null)
            multiKeyApi = new MultiKeyApiAdapter(getMultiKeyDb());

        return multiKeyApi;
    }

    public TelnetConfigApiAdapter getTelnetConfigApi () {
        if (telnetConfigApi == null)
            telnetConfigApi = new TelnetConfigApiAdapter(getTelnetConfigDb());

        return telnetConfigApi;
    }

    public TelnetConfigIdentityApiAdapter getTelnetConfigIdentityApi () {
        if (telnetConfigIdentityApi == null)
            telnetConfigIdentityApi = new TelnetConfigIdentityApiAdapter(getTelnetConfigIdentityDb());

        return telnetConfigIdentityApi;
    }

    /**
     * The identity adapter is reused by several creators and engines here: the SSH and telnet
     * config identity links, the shared variants, proxies, identities, host sync and identity
     * sync.
     */
    public IdentityDBAdapter getIdentityDb() {
        if (identityDb == null)
            identityDb = new IdentityDBAdapter(getContentResolver());

        return identityDb;
    }

    /**
     * Database getters take no arguments and fetch the resolver through getContentResolver, so the
     * first database getter call also caches the resolver.
     */
    public TelnetConfigDBAdapter getTelnetConfigDb () {
        if (telnetConfigDb == null)
            telnetConfigDb = new TelnetConfigDBAdapter(getContentResolver());

        return telnetConfigDb;
    }

    public TelnetConfigIdentityDBAdapter getTelnetConfigIdentityDb () {
        if (telnetConfigIdentityDb == null)
            telnetConfigIdentityDb = new TelnetConfigIdentityDBAdapter(getContentResolver());

        return telnetConfigIdentityDb;
    }

    public MultiKeyDBAdapter getMultiKeyDb () {
        if (multiKeyDb == null)
            multiKeyDb = new MultiKeyDBAdapter(getContentResolver());

        return multiKeyDb;
    }

    public SharedTelnetConfigIdentityDBAdapter getSharedTelnetConfigIdentityDb () {
        if (sharedTelnetConfigIdentityDb == null)
            sharedTelnetConfigIdentityDb = new SharedTelnetConfigIdentityDBAdapter(getContentResolver());

        return sharedTelnetConfigIdentityDb;
    }

    /**
     * Looks up this app's own package with flags set to 0 and keeps its versionName. Later calls
     * return the stored string without asking the package manager again.
     */
    public String getAppVersionName() {
        if (versionName == null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    /**
     * The creator also receives the hosts database adapter, so the first call builds that adapter
     * too. collectBulkChanges sends the result as pfrule_set.
     */
    public BulkApiAdapter getPortForwardingBulkApi() {
        if (portForwardingBulkApi == null) {
            final PortForwardingBulkCreator bulkCreator = new PortForwardingBulkCreator(
                    getHostsDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            portForwardingBulkApi = new BulkApiAdapter<>(getPfRulesDb(), bulkCreator, bulkCreator);

        }

        return portForwardingBulkApi;
    }

    public PFApiAdapter getPfApi() {
        if (pfApi == null)
            pfApi = new PFApiAdapter(getPfRulesDb());

        return pfApi;
    }

    public ProxyApiAdapter getProxyApi() {
        if (proxyApi == null)
            proxyApi = new ProxyApiAdapter(getProxyDb());

        return proxyApi;
    }

    public ProxyDBAdapter getProxyDb() {
        if (proxyDb == null)
            proxyDb = new ProxyDBAdapter(getContentResolver());

        return proxyDb;
    }

    public PFRulesDBAdapter getPfRulesDb() {
        if (pfRulesDb == null)
            pfRulesDb = new PFRulesDBAdapter(getContentResolver());

        return pfRulesDb;
    }

    /**
     * Read from the context captured at construction and kept after the first read.
     */
    public Resources getResources() {
        if (resources == null)
            resources = context.getResources();

        return resources;
    }

    /**
     * The proxy creator takes the identity adapter and the identity-synced check, as the config
     * identity creators do. Its output goes out as proxycommand_set.
     */
    public BulkApiAdapter getProxyBulkApi() {
        if (proxyBulkApi == null) {
            final ProxyBulkCreator bulkCreator = new ProxyBulkCreator(
                    getIdentityDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()),
                    SyncServiceHelper::isIdentitySynced);

            proxyBulkApi = new BulkApiAdapter<>(getProxyDb(), bulkCreator, bulkCreator);
        }

        return proxyBulkApi;
    }

    public SharedSshConfigIdentityApiAdapter getSharedSshConfigIdentityApi() {
        if (sharedSshConfigIdentityApi == null)
            sharedSshConfigIdentityApi = new SharedSshConfigIdentityApiAdapter(getSharedSshConfigIdentityDb());

        return sharedSshConfigIdentityApi;
    }

    public SharedSshConfigIdentityDBAdapter getSharedSshConfigIdentityDb() {
        if (sharedSshConfigIdentityDb == null)
            sharedSshConfigIdentityDb = new SharedSshConfigIdentityDBAdapter(getContentResolver());

        return sharedSshConfigIdentityDb;
    }

    /**
     * Pairs the shared SSH config identity table with the SSH config and identity adapters. As
     * with the telnet variant, no identity-synced check is passed.
     */
    public BulkApiAdapter getSharedSshConfigIdentityBulkApi() {
        if (sharedSshConfigIdentityBulkApi == null) {
            final SharedSshConfigIdentityBulkCreator bulkCreator = new SharedSshConfigIdentityBulkCreator(
                    getSshConfigDb(),
                    getIdentityDb());

            sharedSshConfigIdentityBulkApi = new BulkApiAdapter<>(
                    getSharedSshConfigIdentityDb(),
                    bulkCreator,
                    bulkCreator);

        }

        return sharedSshConfigIdentityBulkApi;
    }

    public ShortcutsTrainDBAdapter getShortcutsTrainDb() {
        if (shortcutsTrainDb == null)
            shortcutsTrainDb = new ShortcutsTrainDBAdapter(getContentResolver());

        return shortcutsTrainDb;
    }

    /**
     * getInstance() returns this same locator once it exists, so these calls reach the same cached
     * adapters that plain getSnippetDb() and getSnippetApi() would return.
     */
    public SnippetSyncEngine getSnippetSyncEngine() {
        if (snippetSyncEngine == null) {
            snippetSyncEngine = new SnippetSyncEngine(
                    getInstance().getSnippetDb(),
                    getInstance().getSnippetApi());
        }

        return snippetSyncEngine;
    }

    public SnippetHostApiAdapter getSnippetHostApi() {
        if (snippetHostApi == null)
            snippetHostApi = new SnippetHostApiAdapter(getSnippetHostDb());

        return snippetHostApi;
    }

    public SnippetApiAdapter getSnippetApi() {
        if (snippetApi == null)
            snippetApi = new SnippetApiAdapter(getSnippetDb());

        return snippetApi;
    }

    /**
     * The snippet creator also receives the snippet package adapter, fetched through the
     * singleton, so building this adapter may build that one too.
     */
    public BulkApiAdapter getSnippetBulkApi() {
        if (snippetBulkApi == null) {
            final SnippetBulkCreator bulkCreator = new SnippetBulkCreator(
                    TermiusStorage.getInstance(),
                    getInstance().getSnippetPackageDb(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            snippetBulkApi = new BulkApiAdapter<>(getSnippetDb(), bulkCreator, bulkCreator);
        }
        return snippetBulkApi;
    }

    /**
     * Uses the SnippetHostBulkApiAdapter subclass, which also receives the hosts adapter. Instead
     * of one shared creator, it gets the static BULK_CREATOR of the local and of the remote
     * snippet-host models.
     */
    public BulkApiAdapter getSnippetHostBulkApi() {
        if (snippetHostBulkApi == null) {
            snippetHostBulkApi = new SnippetHostBulkApiAdapter(
                    getSnippetHostDb(),
                    getHostsDb(),
                    SnippetHostBulkLocal.BULK_CREATOR,
                    SnippetHostBulkRemote.BULK_CREATOR);
        }
        return snippetHostBulkApi;
    }

    public ChainHostApiAdapter getChainHostApi() {
        if (chainHostApi == null)
            chainHostApi = new ChainHostApiAdapter(getChainHostsDb());

        return chainHostApi;
    }

    /**
     * Chain-host rows use the plain BulkApiAdapter. The local model's static BULK_CREATOR goes in
     * the second slot and the remote model's in the third.
     */
    public BulkApiAdapter getChainHostBulkApi() {
        if (null == chainHostBulkApi) {
            chainHostBulkApi = new BulkApiAdapter<>(
                    getChainHostsDb(),
                    ChainHostBulkLocal.BULK_CREATOR,
                    ChainHostBulkRemote.BULK_CREATOR);
        }

        return chainHostBulkApi;
    }

    public SnippetPackageApiAdapter getSnippetPackageApi() {
        if (snippetPackageApi == null)
            snippetPackageApi = new SnippetPackageApiAdapter(getSnippetPackageDb());

        return snippetPackageApi;
    }

    /**
     * Bulk adapter for the snippet package table, which collectBulkChanges sends as package_set
     * rather than under a snippet name.
     */
    public BulkApiAdapter getPackageBulkApi() {
        if (packageBulkApi == null) {
            final PackageBulkCreator bulkCreator = new PackageBulkCreator(
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            packageBulkApi = new BulkApiAdapter<>(getSnippetPackageDb(), bulkCreator, bulkCreator);
        }
        return packageBulkApi;
    }

    public ChainHostsDBAdapter getChainHostsDb() {
        if (chainHostsDb == null)
            chainHostsDb = new ChainHostsDBAdapter(getContentResolver());

        return chainHostsDb;
    }

    public SnippetDBAdapter getSnippetDb() {
        if (snippetDb == null)
            snippetDb = new SnippetDBAdapter(getContentResolver());

        return snippetDb;
    }

    public SnippetPackageDBAdapter getSnippetPackageDb() {
        if (snippetPackageDb == null)
            snippetPackageDb = new SnippetPackageDBAdapter(getContentResolver());

        return snippetPackageDb;
    }

    public SnippetHostDBAdapter getSnippetHostDb() {
        if (snippetHostDb == null)
            snippetHostDb = new SnippetHostDBAdapter(getContentResolver());

        return snippetHostDb;
    }

    public CompletionDBAdapter getCompletionDb() {
        if (completionDb == null)
            completionDb = new CompletionDBAdapter(getContentResolver());

        return completionDb;
    }

    public SshCertificateApiAdapter getSshCertificateApi() {
        if (sshCertificateApi == null)
            sshCertificateApi = new SshCertificateApiAdapter(getSshCertificateDb());

        return sshCertificateApi;
    }

    /**
     * Read lazily from the context. Because all database adapters call this getter, the locator
     * asks the context for a resolver only once.
     */
    public ContentResolver getContentResolver() {
        if (contentResolver == null)
            contentResolver = context.getContentResolver();

        return contentResolver;
    }

    /**
     * Certificates use SshCertificateBulkApiAdapter. It receives the SSH key adapter both through
     * the creator and as its own fourth argument, so the key table is built first.
     */
    public BulkApiAdapter getSshCertificateBulkApi() {
        if (sshCertificateBulkApi == null) {
            final CertificateBulkCreator bulkCreator = new CertificateBulkCreator(
                    getSshKeyDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            sshCertificateBulkApi = new SshCertificateBulkApiAdapter(
                    getSshCertificateDb(),
                    bulkCreator,
                    bulkCreator,
                    getSshKeyDb());
        }
        return sshCertificateBulkApi;
    }

    /**
     * Returns a token for this install. It is read once from key-value storage, or generated and
     * stored when none is there, and then kept in the field.
     */
    public String getApiDeviceToken() {
        if (apiDeviceToken == null) {
            // The stored bytes are decoded with the app's default charset. A missing entry yields
            // the zero-length default array, which decodes to a zero-length string.
            apiDeviceToken = new String(TermiusStorage.getInstance().getKeyValueStorage().getBytes(
                    "6170695F6465766963655F746F6B656E", new byte[0]), AppCharsets.DEFAULT);

            // No token stored yet: create one and persist it
            if (apiDeviceToken.equals("")) {
                // A random UUID in its standard 36-character text form becomes the token.
                apiDeviceToken = UUID.randomUUID().toString();
                // Written back under the same key and with the same charset as the read above, so
                // a later read through this method returns this same token.
                TermiusStorage.getInstance().getKeyValueStorage().putBytes(
                        "6170695F6465766963655F746F6B656E",
                        apiDeviceToken.getBytes(AppCharsets.DEFAULT));
            }
        }

        return apiDeviceToken;
    }

    public SshCertificateDBAdapter getSshCertificateDb() {
        if (sshCertificateDb == null)
            sshCertificateDb = new SshCertificateDBAdapter(getContentResolver());

        return sshCertificateDb;
    }

    public GroupApiAdapter getGroupApi() {
        if (groupApi == null)
            groupApi = new GroupApiAdapter(getGroupDb());

        return groupApi;
    }

    public SshConfigApiAdapter getSshConfigApi() {
        if (sshConfigApi == null)
            sshConfigApi = new SshConfigApiAdapter(getSshConfigDb());

        return sshConfigApi;
    }

    /**
     * The group creator receives the SSH config, telnet config and group adapters. getGroupDb is
     * used twice: once for the creator and once as the adapter's own table.
     */
    public BulkApiAdapter getGroupBulkApi() {
        if (groupBulkApi == null) {
            final GroupBulkCreator bulkCreator = new GroupBulkCreator(
                    getSshConfigDb(),
                    getTelnetConfigDb(),
                    getGroupDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            groupBulkApi = new BulkApiAdapter<>(getGroupDb(), bulkCreator, bulkCreator);
        }
        return groupBulkApi;
    }

    /**
     * The SSH config creator also receives the proxy and snippet adapters, so the first call may
     * build both of them.
     */
    public BulkApiAdapter getSshConfigBulkApi() {
        if (sshConfigBulkApi == null) {
            final SshConfigBulkCreator bulkCreator = new SshConfigBulkCreator(
                    getProxyDb(),
                    getSnippetDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            sshConfigBulkApi = new BulkApiAdapter<>(getSshConfigDb(), bulkCreator, bulkCreator);
        }
        return sshConfigBulkApi;
    }

    public GroupDBAdapter getGroupDb() {
        if (groupDb == null)
            groupDb = new GroupDBAdapter(getContentResolver());

        return groupDb;
    }

    public SshConfigDBAdapter getSshConfigDb() {
        if (sshConfigDb == null)
            sshConfigDb = new SshConfigDBAdapter(getContentResolver());

        return sshConfigDb;
    }

    /**
     * These fields are declared after the getters that use them; Java resolves fields across the
     * whole class, so the order does not matter.
     */
    private GroupApiAdapter groupApi;
    private TagApiAdapter tagApi;
    private BulkApiAdapter groupBulkApi;

    public TagApiAdapter getTagApi() {
        if (tagApi == null)
            tagApi = new TagApiAdapter(getTagDb());

        return tagApi;
    }

    /**
     * Same shape as getMultiKeyBulkApi, over the tag table, sent as tag_set.
     */
    public BulkApiAdapter getTagBulkApi() {
        if (tagBulkApi == null) {
            final TagBulkCreator bulkCreator = new TagBulkCreator(
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            tagBulkApi = new BulkApiAdapter<>(getTagDb(), bulkCreator, bulkCreator);
        }
        return tagBulkApi;
    }

    public TagDBAdapter getTagDb() {
        if (tagDb == null)
            tagDb = new TagDBAdapter(getContentResolver());

        return tagDb;
    }

    private BulkApiAdapter tagHostBulkApi;

    /**
     * Same structure as getSnippetHostBulkApi, for tag-host links. It uses the
     * TagHostBulkApiAdapter subclass with the hosts adapter and the static local and remote
     * tag-host creators.
     */
    public BulkApiAdapter getTagHostBulkApi() {
        if (tagHostBulkApi == null)
            tagHostBulkApi = new TagHostBulkApiAdapter(
                    getTagHostDb(),
                    getHostsDb(),
                    TagHostBulkLocal.BULK_CREATOR,
                    TagHostBulkRemote.BULK_CREATOR);

        return tagHostBulkApi;
    }

    public TagHostApiAdapter getTagHostApi() {
        if (tagHostApi == null)
            tagHostApi = new TagHostApiAdapter(getTagHostDb());

        return tagHostApi;
    }

    private SshConfigIdentityApiAdapter sshConfigIdentityApi;

    public SshConfigIdentityApiAdapter getSshConfigIdentityApi() {
        if (sshConfigIdentityApi == null)
            sshConfigIdentityApi = new SshConfigIdentityApiAdapter(getSshConfigIdentityDb());

        return sshConfigIdentityApi;
    }

    private GroupDBAdapter groupDb;
    private BulkApiAdapter sshConfigIdentityBulkApi;

    /**
     * Same as the telnet variant, but over SSH configs. The identity-synced check is again passed
     * as a function and evaluated later.
     */
    public BulkApiAdapter getSshConfigIdentityBulkApi() {
        if (sshConfigIdentityBulkApi == null) {
            final SshConfigIdentityBulkCreator bulkCreator = new SshConfigIdentityBulkCreator(
                    getSshConfigDb(),
                    getIdentityDb(),
                    SyncServiceHelper::isIdentitySynced);

            sshConfigIdentityBulkApi = new BulkApiAdapter<>(getSshConfigIdentityDb(), bulkCreator, bulkCreator);
        }

        return sshConfigIdentityBulkApi;
    }

    /**
     * The history API adapter combines the last-connection cache adapter with the last-connection
     * adapter, building either one if needed.
     */
    public HistoryApiAdapter getHistoryApi() {
        if (historyApi == null)
            historyApi = new HistoryApiAdapter(
                    getLastConnectionCacheDb(),
                    getLastConnectionDb());

        return historyApi;
    }

    private LastConnectionDBAdapter lastConnectionDb;

    public LastConnectionDBAdapter getLastConnectionDb() {
        if (lastConnectionDb == null)
            lastConnectionDb = new LastConnectionDBAdapter(getContentResolver());

        return lastConnectionDb;
    }

    public LastConnectionCacheDBAdapter getLastConnectionCacheDb() {
        if (lastConnectionCacheDb == null)
            lastConnectionCacheDb = new LastConnectionCacheDBAdapter(getContentResolver());

        return lastConnectionCacheDb;
    }

    private ChainHostsDBAdapter chainHostsDb;
    private SshConfigIdentityDBAdapter sshConfigIdentityDb;

    private BulkApiAdapter sharedSshConfigIdentityBulkApi;
    private SharedSshConfigIdentityApiAdapter sharedSshConfigIdentityApi;

    private ChainHostApiAdapter chainHostApi;
    private BulkApiAdapter chainHostBulkApi;

    private HistoryApiAdapter historyApi;
    private TagDBAdapter tagDb;
    private TagHostApiAdapter tagHostApi;
    private BulkApiAdapter tagBulkApi;

    public SshConfigIdentityDBAdapter getSshConfigIdentityDb() {
        if (sshConfigIdentityDb == null)
            sshConfigIdentityDb = new SshConfigIdentityDBAdapter(getContentResolver());

        return sshConfigIdentityDb;
    }

    public LocalConfigDBAdapter getLocalConfigDb() {
        if (localConfigDb == null)
            localConfigDb = new LocalConfigDBAdapter(getContentResolver());

        return localConfigDb;
    }

    private KnownHostsApiAdapter knownHostsApi;

    private TagHostDBAdapter tagHostDb;
    private KnownHostsSyncEngine knownHostsSyncEngine;

    private KnownHostsDBAdapter knownHostsDb;

    public TagHostDBAdapter getTagHostDb() {
        if (tagHostDb == null)
            tagHostDb = new TagHostDBAdapter(getContentResolver());

        return tagHostDb;
    }

    public KnownHostsDBAdapter getKnownHostsDb() {
        if (knownHostsDb == null)
            knownHostsDb = new KnownHostsDBAdapter(getContentResolver());

        return knownHostsDb;
    }

    private HostsDBAdapter hostsDb;

    public HostsApiAdapter getHostsApi() {
        if (hostsApi == null)
            hostsApi = new HostsApiAdapter(getHostsDb());

        return hostsApi;
    }

    private LocalConfigDBAdapter localConfigDb;

    public HostsDBAdapter getHostsDb() {
        if (hostsDb == null)
            hostsDb = new HostsDBAdapter(getContentResolver());

        return hostsDb;
    }

    private SshKeyDBAdapter sshKeyDb;
    private IdentityApiAdapter identityApi;
    private IdentityDBAdapter identityDb;

    public SshKeyDBAdapter getSshKeyDb() {
        if (sshKeyDb == null)
            sshKeyDb = new SshKeyDBAdapter(getContentResolver());

        return sshKeyDb;
    }

    private BulkApiAdapter knownHostsBulkApi;

    private SshKeyApiAdapter sshKeyApi;
    private SyncServiceHelper syncServiceHelper;
    private BulkApiAdapter identityBulkApi;
    private HostsApiAdapter hostsApi;

    /**
     * The identity creator receives the SSH key adapter, so building this adapter also builds that
     * one. collectBulkChanges sends it as identity_set.
     */
    public BulkApiAdapter getIdentityBulkApi() {
        if (identityBulkApi == null) {
            final IdentityBulkCreator bulkCreator = new IdentityBulkCreator(
                    getSshKeyDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            identityBulkApi = new BulkApiAdapter<>(getIdentityDb(), bulkCreator, bulkCreator);
        }
        return identityBulkApi;
    }

    private HostBulkApiAdapter hostBulkApi;
    private IdentitySyncEngine identitySyncEngine;

    public IdentityApiAdapter getIdentityApi() {
        if (identityApi == null)
            identityApi = new IdentityApiAdapter(getIdentityDb());

        return identityApi;
    }

    public SshKeyApiAdapter getSshKeyApi() {
        if (sshKeyApi == null)
            sshKeyApi = new SshKeyApiAdapter(getSshKeyDb());

        return sshKeyApi;
    }

    /**
     * Keys use the SshKeyBulkApiAdapter subclass. collectBulkChanges sends its output as
     * sshkeycrypt_set.
     */
    public BulkApiAdapter getSshKeyBulkApi() {
        if (sshKeyBulkApi == null) {
            final SshKeyBulkCreator bulkCreator = new SshKeyBulkCreator(
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            sshKeyBulkApi = new SshKeyBulkApiAdapter(getSshKeyDb(), bulkCreator, bulkCreator);
        }
        return sshKeyBulkApi;
    }

    /**
     * Holds the object that getHostManager returns; the field name differs from the getter, but
     * both refer to the same HostManager.
     */
    private HostManager syncStateHolder;

    /**
     * Only the helper passed on the first call reaches the HostManager. Later calls return the
     * stored manager and ignore their argument.
     */
    public HostManager getHostManager(SyncServiceHelper helper) {
        if (syncStateHolder == null)
            syncStateHolder = new HostManager(helper);

        return syncStateHolder;
    }

    /**
     * Builds the sync helper once and registers collectBulkChanges as its source of changes. The
     * method reference is bound to this locator, so each time the helper asks for changes, a new
     * bulk is assembled from the current tables.
     */
    public SyncServiceHelper getSyncServiceHelper() {
        if (syncServiceHelper == null) {
            syncServiceHelper = new SyncServiceHelper(context);
            syncServiceHelper.setChangesSource(this::collectBulkChanges);
        }

        return syncServiceHelper;
    }

    private HostSyncEngine hostSyncEngine;

    /**
     * Takes thirteen database adapters. Through getInstance() these are the same cached adapters
     * the other getters return, so the engine and the rest of the app share table access.
     */
    public HostSyncEngine getHostSyncEngine() {
        if (hostSyncEngine == null)
            hostSyncEngine = new HostSyncEngine(
                    getInstance().getHostsDb(),
                    getInstance().getGroupDb(),
                    getInstance().getLocalConfigDb(),
                    getInstance().getSshConfigDb(),
                    getInstance().getSshConfigIdentityDb(),
                    getInstance().getTelnetConfigDb(),
                    getInstance().getTelnetConfigIdentityDb(),
                    getInstance().getIdentityDb(),
                    getInstance().getSshKeyDb(),
                    getInstance().getProxyDb(),
                    getInstance().getSnippetDb(),
                    getInstance().getSharedSshConfigIdentityDb(),
                    getInstance().getSharedTelnetConfigIdentityDb()
            );

        return hostSyncEngine;
    }

    /**
     * Built from the identity and SSH key adapters, the same pair the identity bulk creator
     * depends on.
     */
    public IdentitySyncEngine getIdentitySyncEngine() {
        if (identitySyncEngine == null)
            identitySyncEngine = new IdentitySyncEngine(
                    getInstance().getIdentityDb(),
                    getInstance().getSshKeyDb());

        return identitySyncEngine;
    }

    /**
     * Needs the SSH key API adapter as well as the key and certificate tables, so the first call
     * may build all three.
     */
    public SshKeySyncEngine getSshKeySyncEngine() {
        if (sshKeySyncEngine == null)
            sshKeySyncEngine = new SshKeySyncEngine(
                    getInstance().getSshKeyDb(),
                    getInstance().getSshKeyApi(),
                    getInstance().getSshCertificateDb());

        return sshKeySyncEngine;
    }

    /**
     * Hosts use the HostBulkApiAdapter subclass. Like the group creator, its creator receives the
     * SSH config, telnet config and group adapters, and the result is sent as host_set.
     */
    public BulkApiAdapter getHostBulkApi() {
        if (hostBulkApi == null) {
            final HostBulkCreator bulkCreator = new HostBulkCreator(
                    getSshConfigDb(),
                    getTelnetConfigDb(),
                    getGroupDb(),
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            hostBulkApi = new HostBulkApiAdapter(getHostsDb(), bulkCreator, bulkCreator);
        }
        return hostBulkApi;
    }

    /**
     * Built from the group database and API adapters, the hosts adapter and the default scheduler
     * provider.
     */
    public KnownHostsSyncEngine getKnownHostsSyncEngine() {
        if (knownHostsSyncEngine == null)
            knownHostsSyncEngine = new KnownHostsSyncEngine(
                    getInstance().getGroupDb(),
                    getInstance().getGroupApi(),
                    getInstance().getHostsDb(),
                    SchedulersProvider.getDefault());

        return knownHostsSyncEngine;
    }

    /**
     * Static helper that empties the file returned by getKnownHostsFile. That call first creates
     * the file if it is missing.
     */
    public static void clearKnownHostsFile() {
        File f = getInstance().getKnownHostsFile();
        try {
            // The writer opens the file for overwriting, so the file is cut to zero length; the
            // empty write and the flush then add nothing.
            BufferedWriter writer = new BufferedWriter(
                    new SentryFileWriter(f));
            writer.write("");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // An I/O failure is printed, and the method returns normally with the file left as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Returns the known-hosts file in the app cache area, creating an empty one when it does not
     * exist. A failed creation is printed, and the File object is still returned.
     */
    public File getKnownHostsFile() {
        File dir = context.getCacheDir();
        File file = new File(dir + "known_hosts.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Builds one text line per known-host row that is not marked deleted: the hostname, one space,
     * then the public key. For hostname srv and key K the line is "srv K". An empty table gives an
     * empty array.
     */
    public String[] getKnownHostsEntries(){
        List<KnownHostsDBModel> items = getKnownHostsDb().getItemListWhichNotDeleted();
        String[] knownHosts = new String[items.size()];
        for (int i = 0; i < items.size(); i++){
            knownHosts[i] = String.format("%s %s", items.get(i).getHostname(), items.get(i).getPublicKey());
        }
        return knownHosts;
    }

    /**
     * Same shape as getMultiKeyBulkApi, over the known-hosts table, sent as knownhost_set.
     */
    public BulkApiAdapter getKnownHostsBulkApi() {
        if (knownHostsBulkApi == null) {
            final KnownHostBulkCreator bulkCreator = new KnownHostBulkCreator(
                    TermiusStorage.getInstance(),
                    new ContentPatcher<>(ServiceLocator.Companion.getPatchSource()));

            knownHostsBulkApi = new BulkApiAdapter<>(getKnownHostsDb(), bulkCreator, bulkCreator);
        }

        return knownHostsBulkApi;
    }

    public KnownHostsApiAdapter getKnownHostsApi() {
        if (knownHostsApi == null)
            knownHostsApi = new KnownHostsApiAdapter(getKnownHostsDb());

        return knownHostsApi;
    }

    /** The changed rows of every synced table, by the table's set name in the bulk. */
    private com.google.gson.JsonObject collectBulkChanges() {
        // Reads every bulk adapter through its getter, so any adapter not built yet is created
        // during the first collection.
        AdapterLocator locator = this;
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order listed
        // below, group_set first and history_set last.
        java.util.Map<String, BulkApiAdapter> sets = new java.util.LinkedHashMap<>();
        sets.put("group_set", locator.getGroupBulkApi());
        sets.put("host_set", locator.getHostBulkApi());
        sets.put("sshconfig_set", locator.getSshConfigBulkApi());
        sets.put("telnetconfig_set", locator.getTelnetConfigBulkApi());
        sets.put("sshkeycrypt_set", locator.getSshKeyBulkApi());
        sets.put("identity_set", locator.getIdentityBulkApi());
        sets.put("sshconfigidentity_set", locator.getSshConfigIdentityBulkApi());
        sets.put("telnetconfigidentity_set", locator.getTelnetConfigIdentityBulkApi());
        sets.put("tag_set", locator.getTagBulkApi());
        sets.put("taghost_set", locator.getTagHostBulkApi());
        sets.put("snippet_set", locator.getSnippetBulkApi());
        sets.put("snippethost_set", locator.getSnippetHostBulkApi());
        sets.put("package_set", locator.getPackageBulkApi());
        sets.put("pfrule_set", locator.getPortForwardingBulkApi());
        sets.put("knownhost_set", locator.getKnownHostsBulkApi());
        sets.put("proxycommand_set", locator.getProxyBulkApi());
        sets.put("chainhost_set", locator.getChainHostBulkApi());
        sets.put("multikey_set", locator.getMultiKeyBulkApi());
        // sshcertificate_set is the last of the cached adapters. The history_set adapter that
        // follows is built anew on every collection, around the last-connection table, with
        // HistoryBulk constructors in both creator slots.
        sets.put("sshcertificate_set", locator.getSshCertificateBulkApi());
        // The history table's rows marked for upload (new connections, and deletions with sync on).
        sets.put("history_set", new BulkApiAdapter<>(locator.getLastConnectionDb(),
                com.server.auditor.ssh.client.synchronization.api.models.history.HistoryBulk::new,
                com.server.auditor.ssh.client.synchronization.api.models.history.HistoryBulk::new));
        // A new Gson with default settings serializes each list; by that default, model fields
        // that are null are left out of the JSON.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.google.gson.JsonObject bulk = new com.google.gson.JsonObject();
        com.google.gson.JsonObject deleteSets = new com.google.gson.JsonObject();
        // Each set produces two outputs: its changed rows under the set name in bulk, and its
        // deleted ids under the same name in delete_sets. For example, two changed hosts and one
        // deleted tag give two objects in host_set and one id in delete_sets.tag_set, while sets
        // whose lists are empty get empty arrays.
        for (java.util.Map.Entry<String, BulkApiAdapter> set : sets.entrySet()) {
            // An item the patch source cannot encrypt comes as null and is not sent: its row stays marked.
            java.util.List<?> items = set.getValue().getUpdateModels();
            // removeIf changes the list in place, so getUpdateModels must return a modifiable
            // list; an unmodifiable one would throw UnsupportedOperationException here.
            items.removeIf(java.util.Objects::isNull);
            bulk.add(set.getKey(), gson.toJsonTree(items));
            deleteSets.add(set.getKey(), gson.toJsonTree(set.getValue().getDeletedIds()));
        }
        // Added after the loop, so delete_sets is the last key of the object, after every
        // per-table set.
        bulk.add("delete_sets", deleteSets);
        // Returns the assembled object to the caller; nothing in this method marks any row as
        // sent.
        return bulk;
    }
}
