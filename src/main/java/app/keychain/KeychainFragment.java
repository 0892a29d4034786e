/*
 * Shows one scrolling list of multikeys, identities and SSH keys, and carries out the user's
 * actions on them: picking, selecting, sharing public keys, deleting, editing, adding keys or
 * certificates, and copying or moving items between vaults. refreshList reloads the three source
 * lists from the database adapters through the vault filter. filterItems then applies the current
 * search query, and sortAndBuildItems rebuilds the items list that SelectorAdapter shows, putting
 * a header before each non-empty section. Clicks are handed to a SelectionListener in picker mode,
 * toggle selection while the action mode is active, or open an item action otherwise. Other
 * screens are started through ActivityResultLaunchers registered in onCreate, and EventBus events
 * reach the fragment between onResume and onPause.
 */
package app.keychain;

import sync.move.ModelMover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.BottomAppBarFabController;
import app.talmelio.ui.BottomBarVisibilityEvent;
import app.talmelio.ui.EmptyStateView;
import app.talmelio.ui.Fido2KeyFlowArgs;

import app.di.AdapterLocator;
import app.di.ServiceLocator;

import app.history.ActionModeManager;

import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;
import app.evletec.SpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;
import app.sharing.util.ThemeColors;
import app.sharing.util.SearchViewWrapper;
import app.sharing.util.SnackbarHelper;
import app.sharing.util.VaultFilterMenu;

import app.vault.VaultItemFilter;

import app.sync.graph.EntityGraphHelper;
import app.sync.copy.EntityCopier;

import vault.sharing.RecreatedCredentialsInfo;
import vault.sharing.VaultSelectorVisibility;

import keys.BiometricKeyFlowArgs;
import keys.MultiKeyOpener;
import keys.SshKeyDeleter;

import keyflow.SshKeyFlowArgs;

import vaultflow.VaultFlowData;

import schedulers.SchedulersProvider;

import kotlin.Unit;

import app.sync.conflicts.ConflictEntities;
import conflicts.ConflictsMapper;

import analytics.Analytics;
import analytics.AnalyticsEvents;
import analytics.mapping.AnalyticsMapper;
import analytics.events.CopyMoveFinishedEvent;
import analytics.events.CopyMoveStartedEvent;

import sshkeys.KeyFileImporter;
import sshkeys.MultikeyItem;
import sshkeys.PassphrasePrompt;
import sshkeys.PublicKeyGenerator;
import sshkeys.SshKeyModel;

import titles.TitleProvider;

import keyexport.PublicKeyExporter;

import sorting.SortMenuHelper;
import sorting.SortType;

import keytypes.KeyTypeResolver;

import app.exceptions.HostNotFoundException;

import logging.ErrorLogger;

import org.greenrobot.eventbus.Subscribe;

import dialogs.DialogBuilder;

import com.valmenex.termius.libtermius.Keygen;
import com.valmenex.termius.libtermius.SshKey;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.interactors.TransferStarter;
import com.server.auditor.ssh.client.interactors.UpdateInfoInteractor;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.TypedEntityIdentifier;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.HotkeyEvents;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData;
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData;
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog;
import com.server.auditor.ssh.client.widget.LoadingView;
import com.server.auditor.ssh.client.widget.ProgressView;
import com.server.auditor.ssh.client.widget.SwipeRefreshUtils;
import com.server.auditor.ssh.client.widget.VaultFilterBottomSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements the callbacks for action mode, item interaction, progress, loading and model moves.
 * Dialogs, sheets, the adapter and the mover all report back into this one object and share its
 * fields, such as the selected key and the wizard id.
 */
