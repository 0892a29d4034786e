/*
 * Shows snippets and snippet packages as a grid of rows, with optional section headers, and lets
 * the user open, run, edit, delete, duplicate, drag into packages and copy or move them between
 * vaults. SnippetsLoader reads and sorts packages and snippets in the background; onItemsLoaded
 * stores the result in allItems, and applySearch then rebuilds displayItems, the list the adapter
 * renders. A currentPackageId of -1 means the root level; any other value limits the list to that
 * package's snippets. Long-press starts an action mode whose bottom-bar menu drives the selection
 * commands. Vault copies and moves go through vault picker sheets, ModelMover callbacks and
 * conflict screens, each ending in a reload and a full sync.
 */
package app.snippets;

import sync.move.ModelMover;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.BottomAppBarFabController;
import app.talmelio.ui.BottomBarVisibilityEvent;
import app.talmelio.ui.EmptyStateView;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.fragments.snippets.CreateSnippet;
import com.server.auditor.ssh.client.fragments.snippets.SnippetProcessingActivity;
import com.server.auditor.ssh.client.interactors.EntityRepository;
import com.server.auditor.ssh.client.interactors.TransferStarter;
import com.server.auditor.ssh.client.interactors.snippets.SnippetVariablesInteractor;
import com.server.auditor.ssh.client.models.PackageItem;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.TypedEntityIdentifier;
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin;
import com.server.auditor.ssh.client.navigation.HotkeyEvents;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData;
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData;
import com.server.auditor.ssh.client.widget.CredentialsKindBottomSheetDialog;
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog;
import com.server.auditor.ssh.client.widget.LoadingView;
import com.server.auditor.ssh.client.widget.ProgressView;
import com.server.auditor.ssh.client.widget.SurveyActionListener;
import com.server.auditor.ssh.client.widget.SwipeRefreshUtils;
import com.server.auditor.ssh.client.widget.VaultFilterBottomSheet;

import app.navigation.PackageDateSorter;
import app.navigation.PackageNameSorter;

import app.di.AdapterLocator;
import app.history.SelectionHelper;
import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;
import app.evletec.SpacingItemDecoration;
import org.greenrobot.eventbus.EventBus;
import app.sharing.util.PackagesFeature;
import app.sharing.util.ThemeColors;
import app.sharing.util.SearchViewWrapper;
import app.sharing.util.SnackbarHelper;
import app.sharing.util.VaultFilterMenu;
import app.sync.copy.EntityCopier;
import app.sync.create.SnippetCreator;
import app.sync.graph.EntityGraphHelper;
import app.vault.VaultItemFilter;

import analytics.Analytics;
import analytics.AnalyticsEvents;

import dialogs.DialogBuilder;

import dragdrop.CountDragShadowBuilder;

import org.greenrobot.eventbus.Subscribe;

import eventmapping.EventMapper;

import grid.DraggableViewHolder;

import listevents.ListChangedEvent;

import logging.ErrorLogger;

import packageeditor.PackageEditorArgs;

import app.tags.GroupTag;

import dialogs.HostListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import kotlin.Unit;

import titles.TitleProvider;

import sorting.SortMenuHelper;
import sorting.SortType;

import app.sync.conflicts.ConflictEntities;
import conflicts.ConflictsMapper;

import vault.sharing.RecreatedCredentialsInfo;
import vault.sharing.VaultAccessLevel;
import vault.sharing.VaultSelectorVisibility;

import vaultevents.VaultActionFinishedEvent;
import vaultevents.VaultActionStartedEvent;

import vaultflow.VaultFlowData;

/**
 * Serves as its own action-mode callback, loader callbacks, item listener, duplicate callback and
 * vault-move callback, so most flows start and end in methods of this same class. Selection
 * positions always index displayItems.
 */
