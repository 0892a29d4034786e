/*
 * Shows a host list for the user to pick one, sends clicks, search text and sort choices to
 * HostSelectionPresenter, and draws what the presenter pushes back through the HostChainView
 * callbacks. The presenter starts the screen by calling initView, which wires the buttons, the
 * group path view and the list. Almost every view change is wrapped in
 * lifecycleScope.launchWhenResumed, so it runs only while the fragment is resumed. The result goes
 * back to the previous navigation entry's savedStateHandle under "liveDataHostId": either the
 * chosen host id, or -1 when the flow is cancelled. After that the fragment pops itself with a
 * back press.
 */
package com.server.auditor.ssh.client.navigation

import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentHostSelectionBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.HostChainView
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder
import com.server.auditor.ssh.client.presenters.HostSelectionPresenter
import app.evletec.GroupPathView
import app.evletec.HostItemListener
import app.evletec.HostListAdapter
import app.evletec.ListItem
import app.evletec.OnItemInteractListener
import keyboard.KeyboardUtils
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import sorting.SortType
import androidx.navigation.fragment.NavHostFragment
import vault.sharing.VaultSelectorVisibility

class HostSelection : MvpAppCompatFragment(), HostChainView, OnItemInteractListener {
    /**
     * The presenter is built from the navigation arguments; args is a lazy delegate, so it can be
     * read here even though it is declared below.
     */
    private val presenter by moxyPresenter {
        HostSelectionPresenter(args.filteredHostsId, args.filterEncryptedWith)
    }

    private val args by navArgs<HostSelectionArgs>()

    private lateinit var sortMenu: PopupMenu

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws
     * IllegalStateException outside that window.
     */
    private var binding: FragmentHostSelectionBinding? = null
    private fun requireBinding(): FragmentHostSelectionBinding = binding ?: throw IllegalStateException()