public class KeychainFragment extends Fragment implements TitleProvider, ActionMode.Callback,
        OnItemInteractListener, app.keychain.SelectionListener, ProgressView, LoadingView, ModelMover.MoveCallback {

    /**
     * Drives the bottom app bar. It swaps between the default menu and the selection menu, sets
     * the FAB icon (plus or send) and routes menu and FAB clicks back here. setupToolbar binds it
     * again each time the action mode ends outside search.
     */
    protected BottomAppBarFabController toolbarHelper = new BottomAppBarFabController();

    /**
     * Minimum gap in milliseconds between accepted clicks in isClickAllowed. The field is static
     * and mutable, so one change applies to every instance of this fragment.
     */
    public static long clickDebounceMillis = 400;

    /**
     * In picker mode a non-null listener receives the picked identity or key in place of the
     * normal click actions. While a listener is set, onItemDrag refuses to start selection.
     */
    public interface SelectionListener {
        void onItemPicked(Object item);
    }

    /**
     * Unfiltered source list for the identity section. reloadIdentities clears and refills it; the
     * filter methods copy from it, so sorting touches only the copies.
     */
    protected List identities = new ArrayList();
    /**
     * Unfiltered source list for the key section. loadSshKeys clears and refills it and sets each
     * model's certificate flag.
     */
    protected List sshKeys = new ArrayList();
    protected List items = new ArrayList(); // Mixed list of section headers, multikeys, identities and ssh keys
    /**
     * Built in setupRecyclerView over the items list. Its selected positions are indexes into
     * items, which is why every selection handler casts items.get(position).
     */
    protected SelectorAdapter adapter;
    protected RecyclerView recyclerView;
    protected SelectionListener selectionListener;
    /**
     * Unlike the other two source lists, loadMultiKeyItems replaces this list with the vault
     * filter's result instead of refilling it.
     */
    protected List multiKeyItems = new ArrayList();
    private String identityHeaderTitle;
    private String sshKeyHeaderTitle;
    private Toolbar toolbar;
    private String multiKeyHeaderTitle;
    protected ActionModeManager actionModeHelper = new ActionModeManager();

    private final EmptyStateView emptyStateView = new EmptyStateView();
    private MenuItemImpl searchMenuItem;
    /**
     * Last query typed into the search view. refreshList passes it to filterItems, so a reload
     * keeps the visible filter; onSearchMenuItemClosed resets it to empty.
     */
    private String searchQuery = "";
    /**
     * Regenerated by performCopyOrMove. It is sent with the conflict screen intents and with the
     * finished event, so the start and finish of one copy or move can be paired.
     */
    private String wizardId = "";
    /**
     * Receives identity actions and the identity ids to confirm for deletion. onItemClick ignores
     * normal clicks until both this and certificateOpener are set.
     */
    private BaseIdentityDeleter itemActionHandler;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    private final Analytics analytics = Analytics.getInstance();
    /**
     * True while the search action view is expanded. Action mode callbacks then leave the bottom
     * bar alone, and shouldHideMenu hides the FAB.
     */
    private boolean searchActive = false;
    private MultiKeyOpener certificateOpener;
    private final AdaptiveGridHelper recyclerHelper = new AdaptiveGridHelper();
    private SortMenuHelper sortManager;
    private final TermiusStorage termiusStorage = TermiusStorage.getInstance();
    /**
     * Receives the document Uri chosen for saving a public key; onCertificateFileResult writes the
     * key there.
     */
    private ActivityResultLauncher<Intent> certificateFileLauncher;
    /**
     * Shared by every key creation and edit flow. The result goes to onFlowResult, which does
     * nothing here and is left for subclasses.
     */
    private ActivityResultLauncher<Intent> flowLauncher;
    /**
     * Receives the host picked in the attach flow; onHostSelectedResult stores selectedSshKey on
     * that host.
     */
    private ActivityResultLauncher<Intent> hostSelectorLauncher;
    /**
     * Kept so that dismissVaultSheet and onMoved can close the vault selector after the move or
     * copy result arrives.
     */
    private CredentialsSheetDialog vaultSelectorDialog;
    /**
     * Launches the conflict screens. onKeyGenerationResult refreshes the list when the result code
     * is 1001.
     */
    private ActivityResultLauncher<Intent> refreshLauncher;
    /**
     * Key that the share sheet and the save, attach and export results act on. It is loaded from
     * the database before the sheet opens, because the list models do not carry the private key
     * data these steps need.
     */
    private SshKeyDBModel selectedSshKey;
    private PublicKeyExporter certificateImporter;
    private SshKeyDeleter itemDeleter;
    private final ClipboardHelper clipboardHelper =
            new ClipboardHelper(ServiceLocator.INSTANCE.getHelpCenter());
    /**
     * Time of the last click that isClickAllowed accepted, in epoch milliseconds.
     */
    private long lastClickTime = 0;
    /**
     * Vault id handed to the identity editor. openVaultLockFragment replaces a null value with -1
     * and keeps it.
     */
    protected Long encryptedWithValue = null;
    private final VaultItemFilter itemFilter = VaultItemFilter.Companion.getInstance();
    private final IdentityDBAdapter identityAdapter = AdapterLocator.getInstance().getIdentityDb();
    private final SshKeyDBAdapter sshKeyAdapter = AdapterLocator.getInstance().getSshKeyDb();
    private final TransferStarter conflictChecker = new TransferStarter();
    private final UpdateInfoInteractor featureGate =
            ServiceLocator.INSTANCE.getProfileInteractor();

    /**
     * A click passes only when strictly more than clickDebounceMillis has passed since the last
     * accepted click. Rejected clicks do not move the window. With the default 400 and a last
     * accept at 1000, a click at 1300 fails, and a click at 1401 passes and stores 1401.
     */
    private boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        boolean allowed = (now - lastClickTime) > clickDebounceMillis;
        if (allowed) lastClickTime = now;
        return allowed;
    }

    public void setItemDeleter(SshKeyDeleter deleter) {
        this.itemDeleter = deleter;
    }

    /**
     * Observer for the sync-in-progress LiveData. Null and false both stop the pull-to-refresh
     * spinner, while true leaves the spinner as the user's gesture set it.
     */
    private void updateRefreshing(Boolean isRefreshing) {
        if (isRefreshing != null && isRefreshing) return;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posting this to the default EventBus while the fragment is resumed makes
     * onUpdateIdentityEvent reload the list.
     */
    public static class IdentityUpdatedEvent {
    }

    /**
     * Menu used by the bottom bar while the action mode is active. getBottomAppBarMenuRes returns
     * it, and subclasses can override it.
     */
    public int getMenuRes() {
        return R.menu.identities_menu;
    }

    /**
     * Splits the selection by view type. Identities (type 0) go into one array by id, and keys
     * (types 1 and 3) go into a second array by list position. Key deletion runs first, then
     * identity confirmation, then a list rebuild. Multikeys and other types leave -1 in both
     * slots.
     */
    public void deleteSelectedItems() {
        final List selected = adapter.getSelectedPositions();
        if (selected.isEmpty()) return;
        // Zero delay for the delete animation, where selection toggles use 300.
        adapter.setStableIdDelay(0);

        // Both arrays have one slot per selected position and start at -1, so the unused slot of
        // each pair is skipped later. For example, selecting an identity with id 7 at position 2
        // and a key at position 5 gives identity ids [7, -1] and key positions [-1, 5].
        long[] identityLocalIds = new long[selected.size()];
        long[] sshKeyViewLocalIds = new long[selected.size()];

        for (int i = 0; i < selected.size(); i++) {
            identityLocalIds[i] = -1;
            sshKeyViewLocalIds[i] = -1;
            int index = (int) selected.get(i);
            if (((SelectorAdapter.SelectorItem) items.get(index)).getViewType() == 0) {
                identityLocalIds[i] = ((SelectorAdapter.SelectorItem) items.get(index)).identity.getId();
            } else if (((SelectorAdapter.SelectorItem) items.get(index)).getViewType() == 1
                    || ((SelectorAdapter.SelectorItem) items.get(index)).getViewType() == 3) {
                sshKeyViewLocalIds[i] = index;
            }
        }
        // Must run before refreshList. It reads items by position, and refreshList clears and
        // rebuilds items, which would shift those positions.
        deleteSelectedByLocalId(sshKeyViewLocalIds);
        itemActionHandler.confirmDelete(getActivity(), identityLocalIds, this);
        refreshList();
    }

    // Entries hold positions in the item list, -1 marks an unused slot
    private void deleteSelectedByLocalId(long[] sshKeyViewLocalIds) {
        // With no deleter set, nothing is deleted and no sync starts, even if keys were selected.
        if (itemDeleter == null) return;
        if (sshKeyViewLocalIds != null) {
            for (long localId : sshKeyViewLocalIds) {
                if (localId != -1L) {
                    SshKeyModel sshKey = ((SelectorAdapter.SelectorItem) items.get((int) localId)).sshKey;
                    // A shared key is deleted only when the storage allows editing shared items.
                    // Otherwise the user sees one alert per such key, and the other keys are still
                    // deleted.
                    if (sshKey.isShared() && !TermiusStorage.getInstance().canEditSharedItems()) {
                        new DialogBuilder(getActivity())
                                .setMessage(R.string.delete_shared_item_alert_message)
                                .setPositiveButton(R.string.ok, null).show();
                    } else {
                        itemDeleter.deleteKey(sshKey, false, this);
                    }
                }
            }
            // One full sync after the loop covers every key deleted above. It runs even when every
            // key was blocked by the shared-item check.
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
    }

    /**
     * Opens the identity editor in place of the current content and adds it to the back stack, so
     * Back returns to this list. It returns the transaction's back stack id from commit. The
     * bundle passes the locked-mode flag and a vault id of -1 when none is set.
     */
    protected int openVaultLockFragment() {
        IdentityEditorFragment idedit = new IdentityEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_vault_should_be_locked", isLockedMode());
        if (encryptedWithValue == null) {
            encryptedWithValue = -1L;
        }
        bundle.putLong("bundle_encrypted_with_value_to_be_locked", encryptedWithValue);
        idedit.setArguments(bundle);
        return getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, idedit)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Hook for subclasses. When it returns true, the vault filter is skipped for identities, the
     * vault menu is not inflated, and the editor is opened in locked mode.
     */
    protected boolean isLockedMode() {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.ssh_identities;
    }

    /**
     * Acts only on exactly one selected row. Identity rows pass their id to
     * itemActionHandler.deleteItem, type 1 keys open the key editor, and type 3 keys open the
     * biometric key flow. Other types do nothing.
     */
    public void editSelectedItem() {
        List selected = adapter.getSelectedPositions();
        if (selected == null) return;
        if (selected.size() != 1) return;

        SelectorAdapter.SelectorItem item = (SelectorAdapter.SelectorItem) items
                .get((int) selected.get(0));
        if (item.getViewType() == 0) {
            itemActionHandler.deleteItem((int) item.identity.getId());
            return;
        }

        if (item.getViewType() == 1) {
            openSshKeyEditor(item.sshKey.getId());
            return;
        }

        if (item.getViewType() == 3) {
            openBiometricKeyById(item.sshKey.getId());
        }
    }

    /**
     * Keeps an identity when any whitespace-separated term occurs in its lowercased title or
     * username, so terms are ORed, not ANDed. The contains check keeps an identity that matches
     * several terms from being added twice. An empty query copies the whole list.
     */
    protected List filterIdentities(String query) {
        List filteredIdentities = new ArrayList(identities.size());
        if (query.isEmpty()) {
            filteredIdentities.addAll(identities);
        } else {
            // The query arrives lowercased from filterItems. "web root" becomes ["web", "root"],
            // so an identity titled "Webserver" matches on the first term alone. A query with
            // leading whitespace yields an empty first term, which every non-null title and
            // username contains.
            String[] queries = query.split("\\s+");
            for (String term : queries) {
                for (Identity identity : (List<Identity>) identities) {
                    String type = identity.getTitle();
                    String user = identity.getUsername();

                    // Titles and usernames are lowercased with Locale.ENGLISH to match how the
                    // query was lowercased. A null title or username counts as no match.
                    boolean containsType = type != null && type.toLowerCase(Locale.ENGLISH).contains(term);
                    boolean containsUser = user != null && user.toLowerCase(Locale.ENGLISH).contains(term);

                    if ((containsType || containsUser) && !filteredIdentities.contains(identity)) {
                        filteredIdentities.add(identity);
                    }
                }
            }
        }
        return filteredIdentities;
    }

    /**
     * Same OR-of-terms matching as filterIdentities, but only against the key label. Keys with a
     * null label never match a non-empty query.
     */
    protected List filterSshKeys(String query) {
        List filteredSshKeys = new ArrayList(sshKeys.size());
        if (query.isEmpty()) {
            filteredSshKeys.addAll(sshKeys);
        } else {
            String[] queries = query.split("\\s+");
            for (String term : queries) {
                for (SshKeyModel sshKey : (List<SshKeyModel>) sshKeys) {
                    String type = sshKey.getLabel();
                    if (type != null && type.toLowerCase(Locale.ENGLISH).contains(term)
                            && !filteredSshKeys.contains(sshKey)) {
                        filteredSshKeys.add(sshKey);
                    }
                }
            }
        }
        return filteredSshKeys;
    }

    /**
     * Multikeys have no label to search. Each item is matched against the text produced by
     * formatting R.string.ssh_multikey_footer with its key count, so a term matches only what
     * appears in that formatted footer.
     */
    protected List filterMultiKeys(String query) {
        List filteredMultiKeys = new ArrayList<>(multiKeyItems.size());
        if (TextUtils.isEmpty(query)) {
            filteredMultiKeys.addAll(multiKeyItems);
        } else {
            // The format string is read once per filter call, not once per item.
            String format = getString(R.string.ssh_multikey_footer);
            String[] queries = query.split("\\s+");
            for (String term : queries) {
                for (MultikeyItem multikeyItem : (List<MultikeyItem>) multiKeyItems) {
                    String keys = String.format(format, multikeyItem.getKeyCount());
                    if (keys.toLowerCase(Locale.ENGLISH).contains(term)
                            && !filteredMultiKeys.contains(multikeyItem)) {
                        filteredMultiKeys.add(multikeyItem);
                    }
                }
            }
        }
        return filteredMultiKeys;
    }

    /**
     * Lowercases once so the filter methods can compare against lowercased fields. It rebuilds
     * items from the three filtered lists, then shows the empty view with the original query when
     * nothing is left. It does not notify the adapter; its callers do that.
     */
    private void filterItems(String query) {
        String lowerQuery = query.toLowerCase(Locale.ENGLISH);
        sortAndBuildItems(filterIdentities(lowerQuery), filterSshKeys(lowerQuery), filterMultiKeys(lowerQuery));
        emptyStateView.updateVisibility(items.size() == 0, false, query);
    }

    protected int getEmptyLayoutRes() {
        return R.layout.keychain_empty_layout;
    }

    protected int getEmptyHintRes() {
        return R.string.empty_hint_ssh_keychain;
    }

    /**
     * Branches three ways. With a selectionListener, the picked identity or key model is reported.
     * With an active action mode, the click toggles selection. Otherwise it is debounced and opens
     * the type's action: type 0 is passed to itemActionHandler.deleteItem, type 1 goes through
     * handleKeyShareRequest, type 3 goes straight to the share sheet, and type 2 opens the
     * multikey.
     */
    @Override
    public void onItemClick(int position, HostItemListener viewHolder) {
        SelectorAdapter.SelectorItem selectedItem = (SelectorAdapter.SelectorItem) items.get(position);
        // Collapses the search view when the field is set; within this class the field is not
        // assigned.
        if (searchMenuItem != null) searchMenuItem.collapseActionView();

        // Multikey rows (type 2) are not reported to the listener, so in picker mode they do
        // nothing.
        if (selectionListener != null) {
            if (selectedItem.getViewType() == 0) {
                selectionListener.onItemPicked(selectedItem.identity);
            }
            if (selectedItem.getViewType() == 1) {
                selectionListener.onItemPicked(selectedItem.sshKey);
            }
            if (selectedItem.getViewType() == 3) {
                selectionListener.onItemPicked(selectedItem.sshKey);
            }
        } else if (actionModeHelper.isActionModeActive()) {
            handleSelectionClick(selectedItem, position, viewHolder);
        } else {
            // The debounce applies only to normal-mode clicks. Picker picks and selection toggles
            // are not throttled.
            if (!isClickAllowed()) return;
            if (itemActionHandler == null || certificateOpener == null) return;

            if (selectedItem.getViewType() == 0) {
                itemActionHandler.deleteItem(selectedItem.identity.getId());
            } else if (selectedItem.getViewType() == 1) {
                Analytics.getInstance().trackShareFromList(false);
                handleKeyShareRequest(selectedItem);
            } else if (selectedItem.getViewType() == 3) {
                // Type 3 skips handleKeyShareRequest and its passphrase and public-key derivation.
                // The database model is loaded and the sheet is shown with wasPrivateVault false.
                selectedSshKey = AdapterLocator.getInstance().getSshKeyDb()
                        .getItemByLocalId(selectedItem.sshKey.getId());
                Analytics.getInstance().trackShareFromList(true);
                showShareSshKeySheet(false);
            } else if (selectedItem.getViewType() == 2) {
                certificateOpener.openMultiKey(selectedItem.multiKey);
            }
        }
    }

    /**
     * Multikey rows cannot be selected. When the toggle reports a change, the row animates. An
     * empty selection ends the action mode, which runs onDestroyActionMode; otherwise invalidate
     * re-runs onPrepareActionMode to update the menu for the new count.
     */
    private void handleSelectionClick(SelectorAdapter.SelectorItem selectedItem, int position, HostItemListener holder) {
        if (selectedItem.getViewType() != 2) {
            adapter.setStableIdDelay(300);
            boolean added = adapter.toggleSelection(position);
            if (added) {
                holder.animateSelection(adapter.isSelected(position), adapter.getStableIdDelay());
                if (adapter.getSelectedCount() == 0) {
                    actionModeHelper.getActionMode().finish();
                } else {
                    actionModeHelper.getActionMode().invalidate();
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener holder) {
        return onItemDrag(position, null, holder);
    }

    /**
     * Long press and drag share this path. In picker mode it returns false so the gesture is not
     * consumed. The first press selects the row and starts the action mode with this fragment as
     * callback. Once the mode is active, further presses behave like clicks.
     */
    @Override
    public boolean onItemDrag(int position, Point touchPoint, HostItemListener holder) {
        // Returning false here also means picker mode never enters the action mode.
        if (selectionListener != null) return false;

        // A 300 ms stable-id delay gives the selection animation time before ids are compared.
        adapter.setStableIdDelay(300);
        if (!actionModeHelper.isActionModeActive()) {
            boolean added = adapter.toggleSelection(position);
            if (added) {
                holder.animateSelection(adapter.isSelected(position), adapter.getStableIdDelay());
                actionModeHelper.startActionMode((AppCompatActivity) getActivity(), this);
            }
        } else {
            onItemClick(position, holder);
        }
        return true;
    }

    /**
     * The launchers are registered here because the Activity Result API requires registration
     * before the fragment reaches STARTED. Registering later, for example in a click handler,
     * throws IllegalStateException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Looks up the host activity's toolbar, so the fragment must already be attached when
        // onCreate runs, which is the case in the normal lifecycle.
        toolbar = getActivity().findViewById(R.id.toolbar);
        // The sort menu helper stores its choice under getSortPreferenceKey and calls refreshList
        // after a change, so the new order shows at once.
        sortManager = new SortMenuHelper(getSortPreferenceKey(), this::refreshList);
        certificateFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onCertificateFileResult(result));
        flowLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onFlowResult(result));
        // Writes a key's public part to a content Uri off the main thread through the background
        // scheduler. onCertificateFileResult supplies the key and the Uri.
        certificateImporter = new PublicKeyExporter(
                SchedulersProvider.getBackground(),
                TermiusApplication.getInstance().getContentResolver(),
                ErrorLogger.INSTANCE
        );
        refreshLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onKeyGenerationResult(result));
        hostSelectorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onHostSelectedResult(result));
    }

    /**
     * Preference key for the sort choice. getIdentitySortType reads the literal
     * "identity_sort_type" directly, which matches this value as returned here.
     */
    protected String getSortPreferenceKey() {
        return "identity_sort_type";
    }

    /**
     * Empty hook that receives the results of every flow started with flowLauncher.
     */
    protected void onFlowResult(ActivityResult result) {
    }

    /**
     * Stores the query before filtering so that a later refreshList keeps it. The null check
     * covers calls that arrive before onCreateView has built the adapter.
     */
    private void applySearchQuery(String query) {
        searchQuery = query;
        filterItems(query);
        RecyclerView.Adapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Passed to the bottom bar as its hide condition, so the bar is not hidden by that check.
     */
    private static Boolean alwaysFalse(Boolean it) {
        return false;
    }

    /**
     * Menu clicks on the bottom bar are routed through the action mode callback, so both bars
     * share handleActionItemSelection.
     */
    private boolean handleActionItemClick(MenuItem it) {
        return onActionItemClicked(actionModeHelper.getActionMode(), it);
    }

    private void onAddButtonClick(View it) {
        handleAddClick();
    }

    /**
     * The vault filter menu is added only in the regular keychain, not in picker or locked mode.
     * Its click opens the vault selector sheet.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null && !isKeyPickerMode() && !isLockedMode()) {
            VaultFilterMenu.Companion.inflate(VaultItemFilter.Companion.getInstance(), menu, inflater,
                    this::showVaultSelectorAction);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the grid layout, then inflates the swipeable recycler layout into its content
     * frame. The custom empty view goes into that layout's empty container. The recycler, toolbar,
     * pull-to-refresh and sync observer are then set up, in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.grid_view_layout, container, false);

        // inflate with a root and no attach flag attaches the new layout to the content frame and
        // returns that frame, so findViewById searches the merged hierarchy.
        ViewGroup swipeRoot = (ViewGroup) inflater.inflate(
                        R.layout.swipable_recycler_fragment,
                        (FrameLayout) root.findViewById(R.id.content_frame)
                ).findViewById(R.id.empty_view_container);

        ViewGroup emptyContainer = swipeRoot;
        // Subclasses can return 0 from getEmptyLayoutRes to have no empty view. emptyStateView
        // then stays unbound.
        if (getEmptyLayoutRes() != 0 && emptyContainer != null) {
            View customEmptyView = inflater.inflate(getEmptyLayoutRes(), emptyContainer);
            emptyStateView.bindView(customEmptyView);
            emptyStateView.setEmptyTextRes(getEmptyHintRes());
            emptyStateView.setSearchQueryView(root.findViewById(R.id.search_hint));
        }

        setupRecyclerView(root);
        setupToolbar();

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshUtils.applySwipeRefreshColors(swipeRefreshLayout);
        // Only the recycler view counts as a swipeable child, so the pull gesture starts a refresh
        // only when the list is scrolled to the top.
        swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
        swipeRefreshLayout.setOnRefreshListener(createRefreshListener());
        recyclerHelper.attachWithDefaultWidth(getActivity(), recyclerView);
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and cannot touch a stale swipeRefreshLayout.
        TermiusStorage.getInstance().getSyncInProgress().observe(
                getViewLifecycleOwner(),
                this::updateRefreshing);
        return root;
    }

    /**
     * Reads the header titles here, so the header items created in buildListItems have their text
     * only after the view exists. refreshList first runs from onResume, which comes after
     * onCreateView.
     */
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);
        identityHeaderTitle = getString(R.string.identity_header_title);
        sshKeyHeaderTitle = getString(R.string.shh_keys_header_title);
        multiKeyHeaderTitle = getString(R.string.shh_multi_keys_header_title);
        recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalSpace, verticalSpace));
        // The adapter is given the same items list that sortAndBuildItems clears and refills in
        // place, so a notifyDataSetChanged call shows the rebuilt rows.
        adapter = new SelectorAdapter(items, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh starts a server sync, so it is enabled only for a logged-in user and is
     * checked again each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(TermiusStorage.getInstance().isLoggedIn());
    }

    /**
     * Default pull-to-refresh action: a full sync. Subclasses can override it.
     */
    protected SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return KeychainFragment::startSync;
    }

    private static void startSync() {
        AdapterLocator.getInstance()
                .getSyncServiceHelper()
                .startFullSync();
    }

    /**
     * Records the start of multiselect, then switches the bottom bar to the selection menu and
     * action state unless search owns the bar. It recolours the status bar, and shows a send icon
     * on the FAB when the single selected row is a key, so handleAddClick treats a FAB tap as
     * share.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Analytics.getInstance().trackMultiselectStarted(AnalyticsEvents.MultiselectScreen.KEYCHAIN);
        // Initial selection count passed to the helper is 0; onPrepareActionMode sets the title
        // from the adapter.
        actionModeHelper.onActionModeCreated(mode, menu, 0);
        if (!searchActive) {
            toolbarHelper.setMenu(getBottomAppBarMenuRes());
        }
        requireActivity().getWindow()
                .setStatusBarColor(ThemeColors.getColorFromAttr(
                        requireContext(),
                        R.attr.termius_background_foreground));
        if (!searchActive) {
            toolbarHelper.switchToActionState();
        }

        List selected = adapter.getSelectedPositions();
        // A non-null sshKey covers both key types, 1 and 3.
        if (selected.size() == 1
                && ((SelectorAdapter.SelectorItem) items.get((int) selected.get(0))).sshKey != null) {
            toolbarHelper.setFabIcon(R.drawable.ic_send_action);
        }
        return true;
    }

    /**
     * Shapes the selection menu for the current selection. It ignores the menu argument and reads
     * toolbarHelper's menu, which is why onSearchMenuItemClosed can pass null. With an empty
     * selection it ends the mode. During search it updates only the title.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Menu dynamicMenu = toolbarHelper.getMenu();
        // Returns false before the bar has a menu, so nothing below runs on a null menu.
        if (dynamicMenu == null) return false;
        List list = adapter.getSelectedPositions();
        if (list.isEmpty()) {
            mode.finish();
            return false;
        } else {
            mode.setTitle(getString(R.string.d_selected, list.size()));
        }

        if (searchActive) {
            return true;
        }

        dynamicMenu.setGroupVisible(R.id.menu_group_individual, true);
        if (list.size() == 1) {
            // Bounds check on the single position before indexing items, since the selection and
            // the item list change at different times.
            if ((int) list.get(0) >= 0 && (int) list.get(0) < adapter.getItemCount()) {
                SelectorAdapter.SelectorItem selectorItem = (SelectorAdapter.SelectorItem) items
                        .get((int) list.get(0));
                dynamicMenu.findItem(R.id.edit).setVisible(true);
                // Delete shows for one row unless that row is shared and the storage forbids
                // editing shared items. Edit is always shown for one row.
                setDeleteVisible(dynamicMenu,
                        (!isItemShared(selectorItem) || TermiusStorage.getInstance().canEditSharedItems()));
            }
        } else {
            dynamicMenu.findItem(R.id.edit).setVisible(false);
            // For several rows, edit is hidden and delete is hidden as soon as any row is shared
            // without edit rights. For example, two keys with one shared and no rights hide
            // delete.
            setDeleteVisible(dynamicMenu,
                    (!anyItemShareable(list) || TermiusStorage.getInstance().canEditSharedItems()));
        }

        VaultSelectorVisibility.instance.updateMenuVisibility(dynamicMenu);
        // Copy and move to vault are hidden whenever the selection holds any type 3 row,
        // overriding what VaultSelectorVisibility just set.
        if (containsBiometricKeys(list)) {
            dynamicMenu.findItem(R.id.copy_to_vault).setVisible(false);
            dynamicMenu.findItem(R.id.move_to_vault).setVisible(false);
        }

        dynamicMenu.findItem(R.id.clear_selections).setVisible(true);
        dynamicMenu.findItem(R.id.select_identities).setVisible(true);
        dynamicMenu.findItem(R.id.select_ssh_keys).setVisible(true);
        toolbarHelper.switchToActionState();

        if (list.size() == 1
                && ((SelectorAdapter.SelectorItem) items.get((int) list.get(0))).sshKey != null) {
            toolbarHelper.setFabIcon(R.drawable.ic_send_action);
        }
        // Runs last, after every child's visibility is settled, so the overflow shows only when it
        // still holds something.
        hideEmptyOverflow(dynamicMenu);
        return true;
    }

    /**
     * Skips menus that have no delete item.
     */
    void setDeleteVisible(Menu menu, boolean visible) {
        MenuItem deleteItem = menu.findItem(R.id.delete);
        if (deleteItem != null) {
            deleteItem.setVisible(visible);
        }
    }

    /**
     * Returns true as soon as one selected row is shared, as isItemShared decides. An empty list
     * returns false.
     */
    boolean anyItemShareable(List list) {
        for (int i = 0; i < list.size(); i++) {
            SelectorAdapter.SelectorItem selectorItem =
                    (SelectorAdapter.SelectorItem) items.get((int) list.get(i));
            if (isItemShared(selectorItem)) return true;
        }
        return false;
    }

    /**
     * Only identities (type 0) and regular keys (type 1) report their shared flag. Every other
     * type, including type 3 keys, counts as not shared, so it never hides delete.
     */
    boolean isItemShared(SelectorAdapter.SelectorItem selectorItem) {
        switch (selectorItem.getViewType()) {
            case 0:
                return selectorItem.identity.isShared();
            case 1:
                return selectorItem.sshKey.isShared();
            default:
                return false;
        }
    }

    /**
     * Hides the custom overflow entry when its submenu has no visible items. A missing entry or
     * submenu leaves the menu as it is.
     */
    private void hideEmptyOverflow(Menu menu) {
        MenuItem overflowItem = menu.findItem(R.id.custom_overflow_item);
        if (overflowItem == null) return;
        Menu subMenu = overflowItem.getSubMenu();
        if (subMenu == null) return;
        overflowItem.setVisible(subMenu.hasVisibleItems());
    }

    /**
     * Unregisters before super.onPause, pairing with the register in onResume, so hotkey and
     * identity events arrive only while this fragment is resumed.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Restores the default bottom bar unless search owns it, clears any remaining selection and
     * redraws, and puts the plus icon back on the FAB. Many paths end here, such as
     * clear_selections, an emptied selection, delete or edit, and finishActionMode after share
     * actions.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionModeHelper.onActionModeDestroyed();
        if (!searchActive) {
            setupToolbar();
        }
        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
        toolbarHelper.setFabIcon(R.drawable.ic_plus_action);
    }

    /**
     * refreshList runs before register, so the list is current before events that also refresh it
     * can arrive.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        recyclerHelper.detach();
        super.onDestroyView();
    }

    /**
     * A new-item hotkey opens the identity editor and posts a toast event naming the hotkey.
     */
    @Subscribe
    public void onNewItemEvent(HotkeyEvents.NewItemEvent event) {
        openVaultLockFragment();
        EventBus.getDefault()
                .post(new SshNavigationDrawerActivity.HotkeysToastEvent(getString(R.string.hotkey_new_identity_toast)));
    }

    @Subscribe
    public void onUpdateIdentityEvent(IdentityUpdatedEvent event) {
        refreshList();
    }

    /**
     * Handles only request code 12 with RESULT_OK. It reuses the returned Intent as the launch
     * Intent for the key flow, redirecting it to the navigation container. It wraps the returned
     * EditKeyData with a fresh wizard id and copies the picker flag and the vault id from the
     * fragment arguments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            data.setClass(requireActivity(), FragmentNavigationContainerActivity.class);
            data.setAction("sshKeyFlow");
            // The class-typed getParcelableExtra exists from API 33; older devices use the untyped
            // form with a cast.
            EditKeyData keyData = Build.VERSION.SDK_INT >= 33
                    ? data.getParcelableExtra("sshKeyData", EditKeyData.class)
                    : (EditKeyData) data.getParcelableExtra("sshKeyData");
            String wizardId = UUID.randomUUID().toString();
            data.putExtras(new SshKeyFlowArgs.Builder(keyData, wizardId).build().toBundle());
            BaseBundle arguments = getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            // The vault id is forwarded only when the arguments hold it, so the flow can tell "no
            // vault given" from a real value. -1024 is only the fallback if the key's value cannot
            // be read as a long.
            if (arguments.containsKey("current_encrypted_with")) {
                data.putExtra("current_encrypted_with",
                        arguments.getLong("current_encrypted_with", -1024L));
            }
            data.putExtra("is_from_key_picker", arguments.getBoolean("is_from_key_picker", false));
            flowLauncher.launch(data);
        }
    }

    /**
     * Rebinds the bottom bar to the activity and installs the menu, plus icon and click handlers.
     * The FAB shows when shouldHideMenu allows it, and the bar is never hidden by its own
     * condition. Search and sort setup come after setMenu because both read menu items.
     */
    protected void setupToolbar() {
        toolbarHelper.bind(requireActivity());
        toolbarHelper.setMenu(getBottomAppBarMenuRes());
        toolbarHelper.setFabIcon(R.drawable.ic_plus_action);
        toolbarHelper.setMenuItemClickListener(this::handleActionItemClick);
        // Menu clicks count only while the fragment is resumed, which keeps a fragment in the back
        // stack from handling the shared bar.
        toolbarHelper.setExtraCondition(this::isResumed);
        toolbarHelper.setFabClickListener(this::onAddButtonClick);
        toolbarHelper.updateFabCondition(this::shouldHideMenu);
        toolbarHelper.updateHideCondition(KeychainFragment::alwaysFalse);
        setupSearchMenu();
        applyMenuStyle();
    }

    /**
     * Search is optional in the current menu. Without a search item the listeners are not
     * installed.
     */
    private void setupSearchMenu() {
        MenuItemImpl searchMenuItem = toolbarHelper.findMenuItem(R.id.search);
        if (searchMenuItem == null) return;
        SearchViewWrapper activeSearchView = new SearchViewWrapper(getActivity(), searchMenuItem);
        activeSearchView.applyTheme();
        activeSearchView.setExpandListener(createSearchExpandListener());
        activeSearchView.setQueryListener(createSearchQueryListener());
    }

    /**
     * Expanding search hides the app's bottom bar through an EventBus event and switches this bar
     * into action state. Collapsing refreshes the empty view and hands off to
     * onSearchMenuItemClosed.
     */
    private MenuItem.OnActionExpandListener createSearchExpandListener() {
        return new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                searchActive = true;
                toolbarHelper.switchToActionState();
                EventBus.getDefault().post(new BottomBarVisibilityEvent(false));
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Показываем empty view если список пуст после очистки поиска
                emptyStateView.updateVisibility(items.size() == 0, false, null);
                onSearchMenuItemClosed();
                return true;
            }
        };
    }

    /**
     * Clears the query and flags and returns the bar to its default state. If a selection was
     * active during search, it puts the selection menu back and re-runs onPrepareActionMode with a
     * null menu, which that method does not read.
     */
    private void onSearchMenuItemClosed() {
        searchQuery = "";
        searchActive = false;
        toolbarHelper.switchToDefaultState();
        EventBus.getDefault().post(new BottomBarVisibilityEvent(true));
        if (actionModeHelper.isActionModeActive()) {
            toolbarHelper.setMenu(getBottomAppBarMenuRes());
            onPrepareActionMode(actionModeHelper.getActionMode(), null);
        }
    }

    /**
     * Typing and submitting both refilter at once, so submit adds nothing beyond the live
     * filtering.
     */
    private SearchView.OnQueryTextListener createSearchQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                applySearchQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                applySearchQuery(query);
                return true;
            }
        };
    }

    /**
     * Called when a move finds conflicts. The vault selector is closed first so the conflict
     * screen is not shown under it.
     */
    @Override
    public void onConflicts(ArrayList selectedEntities,
                            ConflictEntities conflictedEntities,
                            Long targetEncryptedWith,
                            String credentialsMode) {
        dismissVaultSheet();
        openConflictsScreen(selectedEntities, conflictedEntities, targetEncryptedWith, credentialsMode);
    }

    /**
     * Called when a move succeeds. It dismisses the selector and records the Move finished event
     * under the wizardId set when the move started.
     */
    @Override
    public void onMoved(RecreatedCredentialsInfo recreatedCredentialsInfo) {
        CredentialsSheetDialog dialog = vaultSelectorDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        sendItemAction("Move");
    }

    /**
     * Empty here, since this fragment shows no loading state of its own.
     */
    @Override
    public void hideLoading() {
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type of the menu callback.
     */
    private Unit showVaultSelectorAction() {
        showVaultSelectorSheet();
        return null;
    }

    /**
     * The sheet is told whether shared vaults are enabled in storage, and this fragment receives
     * its callbacks.
     */
    private void showVaultSelectorSheet() {
        boolean sharedAllowed = termiusStorage.isTalmeLioEnabled();
        new VaultFilterBottomSheet(this, sharedAllowed)
                .show(requireActivity().getSupportFragmentManager(), "VaultSelectorBottomSheetDialogTag");
    }

    /**
     * Only result code 1001 from the conflict screens triggers a reload; other results leave the
     * list as it is.
     */
    private void onKeyGenerationResult(ActivityResult result) {
        if (result.getResultCode() != 1001) return;
        refreshList();
    }

    /**
     * Converts the conflicts and the selected entities into parcelable arg arrays and picks one of
     * two screens depending on conflictChecker.hasPfConflicts. A null target vault is sent as -1.
     */
    private void openConflictsScreen(ArrayList selectedEntities,
                                     ConflictEntities conflictedEntities,
                                     Long targetEncryptedWith,
                                     String credentialsMode) {
        ConflictsMapper.Companion mapper = ConflictsMapper.Companion;
        ConflictsArgData[] conflictsArgData = mapper.toConflictsArgData(conflictedEntities);
        boolean pfConflict = conflictChecker.hasPfConflicts(conflictsArgData);
        long targetEncryptedWithValue = targetEncryptedWith == null ? -1 : targetEncryptedWith;
        SourceEntitiesArgData[] sourceEntitiesArgData = mapper.toSourceEntitiesArgData(selectedEntities);
        if (pfConflict) {
            openPfConflicts(targetEncryptedWithValue, credentialsMode, conflictsArgData, sourceEntitiesArgData);
            return;
        }
        openOrdinaryConflicts(targetEncryptedWithValue, credentialsMode, conflictsArgData, sourceEntitiesArgData);
    }

    /**
     * Writes selectedSshKey's public key to the document the user created. It does nothing if the
     * user cancelled or no key is selected. A result without data or Uri still ends the action
     * mode. The export reports through the callback and shows a snackbar on either outcome.
     */
    private void onCertificateFileResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) return;
        SshKeyDBModel selected = selectedSshKey;
        if (selected == null) return;
        Intent data = result.getData();
        if (data != null) {
            Uri fileUri = data.getData();
            if (fileUri != null) {
                certificateImporter.exportPublicKey(selected, fileUri, new PublicKeyExporter.Callback() {
                    @Override
                    public void onError() {
                        showExportFailedToast();
                    }

                    @Override
                    public void onSuccess() {
                        showExportSuccessToast();
                    }
                });
            }
        }
        actionModeHelper.finishActionMode();
    }

    /**
     * A host id of 0, the getLongExtra default, means no host was returned. The key is stored on
     * the host's SSH properties and saved through the host manager. Save failures are logged
     * rather than shown. The action mode ends whenever a result with data arrived.
     */
    private void onHostSelectedResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) return;
        SshKeyDBModel selected = selectedSshKey;
        Intent data = result.getData();
        if (data == null) return;
        long hostId = data.getLongExtra("SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID", 0L);
        if (hostId != 0) {
            Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(hostId);
            if (host != null) {
                host.getSafeSshProperties().setSshKey(selected);
                try {
                    AdapterLocator.getInstance()
                            .getHostManager(AdapterLocator.getInstance().getSyncServiceHelper())
                            .updateHost(host);
                } catch (Exception e) {
                    ErrorLogger.INSTANCE.logException(e);
                }
            }
        }
        actionModeHelper.finishActionMode();
    }

    /**
     * Duration -1 is passed to the snackbar factory as given.
     */
    private void showExportFailedToast() {
        SnackbarHelper.SnackbarFactory.makeSnackbar(requireActivity(),
                requireView(),
                R.string.toast_export_failed,
                -1).show();
    }

    private void showExportSuccessToast() {
        SnackbarHelper.SnackbarFactory.makeSnackbar(requireActivity(),
                requireView(),
                R.string.toast_export_sucsses,
                -1).show();
    }

    /**
     * Same extras as openPfConflicts, minus the resolve method extra. The drag-and-drop id -1 and
     * the wayToMove value "context_menu" describe a move started from the selection menu. The
     * result returns to onKeyGenerationResult through refreshLauncher.
     */
    private void openOrdinaryConflicts(long targetEncryptedWithValue,
                                       String credentialsMode,
                                       ConflictsArgData[] conflictsArgData,
                                       SourceEntitiesArgData[] sourceEntitiesArgData) {
        Intent intent = new Intent(requireActivity(), NavigationRouterActivity.class);
        intent.setAction("showOrdinaryConflictsScreen");
        intent.putExtra("sourceData", sourceEntitiesArgData);
        intent.putExtra("conflictsData", conflictsArgData);
        intent.putExtra("targetEncryptedWith", targetEncryptedWithValue);
        intent.putExtra("credentialsMode", credentialsMode);
        intent.putExtra("targetDragAndDropIdArg", -1L);
        intent.putExtra("wizardId", wizardId);
        intent.putExtra("wayToMove", "context_menu");
        refreshLauncher.launch(intent);
    }

    /**
     * Used when hasPfConflicts finds such conflicts. It adds "No conflicts" as the ordinary
     * conflicts resolve method, so this screen starts with ordinary conflicts already treated as
     * resolved.
     */
    private void openPfConflicts(long targetEncryptedWithValue,
                                 String credentialsMode,
                                 ConflictsArgData[] conflictsArgData,
                                 SourceEntitiesArgData[] sourceEntitiesArgData) {
        Intent intent = new Intent(requireActivity(), NavigationRouterActivity.class);
        intent.setAction("showPFConflictsScreen");
        intent.putExtra("ordinaryConflictsResolveMethod", "No conflicts");
        intent.putExtra("sourceData", sourceEntitiesArgData);
        intent.putExtra("conflictsData", conflictsArgData);
        intent.putExtra("targetEncryptedWith", targetEncryptedWithValue);
        intent.putExtra("credentialsMode", credentialsMode);
        intent.putExtra("targetDragAndDropIdArg", -1L);
        intent.putExtra("wizardId", wizardId);
        intent.putExtra("wayToMove", "context_menu");
        refreshLauncher.launch(intent);
    }

    /**
     * Before dispatching, it resets selectedSshKey and reloads it from the database when the first
     * selected row is a key of type 1 or 3. Selection and vault actions return true and keep the
     * mode open. Delete and edit break out to mode.finish. Unknown ids return false.
     */
    private boolean handleActionItemSelection(ActionMode mode, MenuItem menuItem) {
        List selectedIndices = adapter.getSelectedPositions();
        // Reset first, so an identity or multikey selection leaves no key from an earlier action
        // behind.
        selectedSshKey = null;
        if (!selectedIndices.isEmpty()) {
            SelectorAdapter.SelectorItem selectedItem =
                    (SelectorAdapter.SelectorItem) items.get((int) selectedIndices.get(0));
            int viewType = selectedItem.getViewType();
            if (viewType == 1 || viewType == 3) {
                SshKeyModel related = selectedItem.sshKey;
                selectedSshKey = sshKeyAdapter.getItemByLocalId(related.getId());
            }
        }
        switch (menuItem.getItemId()) {
            case R.id.clear_selections:
                actionModeHelper.getActionMode().finish();
                return true;
            case R.id.copy_to_vault:
                chooseVaultForCopyOrMove(selectedIndices, "Copy");
                return true;
            // Delete and edit reach mode.finish below, which clears the selection through
            // onDestroyActionMode. Both read the selection before that happens.
            case R.id.delete:
                deleteSelectedItems();
                break;
            case R.id.edit:
                editSelectedItem();
                break;
            case R.id.move_to_vault:
                chooseVaultForCopyOrMove(selectedIndices, "Move");
                return true;
            case R.id.select_identities:
                selectAllOfType(0);
                return true;
            case R.id.select_ssh_keys:
                // Both key view types are added, so "select keys" covers regular and type 3 keys.
                selectAllOfType(1);
                selectAllOfType(3);
                return true;
            // The sort parent item just opens its submenu.
            case R.id.sort_type:
                return true;
            // After checking the item and handing its id to sortManager, these cases fall through
            // into default and return false without calling mode.finish.
            case R.id.sort_type_by_date:
            case R.id.sort_type_by_name:
                if (!menuItem.isChecked()) {
                    menuItem.setChecked(true);
                }
                sortManager.onSortItemSelected(menuItem.getItemId());
            default:
                return false;
        }
        mode.finish();
        return true;
    }

    /**
     * Adds every row of the given view type that is not yet selected and never deselects anything.
     * It then redraws all rows, closes the overflow menu and invalidates the mode so the title
     * count and menu update. Outside action mode it does nothing.
     */
    private void selectAllOfType(int selectedType) {
        if (!actionModeHelper.isActionModeActive()) return;
        for (int i = 0; i < items.size(); i++) {
            if (((SelectorAdapter.SelectorItem) items.get(i)).getViewType() == selectedType
                    && !adapter.isSelected(i)) {
                adapter.toggleSelection(i);
            }
        }
        adapter.notifyDataSetChanged();
        actionModeHelper.getActionMode().getMenu().close();
        actionModeHelper.getActionMode().invalidate();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        return handleActionItemSelection(mode, menuItem);
    }

    /**
     * Sends a snapshot of the keychain with each selection change. Identity, key and shared-key
     * counts come from the currently built items, so an active search lowers them. The certificate
     * count comes from the database's non-deleted rows.
     */
    void setupSelectionAnalytics(AnalyticsEvents.SelectionSource gk,
                                 AnalyticsEvents.EntityType it) {
        int certsNumber = AdapterLocator.getInstance().getSshCertificateDb().getItemsCountWhichNotDeleted();
        int sharedKeysNumber = sharedKeysCount();
        int identityNumber = identityCount();
        int keysNumber = keysCount();

        Analytics.getInstance().trackKeychainContents(sharedKeysNumber, identityNumber, keysNumber,
                gk, it, certsNumber);
    }

    /**
     * Counts rows holding an identity; header and multikey rows have none.
     */
    private int identityCount() {
        int identityNumber = 0;
        for (SelectorAdapter.SelectorItem el : (List<SelectorAdapter.SelectorItem>) items) {
            if (el.identity != null) identityNumber += 1;
        }
        return identityNumber;
    }

    /**
     * Counts rows with a key whose share data is null. With rows [header, identity, key with no
     * share data, key with share data], the result is 1 and sharedKeysCount is also 1.
     */
    private int keysCount() {
        int keysNumber = 0;
        for (SelectorAdapter.SelectorItem it : (List<SelectorAdapter.SelectorItem>) items) {
            if (it.identity != null || it.sshKey == null) continue;
            if (it.sshKey.getShareData() == null) keysNumber += 1;
        }
        return keysNumber;
    }

    /**
     * Counterpart of keysCount: rows with a key that has share data. Identity rows are skipped
     * even if a key field were set.
     */
    private int sharedKeysCount() {
        int sharedKeysNumber = 0;
        for (SelectorAdapter.SelectorItem it : (List<SelectorAdapter.SelectorItem>) items) {
            if (it.identity != null || it.sshKey == null) continue;
            if (it.sshKey.getShareData() != null) sharedKeysNumber += 1;
        }
        return sharedKeysNumber;
    }

    @Override
    public void onSelectionChanged(AnalyticsEvents.SelectionSource gk,
                                   AnalyticsEvents.EntityType it) {
        setupSelectionAnalytics(gk, it);
    }

    /**
     * Lets the sort helper mark the current sort choice in the freshly set bottom-bar menu.
     */
    private void applyMenuStyle() {
        sortManager.updateMenu(toolbarHelper.getMenu());
    }

    /**
     * Records a copy or move as finished. Action names that the mapper does not recognise send
     * nothing. The entity kind is derived from the models behind the current adapter selection,
     * and the wizardId links this event to the matching started event.
     */
    private void sendItemAction(String item) {
        AnalyticsMapper.Companion companion = AnalyticsMapper.Companion;
        AnalyticsEvents.InteractionType interaction = companion.toInteractionType(item);
        if (interaction == null) return;
        List convertedItems = getSelectedDbModels(adapter.getSelectedPositions());
        AnalyticsEvents.EntitiesKind direction = companion.toEntitiesKind(convertedItems);
        CopyMoveFinishedEvent action = new CopyMoveFinishedEvent(
                interaction,
                wizardId,
                direction,
                AnalyticsEvents.InteractionPlace.CONTEXT_MENU
        );
        Analytics.getInstance().trackCopyMoveFinished(action);
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setCertificateOpener(MultiKeyOpener opener) {
        certificateOpener = opener;
    }

    /**
     * Sorts the given lists in place and then rebuilds items from them. Callers pass the fresh
     * lists from the filter methods, so the source lists keep their load order. Multikeys are not
     * sorted. Sort types other than ByName and ByDate keep the incoming order.
     */
    public void sortAndBuildItems(List identities, List sshKeys,
                                  List multikey) {
        items.clear();
        switch (getIdentitySortType()) {
            case ByName:
                Collections.sort(identities, KeychainFragment::compareIdentitiesByTitle);
                Collections.sort(sshKeys, KeychainFragment::compareSshKeysByName);
                break;
            case ByDate:
                Collections.sort(identities, KeychainFragment::compareIdentitiesByDate);
                Collections.sort(sshKeys, KeychainFragment::compareSshKeysByDate);
                break;
            default:
                break;
        }
        // Each section is added only when it has rows, so an empty result leaves items empty and
        // filterItems shows the empty view.
        buildListItems(identities, sshKeys, multikey);
    }

    public void setItemActionHandler(BaseIdentityDeleter handler) {
        this.itemActionHandler = handler;
    }

    /**
     * Section order is fixed: multikeys, identities, then keys. Subclasses can override this to
     * drop or reorder sections.
     */
    protected void buildListItems(List filteredIdentities,
                                  List filteredSshKeys,
                                  List filteredMultiKeys) {
        addMultiKeySection(filteredMultiKeys);
        addIdentitySection(filteredIdentities);
        addSshKeySection(filteredSshKeys);
    }

    /**
     * valueOf throws IllegalArgumentException if the stored name is not a SortType constant. When
     * the key is missing, the helper's default type is used.
     */
    private SortType getIdentitySortType() {
        return SortType.valueOf(TermiusStorage.getInstance()
                .getPreferences()
                .getString("identity_sort_type", SortMenuHelper.DEFAULT_SORT_TYPE.name()));
    }

    /**
     * Clears only the flag; the query, filter and bottom bar state stay as they are.
     */
    public void resetSearchState() {
        searchActive = false;
    }

    /**
     * Picker mode lists every stored key without the vault filter. The regular list shows only
     * keys the filter lets through. Each key's certificate flag is then set with one certificate
     * query per key.
     */
    protected void loadSshKeys() {
        sshKeys.clear();
        List storageKeys = AdapterLocator.getInstance()
                .getSshKeyDb()
                .getStorageKeysItemListView();
        List rawKeys = isKeyPickerMode() ? new ArrayList<>(storageKeys) : itemFilter.filterKeys(storageKeys);
        sshKeys.addAll(rawKeys);
        SshCertificateDBAdapter certificateDb = AdapterLocator.getInstance().getSshCertificateDb();
        for (SshKeyModel model : (List<SshKeyModel>) sshKeys) {
            boolean hasCert = !certificateDb.getCertificatesBySshKeyId(model.getId()).isEmpty();
            model.setHasCertificate(hasCert);
        }
    }

    protected boolean isKeyPickerMode() {
        return false;
    }

    /**
     * Reads the stored multikey ids as bytes and decodes them with the platform default charset. A
     * null or empty value skips the database lookup, leaving the list empty. The vault filter
     * result replaces the list.
     */
    protected void loadMultiKeyItems() {
        multiKeyItems.clear();
        byte[] multikey = TermiusStorage.getInstance().getMultiKeyIds();
        String multikeyIds = new String(multikey == null ? new byte[0] : multikey);
        List multiKeys = new ArrayList<>();
        if (!TextUtils.isEmpty(multikeyIds)) {
            multiKeys.addAll(AdapterLocator
                    .getInstance()
                    .getMultiKeyDb()
                    .getItemsForBaseAdapter(multikeyIds));
        }
        multiKeyItems = itemFilter.filterMultikeys(multiKeys);
    }

    /**
     * Locked mode lists every identity from the sync engine; otherwise the vault filter decides
     * which ones appear.
     */
    protected void reloadIdentities() {
        identities.clear();
        List rawIdentities = AdapterLocator
                .getInstance()
                .getIdentitySyncEngine()
                .getItemsForView();
        List filteredIdentities = isLockedMode()
                ? new ArrayList<>(rawIdentities)
                : itemFilter.filterIdentities(rawIdentities);
        identities.addAll(filteredIdentities);
    }

    /**
     * Full reload path: identities, keys, multikeys, then the saved search query and sort, then
     * one adapter notify. It runs on resume, on identity events, after progress updates, after
     * sort changes, after conflict resolution and after copy or move.
     */
    public void refreshList() {
        reloadIdentities();
        loadSshKeys();
        loadMultiKeyItems();
        filterItems(searchQuery);
        RecyclerView.Adapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Started without a result callback. The action mode is ended by the share sheet handler that
     * called this.
     */
    private void openKeyExportFlow() {
        Intent intent = new Intent(requireContext(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("keyExportFlow");
        intent.putExtra("sshKeyModel", selectedSshKey);
        startActivity(intent);
    }

    /**
     * Passes this fragment as the callback, so setOnLoadingListener receives a VaultFlowData with
     * the chosen target vault and action. The dialog is kept for later dismissal.
     */
    private void showEditorVaultSelector(Long encryptedWith, String action) {
        vaultSelectorDialog = new CredentialsSheetDialog(
                ConflictsMapper.Companion.toVaultSelectorArgs(encryptedWith, action),
                false,
                this);
        vaultSelectorDialog.show(requireActivity().getSupportFragmentManager(),
                "EditorVaultSelectorBottomSheetDialogTag");
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    private void dismissVaultSheet() {
        if (vaultSelectorDialog != null) {
            vaultSelectorDialog.dismiss();
            vaultSelectorDialog = null;
        }
    }

    /**
     * True if any selected row is type 3. Callers use it to hide the vault copy and move actions.
     */
    private boolean containsBiometricKeys(List selected) {
        for (int i = 0; i < selected.size(); i++) {
            if (((SelectorAdapter.SelectorItem) items.get((int) selected.get(i)))
                    .getViewType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares each selected identity's or key's vault id with currentEncryptedWith, treating null
     * as "no vault". Rows with neither are ignored. With a current value of 3, the vault ids [3,
     * 3] give true and [3, null] give false. The loop does not stop early, but the result is the
     * same.
     */
    private boolean allSameEncryptedWith(List selected,
                                         Long currentEncryptedWith) {
        boolean allSameEncryptedWith = true;
        for (int i = 0; i < selected.size(); i++) {
            SelectorAdapter.SelectorItem selectorItem = (SelectorAdapter.SelectorItem) items.get((int) selected.get(i));
            if (selectorItem.identity != null) {
                if (currentEncryptedWith == null) {
                    if (selectorItem.identity.getEncryptedWith() != null) {
                        allSameEncryptedWith = false;
                    }
                } else {
                    if (!currentEncryptedWith.equals(selectorItem.identity.getEncryptedWith())) {
                        allSameEncryptedWith = false;
                    }
                }
            } else if (selectorItem.sshKey != null) {
                if (currentEncryptedWith == null) {
                    if (selectorItem.sshKey.getEncryptedWith() != null) {
                        allSameEncryptedWith = false;
                    }
                } else {
                    if (!currentEncryptedWith.equals(selectorItem.sshKey.getEncryptedWith())) {
                        allSameEncryptedWith = false;
                    }
                }
            }
        }
        return allSameEncryptedWith;
    }

    /**
     * Passes the value to the vault filter as its count and reloads, so the visible list reflects
     * the filter's new state.
     */
    @Override
    public void setProgress(int progress) {
        itemFilter.updateCount(progress);
        refreshList();
    }

    /**
     * Records which entry point opened the setup flow: the vault picker with no selection, a
     * multiselect context with several rows, or a single identity or key context. It then ends the
     * action mode and opens the flow with the selected identifiers.
     */
    @Override
    public void showLoading() {
        AnalyticsEvents.TalmeLioEntryPoint evp = AnalyticsEvents.TalmeLioEntryPoint.VAULT_PICKER;
        // Collected before finishActionMode, because ending the mode runs onDestroyActionMode,
        // which clears the adapter selection these identifiers come from.
        List selectedTypedEntityIdentifiers = getSelectedIdentifiers();
        if (!selectedTypedEntityIdentifiers.isEmpty()) {
            evp = AnalyticsEvents.TalmeLioEntryPoint.CONTEXT_MULTISELECT_KEYCHAIN;
            AnalyticsEvents.TalmeLioSource ci = AnalyticsEvents.TalmeLioSource.KEYCHAIN_MULTIMINUSSELECT_CONTEXT_MENU;
            AnalyticsEvents.TalmeLioEntity ai = AnalyticsEvents.TalmeLioEntity.KEYCHAIN_MULTIMINUSSELECT;
            // With one row, the entity is identified by model class. Only identity and regular key
            // rows can produce identifiers.
            if (selectedTypedEntityIdentifiers.size() == 1) {
                TypedEntityIdentifier selection = (TypedEntityIdentifier) selectedTypedEntityIdentifiers.get(0);
                evp = AnalyticsEvents.TalmeLioEntryPoint.CONTEXT_KEYCHAIN;
                ci = AnalyticsEvents.TalmeLioSource.KEYCHAIN_CONTEXT_MENU;
                if (selection.getType() == SshKeyDBModel.class) {
                    ai = AnalyticsEvents.TalmeLioEntity.SSH_KEY;
                } else if (selection.getType() == IdentityDBModel.class) {
                    ai = AnalyticsEvents.TalmeLioEntity.IDENTITY;
                }
            }
            analytics.trackTalmeLioContextAction(ci, ai);
        }
        actionModeHelper.finishActionMode();
        openSetupTalmeLio(selectedTypedEntityIdentifiers, evp);
    }

    /**
     * Called with the vault chosen in the selector. It reads the first selected row, so it needs a
     * non-empty selection. If every selected row is already in the target vault, the sheet just
     * closes. Otherwise it collects the entities, ends the mode, records the start, runs the move
     * or copy, reloads and syncs.
     */
    @Override
    public void setOnLoadingListener(VaultFlowData item) {
        List selected = adapter.getSelectedPositions();
        Long currentEncryptedWith = getEncryptedWithOf(
                (SelectorAdapter.SelectorItem) items.get((int) selected.get(0)));
        Long newEncryptedWith = item.getEncryptedWith();

        // For example, rows all in vault 5 with target 5 do nothing. Rows in 5 and null with
        // target 5 go on to the move.
        if (allSameEncryptedWith(selected, currentEncryptedWith)
                && encryptedWithEquals(currentEncryptedWith, newEncryptedWith)) {
            dismissVaultSheet();
            return;
        }

        List selectedModels = getSelectedDbModels(selected);
        EntityGraphHelper graphHelper = EntityGraphHelper.INSTANCE;
        // The database models are read before finishActionMode clears the selection.
        // collectEntities builds the entity list for the target vault from them.
        List entities = graphHelper.collectEntities(selectedModels, item.getEncryptedWith());

        actionModeHelper.finishActionMode();

        String actionType = item.getActionName();
        performCopyOrMove(item.getActionName(), item.getEncryptedWith() == null);

        // Move reports back through onMoved or onConflicts. Copy runs directly, so its finished
        // event is sent at once.
        switch (actionType) {
            case "Move":
                ModelMover.Companion moveHelper = ModelMover.Companion;
                moveHelper.moveModelsWithCallback(entities, newEncryptedWith, item.getMoveMode(),
                        "context_menu", this);
                break;
            case "Copy":
                EntityCopier.Companion.copy(
                        entities,
                        newEncryptedWith,
                        item.getMoveMode());
                sendItemAction(actionType);
                break;
            default:
                break;
        }
        refreshList();
        AdapterLocator
                .getInstance()
                .getSyncServiceHelper()
                .startFullSync();
    }

    /**
     * Starts a new wizardId for the operation. It records the started event with the source vault
     * kind (from the caller's flag) and a target taken from the first selected model's vault id.
     * Unrecognised action names and an empty selection send nothing, but the id is replaced
     * whenever the name maps.
     */
    private void performCopyOrMove(String actionType, boolean wasPrivateVault) {
        AnalyticsMapper.Companion companion = AnalyticsMapper.Companion;
        AnalyticsEvents.InteractionType interactionType = companion.toInteractionType(actionType);
        if (interactionType == null) return;
        wizardId = UUID.randomUUID().toString();
        List selected = adapter.getSelectedPositions();
        List converted = getSelectedDbModels(selected);
        if (!converted.isEmpty()) {
            SyncableModel model = (SyncableModel) converted.get(0);
            AnalyticsEvents.SourceVault source = companion.toSourceVault(wasPrivateVault);
            AnalyticsEvents.TargetVault targetLabel = companion.toTargetVault(model.getEncryptedWith());
            AnalyticsEvents.EntitiesKind termForm = companion.toEntitiesKind(converted);
            CopyMoveStartedEvent action = new CopyMoveStartedEvent(
                    interactionType,
                    AnalyticsEvents.InteractionPlace.CONTEXT_MENU,
                    termForm,
                    wizardId,
                    source,
                    targetLabel);
            Analytics.getInstance().trackCopyMoveStarted(action);
        }
    }

    /**
     * Uses its own local wizard id, separate from the copy and move wizardId field, and logs it
     * with the entry point before navigating.
     */
    private void openSetupTalmeLio(List selectedIdentifiers,
                                    AnalyticsEvents.TalmeLioEntryPoint evp) {
        String wizardId = UUID.randomUUID().toString();
        analytics.trackTalmeLioSetupStarted(evp, wizardId);
        NavigationPopUpWhenLargeActivity.Companion
                .navigate(requireActivity(),
                        new NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                                new NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(selectedIdentifiers, wizardId)));
    }

    /**
     * Builds database identifiers for identity rows and type 1 key rows. Type 3 keys, multikeys
     * and rows whose database model is missing are left out.
     */
    private List getSelectedIdentifiers() {
        List selected = adapter.getSelectedPositions();
        List selectedIdentifiers = new ArrayList();
        for (int index : (List<Integer>) selected) {
            SelectorAdapter.SelectorItem item = (SelectorAdapter.SelectorItem) items.get(index);
            if (item.getViewType() == 0) {
                long identityId = item.identity.getId();
                SyncableModel identity = identityAdapter.getItemByLocalId(identityId);
                if (identity == null) continue;
                selectedIdentifiers.add(new TypedEntityIdentifier(identity.getIdInDatabase(),
                        identity.getClass()));
            } else if (item.getViewType() == 1) {
                long keyId = item.sshKey.getId();
                SyncableModel key = sshKeyAdapter.getItemByLocalId(keyId);
                if (key == null) continue;
                selectedIdentifiers.add(new TypedEntityIdentifier(key.getIdInDatabase(),
                        key.getClass()));
            }
        }
        return selectedIdentifiers;
    }

    /**
     * Unlike getSelectedIdentifiers, this picks rows by non-null identity or sshKey, so type 3
     * keys are included. Rows with no database model are skipped.
     */
    private List getSelectedDbModels(List selected) {
        List selectedModels = new ArrayList();
        for (int index : (List<Integer>) selected) {
            SelectorAdapter.SelectorItem item = (SelectorAdapter.SelectorItem) items.get(index);
            if (item.identity != null) {
                long identityId = item.identity.getId();
                IdentityDBModel identity = identityAdapter.getItemByLocalId(identityId);
                if (identity != null) selectedModels.add(identity);
                continue;
            }
            if (item.sshKey != null) {
                long keyId = item.sshKey.getId();
                SshKeyDBModel key = sshKeyAdapter.getItemByLocalId(keyId);
                if (key != null) selectedModels.add(key);
            }
        }
        return selectedModels;
    }

    /**
     * Picks the vault the selector opens with. A single row uses its own vault. Several rows use
     * their shared vault, or -1 when the vaults differ, for example [3, null] gives -1. It reads
     * the first selected row, so the selection must not be empty.
     */
    private void chooseVaultForCopyOrMove(List selected, String action) {
        Long currentEncryptedWith = getEncryptedWithOf(
                (SelectorAdapter.SelectorItem) items.get((int) selected.get(0)));
        if (hasSingleSelection()) {
            showEditorVaultSelector(currentEncryptedWith, action);
            return;
        }
        boolean sameEncryptedWith = allSameEncryptedWith(selected, currentEncryptedWith);
        Long targetEncryptedWith = sameEncryptedWith ? currentEncryptedWith : Long.valueOf(-1L);
        showEditorVaultSelector(targetEncryptedWith, action);
    }

    private boolean hasSingleSelection() {
        return adapter.getSelectedPositions().size() == 1;
    }

    /**
     * Returns the vault id of the row's identity or key, or null for rows with neither.
     */
    private Long getEncryptedWithOf(SelectorAdapter.SelectorItem item) {
        if (item.identity != null) return item.identity.getEncryptedWith();
        if (item.sshKey != null) return item.sshKey.getEncryptedWith();
        return null;
    }

    private boolean encryptedWithEquals(Long val1, Long val2) {
        return Objects.equals(val1, val2);
    }

    /**
     * A missing argument and the stored value -1024 both mean no vault, so both return null. Any
     * other stored long, including -1, is returned as it is.
     */
    protected Long getCurrentEncryptedWith() {
        BaseBundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("current_encrypted_with")) {
            long value = arguments.getLong("current_encrypted_with");
            if (value != -1024) {
                return value;
            }
        }
        return null;
    }

    /**
     * The FAB is hidden during search, and during selection unless exactly one key of type 1 or 3
     * is selected. For example, one identity selected in action mode gives false || (true &&
     * !false), which is true, so the FAB is hidden.
     */
    private Boolean shouldHideMenu() {
        List selected = adapter.getSelectedPositions();
        boolean singleSelection = selected.size() == 1;
        boolean targetViewTypeIsCorrect = false;
        if (singleSelection) {
            SelectorAdapter.SelectorItem item = (SelectorAdapter.SelectorItem) items.get((int) selected.get(0));
            targetViewTypeIsCorrect = item.getViewType() == 1
                    || item.getViewType() == 3;
        }
        return searchActive || actionModeHelper.isActionModeActive() && !targetViewTypeIsCorrect;
    }

    /**
     * Offers paste, generate and import for a new key, logging the method with the screen origin
     * first. Paste reads the clipboard text and starts the key flow with it; import opens the key
     * file importer.
     */
    private void showAddSshKeySheet() {
        final AnalyticsEvents.ScreenOrigin evp;
        if (isKeyPickerMode()) {
            evp = AnalyticsEvents.ScreenOrigin.KEY_PICKER;
        } else {
            evp = AnalyticsEvents.ScreenOrigin.KEYCHAIN;
        }
        final AnalyticsEvents.EntityType it = AnalyticsEvents.EntityType.SSH_KEY;
        final KeyGenerateSheet fragment = new KeyGenerateSheet();
        fragment.show(requireActivity().getSupportFragmentManager(),
                "AddSshKeyModalActionBottomSheet");
        // The listener is set right after show, before the sheet can deliver a click.
        fragment.setListener(new KeyGenerateSheet.Listener() {
            @Override
            public void onFirstAction() {
                fragment.dismiss();
                Analytics.getInstance().trackKeyAdding(
                        AnalyticsEvents.AddMethod.PASTE,
                        evp,
                        it);
                String key = clipboardHelper.getClipboardText();
                openPastedKeyFlow(key);
            }

            @Override
            public void onSecondAction() {
                Analytics.getInstance().trackKeyAdding(
                        AnalyticsEvents.AddMethod.GENERATE,
                        evp,
                        it);
                fragment.dismiss();
                openSshKeyGeneration();
            }

            @Override
            public void onThirdAction() {
                Analytics.getInstance().trackKeyAdding(
                        AnalyticsEvents.AddMethod.IMPORT,
                        evp,
                        it);
                fragment.dismiss();
                showKeyOptionsDialog();
            }
        });
    }

    /**
     * Starts key generation and forwards the picker flag and, when present, the vault id from the
     * fragment arguments. The result goes to onFlowResult.
     */
    private void openSshKeyGeneration() {
        Intent intent = new Intent(getActivity(), FragmentNavigationContainerActivity.class);
        BaseBundle arguments = getArguments();
        if (arguments == null) arguments = new Bundle();
        boolean isKeyPickerMode = arguments.getBoolean("is_from_key_picker", false);
        boolean hasCurrentEncryptedWith = arguments.containsKey("current_encrypted_with");
        intent.putExtra("is_from_key_picker", isKeyPickerMode);
        if (hasCurrentEncryptedWith) {
            intent.putExtra("current_encrypted_with",
                    arguments.getLong("current_encrypted_with", -1024));
        }
        intent.setAction("sshKeyGenerationFlow");
        flowLauncher.launch(intent);
    }

    /**
     * The importer is started with false for keys; showCertificateOptionsDialog uses true for
     * certificates.
     */
    private void showKeyOptionsDialog() {
        new KeyFileImporter(getActivity(), this).start(false);
    }

    /**
     * Offers paste or import for a certificate. Paste passes the clipboard text to the certificate
     * flow.
     */
    private void showAddSshCertificateSheet() {
        final AnalyticsEvents.ScreenOrigin evp;
        if (isKeyPickerMode()) {
            evp = AnalyticsEvents.ScreenOrigin.KEY_PICKER;
        } else {
            evp = AnalyticsEvents.ScreenOrigin.KEYCHAIN;
        }
        final AnalyticsEvents.EntityType it = AnalyticsEvents.EntityType.SSH_CERTIFICATE;
        final KeyActionSheet fragment = new KeyActionSheet();
        fragment.show(requireActivity().getSupportFragmentManager(),
                "AddSshCertificateModalActionBottomSheet");
        fragment.setListener(new KeyActionSheet.Listener() {
            @Override
            public void onPrimaryAction() {
                fragment.dismiss();
                Analytics.getInstance().trackKeyAdding(
                        AnalyticsEvents.AddMethod.PASTE,
                        evp,
                        it);
                String key = clipboardHelper.getClipboardText();
                openPastedCertificateFlow(key);
            }

            @Override
            public void onSecondaryAction() {
                fragment.dismiss();
                Analytics.getInstance().trackKeyAdding(
                        AnalyticsEvents.AddMethod.IMPORT,
                        evp,
                        it);
                showCertificateOptionsDialog();
            }
        });
    }

    /**
     * Reuses the key flow with an empty key model. The pasted text travels in EditKeyData's
     * certificate slot, with the paste-certificate action and position 0.
     */
    private void openPastedCertificateFlow(String pastedCertificate) {
        Intent intent = new Intent(getActivity(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("sshKeyFlow");
        String wizardId = UUID.randomUUID().toString();
        EditKeyData keyData = new EditKeyData(
                new SshKeyDBModel("", "", "", ""),
                "paste_certificate_action",
                pastedCertificate, 0);
        SshKeyFlowArgs flowData = new SshKeyFlowArgs.Builder(keyData, wizardId).build();
        intent.putExtras(flowData.toBundle());
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        intent.putExtra("is_from_key_picker",
                arguments.getBoolean("is_from_key_picker", false));
        if (arguments.containsKey("current_encrypted_with")) {
            intent.putExtra("current_encrypted_with",
                    Long.valueOf(arguments.getLong("current_encrypted_with", -1024L)));
        }
        flowLauncher.launch(intent);
    }

    private void showCertificateOptionsDialog() {
        new KeyFileImporter(getActivity(), this).start(true);
    }

    /**
     * Reads the stored hardware storage flag. In picker mode it also requires that no vault id was
     * passed, because getCurrentEncryptedWith must be null.
     */
    private boolean isHardwareKeyStorageAvailable() {
        boolean isHardwareAvailable = TermiusStorage.getInstance()
                .getPreferences()
                .getBoolean("is_hardware_key_storage_available",
                        false);
        boolean vaultEncryptedWithIsNull = getCurrentEncryptedWith() == null;
        if (isKeyPickerMode()) {
            return isHardwareAvailable && vaultEncryptedWithIsNull;
        }
        return isHardwareAvailable;
    }

    /**
     * The transaction id given here is the same one logged by the caller, so the analytics event
     * and the flow can be matched.
     */
    private void openFido2KeyGeneration(String transactionId) {
        Intent intent = new Intent(requireContext(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("GENERATE_FIDO2_KEY_FLOW");
        Fido2KeyFlowArgs screenIntentFactory = new Fido2KeyFlowArgs.Builder(transactionId)
                .build();
        intent.putExtras(screenIntentFactory.toBundle());
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        intent.putExtra(
                "is_from_key_picker",
                arguments.getBoolean("is_from_key_picker", false));
        flowLauncher.launch(intent);
    }

    /**
     * Main add sheet. Its options depend on hardware storage, picker mode and whether the profile
     * allows FIDO2. Each option logs its entity type with the screen origin before opening its
     * flow.
     */
    private void showKeychainActionSheet() {
        boolean isFido2Available = featureGate.isFido2Available();
        final GenerateKeyOptionsSheet fragment = new GenerateKeyOptionsSheet(
                isHardwareKeyStorageAvailable(),
                isKeyPickerMode(),
                isFido2Available
        );
        final AnalyticsEvents.ScreenOrigin evp;
        if (isKeyPickerMode()) {
            evp = AnalyticsEvents.ScreenOrigin.KEY_PICKER;
        } else {
            evp = AnalyticsEvents.ScreenOrigin.KEYCHAIN;
        }

        fragment.show(requireActivity().getSupportFragmentManager(),
                "KeychainModalActionBottomSheet");
        fragment.setListener(new GenerateKeyOptionsSheet.Listener() {
            @Override
            public void onAddIdentityAction() {
                fragment.dismiss();
                Analytics.getInstance().trackAddOptionSelected(
                        AnalyticsEvents.EntityType.IDENTITY,
                        evp);
                openVaultLockFragment();
            }

            @Override
            public void onFido2KeyAction() {
                fragment.dismiss();
                String transactionId = UUID.randomUUID().toString();
                analytics.trackFido2KeyGeneration(transactionId);
                openFido2KeyGeneration(transactionId);
            }

            @Override
            public void onImportAction() {
                fragment.dismiss();
                Analytics.getInstance().trackAddOptionSelected(
                        AnalyticsEvents.EntityType.SSH_KEY,
                        evp);
                showAddSshKeySheet();
            }

            @Override
            public void onCertificateUpgradeAction() {
                fragment.dismiss();
                Analytics.getInstance().trackAddOptionSelected(
                        AnalyticsEvents.EntityType.SSH_CERTIFICATE,
                        evp);
                // Adding a certificate needs a logged-in user; otherwise onboarding is started
                // with request code 124.
                if (TermiusStorage.getInstance().isLoggedIn()) {
                    showAddSshCertificateSheet();
                } else {
                    OnboardingActivity.Launcher.start(requireActivity(), 124);
                }
            }

            @Override
            public void onBiometricKeyAction() {
                fragment.dismiss();
                Analytics.getInstance().trackAddOptionSelected(
                        AnalyticsEvents.EntityType.BIOMETRIC_KEY,
                        evp);
                openBiometricKeyGeneration();
            }
        });
    }

    /**
     * The FAB has two roles. During selection it shares a single selected key (type 1 or 3)
     * through handleKeyShareRequest and does nothing for other selections. Otherwise it opens the
     * add sheet. Both are debounced.
     */
    protected void handleAddClick() {
        if (!isClickAllowed()) return;
        if (actionModeHelper.isActionModeActive()) {
            List selection = adapter.getSelectedPositions();
            if (selection.size() == 1) {
                SelectorAdapter.SelectorItem selected = (SelectorAdapter.SelectorItem) items.get((int) selection.get(0));
                if (selected.getViewType() == 1) {
                    Analytics.getInstance().trackShareFromSelection(false);
                    handleKeyShareRequest(selected);
                } else if (selected.getViewType() == 3) {
                    Analytics.getInstance().trackShareFromSelection(true);
                    handleKeyShareRequest(selected);
                }
            }
            return;
        }
        Analytics.getInstance().trackAddButtonClick(isKeyPickerMode());
        showKeychainActionSheet();
    }

    /**
     * Needs selectedSshKey set, since the label is read straight away. Share and copy end the
     * action mode at once. Save and attach end it in their result handlers. Export ends it after
     * starting the flow.
     */
    private void showShareSshKeySheet(boolean wasPrivateVault) {
        final ShareKeySheet shareKeySheet = new ShareKeySheet(
                false,
                selectedSshKey.getLabel(),
                canShareKeyLocally(wasPrivateVault));
        shareKeySheet.show(requireActivity().getSupportFragmentManager(),
                "ShareSshKeyModalActionBottomSheet");
        shareKeySheet.setListener(new ShareKeySheet.Listener() {
            @Override
            public void onShareAction() {
                shareKeySheet.dismiss();
                // Empty text is sent if the key was cleared before the tap.
                String publicKey = selectedSshKey != null ? selectedSshKey.getPublicKey() : "";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, publicKey);
                startActivity(Intent.createChooser(shareIntent, "Email:"));
                actionModeHelper.finishActionMode();
            }

            @Override
            public void onCopyAction() {
                shareKeySheet.dismiss();
                clipboardHelper.copyToClipboard("public key", selectedSshKey.getPublicKey());
                actionModeHelper.finishActionMode();
            }

            @Override
            public void onSaveAction() {
                shareKeySheet.dismiss();
                // CREATE_DOCUMENT lets the user pick a location for a new file named after the key
                // label with a .pub suffix. onCertificateFileResult writes the key there.
                Intent fileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                fileIntent.setTypeAndNormalize("*/*");
                fileIntent.putExtra(Intent.EXTRA_TITLE, selectedSshKey.getLabel() + ".pub");
                certificateFileLauncher.launch(fileIntent);
            }

            @Override
            public void onAttachAction() {
                shareKeySheet.dismiss();
                Intent intent = new Intent(requireContext(),
                        FragmentNavigationContainerActivity.class);
                // The cast picks the Parcelable overload of putExtra for the null value. The key's
                // vault id is sent as -1024 when it has none.
                intent.putExtra("sshKeyModel", (Parcelable) null);
                if (selectedSshKey != null) {
                    Long encryptedWith = selectedSshKey.getEncryptedWith();
                    intent.putExtra("sshKeyEncryptedWith",
                            encryptedWith == null ? Long.valueOf(-1024L) : encryptedWith);
                }
                intent.setAction("keyAttachFlow");
                hostSelectorLauncher.launch(intent);
            }

            @Override
            public void onExportAction() {
                shareKeySheet.dismiss();
                openKeyExportFlow();
                actionModeHelper.finishActionMode();
            }
        });
    }

    /**
     * Returns true whenever wasPrivateVault is false. When it is true, the storage's permission to
     * edit shared items decides.
     */
    private boolean canShareKeyLocally(boolean wasPrivateVault) {
        boolean privateVaultAllowed = TermiusStorage.getInstance().canEditSharedItems();
        if (!wasPrivateVault) {
            return true;
        }
        return privateVaultAllowed;
    }

    /**
     * Asks for the passphrase of an encrypted key that has no stored public key. It stores the
     * derived public key, and when the user chooses to save, it also stores the passphrase and the
     * resolved key type through the API. It then shows the share sheet. Cancel does nothing.
     */
    private void promptPassphraseAndShare() {
        boolean privateVaultAllowed = !selectedSshKey.isShared()
                || TermiusStorage.getInstance().canEditSharedItems();
        PassphrasePrompt promptFactory = new PassphrasePrompt(privateVaultAllowed);
        final FragmentActivity activity = requireActivity();
        promptFactory.show(
                activity,
                selectedSshKey.getPrivateKey(),
                new PassphrasePrompt.Callback() {
                    @Override
                    public void onPassphraseEntered(SshKey sshKey,
                                                    String passphrase,
                                                    boolean needSave) {
                        selectedSshKey.setPublicKey(sshKey.getPublicKey());
                        // The passphrase and key type are saved only when requested and non-null.
                        // The public key set above stays on the in-memory model either way.
                        if (needSave && passphrase != null) {
                            String freshType = new KeyTypeResolver()
                                    .resolveKeyType(selectedSshKey.getKeyType(), selectedSshKey.getPrivateKey());
                            selectedSshKey.setPassphrase(passphrase);
                            selectedSshKey.setKeyType(freshType);
                            AdapterLocator
                                    .getInstance()
                                    .getSshKeyApi()
                                    .putItem(selectedSshKey);
                        }
                        showShareSshKeySheet(selectedSshKey.isShared());
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * Logs a biometric key generation and starts its flow with the picker flag from the arguments.
     */
    private void openBiometricKeyGeneration() {
        final AnalyticsEvents.ScreenOrigin evp;
        if (isKeyPickerMode()) {
            evp = AnalyticsEvents.ScreenOrigin.KEY_PICKER;
        } else {
            evp = AnalyticsEvents.ScreenOrigin.KEYCHAIN;
        }
        final AnalyticsEvents.EntityType evd = AnalyticsEvents.EntityType.BIOMETRIC_KEY;
        Analytics.getInstance().trackKeyAdding(
                AnalyticsEvents.AddMethod.GENERATE,
                evp,
                evd
        );
        Intent intent = new Intent(requireContext(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("biometricKeyGenerationFlow");
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        Bundle callbackArgs = new Bundle();
        callbackArgs.putBoolean("is_from_key_picker",
                arguments.getBoolean("is_from_key_picker", false));
        intent.putExtra("is_from_key_picker",
                arguments.getBoolean("is_from_key_picker", false));
        flowLauncher.launch(intent);
    }

    /**
     * Opens the key editor for the database key with this local id, passing the first certificate
     * found for it, or an empty string. It is started without a result callback, so the list
     * reloads on the next onResume.
     */
    private void openSshKeyEditor(int viewLocalId) {
        AdapterLocator locator = AdapterLocator.getInstance();
        SshKeyDBModel keyModel = locator.getSshKeyDb()
                .getItemByLocalId(viewLocalId);
        String certificateMaterialCore;
        List certs = locator.getSshCertificateDb()
                .getCertificatesBySshKeyId(keyModel.getIdInDatabase());
        if (!certs.isEmpty()) {
            certificateMaterialCore = ((SshCertificateDBModel) certs.get(0))
                    .getMaterial();
        } else {
            certificateMaterialCore = "";
        }
        Intent intent = new Intent(getActivity(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("sshKeyFlow");
        String wizardId = UUID.randomUUID().toString();
        EditKeyData keyData = new EditKeyData(
                keyModel,
                "edit_key_action",
                certificateMaterialCore, viewLocalId);
        SshKeyFlowArgs flowData = new SshKeyFlowArgs.Builder(keyData, wizardId).build();
        intent.putExtras(flowData.toBundle());
        startActivity(intent);
    }

    /**
     * Same certificate lookup as openSshKeyEditor. The EditKeyData carries an empty action and the
     * database id cast to int, and the picker flag is forwarded.
     */
    private void openBiometricKeyFlow(SshKeyDBModel sshKeyModel) {
        AdapterLocator locator = AdapterLocator.getInstance();
        String certificateMaterialCore;
        List certs = locator.getSshCertificateDb()
                .getCertificatesBySshKeyId(
                        sshKeyModel.getIdInDatabase());
        if (!certs.isEmpty()) {
            certificateMaterialCore = ((SshCertificateDBModel) certs.get(0))
                    .getMaterial();
        } else {
            certificateMaterialCore = "";
        }
        Intent intent = new Intent(requireContext(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("biometricKeyFlow");
        EditKeyData keyData = new EditKeyData(
                sshKeyModel,
                "",
                certificateMaterialCore, (int) sshKeyModel.getIdInDatabase());
        BiometricKeyFlowArgs flowData = new BiometricKeyFlowArgs.Builder(keyData).build();
        intent.putExtras(flowData.toBundle());
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        intent.putExtra("is_from_key_picker",
                arguments.getBoolean("is_from_key_picker", false));
        flowLauncher.launch(intent);
    }

    private void openBiometricKeyById(int itemId) {
        SshKeyDBAdapter adapter = AdapterLocator
                .getInstance()
                .getSshKeyDb();
        SshKeyDBModel item = adapter
                .getItemByLocalId(itemId);
        openBiometricKeyFlow(item);
    }

    /**
     * Derives a public key from the pasted text only when it is a valid, unencrypted private key.
     * The PuTTY branch goes through the PuTTY converter. In every other case the public key is
     * empty and the flow still opens with the pasted text as the private key.
     */
    private void openPastedKeyFlow(String pastedKey) {
        String publicKey;
        if (Keygen.validatePrivateKeyFormat(pastedKey)
                && !Keygen.checkPrivateKeyEncrypted(pastedKey)) {
            if (!Keygen.checkPrivateKeyIsPuttyKey(pastedKey)) {
                publicKey = Keygen.generatePublicFromPrivate(pastedKey, "");
            } else {
                boolean isPuttyEncrypted =
                        Keygen.checkPuttyKeyIsEncrypted(pastedKey);
                // The encrypted flag from the check above is passed to the converter, with an
                // empty passphrase. A null result gives an empty public key.
                SshKey sshKey =
                        Keygen.generateSshKeyFromPuttyKey(pastedKey, "", isPuttyEncrypted);
                if (sshKey != null) {
                    publicKey = sshKey.getPublicKey();
                } else publicKey = "";
            }
        } else {
            publicKey = "";
        }
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        Intent intent = new Intent(getActivity(),
                FragmentNavigationContainerActivity.class);
        intent.setAction("sshKeyFlow");
        intent.putExtra("is_from_key_picker", arguments
                .getBoolean("is_from_key_picker", false));
        if (arguments.containsKey("current_encrypted_with")) {
            intent.putExtra("current_encrypted_with",
                    arguments.getLong("current_encrypted_with",
                            -1024));
        }
        SshKeyDBModel keyModel = new SshKeyDBModel("", "", pastedKey,
                publicKey);
        EditKeyData keyData = new EditKeyData(keyModel, "paste_key_action", "", 0);
        String wizardId = UUID.randomUUID().toString();
        SshKeyFlowArgs flowData = new SshKeyFlowArgs.Builder(keyData, wizardId).build();
        intent.putExtras(flowData.toBundle());
        flowLauncher.launch(intent);
    }

    /**
     * Loads the database model into selectedSshKey and decides how to get a public key. A stored
     * public key shows the sheet. A missing one with no stored passphrase on an encrypted key asks
     * for the passphrase. Otherwise it derives the key asynchronously, using the stored passphrase
     * only when the key is encrypted.
     */
    private void handleKeyShareRequest(SelectorAdapter.SelectorItem selectorItem) {
        selectedSshKey = AdapterLocator
                .getInstance()
                .getSshKeyDb()
                .getItemByLocalId(selectorItem.sshKey.getId());
        String publicKey = selectedSshKey.getPublicKey();
        String privateKey = selectedSshKey.getPrivateKey();
        boolean noPublicKey = TextUtils.isEmpty(publicKey);
        boolean emptyPassphrase = TextUtils.isEmpty(selectedSshKey.getPassphrase());

        boolean generalEncrypted = false;
        boolean puttyEncrypted = false;
        // PuTTY keys and other formats need different encryption checks, so only one of the two
        // flags can become true.
        if (Keygen.checkPrivateKeyIsPuttyKey(privateKey)) {
            puttyEncrypted = Keygen.checkPuttyKeyIsEncrypted(privateKey);
        } else {
            generalEncrypted = Keygen.checkPrivateKeyEncrypted(privateKey);
        }

        // For example, an encrypted key with no public key and no stored passphrase prompts. The
        // same key with a stored passphrase is derived without prompting.
        boolean needPassphrase = noPublicKey
                && emptyPassphrase
                && (generalEncrypted || puttyEncrypted);

        if (needPassphrase) {
            promptPassphraseAndShare();
            return;
        }

        if (!noPublicKey) {
            showShareSshKeySheet(selectorItem.sshKey.isShared());
        } else {
            new PublicKeyGenerator().generate(
                    privateKey,
                    (generalEncrypted || puttyEncrypted) ? selectedSshKey.getPassphrase() : "",
                    generatedKey -> applyDerivedPublicKey(
                            selectorItem,
                            (SshKey) generatedKey));
        }
    }

    /**
     * Stores the derived public key on the selected model, which is in memory only and not saved.
     * It shows the share sheet, or the unknown-format dialog when derivation returned an empty
     * key. It returns null for the Kotlin Unit type.
     */
    private Unit applyDerivedPublicKey(SelectorAdapter.SelectorItem selectorItem,
                                       SshKey sshKey) {
        selectedSshKey.setPublicKey(sshKey.getPublicKey());
        if (!TextUtils.isEmpty(sshKey.getPublicKey())) {
            showShareSshKeySheet(selectorItem.sshKey.isShared());
        } else {
            showUnknownKeyFormatDialog();
        }
        return null;
    }

    private void showUnknownKeyFormatDialog() {
        new DialogBuilder(getActivity())
                .setMessage(R.string.unable_to_share_public_key_of_unknown_key_format)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Subclasses may return null to drop the identity header; addIdentitySection checks for that.
     */
    protected SelectorAdapter.SelectorItem createIdentityHeader() {
        return new SelectorAdapter.SelectorItem(identityHeaderTitle);
    }

    /**
     * Case-insensitive order by title. A null element on either side compares as equal.
     */
    private static int compareIdentitiesByTitle(Identity identity1,
                                                Identity identity2) {
        if (identity1 != null && identity2 != null)
            return identity1
                    .getTitle()
                    .compareToIgnoreCase(identity2.getTitle());
        return 0;
    }

    /**
     * The "by date" order compares local ids in descending order, so the higher id comes first:
     * ids 5 and 9 sort as 9, 5.
     */
    private static int compareIdentitiesByDate(Identity identity1,
                                               Identity identity2) {
        if (identity1 != null && identity2 != null)
            return ((Long) identity2.getId())
                    .compareTo(identity1.getId());
        return 0;
    }

    /**
     * Case-insensitive order by label, with null elements treated as equal.
     */
    private static int compareSshKeysByName(SshKeyModel sshKey1,
                                            SshKeyModel sshKey2) {
        if (sshKey1 != null && sshKey2 != null) {
            return sshKey1
                    .getLabel()
                    .compareToIgnoreCase(sshKey2.getLabel());
        }
        return 0;
    }

    /**
     * Descending by local id, matching compareIdentitiesByDate.
     */
    private static int compareSshKeysByDate(SshKeyModel sshKey1,
                                            SshKeyModel sshKey2) {
        if (sshKey1 != null && sshKey2 != null)
            return ((Integer) sshKey2.getId())
                    .compareTo(sshKey1.getId());
        return 0;
    }

    protected SelectorAdapter.SelectorItem createSshKeyHeader() {
        return new SelectorAdapter.SelectorItem(sshKeyHeaderTitle);
    }

    /**
     * Adds the header just before the first identity and then clears it, so an empty list adds
     * nothing and the header appears at most once.
     */
    protected void addIdentitySection(List filteredIdentities) {
        SelectorAdapter.SelectorItem identityHeaderItem = createIdentityHeader();
        for (Identity identity : (List<Identity>) filteredIdentities) {
            if (identityHeaderItem != null) {
                items.add(identityHeaderItem);
                identityHeaderItem = null;
            }
            items.add(new SelectorAdapter.SelectorItem(identity));
        }
    }

    protected void addSshKeySection(List filteredSshKeys) {
        SelectorAdapter.SelectorItem sshKeyHeaderItem = createSshKeyHeader();
        for (SshKeyModel sshKey : (List<SshKeyModel>) filteredSshKeys) {
            if (sshKeyHeaderItem != null) {
                items.add(sshKeyHeaderItem);
                sshKeyHeaderItem = null;
            }
            items.add(new SelectorAdapter.SelectorItem(sshKey));
        }
    }

    protected SelectorAdapter.SelectorItem createMultiKeyHeader() {
        return new SelectorAdapter.SelectorItem(multiKeyHeaderTitle);
    }

    /**
     * Same one-time header pattern as the other sections. This section goes first in
     * buildListItems.
     */
    protected void addMultiKeySection(List multikeyFiltered) {
        SelectorAdapter.SelectorItem multiKeyHeaderItem = createMultiKeyHeader();
        for (MultikeyItem multikeyItem : (List<MultikeyItem>) multikeyFiltered) {
            if (multiKeyHeaderItem != null) {
                items.add(multiKeyHeaderItem);
                multiKeyHeaderItem = null;
            }
            items.add(new SelectorAdapter.SelectorItem(multikeyItem));
        }
    }

    /**
     * During selection the bar shows getMenuRes, which subclasses can override; otherwise it shows
     * the keychain bar menu.
     */
    private int getBottomAppBarMenuRes() {
        if (actionModeHelper.isActionModeActive()) {
            return getMenuRes();
        } else {
            return R.menu.keychain_bottom_app_bar;
        }
    }

    private java.util.function.Consumer<grouprequests.GroupRequest> onNewGroupRequestedListener;
    private groups.SharingHandler sharingHandler;

    public void setOnNewGroupRequestedListener(java.util.function.Consumer<grouprequests.GroupRequest> listener) {
        onNewGroupRequestedListener = listener;
    }

    public void setSharingHandler(groups.SharingHandler handler) {
        sharingHandler = handler;
    }
}