public class SnippetsFragment extends Fragment
        implements TitleProvider, ActionMode.Callback, OnItemInteractListener, LoaderManager.LoaderCallbacks,
        EntityRepository.Callback, ProgressView, LoadingView, ModelMover.MoveCallback, SurveyActionListener {

    /**
     * Id of the package being browsed, or -1 for the root level. It is set by openPackage and
     * reset by resetCurrentPackage, and it decides search matching, whether a drop goes to the
     * root, the FAB condition and whether the add button offers the action sheet.
     */
    protected long currentPackageId = -1L;

    /**
     * Created in initViews over displayItems itself, so code that changes displayItems must then
     * call notifyDataSetChanged for the grid to match.
     */
    protected SnippetsAdapter adapter;
    protected CoordinatorLayout snackbarContainer;
    protected RecyclerView recyclerView;

    private CredentialsSheetDialog vaultPickerSheet;
    private CredentialsKindBottomSheetDialog editVaultSheet;
    private CredentialsKindBottomSheetDialog moveVaultSheet;

    /**
     * Holds the active ActionMode. start is called on the first long-press, and finish or reset
     * end the selection from the copy, move, setup and destroy paths.
     */
    protected SelectionHelper selectionManager = new SelectionHelper();

    /**
     * Attached to the recycler in onCreateView and detached in onDestroyView, so it lives only as
     * long as the view.
     */
    private final AdaptiveGridHelper recyclerHelper = new AdaptiveGridHelper();
    /**
     * Built in onCreate with this fragment as its callback; a duplicate request made in
     * duplicateSelected returns through onSnippetDuplicated.
     */
    private EntityRepository snippetDuplicator;

    /**
     * Passed as-is to CreateSnippet.newInstance next to currentPackageId.
     */
    protected Long packageIdArg = null;

    /**
     * Rows currently shown and shared with the adapter; every selected position indexes into this
     * list. It is cleared and refilled on each applySearch.
     */
    private final List displayItems = new ArrayList<>();
    /**
     * Full, unfiltered loader result with headers. Filtering always starts again from this list,
     * so search and package filtering never lose rows for good.
     */
    private final List allItems = new ArrayList<>();

    private Toolbar toolbar;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    private PackagePathView pathBar;

    protected EmptyStateView emptyViewHelper = new EmptyStateView();

    /**
     * Stays true until the first load finishes, so the empty-state view is not shown while the
     * list is still empty only because data has not arrived yet.
     */
    private boolean loading = true;
    /**
     * Last search text. onItemsLoaded reapplies it so a reload keeps the user's filter; it is
     * cleared when the search collapses or the view is destroyed.
     */
    private String searchQuery = "";
    /**
     * Id of the current vault action, renewed in launchContextAction. It tags started, finished
     * and mode-selection analytics events and is sent to the conflict screens as the wizard id,
     * which ties them to one operation.
     */
    private String operationId = "";
    /**
     * True while the search view is expanded. It blocks bottom-bar menu swaps in
     * onCreateActionMode and onDestroyActionMode and shortens onPrepareActionMode to setting the
     * title.
     */
    private boolean searchActive = false;
    private boolean pendingRestore;
    /**
     * When true, onResume does not reload the list; set from outside through setSkipReload.
     */
    private boolean skipReload = false;

    /**
     * Its isEnabled flag, together with being at the root, makes the add button open the
     * snippet-or-package sheet instead of going straight to snippet creation.
     */
    private final PackagesFeature cachedState = new PackagesFeature();
    private final Analytics analyticsTracker = Analytics.getInstance();
    private final SnippetPackageDBAdapter snippetPackageAdapter =
            AdapterLocator.getInstance().getSnippetPackageDb();
    private final SnippetDBAdapter snippetAdapter = AdapterLocator.getInstance().getSnippetDb();
    private final SnippetVariablesInteractor variablesInteractor =
            new SnippetVariablesInteractor(TermiusStorage.getInstance());

    /**
     * Only its hasPfConflicts check is used, to choose which of the two conflict screens
     * startCopyOrMove opens.
     */
    private final TransferStarter conflictsChecker = new TransferStarter();

    private final BottomAppBarFabController bottomBar = new BottomAppBarFabController();
    /**
     * Shared vault filter: rebuildItems passes root rows through filterContainers, and setProgress
     * pushes a new count into it before reloading.
     */
    private final VaultItemFilter sortManager = VaultItemFilter.Companion.getInstance();
    private final TermiusStorage appSettings = TermiusStorage.getInstance();
    /**
     * A single drag listener set on the path-bar parent, on the path bar and on every adapter row,
     * so all drag events meet in handleDrag.
     */
    private final View.OnDragListener dragListener = (view, event) -> handleDrag(view, event);

    private SortMenuHelper sortHelper;
    /**
     * Supplied by the host through setActionListener. It must be set before an edit, which calls
     * onTargetChanged, or a delete, which calls startSync.
     */
    private SyncController actionListener;

    /**
     * Registered in onCreate. Results go to onSyncResult for the package editor, onSnippetResult
     * for the variables setup and onRefreshResult for the conflict screens.
     */
    private ActivityResultLauncher packageEditLauncher;
    private ActivityResultLauncher snippetResultLauncher;
    private ActivityResultLauncher conflictsResultLauncher;

    /**
     * Editing shared items needs both a signed-in account and the shared-edit permission; either
     * one missing gives false.
     */
    private boolean canEditShared() {
        return TermiusStorage.getInstance().isAuthorized() && hasSharingAccess();
    }

    /**
     * Returns false when any selected snippet, any snippet inside a selected package, or a
     * selected package itself is shared while the user may not edit shared items. Example: a
     * private package holding one shared snippet blocks the whole delete. Header rows are skipped,
     * and the models looked up here are used without a null check.
     */
    private boolean canDeleteSelected(List positions) {
        boolean hasSharedSelected = false;

        for (int i = 0; i < positions.size(); i++) {
            int index = (int) positions.get(i);
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(index);

            // Row types: 0 is a snippet, 1 is a package, -1 is a header
            if (item.getType() == 0) {
                long snippetId = item.snippet.getId();
                SnippetDBModel snippet = (SnippetDBModel) snippetAdapter.getItemByLocalId(snippetId);
                if (snippet.isShared() && !TermiusStorage.getInstance().canEditSharedItems()) {
                    hasSharedSelected = true;
                }
            } else if (item.getType() == 1) {
                long pkgId = item.packageItem.getId();

                // A package counts as blocked if any snippet inside it is shared, even when the
                // package itself is private, because deleting the package also deletes those
                // snippets.
                List packageSnippets = snippetAdapter.getSnippetModelsByPackageId(pkgId);
                for (Object object : packageSnippets) {
                    SnippetDBModel snippet = (SnippetDBModel) object;
                    if (snippet.isShared() && !TermiusStorage.getInstance().canEditSharedItems()) {
                        hasSharedSelected = true;
                    }
                }

                SnippetPackageDBModel pkg =
                        (SnippetPackageDBModel) snippetPackageAdapter.getItemByLocalId(pkgId);
                if (pkg.isShared() && !TermiusStorage.getInstance().canEditSharedItems()) {
                    hasSharedSelected = true;
                }
            }
        }

        return !hasSharedSelected;
    }

    /**
     * Scrolls 100 pixels when the drag point is in the top or bottom 15% of the list. Example:
     * with a height of 1000, y = 120 is under 150 and scrolls up, y = 900 is over 850 and scrolls
     * down, and y = 500 does nothing. Without a layout manager there is no height to measure, so
     * it returns early.
     */
    private void autoScrollDrag(float y) {
        if (recyclerView.getLayoutManager() == null) {
            return;
        }

        float height = recyclerView.getLayoutManager().getHeight();
        if (y < 0.15f * height) {
            recyclerView.smoothScrollBy(0, -100);
        } else if (y > 0.85f * height) {
            recyclerView.smoothScrollBy(0, 100);
        }
    }

    /**
     * Used after a vault move succeeds: each model gets the package id and is written through the
     * snippet API, which stores it and queues it for sync.
     */
    private void moveSnippetsToPackage(List models, long packageId) {
        for (SnippetDBModel snippet : (List<SnippetDBModel>) models) {
            snippet.setPackageId(packageId);
            AdapterLocator.getInstance().getSnippetApi().putItem(snippet);
        }
    }

    /**
     * Toggles only rows that are not yet selected and not headers, because toggling an already
     * selected row would unselect it. Positions run up to the adapter's item count and index
     * displayItems.
     */
    private void selectAllItems() {
        List selectedPositions = adapter.getSelectedPositions();

        for (int i = 0; i < adapter.getItemCount(); i++) {
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(i);

            if (!selectedPositions.contains(i) && item.getType() != -1) {
                adapter.toggleSelection(i);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * refreshList only starts an asynchronous forceLoad, whose result is delivered later on the
     * main thread, so setting currentPackageId to -1 right after it still happens before the
     * reloaded rows are filtered. When the view is not attached, no reload starts at all.
     */
    private void resetCurrentPackage() {
        pathBar.setCurrentPackage(-1L);
        refreshList();
        currentPackageId = -1L;
    }

    /**
     * Closes the vault picker and reports the sharing step before opening the vault-kind sheet for
     * the chosen target, so only one sheet shows at a time.
     */
    private void showEditVaultSelector(VaultFlowData selection) {
        dismissVaultSheet();
        cancelOperation();
        editVaultSheet = new CredentialsKindBottomSheetDialog(this, selection, true);
        editVaultSheet.show(
                requireActivity().getSupportFragmentManager(), "EditorVaultSelectorBottomSheetDialogTag");
    }

    /**
     * availableItems is the size of displayItems minus the first selected position. Example: size
     * 5 and first position 4 gives 1, so true; a position inside the list always gives at least 1.
     * The positions list must not be empty.
     */
    private boolean hasNextItem(List positions) {
        int firstPosition = (int) positions.get(0);
        int totalItems = displayItems.size();
        int availableItems = totalItems - firstPosition;
        return availableItems >= 1;
    }

    /**
     * Reports how many snippets remain after a delete together with how many were removed. Any
     * failure is only logged, so the delete flow is never interrupted by analytics.
     */
    private void reportDeletedCount(int count) {
        try {
            int remaining = snippetAdapter.getItemListWhichNotDeleted().size();
            Analytics.getInstance().reportSnippetsDeleted(remaining, count);
        } catch (Exception e) {
            ErrorLogger.INSTANCE.report(e);
        }
    }

    private void dismissMoveSheet() {
        if (editVaultSheet != null) {
            editVaultSheet.dismiss();
            editVaultSheet = null;
        }
    }

    /**
     * Mixed sharing check for a drop into a private package: a shared package returns false at
     * once, otherwise it is true as soon as one dragged snippet is shared.
     */
    private boolean hasSharedSnippets(List ids, SnippetPackageDBModel pkg) {
        if (pkg.isShared()) {
            return false;
        }

        for (Long id : (List<Long>) ids) {
            if (((SnippetDBModel) snippetAdapter.getItemByLocalId(id)).isShared()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used for the duplicate entry: it is shown by default and hidden only for a shared snippet
     * when the user lacks shared-edit rights.
     */
    private void updateShareMenuItem(MenuItem item, SnippetItem snippet) {
        item.setVisible(true);

        if (snippet.isShared() && !canEditShared()) {
            item.setVisible(false);
        }
    }

    private void dismissEditVaultSheet() {
        if (editVaultSheet != null) {
            editVaultSheet.dismiss();
            editVaultSheet = null;
        }
    }

    /**
     * Mirror of hasSharedSnippets for a shared package: true as soon as one dragged snippet is
     * private, and false at once for a private package.
     */
    private boolean hasPrivateSnippets(List ids, SnippetPackageDBModel pkg) {
        if (!pkg.isShared()) {
            return false;
        }

        for (Long id : (List<Long>) ids) {
            if (!((SnippetDBModel) snippetAdapter.getItemByLocalId(id)).isShared()) {
                return true;
            }
        }
        return false;
    }

    private void closeVaultPicker() {
        if (vaultPickerSheet != null) {
            vaultPickerSheet.dismiss();
            vaultPickerSheet = null;
        }
    }

    /**
     * True if any given snippet has at least one snippet-host link in the database. A drop that
     * would share private snippets checks this to decide whether to ask the user first.
     */
    private boolean hasAttachedHosts(List models) {
        SnippetHostDBAdapter linkAdapter = AdapterLocator.getInstance().getSnippetHostDb();

        for (SnippetDBModel model : (List<SnippetDBModel>) models) {
            long snippetId = model.getIdInDatabase();
            List links = linkAdapter.getSnippetHostsBySnippetId(snippetId);
            if (links.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds typed database identifiers for selected snippets and packages and ignores header
     * rows. showLoading hands them to the setup flow.
     */
    private List getSelectedIdentifiers() {
        List identifiers = new ArrayList<>();
        List positions = adapter.getSelectedPositions();

        for (int i : (List<Integer>) positions) {
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(i);

            if (item.getType() == 0) {
                long id = item.snippet.getId();
                SnippetDBModel model =
                        (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
                TypedEntityIdentifier identifier =
                        new TypedEntityIdentifier(model.getIdInDatabase(), model.getClass());
                identifiers.add(identifier);
            } else if (item.getType() == 1) {
                long id = item.packageItem.getId();
                SnippetPackageDBModel pkg =
                        (SnippetPackageDBModel) snippetPackageAdapter.getItemByLocalId(id);
                TypedEntityIdentifier identifier =
                        new TypedEntityIdentifier(pkg.getIdInDatabase(), SnippetPackageDBModel.class);
                identifiers.add(identifier);
            }
        }

        return identifiers;
    }

    /**
     * Checks hosts both on directly selected snippets and on every snippet inside selected
     * packages, since a package move carries its snippets along.
     */
    private boolean hasLinkedHosts(List positions) {
        List selected = getSelectedDbModels(positions);

        EntityGraphHelper graphHelper = EntityGraphHelper.INSTANCE;
        List directSnippets = graphHelper.getSnippets(selected);
        List pkgSnippets = getSnippetsOfPackages(graphHelper.getPackages(selected));

        return hasAttachedHosts(directSnippets) || hasAttachedHosts(pkgSnippets);
    }

    /**
     * The listener is attached after show; both choices dismiss the sheet before navigating, so it
     * does not stay under the next screen.
     */
    private void showActionSheet() {
        SnippetsModalActionBottomSheet sheet = new SnippetsModalActionBottomSheet();
        sheet.show(requireActivity().getSupportFragmentManager(), "SnippetsModalActionBottomSheet");
        sheet.setListener(new SnippetsModalActionBottomSheet.Listener() {

            @Override
            public void onCreateSnippet() {
                sheet.dismiss();
                openCreateSnippet();
            }

            @Override
            public void onCreatePackage() {
                sheet.dismiss();
                openPackageEditor();
            }
        });
    }

    /**
     * Collects local ids of selected snippet rows only; packages and headers are dropped, so a
     * drag carries snippets only.
     */
    private List getSelectedSnippetIds(List positions) {
        List ids = new ArrayList<>();

        for (int i : (List<Integer>) positions) {
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(i);
            if (item.getType() == 0) {
                ids.add(item.snippet.getId());
            }
        }

        return ids;
    }

    /**
     * Checks that every selected snippet or package row has the same vault id as vaultId. A null
     * vaultId matches only rows whose vault is also null, which showDragToast treats as the
     * personal vault. Example: rows with null, null and 7 against null give false. Header rows are
     * ignored.
     */
    private boolean allSameVault(List positions, Long vaultId) {
        boolean allMatch = true;

        for (int i = 0; i < positions.size(); i++) {
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get((int) positions.get(i));

            if (item.snippet != null) {
                Long encryptedWith = item.snippet.getEncryptedWith();

                if (vaultId == null) {
                    if (encryptedWith != null) {
                        allMatch = false;
                    }
                } else if (!vaultId.equals(encryptedWith)) {
                    allMatch = false;
                }
            } else if (item.packageItem != null) {
                Long encryptedWith = item.packageItem.getEncryptedWith();

                if (vaultId == null) {
                    if (encryptedWith != null) {
                        allMatch = false;
                    }
                } else if (!vaultId.equals(encryptedWith)) {
                    allMatch = false;
                }
            }
        }

        return allMatch;
    }

    /**
     * Both dialog buttons share one listener; onDeleteMultiConfirmed checks which button was
     * pressed, so cancel only closes the dialog.
     */
    private void confirmDelete(ActionMode mode, List positions) {
        DialogBuilder builder = new DialogBuilder(requireActivity());
        HostListDialog dialogHelper = new HostListDialog(builder);

        DialogInterface.OnClickListener listener =
                (dialog, which) -> onDeleteMultiConfirmed(positions, mode, dialog, which);

        dialogHelper.getBuilder()
                .setPositiveButton(com.server.auditor.ssh.client.R.string.delete, listener)
                .setNegativeButton(com.server.auditor.ssh.client.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Turns selected rows into their current database models. A row whose model is no longer found
     * is skipped, so the result can be shorter than positions.
     */
    private List getSelectedDbModels(List positions) {
        List result = new ArrayList<>();

        for (int i : (List<Integer>) positions) {
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(i);

            if (item.snippet != null) {
                long id = item.snippet.getId();
                SnippetDBModel snippet =
                        (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
                if (snippet != null) {
                    result.add(snippet);
                }
            } else if (item.packageItem != null) {
                long id = item.packageItem.getId();
                SnippetPackageDBModel pkg =
                        (SnippetPackageDBModel) snippetPackageAdapter.getItemByLocalId(id);
                if (pkg != null) {
                    result.add(pkg);
                }
            }
        }

        return result;
    }

    /**
     * Sends the edit action with no package id, which this code reports as opening a new package;
     * the result comes back through onSyncResult.
     */
    private void openPackageEditor() {
        Intent intent = new Intent(requireContext(), NavigationRouterActivity.class);
        intent.setAction("actionEditPackage");
        packageEditLauncher.launch(intent);
        analyticsTracker.reportNewPackageOpened();
    }

    private void showMultikeyPromotion() {
        NavigationPopUpWhenLargeActivity.Companion.start(
                requireActivity(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.MultikeyPromotionFlow.INSTANCE);
    }

    /**
     * An empty selection does nothing. A selection blocked by shared-item rules shows only an
     * alert and never reaches the confirm dialog.
     */
    private void deleteSelected(ActionMode mode) {
        List positions = adapter.getSelectedPositions();
        if (positions.isEmpty()) {
            return;
        }

        if (canDeleteSelected(positions)) {
            confirmDeleteSelection(positions, mode);
        } else {
            new DialogBuilder(requireActivity())
                    .setMessage(com.server.auditor.ssh.client.R.string.delete_shared_item_alert_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Replaces the content frame and adds the transaction to the back stack, so Back returns to
     * this list. The current package id is passed, so the new snippet can start inside the open
     * package.
     */
    private void openCreateSnippet() {
        analyticsTracker.reportNewSnippetOpened();

        CreateSnippet fragment = CreateSnippet.newInstance(
                null,
                currentPackageId,
                packageIdArg,
                false,
                isHeaderless());

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(com.server.auditor.ssh.client.R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private void clearSelection() {
        adapter.clearSelections();
        selectionManager.finish();
    }

    /**
     * True only for a copy of a snippet row into a non-null vault while the access level is
     * "ReadOnly". copyOrMove passes the result as the picker's linked-hosts flag.
     */
    private boolean isReadOnlyCopy(
            String type,
            SnippetsAdapter.Container item,
            Long vaultId,
            String target) {
        return "ReadOnly".equals(type)
                && item.snippet != null
                && vaultId != null
                && target.equals("Copy");
    }

    /**
     * The target vault is the package's own vault. The chosen vault kind comes back through
     * onMoveVaultSelected, which carries the same ids and package.
     */
    private void showMoveVaultSheet(List ids, SnippetPackageDBModel pkg) {
        Long targetVaultId = pkg.getEncryptedWith();
        String mode = "Move";

        VaultFlowData selection = ConflictsMapper.Companion.toVaultSelectorArgs(targetVaultId, mode);

        moveVaultSheet = new CredentialsKindBottomSheetDialog(selected ->
                onMoveVaultSelected(ids, pkg, selected),
                selection,
                true);

        moveVaultSheet.show(
                requireActivity().getSupportFragmentManager(), "EditorVaultSelectorBottomSheetDialogTag");
    }

    /**
     * Before a drag starts, package rows are removed from the selection so that only snippets are
     * dragged. The action mode is invalidated after each change, so its title count stays current.
     */
    private void removePackagesFromSelection() {
        List positions = adapter.getSelectedPositions();

        for (int i = 0; i < positions.size(); i++) {
            int index = (int) positions.get(i);
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(index);

            if (item.getType() == 1) {
                adapter.toggleSelection(index);
                adapter.unselect(index);
                selectionManager.getActionMode().invalidate();
            }
        }
    }

    private boolean isSingleSelection() {
        List positions = adapter.getSelectedPositions();
        if (positions.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the activity is gone or finishing, so no dialog is attached to a closing
     * window. One row gets a dialog naming the item; several rows get the generic dialog.
     */
    private void confirmDeleteSelection(List positions, ActionMode mode) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (positions.isEmpty()) {
            return;
        }

        if (positions.size() == 1) {
            confirmDeleteSingle(mode, positions);
            return;
        }

        confirmDelete(mode, positions);
    }

    /**
     * Appends rows matching the query to displayItems, so the caller must clear that list first.
     * Packages come first, then snippets, each under a header added before its first match. The
     * query is split on whitespace: an empty query gives one empty token, which every title
     * contains, so all rows match, while a query of only spaces gives no tokens and takes the else
     * branch, which adds both sections whole.
     */
    private void filterItems(String query) {
        String headerTitle = getString(com.server.auditor.ssh.client.R.string.snippets_header);
        String headerFolder = getString(com.server.auditor.ssh.client.R.string.snippet_package_header);

        SnippetsAdapter.RowSplit split = splitByType();
        List snippetItems = split.snippets;
        List packageItems = split.packages;

        String[] tokens = query.split("\\s+");
        adapter.setSearchTerms(tokens);

        if (tokens.length > 0) {
            boolean folderHeaderShown = false;
            boolean itemHeaderShown = false;

            for (SnippetsAdapter.Container item : (List<SnippetsAdapter.Container>) packageItems) {
                if (matchesPackageQuery(item, displayItems, tokens)) {
                    if (showsHeaders() && !folderHeaderShown) {
                        SnippetsAdapter.Container header = new SnippetsAdapter.Container(headerFolder);
                        displayItems.add(header);
                        folderHeaderShown = true;
                    }
                    displayItems.add(item);
                }
            }

            for (SnippetsAdapter.Container item : (List<SnippetsAdapter.Container>) snippetItems) {
                if (matchesSnippetQuery(item, displayItems, tokens)) {
                    if (showsHeaders() && !itemHeaderShown) {
                        SnippetsAdapter.Container header = new SnippetsAdapter.Container(headerTitle);
                        displayItems.add(header);
                        itemHeaderShown = true;
                    }
                    displayItems.add(item);
                }
            }
        } else {
            if (!packageItems.isEmpty()) {
                displayItems.add(new SnippetsAdapter.Container(headerFolder));
                displayItems.addAll(packageItems);
            }

            if (!snippetItems.isEmpty()) {
                displayItems.add(new SnippetsAdapter.Container(headerTitle));
                displayItems.addAll(snippetItems);
            }
        }
    }

    /**
     * Anyone with shared-edit rights may always move. Otherwise a shared target package, or any
     * shared snippet among the ids, blocks the move. A null package stands for moving to the root.
     */
    private boolean canEditSelection(List ids, SnippetPackageDBModel pkg) {
        if (canEditShared()) {
            return true;
        }

        if (pkg != null && pkg.isShared()) {
            return false;
        }

        for (Long id : (List<Long>) ids) {
            SnippetDBModel snippet =
                    (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
            if (snippet.isShared()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Headers yield no confirmation and therefore no dialog. The title names the package or
     * snippet, and the message differs for each kind.
     */
    private void confirmDeleteSingle(ActionMode mode, List positions) {
        int position = (int) positions.get(0);

        DeleteConfirmation confirmation =
                buildDeleteDialog((SnippetsAdapter.Container) displayItems.get(position));
        if (confirmation == null) {
            return;
        }

        DialogBuilder builder = new DialogBuilder(requireActivity());

        DialogInterface.OnClickListener listener =
                (dialog, which) -> onDeleteSingleConfirmed(positions, mode, dialog, which);

        builder
                .setTitle(DeleteConfirmation.getTitle(confirmation))
                .setMessage(DeleteConfirmation.getMessage(confirmation))
                .setCancelable(true)
                .setPositiveButton(com.server.auditor.ssh.client.R.string.delete, listener)
                .setNegativeButton(com.server.auditor.ssh.client.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the first selected row's package id and shared flag onto a new SnippetItem and hands
     * it to the duplicator; the actual write happens later in onSnippetDuplicated.
     */
    private void duplicateSelected() {
        List positions = adapter.getSelectedPositions();
        boolean hasNext = hasNextItem(positions);

        if (hasNext) {
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get((int) positions.get(0));

            SnippetItem snippet = new SnippetItem(item.snippet);
            snippet.setPackageId(item.snippet.getPackageId());
            snippet.setShared(item.snippet.isShared());

            snippetDuplicator.duplicate(snippet);
        }
    }

    private boolean sameId(Long a, Long b) {
        return Objects.equals(a, b);
    }

    /**
     * Sends the package id through a PackageEditorArgs bundle so the editor opens that package; on
     * return onSyncResult starts a full sync.
     */
    private void openPackageEditorFor(long id) {
        Intent intent = new Intent(requireContext(), NavigationRouterActivity.class);

        PackageEditorArgs.Builder request = new PackageEditorArgs.Builder();
        request.setPackageId(id);

        Bundle extras = request.build().toBundle();
        intent.setAction("actionEditPackage");
        intent.putExtras(extras);

        packageEditLauncher.launch(intent);
    }

    /**
     * Scans every non-deleted snippet-host link and posts a new link from the target snippet to
     * each host of the source snippet, so a duplicate runs on the same hosts as the original.
     */
    private void copyHostLinks(long sourceSnippetId, long targetSnippetId) {
        DbAdapterAbstract linkAdapter =
                AdapterLocator.getInstance().getSnippetHostDb();
        ApiAdapterAbstract apiAdapter =
                AdapterLocator.getInstance().getSnippetHostApi();

        List allLinks = linkAdapter.getItemListWhichNotDeleted();
        List linkedHostIds = new ArrayList();

        for (SnippetHostDBModel link : (List<SnippetHostDBModel>) allLinks) {
            if (link.getSnippetId() == sourceSnippetId) {
                linkedHostIds.add(link.getHostId());
            }
        }

        for (Long hostId : (List<Long>) linkedHostIds) {
            SnippetHostDBModel newLink =
                    new SnippetHostDBModel(targetSnippetId, hostId);
            apiAdapter.postItem(newLink);
        }
    }

    private static void triggerFullSync() {
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Acts only when exactly one row is selected. A snippet edit is handed to actionListener; a
     * package opens the package editor.
     */
    private void editSelected() {
        List positions = adapter.getSelectedPositions();

        if (positions != null) {
            if (positions.size() != 1) {
                return;
            }

            SnippetsAdapter.Container item =
                    (SnippetsAdapter.Container) displayItems.get((int) positions.get(0));

            if (item.getType() == 0) {
                analyticsTracker.reportEditSnippetOpened();
                actionListener.onTargetChanged(item.snippet.getId());
            } else if (item.getType() == 1) {
                openPackageEditorFor(item.packageItem.getId());
            }
        }
    }

    private void onFabClick(View view) {
        onAddPressed();
    }

    /**
     * Builds the root-level view. It copies displayItems, passes the rows through the vault filter
     * unless headerless, and, outside a search, drops snippets that belong to a package. Headers
     * whose section ended up empty are then removed. Example without a query: header, P, header,
     * s1 in P, loose s2 becomes header, P, header, s2; if s2 were also in P, the snippets header
     * would be removed.
     */
    private void rebuildItems(boolean includeQuery) {
        List temp = new ArrayList(displayItems);
        List sorted;

        if (isHeaderless()) {
            sorted = new ArrayList(temp);
        } else {
            sorted = sortManager.filterContainers(temp);
        }

        displayItems.clear();

        boolean snippetFound = false;
        boolean packageFound = false;

        for (SnippetsAdapter.Container item : (List<SnippetsAdapter.Container>) sorted) {
            SnippetItem snippetItem = item.snippet;
            PackageItem packageItem = item.packageItem;

            if (includeQuery) {
                if (snippetItem != null) {
                    snippetFound = true;
                }
                if (packageItem != null) {
                    packageFound = true;
                }
            } else {
                if (snippetItem != null) {
                    // Outside of a search, snippets inside packages are not listed at the root
                    if (snippetItem.getPackageId() != null) {
                        continue;
                    }
                    snippetFound = true;
                }
                if (packageItem != null) {
                    packageFound = true;
                }
            }

            displayItems.add(item);
        }

        removeSnippetsHeader(snippetFound);
        removePackageHeader(packageFound);
    }

    /**
     * Ignores its argument and returns FALSE; used as the bottom bar's hide condition.
     */
    private static Boolean returnFalse(Boolean value) {
        return Boolean.FALSE;
    }

    /**
     * Only a path-bar tag with local id -1, the root crumb, leaves the package; it also clears any
     * selection first.
     */
    private void onRootClick(View view) {
        GroupTag tag = (GroupTag) view.getTag();
        if (tag.getLocalId() == -1L) {
            clearSelection();
            resetCurrentPackage();
        }
    }

    /**
     * A null vault id uses the personal vault's name, any other id uses the team vault name, and
     * the plural form follows count, so one and several snippets read differently.
     */
    private void showDragToast(int count, Long vaultId) {
        String personal = getString(com.server.auditor.ssh.client.R.string.default_private_vault_name);
        String vaultName = vaultId != null
                ? getString(com.server.auditor.ssh.client.R.string.default_team_vault_name)
                : personal;

        String text = getResources()
                .getQuantityString(
                        com.server.auditor.ssh.client.R.plurals.drag_and_drop_snippets_plurals,
                        count,
                        vaultName);

        SnackbarHelper.SnackbarFactory.makeInfoSnackbarWithText(requireContext(), snackbarContainer, text, 0).show();
    }

    /**
     * Only sets the package id on the loaded models in memory; nothing is written here. The mover
     * called by shareToVault persists them.
     */
    private List moveItemsToPackage(List ids, SnippetPackageDBModel pkg) {
        List result = new ArrayList();

        for (Long id : (List<Long>) ids) {
            SnippetDBModel model =
                    (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
            if (model != null) {
                model.setPackageId(pkg.getIdInDatabase());
                result.add(model);
            }
        }

        return result;
    }

    /**
     * The view holder and the path-bar holder are both looked up for every event, and each handler
     * uses the one that applies. Returning true on DRAG_STARTED is needed for this view to keep
     * receiving the later drag events; DRAG_ENDED and unknown actions end with false.
     */
    private boolean handleDrag(View view, DragEvent event) {
        int action = event.getAction();

        RecyclerView.ViewHolder target = recyclerView.findContainingViewHolder(view);
        HeaderScaleHolder header = pathBar.findPathViewHolder(view);

        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                return autoScrollOnDrag(view, event);

            case DragEvent.ACTION_DROP:
                return onDropOnItem(view, target, header);

            case DragEvent.ACTION_DRAG_ENDED:
                onDragEnded(target);
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                return onDragEntered(target, header);

            case DragEvent.ACTION_DRAG_EXITED:
                return onDragExited(target, header);

            default:
                break;
        }

        return false;
    }

    /**
     * This fragment receives the picker's choice. The third argument travels to the sheet as its
     * linked-hosts flag.
     */
    private void showVaultPicker(Long vaultId, String mode, boolean hasLinkedHosts) {
        VaultFlowData data = ConflictsMapper.Companion.toVaultSelectorArgs(vaultId, mode);

        vaultPickerSheet = new CredentialsSheetDialog(data, hasLinkedHosts, this);

        vaultPickerSheet.show(
                requireActivity().getSupportFragmentManager(), "EditorVaultSelectorBottomSheetDialogTag");
    }

    /**
     * Keeps only snippets already in the package's vault and sets their package id. These are the
     * ones written directly by onMoved in shareToVault, since the mover only changes vaults.
     */
    private List filterSameVaultItems(List ids, SnippetPackageDBModel pkg) {
        List result = new ArrayList();

        for (Long id : (List<Long>) ids) {
            SnippetDBModel model =
                    (SnippetDBModel) snippetAdapter.getItemByLocalId(id);

            if (model != null && Objects.equals(model.getEncryptedWith(), pkg.getEncryptedWith())) {
                model.setPackageId(pkg.getIdInDatabase());
                result.add(model);
            }
        }

        return result;
    }

    /**
     * Adapts showVaultSelectorSheet to the Kotlin lambda expected by VaultFilterMenu.inflate; null
     * is returned as the Unit value.
     */
    private Unit openVaultSelector() {
        showVaultSelectorSheet();
        return null;
    }

    /**
     * For one row, the picker opens on that row's vault. For several rows it keeps the first row's
     * vault only when all share it and passes -1 otherwise. Example: snippets in the personal
     * vault (null) and in vault 7 give -1, while two personal snippets give null.
     */
    private void copyOrMove(List positions, String mode) {
        SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get((int) positions.get(0));
        Long vaultId = getRowVaultId(item);

        if (isSingleSelection()) {
            boolean readOnly =
                    isReadOnlyCopy(VaultAccessLevel.instance.getAccessLevel(), item, vaultId, mode);
            showVaultPicker(vaultId, mode, readOnly);
            return;
        }

        boolean sameVault = allSameVault(positions, vaultId);

        if (!sameVault) {
            vaultId = -1L;
        }

        showVaultPicker(vaultId, mode, false);
    }

    /**
     * Separates loaded snippet rows from package rows and drops headers, so filterItems can add
     * its own headers only where matches exist.
     */
    private SnippetsAdapter.RowSplit splitByType() {
        List snippetItems = new ArrayList();
        List packageItems = new ArrayList();

        for (SnippetsAdapter.Container row : (List<SnippetsAdapter.Container>) allItems) {
            if (row.snippet != null) {
                snippetItems.add(row);
            } else if (row.packageItem != null) {
                packageItems.add(row);
            }
        }

        return new SnippetsAdapter.RowSplit(snippetItems, packageItems);
    }

    /**
     * Observed from the sync-in-progress flag. When syncing stops, or the value is null, the
     * pull-to-refresh spinner stops and the list reloads to show synced data.
     */
    private void onRefreshState(Boolean refreshing) {
        if (refreshing == null || !refreshing) {
            swipeRefreshLayout.setRefreshing(false);
            refreshList();
        }
    }

    /**
     * Pops the "snippet execution" entry inclusively (flag 1), which removes the picker pushed by
     * openSnippetDialog, before starting the processing activity. Host ids and session ids are
     * optional and only added when present. A null activity ends early.
     */
    private void openSnippetProcessing(
            SnippetItem snippet,
            boolean withEnter,
            ArrayList hostIds,
            ArrayList sessionIds) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity
                .getSupportFragmentManager()
                .popBackStack("snippet execution", 1);

        Intent intent = new Intent(activity, SnippetProcessingActivity.class);
        intent.putExtra("snippet_processing_snippet_item", snippet);
        intent.putExtra("snippet_processing_add_extension", withEnter);

        if (hostIds != null) {
            intent.putExtra("snippet_processing_host_ids_list", hostIds);
        }

        if (sessionIds != null) {
            intent.putExtra("snippet_processing_session_ids_list", sessionIds);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        getActivity()
                .overridePendingTransition(
                        com.server.auditor.ssh.client.R.anim.alpha_down_in,
                        com.server.auditor.ssh.client.R.anim.alpha_down_out);
    }

    /**
     * Returns null for header rows, so confirmDeleteSingle shows no dialog for them.
     */
    private DeleteConfirmation buildDeleteDialog(SnippetsAdapter.Container item) {
        String title;
        String message;

        if (item.packageItem != null) {
            String name = item.packageItem.getLabel();
            title = getString(com.server.auditor.ssh.client.R.string.snippets_delete_title, name);
            message = getString(com.server.auditor.ssh.client.R.string.package_delete_message);
        } else if (item.snippet != null) {
            String name = item.snippet.getTitle();
            title = getString(com.server.auditor.ssh.client.R.string.snippets_delete_title, name);
            message = getString(com.server.auditor.ssh.client.R.string.snippet_delete_message);
        } else {
            return null;
        }

        return new DeleteConfirmation(title, message);
    }

    /**
     * Finishing the action mode ends the selection after a confirmed delete. Either button then
     * cancels and dismisses the dialog.
     */
    private void onDeleteMultiConfirmed(
            List positions,
            ActionMode mode,
            DialogInterface dialog,
            int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            deleteSelectedItems(positions);
            mode.finish();
        }
        dialog.cancel();
        dialog.dismiss();
    }

    /**
     * Opens the variables setup screen for the snippet; when it returns a snippet, onSnippetResult
     * opens the run picker for it.
     */
    private void openVariablesSetup(SnippetItem snippet, SnippetSourceOrigin origin) {
        Intent intent = new Intent(requireContext(), NavigationRouterActivity.class);
        intent.setAction("snippetVariablesSetupScreen");

        Bundle bundle =
                new SnippetVariablesSetupArgs.Builder(true, -1, snippet, false, origin).build().toBundle();
        intent.putExtras(bundle);

        snippetResultLauncher.launch(intent);
    }

    /**
     * When the user picks multikey and the promotion flag is still on (it defaults to true), the
     * promotion opens instead and the sheet stays up. Otherwise the snippets are shared into the
     * package's vault and the sheet closes.
     */
    private void onMoveVaultSelected(List ids, SnippetPackageDBModel pkg, VaultFlowData selection) {
        TermiusStorage storage = TermiusStorage.getInstance();
        boolean isShown =
                storage.getPreferences().getBoolean("authorized_feature_show_multikey_promotion", true);

        if (selection.getMoveMode().equals("multikey") && isShown) {
            showMultikeyPromotion();
        } else {
            shareToVault(ids, pkg, selection.getMoveMode());
            moveVaultSheet.dismiss();
        }
    }

    /**
     * Collects the selected entities for the target vault, then copies them at once or starts an
     * asynchronous move. A move reports back through onMoved or onConflicts. Both kinds, and any
     * other action name, end with a reload and a full sync.
     */
    private void applyCopyOrMove(VaultFlowData selection) {
        List selected = getSelectedDbModels(adapter.getSelectedPositions());
        List filtered = EntityGraphHelper.INSTANCE.collectEntities(selected, selection.getEncryptedWith());

        String mode = selection.getActionName();
        Long targetVaultId = selection.getEncryptedWith();

        selectionManager.finish();
        switch (mode) {
            case "Copy":
                EntityCopier.Companion.copy(filtered, targetVaultId, selection.getMoveMode());
                closeVaultPicker();
                dismissEditVaultSheet();
                sendSnippetAction("Copy");
                selectionManager.finish();
                break;
            case "Move":
                ModelMover.Companion.moveModelsWithCallback(filtered, targetVaultId, selection.getMoveMode(), "context_menu", this);
                break;
        }

        refreshList();
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Vault id of a snippet or package row; headers give null, the same value as the personal
     * vault.
     */
    private Long getRowVaultId(SnippetsAdapter.Container item) {
        if (item.snippet != null) {
            return item.snippet.getEncryptedWith();
        }
        if (item.packageItem != null) {
            return item.packageItem.getEncryptedWith();
        }
        return null;
    }

    /**
     * Same steps as the multi-row handler: delete only on the positive button, then close the
     * dialog.
     */
    private void onDeleteSingleConfirmed(
            List positions,
            ActionMode mode,
            DialogInterface dialog,
            int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            deleteSelectedItems(positions);
            mode.finish();
        }
        dialog.cancel();
        dialog.dismiss();
    }

    private void setRestoring(boolean value) {
        pendingRestore = value;
    }

    /**
     * Drag-and-drop into a package of another vault or sharing state. Every found snippet is
     * handed to the mover with the package's vault. On conflicts, both sheets close and the
     * conflict screen gets the package id as the drop target. On success, the snippets already in
     * that vault get their package id written, a toast shows the count, and the list reloads and
     * syncs.
     */
    private void shareToVault(List ids, SnippetPackageDBModel pkg, String mode) {
        Long vaultId = pkg.getEncryptedWith();

        List movedItems = moveItemsToPackage(ids, pkg);
        List subset = filterSameVaultItems(ids, pkg);

        ModelMover.Companion.moveModelsWithCallback(
                movedItems,
                vaultId,
                mode,
                "drag_and_drop",
                new ModelMover.MoveCallback() {

                    @Override
                    public void onConflicts(
                            ArrayList span,
                            ConflictEntities conflicts,
                            Long targetId,
                            String modeValue) {
                        dismissVaultSheet();
                        dismissMoveSheet();

                        startCopyOrMove(
                                span,
                                conflicts,
                                targetId,
                                modeValue,
                                "drag_and_drop",
                                pkg.getIdInDatabase());
                    }

                    @Override
                    public void onMoved(RecreatedCredentialsInfo info) {
                        moveSnippetsToPackage(subset, pkg.getIdInDatabase());
                        showDragToast(movedItems.size(), vaultId);
                        SnippetsFragment.this.refreshList();
                        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
                    }
                });
    }

    private void resetBottomBar() {
        bottomBar.refreshVisibility();
    }

    /**
     * Plain drop when nothing about sharing changes: each found snippet gets the package id and is
     * written, then the list reloads and a full sync starts.
     */
    private void assignItemsToPackage(SnippetPackageDBModel pkg, List ids) {
        for (Long id : (List<Long>) ids) {
            SnippetDBModel model =
                    (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
            if (model != null) {
                model.setPackageId(pkg.getIdInDatabase());
                AdapterLocator.getInstance().getSnippetApi().putItem(model);
            }
        }

        refreshList();
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Any result from the package editor, saved or not, starts a full sync.
     */
    private void onSyncResult(ActivityResult result) {
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Ordinary conflict screen. The target vault, mode, drop target and operationId are passed as
     * extras; on return, onRefreshResult reloads only for result code 1001.
     */
    private void openConflictsScreen(
            long targetVaultId,
            String action,
            ConflictsArgData[] conflicts,
            SourceEntitiesArgData[] sources,
            String mode,
            Long packageId) {
        Intent intent = new Intent(requireActivity(), NavigationRouterActivity.class);
        intent.setAction("showOrdinaryConflictsScreen");
        intent.putExtra("sourceData", sources);
        intent.putExtra("conflictsData", conflicts);
        intent.putExtra("targetEncryptedWith", targetVaultId);
        intent.putExtra("credentialsMode", action);
        intent.putExtra("targetDragAndDropIdArg", packageId);
        intent.putExtra("wizardId", operationId);
        intent.putExtra("wayToMove", mode);
        conflictsResultLauncher.launch(intent);
    }

    /**
     * Without an active selection the regular bottom-bar menu is shown; during a selection the
     * contextual menu from getMenuRes is shown.
     */
    private int getBottomBarMenu() {
        if (!selectionManager.isActive()) {
            return com.server.auditor.ssh.client.R.menu.snippets_bottom_app_bar;
        }

        return getMenuRes();
    }

    /**
     * Conflict screen used when hasPfConflicts is true. It also states that no ordinary conflicts
     * need resolving, and otherwise carries the same extras as the ordinary screen.
     */
    private void openPfConflictsScreen(
            long targetVaultId,
            String action,
            ConflictsArgData[] conflicts,
            SourceEntitiesArgData[] sources,
            String mode,
            Long dragTargetId) {
        Intent intent = new Intent(requireActivity(), NavigationRouterActivity.class);
        intent.setAction("showPFConflictsScreen");
        intent.putExtra("ordinaryConflictsResolveMethod", "No conflicts");
        intent.putExtra("sourceData", sources);
        intent.putExtra("conflictsData", conflicts);
        intent.putExtra("targetEncryptedWith", targetVaultId);
        intent.putExtra("credentialsMode", action);
        intent.putExtra("targetDragAndDropIdArg", dragTargetId);
        intent.putExtra("wizardId", operationId);
        intent.putExtra("wayToMove", mode);
        conflictsResultLauncher.launch(intent);
    }

    /**
     * A fresh UUID links the analytics event to this run of the setup flow.
     */
    private void openTalmeLioSetup(List identifiers, AnalyticsEvents.TalmeLioSetupSource source) {
        String parentId = UUID.randomUUID().toString();
        analyticsTracker.reportTalmeLioSetupOpened(source, parentId);

        NavigationPopUpWhenLargeActivity.Companion.start(
                requireActivity(),
                new NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                        new NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(identifiers, parentId)));
    }

    /**
     * Loads every snippet model of each given package and puts them in one flat list.
     */
    private List getSnippetsOfPackages(List packages) {
        List result = new ArrayList();

        for (SnippetPackageDBModel pkg : (List<SnippetPackageDBModel>) packages) {
            long id = pkg.getIdInDatabase();
            result.addAll(
                    (List<SnippetDBModel>)
                            AdapterLocator.getInstance().getSnippetDb().getSnippetModelsByPackageId(id));
        }

        return result;
    }

    /**
     * Condition handed to updateFabCondition: true while searching, during a selection, or inside
     * a shared package the user cannot edit.
     */
    private boolean shouldShowFab() {
        return searchActive || selectionManager.isActive() || (isInSharedPackage() && !canEditShared());
    }

    /**
     * Static so SnippetsLoader can call it from its background thread. It reads the fixed
     * "snippets_sort_type" key and parses the stored enum name, using the helper's default when
     * nothing is saved.
     */
    private static SortType getSortType() {
        TermiusStorage storage = TermiusStorage.getInstance();
        SharedPreferences prefs = storage.getPreferences();
        String value = prefs.getString(
                "snippets_sort_type",
                SortMenuHelper.DEFAULT_SORT_TYPE.name());
        return SortType.valueOf(value);
    }

    /**
     * A null target vault becomes -1 for the intent extra. The conflict data decides between the
     * two screens, and the selected entities go along as source data.
     */
    private void startCopyOrMove(
            ArrayList selected,
            ConflictEntities conflictEntities,
            Long targetVaultId,
            String credentialType,
            String action,
            Long targetId) {
        ConflictsMapper.Companion helper = ConflictsMapper.Companion;

        ConflictsArgData[] conflictsArray = helper.toConflictsArgData(conflictEntities);
        boolean hasConflict = conflictsChecker.hasPfConflicts(conflictsArray);
        long vaultId = targetVaultId == null ? -1L : targetVaultId;

        SourceEntitiesArgData[] sources = helper.toSourceEntitiesArgData(selected);

        if (hasConflict) {
            openPfConflictsScreen(vaultId, credentialType,
                    conflictsArray, sources, action, targetId);
        } else {
            openConflictsScreen(vaultId, credentialType,
                    conflictsArray, sources, action, targetId);
        }
    }

    /**
     * A drop on a grid row moves the dragged snippets into the package at that position. A drop
     * anywhere else, while the path bar exists and a package is open, moves them to the root. At
     * the root that second case changes nothing but still reports the drop as handled.
     */
    private boolean onDropOnItem(
            View view,
            RecyclerView.ViewHolder target,
            HeaderScaleHolder header) {
        List positions = adapter.getSelectedPositions();
        List ids = getSelectedSnippetIds(positions);

        if (target instanceof SnippetsAdapter.ItemHolder) {
            int index = recyclerView.getChildAdapterPosition(view);
            clearSelection();
            moveItemsToPackageAt(ids, index);
        } else if (pathBar != null) {
            if (currentPackageId != -1L) {
                clearSelection();
                moveItemsToRoot(ids);
                if (header != null) {
                    pathBar.unhighlight(header);
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Clears the drop highlight on the row under the pointer; the highlight was started in
     * onDragEntered.
     */
    private boolean onDragEnded(RecyclerView.ViewHolder target) {
        if (target instanceof SnippetsAdapter.ItemHolder) {
            adapter.endDrag((SnippetsAdapter.ItemHolder) target);
        }
        return true;
    }

    /**
     * Blocks the move with an alert if shared items cannot be edited. If private snippets go into
     * a shared package, attached hosts prompt a vault-kind choice, otherwise they are shared
     * without credentials. Shared snippets going into a private package are shared without
     * credentials. If sharing does not change, they are simply assigned. Example: two private
     * snippets with hosts dropped on a shared package open the move sheet.
     */
    private void moveItemsToPackageChecked(List ids, SnippetPackageDBModel pkg) {
        if (!canEditSelection(ids, pkg)) {
            new DialogBuilder(requireContext())
                    .setMessage(com.server.auditor.ssh.client.R.string.alert_edit_only_owner)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        boolean hasShared = hasSharedSnippets(ids, pkg);
        boolean hasPrivate = hasPrivateSnippets(ids, pkg);

        DbAdapterAbstract snippetDao = AdapterLocator.getInstance().getSnippetDb();

        List models = new ArrayList();
        for (Long id : (List<Long>) ids) {
            SnippetDBModel model = (SnippetDBModel) snippetDao.getItemByLocalId(id);
            if (model != null) {
                models.add(model);
            }
        }

        if (hasPrivate) {
            if (hasAttachedHosts(models)) {
                showMoveVaultSheet(ids, pkg);
            } else {
                shareToVault(ids, pkg, "no_credentials_sharing");
            }
        } else if (hasShared) {
            shareToVault(ids, pkg, "no_credentials_sharing");
        } else {
            assignItemsToPackage(pkg, ids);
        }
    }

    /**
     * A grid row gets the adapter's drag highlight; a path-bar crumb is highlighted instead. Any
     * other view returns false.
     */
    private boolean onDragEntered(
            RecyclerView.ViewHolder target,
            HeaderScaleHolder header) {
        if (target instanceof SnippetsAdapter.ItemHolder) {
            adapter.startDrag((SnippetsAdapter.ItemHolder) target);
        } else if (header != null) {
            pathBar.highlight(header);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Resolves the dropped-on row to its package model before the shared-item checks in
     * moveItemsToPackageChecked.
     */
    private void moveItemsToPackageAt(List ids, int index) {
        SnippetsAdapter.Container item =
                (SnippetsAdapter.Container) displayItems.get(index);
        long packageId = item.packageItem.getId();

        SnippetPackageDBModel pkg =
                (SnippetPackageDBModel) snippetPackageAdapter.getItemByLocalId(packageId);

        moveItemsToPackageChecked(ids, pkg);
    }

    /**
     * Reverses what onDragEntered did for the same kind of target.
     */
    private boolean onDragExited(
            RecyclerView.ViewHolder target,
            HeaderScaleHolder header) {
        if (target instanceof SnippetsAdapter.ItemHolder) {
            adapter.endDrag((SnippetsAdapter.ItemHolder) target);
        } else if (header != null) {
            pathBar.unhighlight(header);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Clearing the package id puts a snippet back at the root; the same shared-edit check as for
     * packages applies, with no target package.
     */
    private void moveItemsToRoot(List ids) {
        if (!canEditSelection(ids, null)) {
            new DialogBuilder(requireContext())
                    .setMessage(com.server.auditor.ssh.client.R.string.alert_edit_only_owner)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        for (Long id : (List<Long>) ids) {
            SnippetDBModel model =
                    (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
            if (model != null) {
                model.setPackageId(null);
                AdapterLocator.getInstance().getSnippetApi().putItem(model);
            }
        }

        refreshList();
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * The event's Y is relative to the view that got it, so the view's own Y is added to get a
     * position inside the list before checking the scroll bands.
     */
    private boolean autoScrollOnDrag(View view, DragEvent event) {
        float y = view.getY() + event.getY();
        autoScrollDrag(y);
        return true;
    }

    /**
     * Accepts both result codes -1 and 0 (OK and cancelled); only a returned snippet in
     * "snippetItemExtraKey" continues, and it opens in the run picker.
     */
    private void onSnippetResult(ActivityResult result) {
        int code = result.getResultCode();
        if (code == -1 || code == 0) {
            Intent intent = result.getData();
            if (intent == null) {
                return;
            }

            SnippetItem snippet =
                    (SnippetItem) intent.getParcelableExtra("snippetItemExtraKey");
            if (snippet == null) {
                return;
            }

            openSnippetDialog(snippet);
        }
    }

    /**
     * The selector sheet's allowed flag is the inverse of the setup-enabled setting.
     */
    private void showVaultSelectorSheet() {
        boolean allowed = !appSettings.isTalmeLioEnabled();

        VaultFilterBottomSheet dialog =
                new VaultFilterBottomSheet(this, allowed);

        dialog.show(
                requireActivity().getSupportFragmentManager(),
                "VaultSelectorBottomSheetDialogTag");
    }

    /**
     * initLoader with id 3 returns the existing loader once it has been created, so every refresh
     * forces the same loader to load again.
     */
    private Loader getLoader() {
        return LoaderManager
                .getInstance(this)
                .initLoader(3, null, this);
    }

    /**
     * Only result code 1001 from a conflict screen reloads the list; other results leave it as it
     * is.
     */
    private void onRefreshResult(ActivityResult result) {
        if (result.getResultCode() == 1001) {
            refreshList();
        }
    }

    /**
     * The path bar starts at the root crumb. Clicks go to onRootClick, and drags share
     * dragListener with the grid.
     */
    private void setupPathBar(View view) {
        pathBar = new PackagePathView(
                getActivity(),
                (ViewGroup) view.findViewById(com.server.auditor.ssh.client.R.id.gird_path_layout_parent),
                view1 -> onRootClick(view1),
                dragListener,
                snippetPackageAdapter);
        pathBar.setCurrentPackage(-1L);
    }

    /**
     * Turns off item animations, then deletes each selected row. A package first deletes each of
     * its snippets with their links and counts them, then deletes itself, which is not counted.
     * Example: one snippet plus a package holding three snippets reports 4. A sync through
     * actionListener and a reload follow.
     */
    private void deleteSelectedItems(List positions) {
        adapter.setAnimationDuration(0L);

        int deleted = 0;

        for (int i = 0; i < positions.size(); i++) {
            int position = (int) positions.get(i);
            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(position);

            if (item.getType() == 0) {
                long id = item.snippet.getId();
                SnippetDBModel model =
                        (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
                deleteSnippetCascade(model);
                deleted++;
            } else if (item.getType() == 1) {
                long folderId = item.packageItem.getId();

                List packageModels =
                        (List<SnippetDBModel>)
                                snippetAdapter.getSnippetModelsByPackageId(folderId);

                for (SnippetDBModel snippet : (List<SnippetDBModel>) packageModels) {
                    deleteSnippetCascade(snippet);
                    deleted++;
                }

                SnippetPackageDBModel pkg =
                        (SnippetPackageDBModel) snippetPackageAdapter.getItemByLocalId(folderId);

                AdapterLocator.getInstance().getSnippetPackageApi().deleteItem(pkg);
                Analytics.getInstance().reportPackageDeleted(pkg);
            }
        }

        reportDeletedCount(deleted);
        actionListener.startSync();
        refreshList();
    }

    /**
     * Starts a vault action: a new operationId is made, and the started event records the action,
     * the sharing mode, the first selected model's vault type and the selection. An unknown key
     * returns before the id changes; an empty selection returns after it.
     */
    private void launchContextAction(String key, boolean isSharedMode) {
        EventMapper.Companion mapper = EventMapper.Companion;
        AnalyticsEvents.VaultAction type = mapper.toVaultAction(key);
        if (type == null) {
            return;
        }

        operationId = UUID.randomUUID().toString();

        List positions = adapter.getSelectedPositions();
        List models = getSelectedDbModels(positions);

        if (models.isEmpty()) {
            return;
        }

        SyncableModel first = (SyncableModel) models.get(0);
        AnalyticsEvents.ActionOrigin source = AnalyticsEvents.ActionOrigin.CONTEXT_MENU;

        AnalyticsEvents.SharingMode shareMode = mapper.toSharingMode(isSharedMode);
        AnalyticsEvents.VaultType vaultType = mapper.toVaultType(first.getEncryptedWith());
        AnalyticsEvents.EntitySelection selection = mapper.toEntitySelection(models);
        String opId = operationId;

        VaultActionStartedEvent request =
                new VaultActionStartedEvent(type, source, selection, opId, shareMode, vaultType);

        analyticsTracker.reportVaultActionStarted(request);
    }

    private void dismissVaultSheet() {
        if (vaultPickerSheet != null) {
            vaultPickerSheet.dismiss();
            vaultPickerSheet = null;
        }
    }

    /**
     * Does nothing if the bottom bar has no search item. Otherwise it styles the search view and
     * wires the expand and query listeners.
     */
    private void setupSearch() {
        MenuItemImpl searchItem =
                bottomBar.findMenuItem(com.server.auditor.ssh.client.R.id.search);
        if (searchItem == null) {
            return;
        }

        SearchViewWrapper wrapper =
                new SearchViewWrapper(getActivity(), searchItem);

        wrapper.applyTheme();
        wrapper.setExpandListener(createExpandListener());
        wrapper.setQueryListener(createQueryListener());
    }

    /**
     * Finished event for the same operationId that launchContextAction set, so started and
     * finished events pair up.
     */
    private void sendSnippetAction(String key) {
        EventMapper.Companion mapper = EventMapper.Companion;
        AnalyticsEvents.VaultAction type = mapper.toVaultAction(key);
        if (type == null) {
            return;
        }

        List positions = adapter.getSelectedPositions();
        List models = getSelectedDbModels(positions);

        AnalyticsEvents.ActionOrigin source = AnalyticsEvents.ActionOrigin.CONTEXT_MENU;
        AnalyticsEvents.EntitySelection selection = mapper.toEntitySelection(models);
        String opId = operationId;

        VaultActionFinishedEvent request =
                new VaultActionFinishedEvent(type, opId, selection, source);

        analyticsTracker.reportVaultActionFinished(request);
    }

    /**
     * Expanding hides the global bottom bar and marks the search active. Collapsing clears the
     * query and restores the bar. If a selection is still open, collapsing puts back the
     * contextual menu and reruns onPrepareActionMode, since it returned early while searching.
     */
    private MenuItem.OnActionExpandListener createExpandListener() {
        return new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                setRestoring(false);
                searchActive = false;

                resetBottomBar();
                searchQuery = "";

                EventBus.getDefault().post(new BottomBarVisibilityEvent(true));

                if (selectionManager.isActive()) {
                    int menuRes = getBottomBarMenu();
                    bottomBar.setMenu(menuRes);
                    onPrepareActionMode(selectionManager.getActionMode(), null);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                EventBus.getDefault().post(new BottomBarVisibilityEvent(false));
                searchActive = true;
                resetBottomBar();
                return true;
            }
        };
    }

    /**
     * Reports the chosen move mode, mapped to a credentials mode, under the current operationId.
     */
    private void sendSortChange(String key) {
        AnalyticsEvents.CredentialsMode sortType = EventMapper.Companion.toCredentialsMode(key);
        Analytics.getInstance().reportCredentialsModeSelected(sortType, operationId);
    }

    /**
     * Every keystroke and every submit refilters at once; both store the text first so a later
     * reload keeps the filter.
     */
    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                applySearch(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                applySearch(query);
                return true;
            }
        };
    }

    /**
     * Reports that the credentials-sharing step was shown, tagged with the current operationId.
     */
    private void cancelOperation() {
        String id = operationId;
        Analytics.getInstance().reportCredentialsSharingShown(id);
    }

    private void bindSortMenu() {
        Menu menu = bottomBar.getMenu();
        sortHelper.updateMenu(menu);
    }

    /**
     * Removes the first row whose header text equals the packages header, and only when no package
     * rows remain. Rows are matched by their text.
     */
    private void removePackageHeader(boolean hasItems) {
        int foundIndex = -1;

        if (!hasItems) {
            String headerText = getString(com.server.auditor.ssh.client.R.string.snippet_package_header);

            for (int i = 0; i < displayItems.size(); i++) {
                SnippetsAdapter.Container row = (SnippetsAdapter.Container) displayItems.get(i);
                if (headerText.equals(row.header)) {
                    foundIndex = i;
                    break;
                }
            }
        }

        if (foundIndex != -1) {
            displayItems.remove(foundIndex);
        }
    }

    /**
     * The path-bar parent gets the drag listener so drops there reach handleDrag. The adapter is
     * built on displayItems after the path bar exists, since drops use both.
     */
    private void initViews(View view) {
        LinearLayout parent =
                (LinearLayout) view.findViewById(com.server.auditor.ssh.client.R.id.gird_path_layout_parent);
        parent.setOnDragListener(dragListener);

        snackbarContainer =
                (CoordinatorLayout) view.findViewById(com.server.auditor.ssh.client.R.id.snackbar_zone);
        recyclerView =
                (RecyclerView) view.findViewById(com.server.auditor.ssh.client.R.id.recycler_view);

        int horizontalGap =
                getResources().getDimensionPixelSize(com.server.auditor.ssh.client.R.dimen.horizontal_space_grid);
        int verticalGap =
                getResources().getDimensionPixelSize(com.server.auditor.ssh.client.R.dimen.vertical_space_grid);

        setupPathBar(view);

        recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalGap, verticalGap));

        adapter = new SnippetsAdapter(displayItems, this, dragListener);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same as removePackageHeader, but for the snippets header.
     */
    private void removeSnippetsHeader(boolean hasItems) {
        int foundIndex = -1;

        if (!hasItems) {
            String headerText = getString(com.server.auditor.ssh.client.R.string.snippets_header);

            for (int i = 0; i < displayItems.size(); i++) {
                SnippetsAdapter.Container row = (SnippetsAdapter.Container) displayItems.get(i);
                if (headerText.equals(row.header)) {
                    foundIndex = i;
                    break;
                }
            }
        }

        if (foundIndex != -1) {
            displayItems.remove(foundIndex);
        }
    }

    /**
     * Updates the shared filter's count and reloads, so the list reflects the new filter state.
     */
    @Override
    public void setProgress(int value) {
        sortManager.updateCount(value);
        refreshList();
    }

    private boolean hasSharingAccess() {
        return TermiusStorage.getInstance().canEditSharedItems();
    }

    /**
     * Clears the startup-snippet reference in every SSH config that points at this snippet and
     * deletes its host links before deleting the snippet, so no config or link is left pointing at
     * a deleted row.
     */
    private void deleteSnippetCascade(SnippetDBModel snippet) {
        SnippetHostDBAdapter linkAdapter =
                AdapterLocator.getInstance().getSnippetHostDb();

        List links = linkAdapter.getItemListWhichNotDeleted();
        List configs =
                AdapterLocator.getInstance().getSshConfigDb().getItemListWhichNotDeleted();

        long snippetId = snippet.getIdInDatabase();

        for (Object object : configs) {
            SshRemoteConfigDBModel config = (SshRemoteConfigDBModel) object;

            Long startupId = config.getStartupSnippetId();
            if (startupId != null && startupId.equals(snippetId)) {
                config.setStartupSnippetId(null);
                AdapterLocator.getInstance().getSshConfigApi().putItem(config);
            }
        }

        for (Object object : links) {
            SnippetHostDBModel link = (SnippetHostDBModel) object;
            if (link.getSnippetId() == snippetId) {
                AdapterLocator.getInstance().getSnippetHostApi().deleteItem(link);
            }
        }

        AdapterLocator.getInstance().getSnippetApi().deleteItem(snippet);
    }

    /**
     * Headers always pass. A shared snippet or package passes only for users with shared-edit
     * rights.
     */
    private boolean isSharedEntryAllowed(SnippetsAdapter.Container item) {
        boolean shared;

        if (item.snippet != null) {
            shared = item.snippet.isShared();
        } else if (item.packageItem != null) {
            shared = item.packageItem.isShared();
        } else {
            return true;
        }

        if (shared && !TermiusStorage.getInstance().canEditSharedItems()) {
            return false;
        }

        return true;
    }

    /**
     * Positions outside displayItems are skipped, not failed; any blocked row hides the delete
     * entry.
     */
    private boolean canDeleteAllSelected(List positions) {
        for (Integer value : (List<Integer>) positions) {
            int index = value;

            if (index < 0 || index >= displayItems.size()) {
                continue;
            }

            SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(index);
            if (!isSharedEntryAllowed(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Always false at the root. The open package is expected to still exist in the database.
     */
    private boolean isInSharedPackage() {
        if (currentPackageId == -1L) {
            return false;
        }

        SnippetPackageDBModel pkg =
                (SnippetPackageDBModel) snippetPackageAdapter.getItemByLocalId(currentPackageId);

        return pkg.isShared();
    }

    protected boolean isSkipReload() {
        return skipReload;
    }

    /**
     * Package rows match only at the root, only when every token is in the lowercased label, and
     * only once. Example: "db prod" matches "prod db servers" but not "prod".
     */
    protected boolean matchesPackageQuery(
            SnippetsAdapter.Container item,
            List results,
            String[] searchTerms) {
        if (item.getType() != 1) {
            return false;
        }

        for (String term : searchTerms) {
            String label = item.packageItem.getLabel().toLowerCase(Locale.ENGLISH);

            boolean titleMatches = label.contains(term);
            boolean isRoot = currentPackageId == -1L;
            boolean alreadyAdded = results.contains(item);

            if (!titleMatches || !isRoot || alreadyAdded) {
                return false;
            }
        }

        return true;
    }

    protected boolean showsHeaders() {
        return true;
    }

    /**
     * Only the first token is checked, and isTitleMatching returns true on a mismatch. At the
     * root, snippets inside packages can match, so a search reaches into packages. Inside a
     * package, snippets of other packages are rejected; filterByPackage narrows the rest.
     */
    protected boolean matchesSnippetQuery(
            SnippetsAdapter.Container item,
            List results,
            String[] searchTerms) {
        if (item.getType() != 0) {
            return false;
        }

        // Only the first search term is matched against snippet titles
        if (searchTerms.length > 0) {
            String firstTerm = searchTerms[0];

            boolean titleMismatch = isTitleMatching(item.snippet, firstTerm);
            boolean alreadyAdded = results.contains(item);
            boolean movedOut = isInOtherPackage(item);

            if (currentPackageId == -1L) {
                return !titleMismatch && !alreadyAdded;
            }

            return !titleMismatch && !movedOut && !alreadyAdded;
        }

        return true;
    }

    /**
     * Lets the host stop onResume from reloading.
     */
    public void setSkipReload(boolean value) {
        skipReload = value;
    }

    /**
     * Loader id is ignored; a new SnippetsLoader is always built on the current activity.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new SnippetsLoader(getActivity());
    }

    public void setActionListener(SyncController listener) {
        actionListener = listener;
    }

    /**
     * Opens the setup flow for the selected items. With no selection the source is VAULT_PICKER
     * and no context-menu event is sent. One package or one snippet picks the matching single-item
     * sources; several items keep the multi-select ones.
     */
    @Override
    public void showLoading() {
        AnalyticsEvents.TalmeLioSetupSource context = AnalyticsEvents.TalmeLioSetupSource.VAULT_PICKER;
        List identifiers = getSelectedIdentifiers();

        if (!identifiers.isEmpty()) {
            context = AnalyticsEvents.TalmeLioSetupSource.CONTEXT_MULTISELECT_SNIPPETS;

            AnalyticsEvents.ContextMenuSource menu =
                    AnalyticsEvents.ContextMenuSource.SNIPPETS_MULTIMINUSSELECT_CONTEXT_MENU;
            AnalyticsEvents.ContextMenuEntity source = AnalyticsEvents.ContextMenuEntity.SNIPPETS_MULTIMINUSSELECT;

            if (identifiers.size() == 1) {
                TypedEntityIdentifier identifier =
                        (TypedEntityIdentifier) identifiers.get(0);

                if (identifier.getType() == SnippetPackageDBModel.class) {
                    context = AnalyticsEvents.TalmeLioSetupSource.CONTEXT_SNIPPET_PACKAGE;
                    menu = AnalyticsEvents.ContextMenuSource.SNIPPET_PACKAGE_CONTEXT_MENU;
                    source = AnalyticsEvents.ContextMenuEntity.SNIPPET_PACKAGE;
                } else {
                    context = AnalyticsEvents.TalmeLioSetupSource.CONTEXT_SNIPPET;
                    menu = AnalyticsEvents.ContextMenuSource.SNIPPET_CONTEXT_MENU;
                    source = AnalyticsEvents.ContextMenuEntity.SNIPPET;
                }
            }

            analyticsTracker.reportContextMenuSetupTalmeLio(menu, source);
        }

        selectionManager.finish();
        openTalmeLioSetup(identifiers, context);
    }

    protected boolean isHeaderless() {
        return false;
    }

    /**
     * Conflicts from a context-menu move: both sheets close, and -1 is sent as the drop target
     * because no package was dropped on.
     */
    @Override
    public void onConflicts(
            ArrayList conflictList,
            ConflictEntities entities,
            Long targetId,
            String mode) {
        dismissVaultSheet();
        dismissMoveSheet();
        startCopyOrMove(conflictList, entities, targetId, mode, "context_menu", -1L);
    }

    /**
     * Returns true when the title is null or does not contain the query, so true means the snippet
     * does not match.
     */
    protected boolean isTitleMatching(SnippetItem snippet, String query) {
        return snippet.getTitle() == null
                || !snippet.getTitle().toLowerCase(Locale.ENGLISH).contains(query);
    }

    /**
     * Dragging a selected row removes packages from the selection first. If the dragged row is no
     * longer selected, the selection list is emptied and refilled with just that row. The drag
     * shadow shows how many items are carried. Dragging a row that is not selected acts like a
     * long-press and starts or changes the selection.
     */
    @Override
    public boolean onItemDrag(int position, Point offset, HostItemListener listener) {
        if (adapter.isSelected(position)) {
            RecyclerView.ViewHolder holder =
                    recyclerView.findViewHolderForAdapterPosition(position);

            if (holder instanceof DraggableViewHolder) {
                removePackagesFromSelection();

                List selected = adapter.getSelectedPositions();

                if (!selected.contains(holder.getBindingAdapterPosition())) {
                    selected.clear();
                    selected.add(holder.getAdapterPosition());
                }

                ClipData clipData = ClipData.newPlainText(
                        "id",
                        Integer.toString(holder.itemView.getId()));

                CountDragShadowBuilder shadow =
                        new CountDragShadowBuilder(holder.itemView, selected.size(), offset);

                holder.itemView.startDragAndDrop(clipData, shadow, holder.itemView, 0);
            }
        } else {
            onItemLongClick(position, listener);
        }

        return true;
    }

    /**
     * Builds the new snippet from the item's title, script and close flag, copies sharing, package
     * and script structure, and posts it. The id returned by postItem is used to copy the
     * original's host links.
     */
    @Override
    public void onSnippetDuplicated(SnippetItem snippet) {
        SnippetDBModel model =
                new SnippetDBModel(
                        snippet.getTitle(),
                        snippet.getScript(),
                        snippet.isCloseAfterRun());

        model.setShared(snippet.isShared());
        model.setPackageId(snippet.getPackageId());
        model.setScriptStructure(snippet.getScriptStructure());

        long newId = AdapterLocator.getInstance().getSnippetApi().postItem(model);
        copyHostLinks(snippet.getId(), newId);

        refreshList();
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Ignored before the path bar exists.
     */
    protected void showPackagePath(long id) {
        if (pathBar != null) {
            pathBar.setCurrentPackage(id);
        }
    }

    @Override
    public int getTitleResId() {
        return com.server.auditor.ssh.client.R.string.snippets_title;
    }

    /**
     * The back-stack name "snippet execution" is the one openSnippetProcessing pops, so starting a
     * run also removes this picker. Each selection callback clears the listener first, so a run
     * starts only once.
     */
    protected void openSnippetDialog(SnippetItem snippet) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        PickerFragment dialog = new PickerFragment();
        dialog.showSnippet(snippet);

        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        com.server.auditor.ssh.client.R.anim.alpha_down_in,
                        com.server.auditor.ssh.client.R.anim.alpha_down_out)
                .setReorderingAllowed(true)
                .replace(
                        com.server.auditor.ssh.client.R.id.content_frame,
                        dialog)
                .addToBackStack("snippet execution")
                .commit();

        dialog.setSelectionListener(
                new PickerFragment.SelectionListener() {

                    @Override
                    public void onSelected(ArrayList sessionIds) {
                        dialog.setSelectionListener(null);
                        openSnippetProcessing(
                                snippet,
                                false,
                                null,
                                sessionIds);
                    }

                    @Override
                    public void onConfirmed(boolean withEnter, ArrayList hostIds) {
                        dialog.setSelectionListener(null);
                        openSnippetProcessing(
                                snippet,
                                withEnter,
                                hostIds,
                                null);
                    }
                });
    }

    /**
     * Keeps only snippet rows whose package id equals packageId; packages and headers are dropped.
     * With includePackages true, the rows already filtered by search in displayItems are narrowed;
     * with false, it starts from every loaded row. Example: opening package 5 shows all its
     * snippets, while searching inside it shows only those matching the query.
     */
    protected void filterByPackage(long packageId, boolean includePackages) {
        List source = new ArrayList();

        if (includePackages) {
            source.addAll(displayItems);
        } else {
            source.addAll(allItems);
        }

        displayItems.clear();

        for (SnippetsAdapter.Container row : (List<SnippetsAdapter.Container>) source) {
            SnippetItem snippet = row.snippet;
            if (snippet == null) {
                continue;
            }

            Long parentId = snippet.getPackageId();
            if (parentId != null && parentId == packageId) {
                displayItems.add(row);
            }
        }

        boolean empty = adapter.getItemCount() == 0 && !loading;

        emptyViewHelper.updateVisibility(empty, false, searchQuery);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs only while attached. It rebuilds displayItems from allItems with the lowercased query,
     * then narrows to the open package or builds the root view. The empty state shows only after
     * loading has finished, and a ListChangedEvent tells listeners the list changed.
     */
    public void applySearch(String query) {
        if (!isAdded()) {
            return;
        }

        displayItems.clear();
        filterItems(query.toLowerCase(Locale.ENGLISH));

        boolean hasQuery = !query.isEmpty();

        if (currentPackageId != -1L) {
            showPackagePath(currentPackageId);
            filterByPackage(currentPackageId, hasQuery);
        } else {
            rebuildItems(hasQuery);
        }

        boolean empty = adapter.getItemCount() == 0 && !loading;

        emptyViewHelper.updateVisibility(empty, false, query);

        bottomBar.invalidateMenu();
        adapter.notifyDataSetChanged();

        EventBus.getDefault().post(new ListChangedEvent(false));
    }

    /**
     * Called with the chosen vault kind. Multikey with the promotion flag still on opens the
     * promotion; otherwise the mode is reported and the copy or move runs.
     */
    @Override
    public void setOnSurveyActionListener(VaultFlowData selection) {
        TermiusStorage storage = TermiusStorage.getInstance();
        SharedPreferences prefs = storage.getPreferences();

        boolean isShown =
                prefs.getBoolean(
                        "authorized_feature_show_multikey_promotion",
                        true);

        if (selection.getMoveMode().equals("multikey") && isShown) {
            showMultikeyPromotion();
        } else {
            sendSortChange(selection.getMoveMode());
            applyCopyOrMove(selection);
        }
    }

    public int getEmptyLayoutRes() {
        return com.server.auditor.ssh.client.R.layout.snippets_empty_layout;
    }

    /**
     * A context-menu move finished: the finished event is sent and both sheets close. The reload
     * and sync were already started by applyCopyOrMove.
     */
    @Override
    public void onMoved(RecreatedCredentialsInfo info) {
        sendSnippetAction("Move");
        closeVaultPicker();
        dismissEditVaultSheet();
    }

    public int getMenuRes() {
        return com.server.auditor.ssh.client.R.menu.vaults_snippets_contextual_menu;
    }

    /**
     * During a selection, a tap toggles the row; reaching zero selected ends the action mode,
     * otherwise it is invalidated to update the title and menu. Outside a selection, a snippet
     * opens for running and a package opens for browsing.
     */
    @Override
    public void onItemClick(int position, HostItemListener listener) {
        if (selectionManager.isActive()) {
            adapter.setAnimationDuration(300L);

            if (adapter.toggleSelection(position)) {
                listener.onSelectionChanged(adapter.isSelected(position), adapter.getSelectedCount() > 0);

                if (adapter.getSelectedCount() == 0) {
                    selectionManager.getActionMode().finish();
                } else {
                    selectionManager.getActionMode().invalidate();
                }
            }
        } else {
            SnippetsAdapter.Container row = (SnippetsAdapter.Container) displayItems.get(position);

            if (row.getType() == 0) {
                long id = row.snippet.getId();
                openSnippet(id);
            } else if (row.getType() == 1) {
                long id = row.packageItem.getId();
                openPackage(id);
            }
        }
    }

    /**
     * Pull-to-refresh starts a full sync; the list reloads when onRefreshState sees the sync end.
     */
    protected SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return () -> triggerFullSync();
    }

    /**
     * A detached view skips the reload; onResume loads again later unless skipReload is set.
     */
    public void refreshList() {
        View view = getView();

        if (view != null && view.isAttachedToWindow()) {
            getLoader().forceLoad();
        }
    }

    /**
     * Null for headers and snippet rows.
     */
    public PackageItem getPackageAt(int position) {
        SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(position);
        return item.packageItem;
    }

    /**
     * Creates a new snippet from the first selected model's title and expression and saves it
     * through SnippetCreator. At least one selected row must still resolve to a model, since
     * element 0 is read.
     */
    @Override
    public void hideLoading() {
        List positions = adapter.getSelectedPositions();
        List selectedModels = getSelectedDbModels(positions);

        selectionManager.finish();

        SnippetDBModel template = (SnippetDBModel) selectedModels.get(0);

        if (template != null) {
            SnippetDBModel copy = new SnippetDBModel(
                    template.getTitle(),
                    template.getExpression());

            SnippetCreator.INSTANCE.create(copy);

            refreshList();
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
    }

    /**
     * Null for headers and package rows.
     */
    public SnippetItem getSnippetAt(int position) {
        SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get(position);
        return item.snippet;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onItemsLoaded(loader, (List) data);
    }

    /**
     * Returns true at the root so the caller handles Back itself. Inside a package it returns to
     * the root and reports the event as handled by returning false.
     */
    public boolean handleBackNavigation() {
        boolean isRoot = currentPackageId == -1L;

        if (!isRoot) {
            resetCurrentPackage();
        }

        return isRoot;
    }

    protected boolean onMenuClicked(MenuItem item) {
        ActionMode mode = selectionManager.getActionMode();
        return onActionItemClicked(mode, item);
    }

    /**
     * At the root with packages enabled, the user chooses between a snippet and a package; inside
     * a package, a snippet is created directly.
     */
    protected void onAddPressed() {
        if (isRootLevel()) {
            showActionSheet();
        } else {
            openCreateSnippet();
        }
    }

    /**
     * Clears the loading flag first so the empty state can appear, then reapplies the current
     * search to the fresh rows. The options menu is rebuilt only when no search is open.
     */
    public void onItemsLoaded(Loader loader, List data) {
        loading = false;
        allItems.clear();
        allItems.addAll(data);

        if (adapter != null) {
            applySearch(searchQuery);
        }

        if (getActivity() != null && !searchActive) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Drops every loaded row and refilters, which leaves the grid empty.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        allItems.clear();

        if (adapter != null) {
            applySearch(searchQuery);
        }

        if (getActivity() != null && !searchActive) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Sets the package before filtering so search matching and the FAB condition see the new
     * level.
     */
    protected void openPackage(long id) {
        currentPackageId = id;
        showPackagePath(id);
        filterByPackage(id, false);
        resetBottomBar();
    }

    /**
     * A missing snippet is ignored. The variables setup opens only when the script structure has
     * variables and the snippet reports variables too; otherwise the run picker opens directly.
     */
    protected void openSnippet(long id) {
        SnippetDBModel model = (SnippetDBModel) snippetAdapter.getItemByLocalId(id);
        if (model == null) {
            return;
        }

        SnippetItem snippet = new SnippetItem(model);
        snippet.setExecute(true);

        List variables = variablesInteractor.parseScriptStructure(snippet.getScriptStructure());
        boolean requireCustom = variablesInteractor.countVariables(variables) > 0;
        boolean requireDefault = variablesInteractor.hasVariables(snippet);

        if (requireDefault && requireCustom) {
            openVariablesSetup(snippet, SnippetSourceOrigin.SNIPPETS_SCREEN);
        } else {
            openSnippetDialog(snippet);
        }
    }

    /**
     * The first long-press selects the row and starts the action mode with this fragment as
     * callback; later long-presses act like taps.
     */
    @Override
    public boolean onItemLongClick(int position, HostItemListener listener) {
        if (!selectionManager.isActive()) {
            if (adapter.toggleSelection(position)) {
                listener.onSelectionChanged(adapter.isSelected(position), adapter.getSelectedCount() > 0);
                selectionManager.start((AppCompatActivity) requireActivity(), this);
            }
        } else {
            onItemClick(position, listener);
        }

        return true;
    }

    /**
     * Called from onCreateView and, outside a search, again when the action mode ends, so the bar
     * goes back to its normal menu and listeners.
     */
    protected void setupBottomBar() {
        bottomBar.bind(requireActivity());

        bottomBar.setFabClickListener(view -> onFabClick(view));
        bottomBar.setMenu(getBottomBarMenu());

        bottomBar.setMenuItemClickListener(item -> onMenuClicked(item));

        bottomBar.setFabIcon(com.server.auditor.ssh.client.R.drawable.ic_plus_action);
        bottomBar.setExtraCondition(() -> isResumed());
        bottomBar.updateFabCondition(() -> shouldShowFab());

        bottomBar.updateHideCondition(value -> returnFalse((Boolean) value));

        setupSearch();
        bindSortMenu();
    }

    /**
     * Delete, select-all, vault copy or move and the sort submenu return true and keep the action
     * mode open. Edit, duplicate and clear-selection break out and finish it. A sort choice is
     * checked and handed to sortHelper, then continues into default and returns false without
     * finishing the mode.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List positions = adapter.getSelectedPositions();

        switch (item.getItemId()) {
            case com.server.auditor.ssh.client.R.id.delete:
                deleteSelected(mode);
                return true;

            case com.server.auditor.ssh.client.R.id.select_all:
                selectAllItems();
                selectionManager.getActionMode().getMenu().close();
                selectionManager.getActionMode().invalidate();
                return true;

            case com.server.auditor.ssh.client.R.id.edit:
                editSelected();
                break;

            case com.server.auditor.ssh.client.R.id.duplicate:
                duplicateSelected();
                break;

            case com.server.auditor.ssh.client.R.id.clear_selection:
                break;

            case com.server.auditor.ssh.client.R.id.move_to_vault:
                copyOrMove(positions, "Move");
                return true;

            case com.server.auditor.ssh.client.R.id.copy_to_vault:
                copyOrMove(positions, "Copy");
                return true;

            case com.server.auditor.ssh.client.R.id.sort_type:
                return true;

            case com.server.auditor.ssh.client.R.id.sort_type_by_date:
            case com.server.auditor.ssh.client.R.id.sort_type_by_name:
                if (!item.isChecked()) {
                    item.setChecked(true);
                }

                sortHelper.onSortItemSelected(item.getItemId());
            default:
                return false;
        }

        mode.finish();
        return true;
    }

    /**
     * Activity-result launchers must be registered before the fragment is started, which is why
     * all three are made here and not when launched. The sort helper reloads the list whenever the
     * sort changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        snippetDuplicator = new EntityRepository(snippetAdapter, this);

        int toolbarId = com.server.auditor.ssh.client.R.id.toolbar;
        toolbar = (Toolbar) requireActivity().findViewById(toolbarId);

        sortHelper =
                new SortMenuHelper(getSortKey(), () -> refreshList());

        packageEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onSyncResult((ActivityResult) result));
        snippetResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onSnippetResult((ActivityResult) result));
        conflictsResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onRefreshResult((ActivityResult) result));

        analyticsTracker.reportSnippetsScreenShown();
        setHasOptionsMenu(true);
    }

    /**
     * Counts the multi-select start and gives the selection helper the mode and menu. Outside a
     * search, it swaps the bottom bar to the contextual menu and tints the status bar.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Analytics analyticsTracker = Analytics.getInstance();
        AnalyticsEvents.MultiSelectScreen screen = AnalyticsEvents.MultiSelectScreen.SNIPPETS;
        analyticsTracker.reportMultiSelectStarted(screen);

        int menuRes = 0;
        selectionManager.init(mode, menu, menuRes);

        if (!searchActive) {
            bottomBar.setMenu(getBottomBarMenu());
        }

        FragmentActivity activity = requireActivity();
        android.view.Window window = activity.getWindow();

        int color = ThemeColors.getColorFromAttr(
                requireContext(),
                com.server.auditor.ssh.client.R.attr.termius_background_foreground);

        window.setStatusBarColor(color);

        if (!searchActive) {
            resetBottomBar();
        }

        return true;
    }

    /**
     * Headerless variants get no vault filter menu; the filter's selector action opens the vault
     * selector sheet.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null && !isHeaderless()) {
            VaultFilterMenu.Companion companion =
                    VaultFilterMenu.Companion;
            companion.inflate(
                    VaultItemFilter.Companion.getInstance(),
                    menu,
                    inflater,
                    () -> openVaultSelector());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the grid layout, puts the swipeable list into its content frame, and binds the
     * empty layout when one exists and has a container. Views and adapter are built before the
     * bottom bar and refresh setup use them. The sync observer is bound to the view lifecycle, so
     * it stops with the view.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView =
                inflater.inflate(
                        com.server.auditor.ssh.client.R.layout.grid_view_layout,
                        container,
                        false);

        FrameLayout contentFrame =
                (FrameLayout) rootView.findViewById(com.server.auditor.ssh.client.R.id.content_frame);

        View swipeContent =
                inflater.inflate(
                        com.server.auditor.ssh.client.R.layout.swipable_recycler_fragment,
                        contentFrame);

        ViewGroup emptyContainer =
                (ViewGroup) swipeContent.findViewById(com.server.auditor.ssh.client.R.id.empty_view_container);

        int layoutRes = getEmptyLayoutRes();

        if (layoutRes != 0 && emptyContainer != null) {
            View layout = inflater.inflate(layoutRes, emptyContainer);
            emptyViewHelper.bindView(layout);

            View hint = rootView.findViewById(com.server.auditor.ssh.client.R.id.search_hint);
            emptyViewHelper.setSearchQueryView((TextView) hint);
            emptyViewHelper.setEmptyTextRes(com.server.auditor.ssh.client.R.string.empty_hint_snippets);
            emptyViewHelper.updateVisibility(false, false, null);
        }

        initViews(rootView);
        setupBottomBar();

        MultiSwipeRefreshLayout refresh =
                (MultiSwipeRefreshLayout) rootView.findViewById(com.server.auditor.ssh.client.R.id.swipeRefreshLayout);

        swipeRefreshLayout = refresh;

        SwipeRefreshUtils.applySwipeRefreshColors(refresh);
        refresh.setSwipeableChildren(com.server.auditor.ssh.client.R.id.recycler_view);
        refresh.setOnRefreshListener(createRefreshListener());

        recyclerHelper.attachWithDefaultWidth(getActivity(), recyclerView);

        TermiusStorage storage = TermiusStorage.getInstance();
        storage.getSyncInProgress().observe(
                getViewLifecycleOwner(),
                state -> onRefreshState((Boolean) state));

        setRestoring(pendingRestore);
        return rootView;
    }

    /**
     * Resets the selection helper and, outside a search, restores the normal bottom bar. Leftover
     * selections are cleared so no row stays highlighted.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selectionManager.reset();

        if (!searchActive) {
            setupBottomBar();
        }

        resetBottomBar();

        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelections();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Search state does not survive the view, so a recreated view starts unfiltered.
     */
    @Override
    public void onDestroyView() {
        searchActive = false;
        searchQuery = "";
        recyclerHelper.detach();
        super.onDestroyView();
    }

    /**
     * Hotkey handler. It runs only between onResume and onPause, when this fragment is registered
     * on the bus.
     */
    @Subscribe
    public void onNewItemEvent(HotkeyEvents.NewItemEvent event) {
        openCreateSnippet();

        int messageRes = com.server.auditor.ssh.client.R.string.hotkey_new_snippet_toast;
        SshNavigationDrawerActivity.HotkeysToastEvent toast =
                new SshNavigationDrawerActivity.HotkeysToastEvent(getString(messageRes));

        EventBus.getDefault().post(toast);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Uses the bottom bar's menu, not the menu argument, which may be null. An empty selection
     * ends the mode. Edit shows only for one row; duplicate shows only for one snippet the user
     * may edit; delete follows the shared-item rules. During a search only the title is updated.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Menu bottomMenu = bottomBar.getMenu();
        if (bottomMenu == null) {
            return false;
        }

        List positions = adapter.getSelectedPositions();
        if (positions.isEmpty()) {
            mode.finish();
            return false;
        }

        mode.setTitle(
                getString(
                        com.server.auditor.ssh.client.R.string.d_selected,
                        positions.size()));

        if (searchActive) {
            return true;
        }

        boolean singleSelection = positions.size() == 1;

        MenuItem editItem =
                bottomMenu.findItem(com.server.auditor.ssh.client.R.id.edit);
        editItem.setVisible(singleSelection);

        MenuItem duplicateItem =
                bottomMenu.findItem(com.server.auditor.ssh.client.R.id.duplicate);
        duplicateItem.setVisible(false);

        if (singleSelection) {
            int index = (int) positions.get(0);
            SnippetsAdapter.Container item =
                    (SnippetsAdapter.Container) displayItems.get(index);

            if (item.snippet != null) {
                updateShareMenuItem(duplicateItem, item.snippet);
            }

            MenuItem deleteItem =
                    bottomMenu.findItem(com.server.auditor.ssh.client.R.id.delete);
            deleteItem.setVisible(isSharedEntryAllowed(item));
        } else {
            MenuItem deleteItem =
                    bottomMenu.findItem(com.server.auditor.ssh.client.R.id.delete);
            deleteItem.setVisible(canDeleteAllSelected(positions));
        }

        VaultSelectorVisibility.Helper selector =
                VaultSelectorVisibility.instance;
        selector.updateMenuVisibility(bottomMenu);

        return true;
    }

    /**
     * Registers for bus events and reloads unless skipReload is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetBottomBar();
        EventBus.getDefault().register(this);

        if (!isSkipReload()) {
            refreshList();
        }
    }

    /**
     * Pull-to-refresh works only for signed-in users, since it starts a sync.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (swipeRefreshLayout != null) {
            TermiusStorage storage = TermiusStorage.getInstance();
            swipeRefreshLayout.setEnabled(storage.isAuthorized());
        }
    }

    /**
     * Called with the vault picked in the picker. If every selected row is already in that vault,
     * the sheet just closes. Example: rows in vault 7 with vault 7 chosen. Otherwise the action
     * starts: the personal vault (null) is applied directly, a team vault with linked hosts first
     * asks how to handle credentials, and any other case is applied at once.
     */
    @Override
    public void setOnLoadingListener(VaultFlowData selection) {
        List positions = adapter.getSelectedPositions();
        SnippetsAdapter.Container item = (SnippetsAdapter.Container) displayItems.get((int) positions.get(0));

        Long currentVault = getRowVaultId(item);
        Long selectedVault = selection.getEncryptedWith();

        boolean singleMove = allSameVault(positions, currentVault) && sameId(currentVault, selectedVault);

        if (singleMove) {
            dismissVaultSheet();
            return;
        }

        launchContextAction(selection.getActionName(), selectedVault == null);

        if (selectedVault == null) {
            applyCopyOrMove(selection);
        } else if (hasLinkedHosts(positions)) {
            showEditVaultSelector(selection);
        } else {
            applyCopyOrMove(selection);
        }
    }

    /**
     * Preference key given to SortMenuHelper for the saved sort order.
     */
    protected String getSortKey() {
        return "snippets_sort_type";
    }

    protected boolean isRootLevel() {
        return currentPackageId == -1L && cachedState.isEnabled();
    }

    /**
     * True for a snippet whose package id differs from currentPackageId. Root-level snippets and
     * non-snippet rows give false.
     */
    protected boolean isInOtherPackage(SnippetsAdapter.Container item) {
        SnippetItem snippet = item.snippet;

        if (snippet == null) {
            return false;
        }

        Long packageId = snippet.getPackageId();

        if (packageId == null) {
            return false;
        }

        if (packageId != currentPackageId) {
            return true;
        }

        return false;
    }

    /**
     * Clears the search state, shows the bottom bar again and reloads.
     */
    protected void resetState() {
        setRestoring(false);
        searchActive = false;
        searchQuery = "";

        EventBus.getDefault().post(new BottomBarVisibilityEvent(true));

        refreshList();
    }

    public void clearSearchActive() {
        searchActive = false;
    }

    /**
     * Builds the full row list on a background thread: packages with snippet counts, then
     * snippets, each sorted by the saved sort type and each under an optional header. The last
     * result is kept in pendingData so a restart can deliver it again without querying again.
     */
    public static class SnippetsLoader extends AsyncTaskLoader {

        private List pendingData;
        private final SnippetTitleComparator snippetNameSorter = new SnippetTitleComparator();
        private final SnippetDateSorter snippetDateSorter = new SnippetDateSorter();
        private final PackageNameSorter packageNameSorter = new PackageNameSorter();
        private final PackageDateSorter packageDateSorter = new PackageDateSorter();

        protected SnippetsLoader(Context context) {
            super(context);
        }

        /**
         * Results after a reset are dropped. A result that arrives while stopped is kept and
         * delivered on the next start.
         */
        public void deliverItems(List data) {
            if (isReset()) {
                return;
            }

            pendingData = data;

            if (isStarted()) {
                super.deliverResult(data);
            }
        }

        /**
         * Counts each package's snippets with a nested scan over every non-deleted snippet and
         * stores the count on the package item for display.
         */
        protected List loadPackagesWithCounts() {
            List packages =
                    AdapterLocator.getInstance().getSnippetPackageDb().getAllPackageItems();

            List snippets =
                    AdapterLocator.getInstance().getSnippetDb().getItemListWhichNotDeleted();

            for (PackageItem pkg : (List<PackageItem>) packages) {
                long pkgId = pkg.getId();
                int count = 0;

                for (SnippetDBModel snippet : (List<SnippetDBModel>) snippets) {
                    Long snippetPkg = snippet.getPackageId();
                    if (snippetPkg != null && snippetPkg == pkgId) {
                        count++;
                    }
                }

                pkg.setSnippetsCount(count);
            }

            return packages;
        }

        protected boolean showHeaders() {
            return true;
        }

        /**
         * Package rows come before snippet rows, which matches the order filterItems and the
         * header removal rely on.
         */
        @Override
        public List loadInBackground() {
            pendingData = new ArrayList();
            pendingData.addAll(buildPackageRows());
            pendingData.addAll(buildSnippetRows());
            return pendingData;
        }

        /**
         * No header and no rows when there are no packages, so an empty section never shows a lone
         * header.
         */
        protected List buildPackageRows() {
            List rows = new ArrayList();
            List packages = loadPackagesWithCounts();

            if (!packages.isEmpty()) {
                if (showHeaders()) {
                    String title =
                            getContext().getString(
                                    com.server.auditor.ssh.client.R.string.snippet_package_header);
                    rows.add(new SnippetsAdapter.Container(title));
                }

                SortType sortType = getSortType();
                if (sortType.equals(SortType.ByName)) {
                    packages.sort(packageNameSorter);
                } else {
                    packages.sort(packageDateSorter);
                }

                for (PackageItem pkg : (List<PackageItem>) packages) {
                    rows.add(new SnippetsAdapter.Container(pkg));
                }
            }

            return rows;
        }

        /**
         * Same layout as the package rows: an optional header, then all snippet items sorted by
         * name or date.
         */
        protected List buildSnippetRows() {
            List rows = new ArrayList();

            List snippets =
                    AdapterLocator.getInstance().getSnippetDb().getAllSnippetItems();

            if (!snippets.isEmpty()) {
                if (showHeaders()) {
                    String title =
                            getContext().getString(
                                    com.server.auditor.ssh.client.R.string.snippets_header);
                    rows.add(new SnippetsAdapter.Container(title));
                }

                SortType sortType = getSortType();
                if (sortType.equals(SortType.ByName)) {
                    snippets.sort(snippetNameSorter);
                } else {
                    snippets.sort(snippetDateSorter);
                }

                for (SnippetItem snippet : (List<SnippetItem>) snippets) {
                    rows.add(new SnippetsAdapter.Container(snippet));
                }
            }

            return rows;
        }

        /**
         * Sends every result through deliverItems so the cache and the reset check always apply.
         */
        @Override
        public void deliverResult(Object data) {
            deliverItems((List) data);
        }

        /**
         * Cancels any running load and drops the cache, so the next start loads again.
         */
        @Override
        protected void onReset() {
            onStopLoading();

            if (pendingData != null) {
                pendingData = null;
            }
        }

        /**
         * Cached data is delivered right away. A fresh load runs when content has changed or
         * nothing is cached yet.
         */
        @Override
        protected void onStartLoading() {
            List data = pendingData;
            if (data != null) {
                deliverItems(data);
            }

            if (takeContentChanged() || pendingData == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }
    }

    /**
     * Title and message for the single-item delete dialog; built only by buildDeleteDialog, which
     * returns null for headers.
     */
    private static class DeleteConfirmation {

        private String title;
        private String message;

        DeleteConfirmation(String title, String message) {
            this.title = title;
            this.message = message;
        }

        static String getMessage(DeleteConfirmation confirmation) {
            return confirmation.message;
        }

        static String getTitle(DeleteConfirmation confirmation) {
            return confirmation.title;
        }
    }
}
