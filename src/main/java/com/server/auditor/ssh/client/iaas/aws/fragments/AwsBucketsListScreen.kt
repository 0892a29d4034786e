/*
 * Fragment that lists buckets received as navigation arguments and passes user actions to a Moxy
 * presenter, which drives the screen through the view methods. Bucket clicks reach the presenter
 * as adapter positions. The presenter replies with showBuckets to render, finishSelection to
 * return a choice, or navigateUp to go back. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.evletec.HostItemListener
import app.evletec.ListItem
import app.evletec.OnItemInteractListener
import app.lifecycle.repeatOnCreated
import app.ui.binding.FragmentAwsBucketsListBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.BucketSelectionView
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.presenters.sftp.AwsBucketsListPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import ui.hostlist.ContainerListAdapter
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController

class AwsBucketsListScreen : MvpAppCompatFragment(), BucketSelectionView {

    private var _binding: FragmentAwsBucketsListBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding ?: throw IllegalStateException()

    private lateinit var awsBucketsAdapter: ContainerListAdapter

    private val navArgs by navArgs<AwsBucketsListArgs>()

    /**
     * Created lazily from the bucketsArray navigation argument, so that argument must be present
     * when the presenter is first used.
     */
    private val presenter by moxyPresenter {
        AwsBucketsListPresenter(navArgs.bucketsArray)
    }

    /**
     * Only plain clicks are acted on. Drag and long-click return false, so they are not consumed.
     */
    private val bucketClickListener = object : OnItemInteractListener {
        override fun onItemDrag(position: Int, point: Point, item: HostItemListener): Boolean = false
        override fun onItemClick(position: Int, item: HostItemListener) { repeatOnCreated { presenter.onBucketItemClicked(position) } }
        override fun onItemLongClick(position: Int, item: HostItemListener): Boolean = false
    }

    /**
     * Each call makes a new layout manager and adapter, so the previous list is replaced rather
     * than updated.
     */
    private fun showBucketList(bucketArrayList: List<ListItem>) {
        binding.bucketList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            awsBucketsAdapter = ContainerListAdapter(bucketArrayList, bucketClickListener)
            adapter = awsBucketsAdapter
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            toolbarTitle.text = getString(R.string.bucket_selection_title)

            backButton.setOnClickListener { presenter.onNavigateBackClicked() }
        }
    }

    /**
     * The toolbar title and back handler are set here, not in onCreateView, so they are wired only
     * once the presenter sends buckets.
     */
    override fun showBuckets(bucketsArrayList: List<ListItem>) {
        repeatOnCreated {
            setupToolbar()
            showBucketList(bucketsArrayList)
        }
    }

    // Hands the chosen bucket back to the calling activity and closes it
    override fun finishSelection(hostBucketWrapper: HostBucketWrapper) {
        repeatOnCreated {
            requireActivity().apply {
                // putExtra needs HostBucketWrapper to be Parcelable or Serializable for this line
                // to compile.
                setResult(1002, Intent().putExtra("selected_aws_host", hostBucketWrapper))
                finish()
            }
        }
    }

    override fun navigateUp() {
        repeatOnCreated { findNavController(this@AwsBucketsListScreen).navigateUp() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentAwsBucketsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view so the fragment does not keep the destroyed layout alive.
        _binding = null
    }
}
