/*
 * A settings-list row that shows either a sign-in prompt or the signed-in account's title, summary
 * and avatar. Callers set the state through setSignedIn/setSignedOut, setAvatarData and
 * setImageUri. These only store fields and do not request a rebind themselves. onBindViewHolder
 * reads the fields each time the row is bound and toggles the views to match.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;

import kotlin.jvm.internal.Intrinsics;

public final class AccountButtonPreference extends Preference {
    /**
     * Chooses between the two layouts in onBindViewHolder; it starts false, so a new row shows the
     * sign-in prompt.
     */
    private boolean signedIn;
    /**
     * Index into TeamOnlineWidget's avatar resource list, used only when no image URI is set, so
     * it must be a valid index into that list.
     */
    private int iconIndex;
    private String firstLetter;
    private Uri imageUri;

    public AccountButtonPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        setLayoutResource(R.layout.settings_account_item);
        // Starts as an empty string so binding before setAvatarData sets empty text rather than
        // null.
        firstLetter = "";
    }

    /**
     * Forwards a tap on the whole row view to Preference.performClick, so the preference's usual
     * click handling runs from anywhere in the row.
     */
    private static final void onPreferenceClick(AccountButtonPreference accountButtonPreference, View view) {
        Intrinsics.checkNotNullParameter(accountButtonPreference, "this$0");
        accountButtonPreference.performClick();
    }

    public final void setSignedIn() {
        this.signedIn = true;
    }

    public final void setSignedOut() {
        this.signedIn = false;
    }

    public final void setAvatarData(int modelIndex, String firstLetter) {
        Intrinsics.checkNotNullParameter(firstLetter, "firstLetter");
        
        this.iconIndex = modelIndex;
        this.firstLetter = firstLetter;
    }

    /**
     * Null is rejected, so once a URI is stored it cannot be cleared here, and the letter avatar
     * is only used while no URI has ever been set.
     */
    public final void setImageUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "imageUri");

        this.imageUri = uri;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The listener is set on every bind because the row view can be bound again later.
        holder.itemView.setOnClickListener(view -> onPreferenceClick(AccountButtonPreference.this, view));
        View findViewById = holder.itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById;
        View findViewById2 = holder.itemView.findViewById(R.id.first_letter);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById2;
        View findViewById3 = holder.itemView.findViewById(R.id.profile_icon_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById3;
        View findViewById4 = holder.itemView.findViewById(R.id.sign_in_view);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) findViewById4;
        View findViewById5 = holder.itemView.findViewById(R.id.summary);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        // Each branch sets the visibility of all five views, so a rebind after a state change
        // leaves no view from the other state showing.
        if (this.signedIn) {
            appCompatTextView3.setVisibility(View.GONE);
            findViewById5.setVisibility(View.VISIBLE);
            simpleDraweeView.setVisibility(View.VISIBLE);
            appCompatTextView2.setVisibility(View.VISIBLE);
            appCompatTextView.setVisibility(View.VISIBLE);
            appCompatTextView.setText(getTitle());
            // Without a URI the avatar is a bundled drawable picked by iconIndex, with firstLetter
            // drawn over it; with a URI the letter is hidden and the image is loaded from the URI
            // instead.
            if (imageUri == null) {
                appCompatTextView2.setText(this.firstLetter);
                appCompatTextView2.setVisibility(View.VISIBLE);
                simpleDraweeView.setActualImageResource(TeamOnlineWidget.Companion.getAvatarResources().get(this.iconIndex).intValue());
            } else {
                appCompatTextView2.setVisibility(View.GONE);
                simpleDraweeView.setImageURI(imageUri, getContext());
            }
        } else {
            // Signed out, the title text goes into the sign-in view rather than the title view.
            appCompatTextView3.setText(getTitle());
            appCompatTextView3.setVisibility(View.VISIBLE);
            findViewById5.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.GONE);
            appCompatTextView2.setVisibility(View.GONE);
            appCompatTextView.setVisibility(View.GONE);
        }
        holder.setDividerAllowedBelow(true);
    }
}