    private var adapter: HostListAdapter? = null
    private lateinit var currentPathViewManager: GroupPathView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        this.binding =
            FragmentHostSelectionBinding.inflate(
                layoutInflater,
                container,
                false,
            )
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app bar takes the status bar height as top padding and the root view takes the
        // navigation bar height as bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding().appBarLayout) { v, insets ->
            applyInsets(view, v, insets)
        }
    }

    private fun applyInsets(view: View, container: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        container.setPadding(
            0,
            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
            0,
            0,
        )
        view.setPadding(
            0,
            0,
            0,
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
        )
        // Returning CONSUMED stops the insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Path view and list are set up in this coroutine, while setupButtons starts its own nested
     * coroutine, so buttons, search, sort menu and vault selector are wired in a later step.
     */
    override fun initView() {
        lifecycleScope.launchWhenResumed {
            setupButtons()
            setupPathView()
            setupList()
        }
    }

    private fun setupButtons() {
        lifecycleScope.launchWhenResumed {
            requireBinding().title.text = getString(R.string.choose_host)
            requireBinding().searchButton.setOnClickListener { presenter.showSearchUiForActionBar() }
            requireBinding().sortButton.setOnClickListener { presenter.showSortMenu() }
            setupRetryButton()
            setupSearch()
            setupSortMenu()
            setupVaultSelector()
        }
    }

    /**
     * The back button ends the flow; showUsualUiForActionBar calls this again to restore the
     * handler after setupClearSearch replaced it with clearSearch.
     */
    fun setupRetryButton() {
        lifecycleScope.launchWhenResumed {
            requireBinding().backButton.setOnClickListener { presenter.finishFlow() }
        }
    }

    private fun setupPathView() {
        currentPathViewManager = GroupPathView(
            requireContext(),
            requireBinding().currentPathLayout as ViewGroup,
            ::onPathItemClick,
            null,
        )
    }

    /**
     * Path items must carry a ConnectionViewHolder as their tag, or the cast throws; the presenter
     * decides whether the host id is a change.
     */
    private fun onPathItemClick(view: View) {
        val tag = view.tag as ConnectionViewHolder
        presenter.selectHostIfChanged(tag.hostId)
    }

    private fun setupList() {
        adapter = HostListAdapter(this)
        requireBinding().recyclerView.itemAnimator = DefaultItemAnimator()
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        requireBinding().recyclerView.adapter = adapter
    }

    private fun setupSearch() {
        requireBinding().searchField.setTextColor(ContextCompat.getColor(requireContext(), R.color.searchTextColor))
        // With empty text the icon leaves search mode; with text it only clears the field, which
        // fires afterTextChanged and searches with an empty string.
        requireBinding().searchField.onRightDrawableClicked { editText ->
            if (editText.text.isEmpty()) {
                presenter.clearSearch()
            } else {
                editText.text.clear()
            }
        }
        requireBinding().searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing to do here
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Nothing to do here
            }

            override fun afterTextChanged(editable: Editable?) {
                // Every edit, clearing included, sends the full current text as a new query.
                presenter.searchHosts(editable.toString())
            }
        })
    }

    private fun setupSortMenu() {
        lifecycleScope.launchWhenResumed {
            sortMenu = PopupMenu(requireContext(), requireBinding().sortButton)
            val inflater = sortMenu.menuInflater
            inflater.inflate(R.menu.host_sorting, sortMenu.menu)
            // Returns true for any item id, so clicks on ids other than name and date are consumed
            // without applying a sort.
            sortMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.host_sort_name -> presenter.applySortType(SortType.ByName)
                    R.id.host_sort_date -> presenter.applySortType(SortType.ByDate)
                }
                true
            }
        }
    }

    private fun setupVaultSelector() {
        // -1 in the arguments means no encryption filter, which is passed on as null.
        val encryptedId = if (args.filterEncryptedWith == -1L) {
            null
        } else {
            args.filterEncryptedWith
        }
        VaultSelectorVisibility.instance.showVaultSelector(
            requireBinding().vaultSelector,
            encryptedId,
        )
    }

    /**
     * Only the position reaches the presenter, which loads the matching page; the item itself is
     * not used.
     */
    override fun onItemClick(position: Int, item: HostItemListener) {
        lifecycleScope.launchWhenResumed {
            presenter.requestHostsPage(position)
        }
    }

    /**
     * Long click and drag are not handled; returning false leaves the events unconsumed.
     */
    override fun onItemLongClick(position: Int, item: HostItemListener): Boolean = false

    override fun onItemDrag(adapterPosition: Int, touchPoint: Point, item: HostItemListener): Boolean = false

    override fun updateHostList(hostList: List<out ListItem>) {
        lifecycleScope.launchWhenResumed {
            adapter?.setHosts(hostList)
            // The whole list is redrawn after each update, with no per-item change notifications.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun updatePathView(hostId: Long?) {
        lifecycleScope.launchWhenResumed {
            // A null or -1 id hides the path bar, but setCurrentGroup still receives that value.
            if (hostId != null && hostId != -1L) {
                requireBinding().currentPathLayout.visibility = View.VISIBLE
            } else {
                requireBinding().currentPathLayout.visibility = View.GONE
            }
            currentPathViewManager.setCurrentGroup(hostId)
        }
    }

    override fun showSearchUiForActionBar() {
        lifecycleScope.launchWhenResumed {
            requireBinding().searchField.visibility = View.VISIBLE
            requireBinding().title.visibility = View.GONE
            requireBinding().searchField.requestFocus()
            KeyboardUtils.showKeyboard(requireContext())
            // Entering search clears any old text and makes the back button clear the search
            // instead of finishing the flow.
            setupClearSearch()
        }
    }

    override fun showSortMenu() {
        lifecycleScope.launchWhenResumed {
            // sortMenu is lateinit and is assigned only in setupSortMenu, so that setup must have
            // run before the presenter asks for the menu.
            sortMenu.show()
        }
    }

    override fun showUsualUiForActionBar() {
        lifecycleScope.launchWhenResumed {
            requireBinding().searchField.visibility = View.GONE
            requireBinding().title.visibility = View.VISIBLE

            KeyboardUtils.hideKeyboard(requireContext(), requireBinding().searchField)

            setupRetryButton()
        }
    }

    fun setupClearSearch() {
        lifecycleScope.launchWhenResumed {
            requireBinding().searchField.text?.clear()

            requireBinding().backButton.setOnClickListener { presenter.clearSearch() }
        }
    }

    override fun finishFlow() {
        lifecycleScope.launchWhenResumed {
            // -1 under "liveDataHostId" tells the previous screen that no host was chosen;
            // addHostToChain uses the same key with a real id.
            val backStackEntry = NavHostFragment.findNavController(this@HostSelection).previousBackStackEntry
            backStackEntry?.savedStateHandle?.set("liveDataHostId", -1L)

            navigateBack()
        }
    }

    /**
     * The keyboard is hidden before the back press, so it does not stay open over the previous
     * screen.
     */
    fun navigateBack() {
        lifecycleScope.launchWhenResumed {
            KeyboardUtils.hideKeyboard(requireContext(), requireBinding().searchField)

            requireActivity().onBackPressed()
        }
    }

    override fun addHostToChain(hostId: Long) {
        lifecycleScope.launchWhenResumed {
            val backStackEntry = NavHostFragment.findNavController(this@HostSelection).previousBackStackEntry
            // The previous entry tells a chosen host from a cancel only by the stored value, since
            // both paths write this key.
            backStackEntry?.savedStateHandle?.set("liveDataHostId", hostId)

            navigateBack()
        }
    }

    companion object

    // Touches on the trailing compound drawable area are consumed; a release there counts as a click
    fun AppCompatEditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
        // The hit zone is the drawable plus the right padding: with a width of 400 and
        // totalPaddingRight of 60, any touch at x >= 340 is consumed. Touches to the left return
        // false, so normal cursor and typing behaviour stays.
        setOnTouchListener { view, event ->
            if (view is EditText && event.x >= (view.width - view.totalPaddingRight)) {
                // The callback gets the receiver edit text, and it fires only on release, so a
                // press that slides out of the zone still triggers on ACTION_UP if released inside
                // it.
                if (event.action == MotionEvent.ACTION_UP) onClicked(this)
                return@setOnTouchListener true
            }
            false
        }
    }
}
