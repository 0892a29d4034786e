/*
 * Shows a screen asking the user to confirm moving hosts into a group that is being shared. The
 * screen has a title, a message and a call-to-action that name the group in bold, a tappable
 * learn-more link, and two host lists. The fragment gets a GroupSharingViewModel scoped to the
 * hosting activity in onCreate, inflates its binding in onCreateView, and hands itself to that
 * view model in onViewCreated. showHostMoving, its HostMovingView callback, fills the views. Taps
 * on the link and on both buttons go back to the shared view model. The binding exists only
 * between onCreateView and onDestroyView, and every UI method reads it through getBinding.
 */
package com.server.auditor.ssh.client.navigation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmenex.terminal.utils.CustomTypefaceSpan;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

import app.evletec.HostContainer;
import app.evletec.SpacingItemDecoration;
import app.ui.binding.HostMovingBinding;
import theme.ThemeAttributes;

public final class GroupHostMovingFragment extends Fragment implements HostMovingView {

    public static final Companion Companion = new Companion();

    public static final int STABLE_VERSION = 8;

    /**
     * Same instance as any other fragment of this activity gets from ViewModelProvider for
     * GroupSharingViewModel, including GroupSharingFragment.
     */
    private GroupSharingViewModel viewModel;
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are torn down.
     */
    private HostMovingBinding binding;

    /**
     * Throws IllegalStateException before onCreateView or after onDestroyView, so the show methods
     * may run only while the view exists.
     */
    private HostMovingBinding getBinding() {
        HostMovingBinding hostMovingBinding = binding;
        if(hostMovingBinding == null) {
            throw new IllegalStateException();
        }
        return hostMovingBinding;
    }

    /**
     * Wraps each host in a HostContainer and binds them to hostsList in a vertical linear layout,
     * spaced by team_entities_vertical_spacing; an empty list gives an empty adapter.
     */
    private void showHostList(List<Host> hosts) {
        ArrayList entities = new ArrayList<>();
        for(Host host : hosts) {
            entities.add(new HostContainer(host));
        }

        EntityAdapter adapter = new EntityAdapter(entities);
        int top = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        getBinding().hostsList.addItemDecoration(new SpacingItemDecoration(0, top));
        getBinding().hostsList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        getBinding().hostsList.setAdapter(adapter);
    }

    /**
     * Works like showHostList, but fills chainHostsList from the hosts passed as hostsWithChains.
     */
    private void showHostsWithChains(List<Host> hostsWithChains) {
        ArrayList entities = new ArrayList<>();
        for(Host host : hostsWithChains) {
            entities.add(new HostContainer(host));
        }
        int top = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        EntityAdapter adapter = new EntityAdapter(entities);
        getBinding().chainHostsList.addItemDecoration(new SpacingItemDecoration(0, top));
        getBinding().chainHostsList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        getBinding().chainHostsList.setAdapter(adapter);
    }

    /**
     * Span offsets come from the builder length taken around each append, so each span covers
     * exactly the inserted text. For a 10-character first part, the space puts the title start at
     * 11, and a 5-character title ends at 16.
     */
    @Override
    public void showHostMoving(GroupDBModel sharingGroup, List hostsWithChains, List hostList) {
        String title = getString(R.string.group_sharing_move_chain_hosts_title, sharingGroup.getTitle());
        getBinding().title.setText(title);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.group_sharing_host_moving_message_part1));
        builder.append(" ");
        int boldTextStart = builder.length();
        builder.append(sharingGroup.getTitle());
        int boldTextEnd = builder.length();
        builder.append(" ").append(getString(R.string.group_sharing_host_moving_message_part2));
        CustomTypefaceSpan boldTypeface = new CustomTypefaceSpan("circularxx_bold", ResourcesCompat.getFont(requireContext(), R.font.circularxx_bold));
        // Only the group title in the moving message is drawn in the bold font; the text parts
        // around it keep the view's default font.
        builder.setSpan(boldTypeface, boldTextStart, boldTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().movingMessage.setText(builder, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder ctaBuilder = new SpannableStringBuilder(getString(R.string.group_sharing_host_moving_cta_part1));
        ctaBuilder.append(" ");
        int ctaTextStart = ctaBuilder.length();
        ctaBuilder.append(sharingGroup.getTitle());
        int ctaTextEnd = ctaBuilder.length();
        // The trailing space separates the title sentence from the link text that is appended
        // next.
        ctaBuilder.append(" ").append(getString(R.string.group_sharing_host_moving_cta_part2)).append(" ");
        ctaBuilder.setSpan(
                new CustomTypefaceSpan("circularxx_bold", ResourcesCompat.getFont(requireContext(), R.font.circularxx_bold)),
                ctaTextStart,
                ctaTextEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // This range marks the link text; the colour, underline, bold style and click handling are
        // all set on the same start and end.
        int boldStart = ctaBuilder.length();
        ctaBuilder.append(getString(R.string.group_sharing_cta_part3));
        int boldEnd = ctaBuilder.length();
        // Resolves colorAccent from the current theme to a colour resource and then to a colour
        // value, so the link follows the active theme.
        ctaBuilder.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(
                                requireContext(),
                                ThemeAttributes.resolveResourceId(requireContext(), R.attr.colorAccent)
                        )
                ),
                boldStart,
                boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ctaBuilder.setSpan(new UnderlineSpan(), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ctaBuilder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Link taps are passed to the shared view model rather than handled here.
        ClickableSpan learnMoreSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                viewModel.onLearnMoreClicked();
            }
        };
        ctaBuilder.setSpan(learnMoreSpan, boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().ctaMessage.setText(ctaBuilder, TextView.BufferType.SPANNABLE);
        // A ClickableSpan gets taps only when its TextView uses LinkMovementMethod.
        getBinding().ctaMessage.setMovementMethod(new LinkMovementMethod());

        showHostsWithChains(hostsWithChains);
        showHostList(hostList);
        // Two or more chain hosts select the plural subtitle; one or zero select the singular one.
        if(hostsWithChains.size() > 1) {
            getBinding().subtitle.setText(getString(R.string.group_sharing_host_moving_subtitle_many));
        } else {
            getBinding().subtitle.setText(getString(R.string.group_sharing_host_moving_subtitle_one));
        }

        // setOnClickListener replaces any earlier listener, so calling this method again leaves
        // one listener per button.
        getBinding().moveAndShareButton.setOnClickListener(view -> viewModel.onMoveAndShareClick());
        getBinding().cancelButton.setOnClickListener(view -> viewModel.onCancelClick());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to requireActivity(), so the view model outlives this fragment and is shared with
        // the activity's other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(GroupSharingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HostMovingBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the fragment only once the view and binding exist, so callbacks made from here
        // on can use getBinding.
        viewModel.updateFragmentView(this);
    }

    public static final class Companion {
        private Companion() {}
    }
}
