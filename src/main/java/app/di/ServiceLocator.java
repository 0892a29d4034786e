/*
 * Holds the app's process-wide services as lazily built singletons. Each private static Lazy wraps
 * a factory that runs on the first call of its public getter, and later calls get the stored
 * result. The factories take their inputs from TermiusStorage, AdapterLocator's database adapters,
 * the application context and each other through ServiceLocator.INSTANCE, so asking for one
 * service can build a chain of others. Every repository that gets the shared REST client factory
 * also gets the one-thread fixedPoolDispatcher. The Companion supplies a per-item encrypting
 * transform, and getUserTypeProvider builds a new view model on each call.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.CompletionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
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
import com.server.auditor.ssh.client.help.HelpCenter;
import com.server.auditor.ssh.client.interactors.ContextInteractor;
import com.server.auditor.ssh.client.interactors.HostsInteractor;
import com.server.auditor.ssh.client.interactors.ReadStatusTracker;
import com.server.auditor.ssh.client.interactors.SessionInteractor;
import com.server.auditor.ssh.client.interactors.UpdateInfoInteractor;
import com.server.auditor.ssh.client.interactors.survey.CustomerSurveyCachedDataInteractor;
import com.server.auditor.ssh.client.interactors.survey.SurveyFormInteractor;
import com.server.auditor.ssh.client.interactors.survey.SurveyHelper;
import com.server.auditor.ssh.client.interactors.survey.SurveyInteractor;
import com.server.auditor.ssh.client.navigation.NotificationsInteractor;
import com.server.auditor.ssh.client.repositories.auth.DevicePasswordRecoveryApiRepo;
import com.server.auditor.ssh.client.repositories.team.TeamMembersOnlineCacheRepository;
import com.server.auditor.ssh.client.repositories.team.TeamMembersRepository;
import com.server.auditor.ssh.client.repositories.team.TeamRepository;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.adapters.ChangePasswordConverters;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

import app.survey.SurveyApi;

import app.sharing.util.SharingUtils;

import analytics.Analytics;

import oe.ApiKeyStore;
import oe.ChainHostsStore;
import oe.DatabaseSyncAdapter;
import oe.IdentityStore;
import oe.InsensitiveKeyValueStore;
import oe.KeyValueRepository;
import oe.PromotionsRepository;
import oe.SnippetStore;
import oe.SshStore;
import oe.SyncStore;

import pg.CloudSyncRepository;
import pg.TeamInviteRepository;

import app.avatar.AvatarDownloader;

import app.notifications.AvatarsCacheRepository;
import app.notifications.CentrifugeTokenRepository;
import app.notifications.CompletionRepository;
import app.notifications.DataSharedRepository;
import app.notifications.KeyValueStorageWrapper;
import app.notifications.SshCertificateRepository;
import app.notifications.SurveyAnalytics;
import app.notifications.SurveyLocalDataSource;
import app.notifications.SurveyRemoteDataSource;
import app.notifications.SyncChannelTokenRepository;

import encryption.TransferMonitor;
import sync.encryption.EncryptionKeyManager;
import sync.encryption.EncryptionKeyProvider;
import sync.encryption.Encryptor;

import ti.EmailRepository;
import ti.SecurityTokenApi;

import ui.ProgressStore;

import kotlin.jvm.functions.Function0;

import storage.KeyValueStorage;

import kotlin.jvm.internal.Intrinsics;

import yi.VaultRepository;

import app.api.AttachmentRepository;

public final class ServiceLocator {
    /**
     * Static fields are initialized in textual order, so INSTANCE is assigned first. The lazy
     * factories below read INSTANCE only when a getter first runs, and by then it is always set.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * A dispatcher over a pool of exactly one thread, so tasks sent to it run one after another,
     * never in parallel. It uses the default lazy mode, which locks, so threads racing on first
     * access still share one pool. Every repository below that takes getFixedPoolDispatcher queues
     * its dispatched work on this same thread.
     */
    private final static Lazy fixedPoolDispatcher = LazyKt.lazy(new Function0<ExecutorCoroutineDispatcher>() {
        @Override
        public final ExecutorCoroutineDispatcher invoke() {
            ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
            // checkNotNullExpressionValue throws with the quoted call text in its message if the
            // Java call returned null, so a broken dependency fails here at first use rather than
            // later. Every repetition of this check below follows the same rule.
            Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(...)");
            // ExecutorsKt.from adapts the Java executor into a coroutine dispatcher, so coroutines
            // dispatched to it run on the pool's single thread.
            return ExecutorsKt.from(newFixedThreadPool);
        }
    });

    /**
     * A second, independent one-thread dispatcher built the same way as fixedPoolDispatcher. Work
     * sent here runs on a different thread, so its queue never waits behind the repositories'
     * queue. No factory in this class uses it; it is reached only through getSecondaryDispatcher.
     */
    private final static Lazy secondaryDispatcher = LazyKt.lazy(new Function0<ExecutorCoroutineDispatcher>() {
        @Override
        public final ExecutorCoroutineDispatcher invoke() {
            ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
            Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(...)");
            return ExecutorsKt.from(newFixedThreadPool);
        }
    });

    /**
     * LazyThreadSafetyMode.NONE takes no lock. The first getter call must not overlap another
     * thread's first call, or the factory can run twice and the two callers can keep different
     * instances. That precondition holds for every lazy declared with NONE down to
     * gsonWithAdapters. This factory combines five services of this locator with the Analytics and
     * TermiusStorage singletons.
     */
    private final static Lazy navigationHelper = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<NotificationsInteractor>() {
        @Override
        public final NotificationsInteractor invoke() {
            // Each of these getters may build its own service on first use. The identity store and
            // sync store in turn build the shared client factory and one-thread dispatcher, so the
            // first call here can create a sizable part of the graph.
            InsensitiveKeyValueStore insensitiveKeyValueStore = ServiceLocator.INSTANCE.getInsensitiveKeyValueStore();
            IdentityStore identityStore = ServiceLocator.INSTANCE.getIdentityStore();
            ApiKeyStore apiKeyStore = ServiceLocator.INSTANCE.getApiKeyStore();
            KeyValueRepository keyValueRepository = ServiceLocator.INSTANCE.getKeyValueRepository();
            Analytics analytics = Analytics.getInstance();
            Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
            SyncStore syncStore = ServiceLocator.INSTANCE.getSyncStore();
            TermiusStorage storage = TermiusStorage.getInstance();
            Intrinsics.checkNotNullExpressionValue(storage, "getInstance(...)");
            return new NotificationsInteractor(insensitiveKeyValueStore, identityStore, apiKeyStore, keyValueRepository, analytics, syncStore, storage);
        }
    });

    /**
     * Given the preference store from TermiusStorage and the shared default Gson, which leaves
     * null fields out when it serializes.
     */
    private final static Lazy credentialsInteractor = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ReadStatusTracker>() {
        @Override
        public final ReadStatusTracker invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            Gson gson = ServiceLocator.INSTANCE.getGson();
            return new ReadStatusTracker(preferenceStore, gson);
        }
    });

    /**
     * Built once from the context TermiusApplication exposes. If getTermiusAppContext returns null
     * because the application has not set it yet, the check throws on first use.
     */
    private final static Lazy helpCenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<HelpCenter>() {
        @Override
        public final HelpCenter invoke() {
            Context context = TermiusApplication.getTermiusAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "getTermiusAppContext(...)");
            return new HelpCenter(context);
        }
    });

    /**
     * Wraps the result of getInsensitiveKeyValueRepository. keyValueRepository, settingsStore and
     * several lazies further down wrap the result of the same call in other types, each as a
     * separate object.
     */
    private final static Lazy insensitiveKeyValueStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<InsensitiveKeyValueStore>() {
        @Override
        public final InsensitiveKeyValueStore invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new InsensitiveKeyValueStore(preferenceStore);
        }
    });

    /**
     * Given two suppliers rather than values: one reports whether the app is active at that
     * moment, the other the current wall-clock time in milliseconds. The store reads both each
     * time it invokes them, so they are never frozen at construction time.
     */
    private final static Lazy apiKeyStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ApiKeyStore>() {
        @Override
        public final ApiKeyStore invoke() {
            return new ApiKeyStore(new Function0<Boolean>() {
                @Override
                public final Boolean invoke() {
                    return Boolean.valueOf(TermiusApplication.isActive());
                }
            }, new Function0<Long>() {
                @Override
                public final Long invoke() {
                    return Long.valueOf(System.currentTimeMillis());
                }
            });
        }
    });

    /**
     * Builds an AvatarDownloader from the AttachmentRepository behind getSharingRepository and the
     * AvatarsCacheRepository behind getSurveyStore. Its first use therefore also creates both of
     * those, and through the former the client factory and the one-thread dispatcher.
     */
    private final static Lazy licenseRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<AvatarDownloader>() {
        @Override
        public final AvatarDownloader invoke() {
            return new AvatarDownloader(ServiceLocator.INSTANCE.getSharingRepository(), ServiceLocator.INSTANCE.getSurveyStore());
        }
    });


    /**
     * Takes the shared client factory and the one-thread dispatcher. Anything this store
     * dispatches there waits behind work from every other repository given that dispatcher.
     */
    private final static Lazy identityStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<IdentityStore>() {
        @Override
        public final IdentityStore invoke() {
            return new IdentityStore(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * Same client factory and dispatcher as identityStore, plus the shared default Gson.
     */
    private final static Lazy syncStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<SyncStore>() {
        @Override
        public final SyncStore invoke() {
            return new SyncStore(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher(), ServiceLocator.INSTANCE.getGson());
        }
    });

    /**
     * The one RestApiClientFactory that all the network repositories here share. It holds a
     * supplier, not an ApiKey, and each invocation of the supplier reads
     * TermiusStorage.getApiKey() again. A key saved after this factory was built is therefore
     * picked up the next time the factory asks for it.
     */
    private final static Lazy apiKeyHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<RestApiClientFactory>() {
        @Override
        public final RestApiClientFactory invoke() {
            return new RestApiClientFactory(new Function0<ApiKey>() {
                @Override
                public final ApiKey invoke() {
                    return TermiusStorage.getInstance().getApiKey();
                }
            });
        }
    });

    /**
     * A KeyValueRepository over the same getInsensitiveKeyValueRepository call. It is a distinct
     * object from insensitiveKeyValueStore even though both sit on that storage.
     */
    private final static Lazy keyValueRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<KeyValueRepository>() {
        @Override
        public final KeyValueRepository invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new KeyValueRepository(preferenceStore);
        }
    });

    /**
     * The field and getter are named settingsStore, but the value built is a PromotionsRepository
     * over the preference store.
     */
    private final static Lazy settingsStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<PromotionsRepository>() {
        @Override
        public final PromotionsRepository invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new PromotionsRepository(preferenceStore);
        }
    });

    /**
     * Wired exactly like syncStore: client factory, one-thread dispatcher and default Gson.
     */
    private final static Lazy snippetStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<SnippetStore>() {
        @Override
        public final SnippetStore invoke() {
            return new SnippetStore(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher(), ServiceLocator.INSTANCE.getGson());
        }
    });

    /**
     * Same three inputs as snippetStore: the shared client factory, the one-thread dispatcher and
     * the default Gson.
     */
    private final static Lazy devicePasswordRecoveryRepo = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<DevicePasswordRecoveryApiRepo>() {
        @Override
        public final DevicePasswordRecoveryApiRepo invoke() {
            return new DevicePasswordRecoveryApiRepo(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher(), ServiceLocator.INSTANCE.getGson());
        }
    });

    /**
     * A SecurityTokenApi, wired like the stores above with client factory, one-thread dispatcher
     * and default Gson.
     */
    private final static Lazy teamSyncRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<SecurityTokenApi>() {
        @Override
        public final SecurityTokenApi invoke() {
            return new SecurityTokenApi(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher(), ServiceLocator.INSTANCE.getGson());
        }
    });

    /**
     * Takes only the client factory and the one-thread dispatcher, no Gson.
     */
    private static final Lazy cloudSyncRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<CloudSyncRepository>() {
        @Override
        public final CloudSyncRepository invoke() {
            return new CloudSyncRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });


    /**
     * Same two inputs as cloudSyncRepository.
     */
    private final static Lazy vaultRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<VaultRepository>() {
        @Override
        public final VaultRepository invoke() {
            return new VaultRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });


    /**
     * Same two inputs: the client factory and the shared one-thread dispatcher.
     */
    private final static Lazy teamInviteRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<TeamInviteRepository>() {
        @Override
        public final TeamInviteRepository invoke() {
            return new TeamInviteRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * Assembles the DatabaseSyncAdapter from one Encryptor, nine newly built
     * ChangePasswordConverters and ten database adapters from AdapterLocator, all passed
     * positionally to the constructor at the end.
     */
    private final static Lazy databaseSyncAdapter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<DatabaseSyncAdapter>() {
        @Override
        public final DatabaseSyncAdapter invoke() {
            // This key manager and key provider are created only for this adapter's Encryptor. The
            // Companion's patch source builds its own for every item instead.
            EncryptionKeyManager encryptionKeyManager = new EncryptionKeyManager();
            EncryptionKeyProvider encryptionKeyProvider = new EncryptionKeyProvider(encryptionKeyManager);
            // The encryption flag is read once, when this factory first runs, and fixed into the
            // Encryptor. The cached adapter keeps that value from then on, whereas the Companion's
            // transform reads the flag for every item.
            boolean encryptionEnabled = TermiusStorage.getInstance().isEncryptionEnabled();
            Encryptor encryptor = new Encryptor(encryptionKeyProvider, encryptionEnabled);
            ChangePasswordConverters.SshKeyConverter sshKeyConverter = new ChangePasswordConverters.SshKeyConverter();
            ChangePasswordConverters.IdentityConverter identityConverter = new ChangePasswordConverters.IdentityConverter();
            ChangePasswordConverters.HostConverter hostConverter = new ChangePasswordConverters.HostConverter();
            ChangePasswordConverters.RuleConverter ruleConverter = new ChangePasswordConverters.RuleConverter();
            ChangePasswordConverters.GroupConverter groupConverter = new ChangePasswordConverters.GroupConverter();
            ChangePasswordConverters.TagConverter tagConverter = new ChangePasswordConverters.TagConverter();
            ChangePasswordConverters.SnippetConverter snippetConverter = new ChangePasswordConverters.SnippetConverter();
            ChangePasswordConverters.KnownHostConverter knownHostConverter = new ChangePasswordConverters.KnownHostConverter();
            ChangePasswordConverters.ProxyConverter proxyConverter = new ChangePasswordConverters.ProxyConverter();

            // The ten adapters reach the constructor after the converters, in the same entity
            // order: keys, identities, hosts, rules, groups, tags, snippets, known hosts, proxies,
            // then the SSH config table, which has no converter of its own.
            SshKeyDBAdapter sshKeyDb = AdapterLocator.getInstance().getSshKeyDb();
            Intrinsics.checkNotNullExpressionValue(sshKeyDb, "getSshKeyDBAdapter(...)");

            IdentityDBAdapter identityDb = AdapterLocator.getInstance().getIdentityDb();
            Intrinsics.checkNotNullExpressionValue(identityDb, "getIdentityDBAdapter(...)");

            HostsDBAdapter hostsDb = AdapterLocator.getInstance().getHostsDb();
            Intrinsics.checkNotNullExpressionValue(hostsDb, "getHostDBAdapter(...)");

            PFRulesDBAdapter pfRulesDb = AdapterLocator.getInstance().getPfRulesDb();
            Intrinsics.checkNotNullExpressionValue(pfRulesDb, "getPFRulesDBAdapter(...)");

            GroupDBAdapter groupDb = AdapterLocator.getInstance().getGroupDb();
            Intrinsics.checkNotNullExpressionValue(groupDb, "getGroupDBAdapter(...)");

            TagDBAdapter tagDb = AdapterLocator.getInstance().getTagDb();
            Intrinsics.checkNotNullExpressionValue(tagDb, "getTagDBAdapter(...)");

            SnippetDBAdapter snippetDb = AdapterLocator.getInstance().getSnippetDb();
            Intrinsics.checkNotNullExpressionValue(snippetDb, "getSnippetDBAdapter(...)");

            KnownHostsDBAdapter knownHostsDb = AdapterLocator.getInstance().getKnownHostsDb();
            Intrinsics.checkNotNullExpressionValue(knownHostsDb, "getKnownHostsDBAdapter(...)");

            ProxyDBAdapter proxyDb = AdapterLocator.getInstance().getProxyDb();
            Intrinsics.checkNotNullExpressionValue(proxyDb, "getProxyDBAdapter(...)");

            SshConfigDBAdapter sshConfigDb = AdapterLocator.getInstance().getSshConfigDb();
            Intrinsics.checkNotNullExpressionValue(sshConfigDb, "getSshConfigDBAdapter(...)");

            return new DatabaseSyncAdapter(encryptor, sshKeyConverter, identityConverter, hostConverter, ruleConverter, groupConverter, tagConverter, snippetConverter, knownHostConverter, proxyConverter, sshKeyDb, identityDb, hostsDb, pfRulesDb, groupDb, tagDb, snippetDb, knownHostsDb, proxyDb, sshConfigDb);
        }
    });


    /**
     * Collects the fourteen database adapters ChainHostsStore takes, each null-checked. Its
     * dispatcher is Dispatchers.IO rather than the shared one-thread dispatcher.
     */
    private final static Lazy chainHostsStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<ChainHostsStore>() {
        @Override
        public final ChainHostsStore invoke() {
            GroupDBAdapter groupDb = AdapterLocator.getInstance().getGroupDb();
            Intrinsics.checkNotNullExpressionValue(groupDb, "getGroupDBAdapter(...)");
            SshConfigDBAdapter sshConfigDb = AdapterLocator.getInstance().getSshConfigDb();
            Intrinsics.checkNotNullExpressionValue(sshConfigDb, "getSshConfigDBAdapter(...)");
            TelnetConfigDBAdapter telnetConfigDb = AdapterLocator.getInstance().getTelnetConfigDb();
            Intrinsics.checkNotNullExpressionValue(telnetConfigDb, "getTelnetConfigDBAdapter(...)");
            HostsDBAdapter hostsDb = AdapterLocator.getInstance().getHostsDb();
            Intrinsics.checkNotNullExpressionValue(hostsDb, "getHostDBAdapter(...)");
            IdentityDBAdapter identityDb = AdapterLocator.getInstance().getIdentityDb();
            Intrinsics.checkNotNullExpressionValue(identityDb, "getIdentityDBAdapter(...)");
            PFRulesDBAdapter pfRulesDb = AdapterLocator.getInstance().getPfRulesDb();
            Intrinsics.checkNotNullExpressionValue(pfRulesDb, "getPFRulesDBAdapter(...)");
            TagDBAdapter tagDb = AdapterLocator.getInstance().getTagDb();
            Intrinsics.checkNotNullExpressionValue(tagDb, "getTagDBAdapter(...)");
            TagHostDBAdapter tagHostDb = AdapterLocator.getInstance().getTagHostDb();
            Intrinsics.checkNotNullExpressionValue(tagHostDb, "getTagHostDBAdapter(...)");
            SnippetHostDBAdapter snippetHostDb = AdapterLocator.getInstance().getSnippetHostDb();
            Intrinsics.checkNotNullExpressionValue(snippetHostDb, "getSnippetHostDBAdapter(...)");
            ProxyDBAdapter proxyDb = AdapterLocator.getInstance().getProxyDb();
            Intrinsics.checkNotNullExpressionValue(proxyDb, "getProxyDBAdapter(...)");
            SnippetDBAdapter snippetDb = AdapterLocator.getInstance().getSnippetDb();
            Intrinsics.checkNotNullExpressionValue(snippetDb, "getSnippetDBAdapter(...)");
            KnownHostsDBAdapter knownHostsDb = AdapterLocator.getInstance().getKnownHostsDb();
            Intrinsics.checkNotNullExpressionValue(knownHostsDb, "getKnownHostsDBAdapter(...)");
            ChainHostsDBAdapter chainHostsDb = AdapterLocator.getInstance().getChainHostsDb();
            Intrinsics.checkNotNullExpressionValue(chainHostsDb, "getChainHostsDBAdapter(...)");
            SshKeyDBAdapter sshKeyDb = AdapterLocator.getInstance().getSshKeyDb();
            Intrinsics.checkNotNullExpressionValue(sshKeyDb, "getSshKeyDBAdapter(...)");
            // Dispatchers.IO is a shared pool of many threads, so anything this store dispatches
            // there can run on several threads at once. The repositories tied to
            // fixedPoolDispatcher are instead serialized on one thread.
            return new ChainHostsStore(groupDb, sshConfigDb, telnetConfigDb, hostsDb, identityDb, pfRulesDb, tagDb, tagHostDb, snippetHostDb, proxyDb, snippetDb, knownHostsDb, chainHostsDb, sshKeyDb, Dispatchers.getIO());
        }
    });

    /**
     * Takes the client factory and the one-thread dispatcher, like the other team and account
     * repositories.
     */
    private final static Lazy emailRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<EmailRepository>() {
        @Override
        public final EmailRepository invoke() {
            return new EmailRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });


    /**
     * Wired like syncStore and snippetStore: client factory, one-thread dispatcher and default
     * Gson.
     */
    private final static Lazy sshStore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<SshStore>() {
        @Override
        public final SshStore invoke() {
            return new SshStore(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher(), ServiceLocator.INSTANCE.getGson());
        }
    });

    /**
     * Gson with default settings: no custom type adapters, and null fields left out when
     * serializing. It is shared by the API stores, ReadStatusTracker, the team-members cache and
     * SessionInteractor; the first of them to be built creates it.
     */
    private final static Lazy gson = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Gson>() {
        @Override
        public final Gson invoke() {
            return new Gson();
        }
    });

    /**
     * Registers no type adapters. It differs from gson only by serializeNulls, which writes a
     * field holding null instead of dropping it. Example: an object whose single field answer is
     * null serializes to {"answer":null} here and to {} through getGson. Of the factories here,
     * only the survey cache uses it.
     */
    private final static Lazy gsonWithAdapters = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<Gson>() {
        @Override
        public final Gson invoke() {
            return new GsonBuilder().serializeNulls().create();
        }
    });

    /**
     * From here on every lazy uses Kotlin's default synchronized mode, so its factory runs once
     * even when threads race on first access. This one pairs the preference store with
     * Dispatchers.IO.
     */
    private final static Lazy sshCertificateRepository = LazyKt.lazy(new Function0<SshCertificateRepository>() {
        @Override
        public final SshCertificateRepository invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new SshCertificateRepository(preferenceStore, Dispatchers.getIO());
        }
    });

    /**
     * The field and getter speak of snippets, but the value is a DataSharedRepository over the
     * preference store, dispatched on Dispatchers.IO.
     */
    private final static Lazy snippetRepository = LazyKt.lazy(new Function0<DataSharedRepository>() {
        @Override
        public final DataSharedRepository invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new DataSharedRepository(preferenceStore, Dispatchers.getIO());
        }
    });

    /**
     * Uses getKeyValueStorage, not the insensitive preference store most other wrappers take,
     * together with the shared default Gson.
     */
    private final static Lazy teamMembersOnlineCache = LazyKt.lazy(new Function0<TeamMembersOnlineCacheRepository>() {
        @Override
        public final TeamMembersOnlineCacheRepository invoke() {
            KeyValueStorage keyValueStorage = TermiusStorage.getInstance().getKeyValueStorage();
            Intrinsics.checkNotNullExpressionValue(keyValueStorage, "getKeyValueStorage(...)");
            Gson gson = ServiceLocator.INSTANCE.getGson();
            return new TeamMembersOnlineCacheRepository(keyValueStorage, gson);
        }
    });

    /**
     * Wraps the same getKeyValueStorage call as the team-members cache. Both end up inside
     * SessionInteractor.
     */
    private final static Lazy keyValueStorageWrapper = LazyKt.lazy(new Function0<KeyValueStorageWrapper>() {
        @Override
        public final KeyValueStorageWrapper invoke() {
            KeyValueStorage keyValueStorage = TermiusStorage.getInstance().getKeyValueStorage();
            Intrinsics.checkNotNullExpressionValue(keyValueStorage, "getKeyValueStorage(...)");
            return new KeyValueStorageWrapper(keyValueStorage);
        }
    });

    /**
     * Stored as shareRepository but builds a SyncChannelTokenRepository on the client factory and
     * one-thread dispatcher.
     */
    private final static Lazy shareRepository = LazyKt.lazy(new Function0<SyncChannelTokenRepository>() {
        @Override
        public final SyncChannelTokenRepository invoke() {
            return new SyncChannelTokenRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * Stored as shareStatsRepository but builds a CentrifugeTokenRepository with the same two
     * inputs.
     */
    private final static Lazy shareStatsRepository = LazyKt.lazy(new Function0<CentrifugeTokenRepository>() {
        @Override
        public final CentrifugeTokenRepository invoke() {
            return new CentrifugeTokenRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * A third single-thread dispatcher, built from newSingleThreadExecutor, and not the coroutines
     * library's Dispatchers.Default. Only SessionInteractor receives it, so the session's
     * dispatched work stays off the thread the repositories share.
     */
    private final static Lazy defaultDispatcher = LazyKt.lazy(new Function0<ExecutorCoroutineDispatcher>() {
        @Override
        public final ExecutorCoroutineDispatcher invoke() {
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            Intrinsics.checkNotNullExpressionValue(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
            return ExecutorsKt.from(newSingleThreadExecutor);
        }
    });

    /**
     * Pulls in both key-value wrappers, both token repositories, the preference store, Gson, the
     * sync helper and the dedicated single-thread dispatcher. Through the token repositories, its
     * first use can also create the client factory and fixedPoolDispatcher.
     */
    private final static Lazy sessionInteractor = LazyKt.lazy(new Function0<SessionInteractor>() {
        @Override
        public final SessionInteractor invoke() {
            // Ordering among these calls does not matter for correctness: each getter builds its
            // own dependencies on demand, and none of them reads SessionInteractor back.
            TeamMembersOnlineCacheRepository teamMembersOnlineCache = ServiceLocator.INSTANCE.getTeamMembersOnlineCache();
            KeyValueStorageWrapper keyValueStorageWrapper = ServiceLocator.INSTANCE.getKeyValueStorageWrapper();
            CentrifugeTokenRepository shareStatsRepository = ServiceLocator.INSTANCE.getShareStatsRepository();
            SyncChannelTokenRepository shareRepository = ServiceLocator.INSTANCE.getShareRepository();
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            Gson gson = ServiceLocator.INSTANCE.getGson();
            SyncServiceHelper syncServiceHelper = AdapterLocator.getInstance().getSyncServiceHelper();
            Intrinsics.checkNotNullExpressionValue(syncServiceHelper, "getSyncServiceHelper(...)");
            ExecutorCoroutineDispatcher defaultDispatcher = ServiceLocator.INSTANCE.getDefaultDispatcher();
            return new SessionInteractor(teamMembersOnlineCache, keyValueStorageWrapper, shareStatsRepository, shareRepository, preferenceStore, gson, syncServiceHelper, defaultDispatcher);
        }
    });

    /**
     * Built on the shared client factory and one-thread dispatcher.
     */
    private final static Lazy teamRepository = LazyKt.lazy(new Function0<TeamRepository>() {
        @Override
        public final TeamRepository invoke() {
            return new TeamRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * Same two inputs as teamRepository; the two repositories share the factory instance and the
     * single dispatcher thread.
     */
    private final static Lazy teamMembersRepository = LazyKt.lazy(new Function0<TeamMembersRepository>() {
        @Override
        public final TeamMembersRepository invoke() {
            return new TeamMembersRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * Stored as sharingRepository but builds an AttachmentRepository on the client factory and
     * one-thread dispatcher. getLicenseRepository's AvatarDownloader receives this same instance.
     */
    private final static Lazy sharingRepository = LazyKt.lazy(new Function0<AttachmentRepository>() {
        @Override
        public final AttachmentRepository invoke() {
            return new AttachmentRepository(ServiceLocator.INSTANCE.getApiKeyHolder(), ServiceLocator.INSTANCE.getFixedPoolDispatcher());
        }
    });

    /**
     * Named surveyStore but holds an AvatarsCacheRepository built with no arguments. It is the
     * same object passed into the AvatarDownloader behind getLicenseRepository.
     */
    private final static Lazy surveyStore = LazyKt.lazy(new Function0<AvatarsCacheRepository>() {
        @Override
        public final AvatarsCacheRepository invoke() {
            return new AvatarsCacheRepository();
        }
    });

    /**
     * Not a Lazy. The function object is created once in the static block, and each invocation
     * reads the version from TermiusStorage again, so callers always get the current value rather
     * than one captured at class load.
     */
    private final static Function0<Integer> appVersionProvider;

    static {
        appVersionProvider = new Function0<Integer>() {
            @Override
            public final Integer invoke() {
                return Integer.valueOf(TermiusStorage.getInstance().getAppVersion());
            }
        };
    }

    /**
     * Wraps the completion table adapter from AdapterLocator and nothing else.
     */
    private final static Lazy completionRepository = LazyKt.lazy(new Function0<CompletionRepository>() {
        @Override
        public final CompletionRepository invoke() {
            CompletionDBAdapter completionDb = AdapterLocator.getInstance().getCompletionDb();
            Intrinsics.checkNotNullExpressionValue(completionDb, "getCompletionDBAdapter(...)");
            return new CompletionRepository(completionDb);
        }
    });

    /**
     * The single survey cache shared by surveyInteractor and surveyFormInteractor. It gets the
     * null-writing Gson, so null fields are kept when it serializes with it.
     */
    private final static Lazy surveyCachedDataInteractor = LazyKt.lazy(new Function0<CustomerSurveyCachedDataInteractor>() {
        @Override
        public final CustomerSurveyCachedDataInteractor invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            Gson gsonWithAdapters = ServiceLocator.INSTANCE.getGsonWithAdapters();
            return new CustomerSurveyCachedDataInteractor(preferenceStore, gsonWithAdapters);
        }
    });

    /**
     * Asks AdapterLocator for the sync helper twice, once for a new SurveyHelper and once for the
     * SurveyApi. The SurveyHelper made here is a separate object from the one surveyFormInteractor
     * builds.
     */
    private final static Lazy surveyInteractor = LazyKt.lazy(new Function0<SurveyInteractor>() {
        @Override
        public final SurveyInteractor invoke() {
            CustomerSurveyCachedDataInteractor surveyCachedDataInteractor = ServiceLocator.INSTANCE.getSurveyCachedDataInteractor();
            SyncServiceHelper syncServiceHelper = AdapterLocator.getInstance().getSyncServiceHelper();
            Intrinsics.checkNotNullExpressionValue(syncServiceHelper, "getSyncServiceHelper(...)");
            SurveyHelper surveyHelper = new SurveyHelper(syncServiceHelper);
            SyncServiceHelper syncServiceHelper2 = AdapterLocator.getInstance().getSyncServiceHelper();
            Intrinsics.checkNotNullExpressionValue(syncServiceHelper2, "getSyncServiceHelper(...)");
            return new SurveyInteractor(surveyCachedDataInteractor, surveyHelper, new SurveyApi(syncServiceHelper2));
        }
    });

    /**
     * Creates new remote and local survey data sources and an analytics wrapper. The factory runs
     * once, so these live as long as the interactor. Of its inputs, only the cached-data
     * interactor is shared with surveyInteractor.
     */
    private final static Lazy surveyFormInteractor = LazyKt.lazy(new Function0<SurveyFormInteractor>() {
        @Override
        public final SurveyFormInteractor invoke() {
            SurveyRemoteDataSource surveyRemoteDataSource = new SurveyRemoteDataSource();
            SurveyLocalDataSource surveyLocalDataSource = new SurveyLocalDataSource();
            Analytics analytics = Analytics.getInstance();
            Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
            SurveyAnalytics surveyAnalytics = new SurveyAnalytics(analytics);
            CustomerSurveyCachedDataInteractor surveyCachedDataInteractor = ServiceLocator.INSTANCE.getSurveyCachedDataInteractor();
            SyncServiceHelper syncServiceHelper = AdapterLocator.getInstance().getSyncServiceHelper();
            Intrinsics.checkNotNullExpressionValue(syncServiceHelper, "getSyncServiceHelper(...)");
            return new SurveyFormInteractor(surveyRemoteDataSource, surveyLocalDataSource, surveyAnalytics, surveyCachedDataInteractor, new SurveyHelper(syncServiceHelper));
        }
    });


    /**
     * A ProgressStore built with no arguments and handed out through getNotificationStore.
     */
    private final static Lazy progressStore = LazyKt.lazy(new Function0<ProgressStore>() {
        @Override
        public final ProgressStore invoke() {
            return new ProgressStore();
        }
    });

    /**
     * CoroutineScope adds its own Job, since Dispatchers.Default carries none. Coroutines that
     * SharingUtils launches there run on the default pool and live with this singleton rather than
     * with any screen.
     */
    private final static Lazy syncRepository = LazyKt.lazy(new Function0<SharingUtils>() {
        @Override
        public final SharingUtils invoke() {
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new SharingUtils(preferenceStore, CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()));
        }
    });

    /**
     * Passes the lifecycle of the whole process from ProcessLifecycleOwner, not one activity's.
     * The billing client therefore follows the app as a whole moving between foreground and
     * background.
     */
    private final static Lazy billingLifecycle = LazyKt.lazy(new Function0<GoogleBillingClientLifecycle>() {
        @Override
        public final GoogleBillingClientLifecycle invoke() {
            Object companion = GoogleBillingClientLifecycle.Companion;
            Context context = TermiusApplication.getTermiusAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "getTermiusAppContext(...)");
            androidx.lifecycle.Lifecycle lifecycle = ProcessLifecycleOwner.Companion.get().getLifecycle();
            Analytics analytics = Analytics.getInstance();
            Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
            return new GoogleBillingClientLifecycle(context, lifecycle, analytics);
        }
    });

    /**
     * Gathers twenty-two database adapters from AdapterLocator, each null-checked, and passes them
     * positionally. Adding a table to HostsInteractor means keeping this list and its constructor
     * parameters in the same order.
     */
    private final static Lazy hostsInteractor = LazyKt.lazy(new Function0<HostsInteractor>() {
        @Override
        public final HostsInteractor invoke() {
            HostsDBAdapter hostsDb = AdapterLocator.getInstance().getHostsDb();
            Intrinsics.checkNotNullExpressionValue(hostsDb, "getHostDBAdapter(...)");
            GroupDBAdapter groupDb = AdapterLocator.getInstance().getGroupDb();
            Intrinsics.checkNotNullExpressionValue(groupDb, "getGroupDBAdapter(...)");
            SnippetPackageDBAdapter snippetPackageDb = AdapterLocator.getInstance().getSnippetPackageDb();
            Intrinsics.checkNotNullExpressionValue(snippetPackageDb, "getSnippetPackageDBAdapter(...)");
            SnippetDBAdapter snippetDb = AdapterLocator.getInstance().getSnippetDb();
            Intrinsics.checkNotNullExpressionValue(snippetDb, "getSnippetDBAdapter(...)");
            IdentityDBAdapter identityDb = AdapterLocator.getInstance().getIdentityDb();
            Intrinsics.checkNotNullExpressionValue(identityDb, "getIdentityDBAdapter(...)");
            PFRulesDBAdapter pfRulesDb = AdapterLocator.getInstance().getPfRulesDb();
            Intrinsics.checkNotNullExpressionValue(pfRulesDb, "getPFRulesDBAdapter(...)");
            SshKeyDBAdapter sshKeyDb = AdapterLocator.getInstance().getSshKeyDb();
            Intrinsics.checkNotNullExpressionValue(sshKeyDb, "getSshKeyDBAdapter(...)");
            KnownHostsDBAdapter knownHostsDb = AdapterLocator.getInstance().getKnownHostsDb();
            Intrinsics.checkNotNullExpressionValue(knownHostsDb, "getKnownHostsDBAdapter(...)");
            ProxyDBAdapter proxyDb = AdapterLocator.getInstance().getProxyDb();
            Intrinsics.checkNotNullExpressionValue(proxyDb, "getProxyDBAdapter(...)");
            SnippetHostDBAdapter snippetHostDb = AdapterLocator.getInstance().getSnippetHostDb();
            Intrinsics.checkNotNullExpressionValue(snippetHostDb, "getSnippetHostDBAdapter(...)");
            ChainHostsDBAdapter chainHostsDb = AdapterLocator.getInstance().getChainHostsDb();
            Intrinsics.checkNotNullExpressionValue(chainHostsDb, "getChainHostsDBAdapter(...)");
            SshCertificateDBAdapter sshCertificateDb = AdapterLocator.getInstance().getSshCertificateDb();
            Intrinsics.checkNotNullExpressionValue(sshCertificateDb, "getSshCertificateDBAdapter(...)");
            SshConfigIdentityDBAdapter sshConfigIdentityDb = AdapterLocator.getInstance().getSshConfigIdentityDb();
            Intrinsics.checkNotNullExpressionValue(sshConfigIdentityDb, "getSshConfigIdentityDBAdapter(...)");
            SshConfigDBAdapter sshConfigDb = AdapterLocator.getInstance().getSshConfigDb();
            Intrinsics.checkNotNullExpressionValue(sshConfigDb, "getSshConfigDBAdapter(...)");
            TelnetConfigDBAdapter telnetConfigDb = AdapterLocator.getInstance().getTelnetConfigDb();
            Intrinsics.checkNotNullExpressionValue(telnetConfigDb, "getTelnetConfigDBAdapter(...)");
            TelnetConfigIdentityDBAdapter telnetConfigIdentityDb = AdapterLocator.getInstance().getTelnetConfigIdentityDb();
            Intrinsics.checkNotNullExpressionValue(telnetConfigIdentityDb, "getTelnetConfigIdentityDBAdapter(...)");
            SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDb = AdapterLocator.getInstance().getSharedSshConfigIdentityDb();
            Intrinsics.checkNotNullExpressionValue(sharedSshConfigIdentityDb, "getSharedSshConfigIdentityDBAdapter(...)");
            SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDb = AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb();
            Intrinsics.checkNotNullExpressionValue(sharedTelnetConfigIdentityDb, "getSharedTelnetConfigIdentityDBAdapter(...)");
            LastConnectionDBAdapter lastConnectionDb = AdapterLocator.getInstance().getLastConnectionDb();
            Intrinsics.checkNotNullExpressionValue(lastConnectionDb, "getLastConnectionDBAdapter(...)");
            MultiKeyDBAdapter multiKeyDb = AdapterLocator.getInstance().getMultiKeyDb();
            Intrinsics.checkNotNullExpressionValue(multiKeyDb, "getMultiKeyDBAdapter(...)");
            TagDBAdapter tagDb = AdapterLocator.getInstance().getTagDb();
            Intrinsics.checkNotNullExpressionValue(tagDb, "getTagDBAdapter(...)");
            TagHostDBAdapter tagHostDb = AdapterLocator.getInstance().getTagHostDb();
            Intrinsics.checkNotNullExpressionValue(tagHostDb, "getTagHostDBAdapter(...)");
            return new HostsInteractor(hostsDb, groupDb, snippetPackageDb, snippetDb, identityDb, pfRulesDb, sshKeyDb, knownHostsDb, proxyDb, snippetHostDb, chainHostsDb, sshCertificateDb, sshConfigIdentityDb, sshConfigDb, telnetConfigDb, telnetConfigIdentityDb, sharedSshConfigIdentityDb, sharedTelnetConfigIdentityDb, lastConnectionDb, multiKeyDb, tagDb, tagHostDb);
        }
    });

    /**
     * Wraps only the application context; a null context throws at first use.
     */
    private final static Lazy contextInteractor = LazyKt.lazy(new Function0<ContextInteractor>() {
        @Override
        public final ContextInteractor invoke() {
            Context context = TermiusApplication.getTermiusAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "getTermiusAppContext(...)");
            return new ContextInteractor(context);
        }
    });

    /**
     * Stored as syncInteractor and returned by getProfileInteractor. It gets the app context and
     * the preference store.
     */
    private final static Lazy syncInteractor = LazyKt.lazy(new Function0<UpdateInfoInteractor>() {
        @Override
        public final UpdateInfoInteractor invoke() {
            Context context = TermiusApplication.getTermiusAppContext();
            Intrinsics.checkNotNullExpressionValue(context, "getTermiusAppContext(...)");
            PreferenceStore preferenceStore = TermiusStorage.getInstance().getInsensitiveKeyValueRepository();
            Intrinsics.checkNotNullExpressionValue(preferenceStore, "getInsensitiveKeyValueRepository(...)");
            return new UpdateInfoInteractor(context, preferenceStore);
        }
    });

    public static final int BUFFER_SIZE = 8;

    /**
     * Private and empty, so INSTANCE is the only instance. All the state lives in the static
     * lazies, and the getters only read them.
     */
    private ServiceLocator() {
    }

    /**
     * Each getter calls getValue on its Lazy, which runs the factory on the first call and then
     * returns the stored object. The cast is to the type that factory returns, so a getter and its
     * factory must change together.
     */
    public final TeamRepository getTeamRepository() {
        return (TeamRepository) teamRepository.getValue();
    }

    /**
     * Backed by the syncRepository lazy, which holds the SharingUtils with its own default-pool
     * scope.
     */
    public final SharingUtils getSyncRepository() {
        return (SharingUtils) syncRepository.getValue();
    }

    public final SshStore getSshStore() {
        return (SshStore) sshStore.getValue();
    }

    /**
     * Returns the one-thread dispatcher the network repositories share; the first call creates its
     * thread pool.
     */
    public final ExecutorCoroutineDispatcher getFixedPoolDispatcher() {
        return (ExecutorCoroutineDispatcher) fixedPoolDispatcher.getValue();
    }

    /**
     * Backed by the progressStore lazy; the getter's name and the field's name differ.
     */
    public final ProgressStore getNotificationStore() {
        return (ProgressStore) progressStore.getValue();
    }

    /**
     * Backed by navigationHelper. The NONE-mode precondition applies: the first call must not
     * overlap another thread's first call.
     */
    public final NotificationsInteractor getNavigationHelper() {
        return (NotificationsInteractor) navigationHelper.getValue();
    }

    public final HostsInteractor getHostsInteractor() {
        return (HostsInteractor) hostsInteractor.getValue();
    }

    public final PromotionsRepository getSettingsStore() {
        return (PromotionsRepository) settingsStore.getValue();
    }

    public final SyncChannelTokenRepository getShareRepository() {
        return (SyncChannelTokenRepository) shareRepository.getValue();
    }

    public final CentrifugeTokenRepository getShareStatsRepository() {
        return (CentrifugeTokenRepository) shareStatsRepository.getValue();
    }

    /**
     * The first repository built, whichever it is, creates this factory; every later one reuses
     * it.
     */
    public final RestApiClientFactory getApiKeyHolder() {
        return (RestApiClientFactory) apiKeyHolder.getValue();
    }

    public final SecurityTokenApi getTeamSyncRepository() {
        return (SecurityTokenApi) teamSyncRepository.getValue();
    }

    public final SnippetStore getSnippetStore() {
        return (SnippetStore) snippetStore.getValue();
    }

    public final TeamMembersOnlineCacheRepository getTeamMembersOnlineCache() {
        return (TeamMembersOnlineCacheRepository) teamMembersOnlineCache.getValue();
    }

    /**
     * Returns the separate one-thread dispatcher, created on first call and independent of
     * getFixedPoolDispatcher.
     */
    public final ExecutorCoroutineDispatcher getSecondaryDispatcher() {
        return (ExecutorCoroutineDispatcher) secondaryDispatcher.getValue();
    }

    public final TeamInviteRepository getTeamInviteRepository() {
        return (TeamInviteRepository) teamInviteRepository.getValue();
    }

    public final CloudSyncRepository getCloudSyncRepository() {
        return (CloudSyncRepository) cloudSyncRepository.getValue();
    }

    public final VaultRepository getVaultRepository() {
        return (VaultRepository) vaultRepository.getValue();
    }

    public final SyncStore getSyncStore() {
        return (SyncStore) syncStore.getValue();
    }

    public final DataSharedRepository getSnippetRepository() {
        return (DataSharedRepository) snippetRepository.getValue();
    }

    public final SshCertificateRepository getSshCertificateRepository() {
        return (SshCertificateRepository) sshCertificateRepository.getValue();
    }

    public final KeyValueRepository getKeyValueRepository() {
        return (KeyValueRepository) keyValueRepository.getValue();
    }

    public final AvatarsCacheRepository getSurveyStore() {
        return (AvatarsCacheRepository) surveyStore.getValue();
    }

    public final KeyValueStorageWrapper getKeyValueStorageWrapper() {
        return (KeyValueStorageWrapper) keyValueStorageWrapper.getValue();
    }

    public final SessionInteractor getSessionInteractor() {
        return (SessionInteractor) sessionInteractor.getValue();
    }

    /**
     * Returns the dispatcher SessionInteractor uses; calling it directly shares that same single
     * thread.
     */
    public final ExecutorCoroutineDispatcher getDefaultDispatcher() {
        return (ExecutorCoroutineDispatcher) defaultDispatcher.getValue();
    }

    /**
     * The first call fixes the encryption flag for this adapter, so when the first call happens
     * affects which setting it keeps.
     */
    public final DatabaseSyncAdapter getDatabaseSyncAdapter() {
        return (DatabaseSyncAdapter) databaseSyncAdapter.getValue();
    }

    public final ChainHostsStore getChainHostsStore() {
        return (ChainHostsStore) chainHostsStore.getValue();
    }

    public final HelpCenter getHelpCenter() {
        return (HelpCenter) helpCenter.getValue();
    }

    public final CompletionRepository getCompletionRepository() {
        return (CompletionRepository) completionRepository.getValue();
    }

    public final EmailRepository getEmailRepository() {
        return (EmailRepository) emailRepository.getValue();
    }

    /**
     * Returns the same function object every time; invoke it to read the version at that moment.
     */
    public final Function0<Integer> getAppVersionProvider() {
        return appVersionProvider;
    }

    public final CustomerSurveyCachedDataInteractor getSurveyCachedDataInteractor() {
        return (CustomerSurveyCachedDataInteractor) surveyCachedDataInteractor.getValue();
    }

    public final SurveyInteractor getSurveyInteractor() {
        return (SurveyInteractor) surveyInteractor.getValue();
    }

    public final SurveyFormInteractor getSurveyFormInteractor() {
        return (SurveyFormInteractor) surveyFormInteractor.getValue();
    }

    public final DevicePasswordRecoveryApiRepo getDevicePasswordRecoveryRepo() {
        return (DevicePasswordRecoveryApiRepo) devicePasswordRecoveryRepo.getValue();
    }

    public final AttachmentRepository getSharingRepository() {
        return (AttachmentRepository) sharingRepository.getValue();
    }

    /**
     * Backed by the licenseRepository lazy, which holds an AvatarDownloader.
     */
    public final AvatarDownloader getLicenseRepository() {
        return (AvatarDownloader) licenseRepository.getValue();
    }

    public final GoogleBillingClientLifecycle getBillingLifecycle() {
        return (GoogleBillingClientLifecycle) billingLifecycle.getValue();
    }

    /**
     * Backed by the syncInteractor lazy, which holds an UpdateInfoInteractor.
     */
    public final UpdateInfoInteractor getProfileInteractor() {
        return (UpdateInfoInteractor) syncInteractor.getValue();
    }

    /**
     * Backed by the credentialsInteractor lazy, which holds a ReadStatusTracker.
     */
    public final ReadStatusTracker getCredentialsInteractor() {
        return (ReadStatusTracker) credentialsInteractor.getValue();
    }

    public final IdentityStore getIdentityStore() {
        return (IdentityStore) identityStore.getValue();
    }

    public final InsensitiveKeyValueStore getInsensitiveKeyValueStore() {
        return (InsensitiveKeyValueStore) insensitiveKeyValueStore.getValue();
    }

    public final ApiKeyStore getApiKeyStore() {
        return (ApiKeyStore) apiKeyStore.getValue();
    }

    /**
     * Called by many factories above; whichever runs first creates the Gson.
     */
    public final Gson getGson() {
        return (Gson) gson.getValue();
    }

    /**
     * The only getter that null-checks its lazy's value before casting; the stored Gson is built
     * with serializeNulls.
     */
    public final Gson getGsonWithAdapters() {
        Object value = gsonWithAdapters.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Gson) value;
    }

    public final TeamMembersRepository getTeamMembersRepository() {
        return (TeamMembersRepository) teamMembersRepository.getValue();
    }

    /**
     * The one Companion instance, created with the class. Its private constructor leaves this
     * field as the only way to reach getPatchSource.
     */
    public static final Companion Companion = new Companion();

    /** The bulk creators' shared patch source (AdapterLocator hands it to each ContentPatcher). */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Encrypts the marked fields of each bulk item before it is sent: a shared item with the
         * team's key (fetched from the server for it), as the bulk merge opens it, any other with
         * the personal key; the encryption setting and the keys are read for each item, so a
         * sign-in takes effect at once.
         */
        public final UnaryOperator<Object> getPatchSource() {
            // A null item returns null without touching storage. Only an item that implements
            // Shareable and whose getShared() equals Boolean.TRUE takes the team branch; a null or
            // false flag, or a non-Shareable item, takes the personal one. A new Encryptor and
            // EncryptionKeyManager are made for every item, and encrypt gets the item's runtime
            // class. Example: a Shareable whose getShared() returns null is handled by the
            // personal-key Encryptor, with isEncryptionEnabled read at that moment.
            return item -> item == null ? null
                    : (item instanceof Shareable && Boolean.TRUE.equals(((Shareable) item).getShared())
                    ? new Encryptor(new TransferMonitor(new EncryptionKeyManager()),
                            TermiusStorage.getInstance().getTeamApiKey())
                    : new Encryptor(new EncryptionKeyProvider(new EncryptionKeyManager()),
                            TermiusStorage.getInstance().isEncryptionEnabled())).encrypt(item, item.getClass());
        }
    }

    /**
     * The signed-in user's account kind, followed as the sign-in and the plan change; each caller
     * gets its own, on the storage of the app as it runs now.
     */
    public final usertype.UserTypeViewModel getUserTypeProvider() {
        // Storage is fetched once, so the view model and the SubscriptionRouter, which gets its
        // getPreferences result, work on the same TermiusStorage object. The observable
        // preferences come from AppComponent's single instance.
        TermiusStorage storage = TermiusStorage.getInstance();
        return new usertype.UserTypeViewModel(storage, di.AppComponent.INSTANCE.getObservablePreferences(),
                new subscription.SubscriptionRouter(storage.getPreferences()));
    }
}
