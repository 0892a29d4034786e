package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/**
 * What the drawer's three headers share: the bell that opens the notifications with its unread
 * text, and (where the layout has one) the user's avatar: a picture, or a coloured circle with the
 * first letter of the username.
 */
abstract class MenuHeaderView extends LinearLayout {

    private final View bell;
    private final TextView notificationText;
    private final ImageView avatarImage;
    private final TextView avatarLetter;

    MenuHeaderView(Context context, int layoutResId) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layoutResId, this, true);
        bell = findViewById(R.id.header_bell);
        notificationText = findViewById(R.id.header_notification_text);
        avatarImage = findViewById(R.id.header_avatar_image);
        avatarLetter = findViewById(R.id.header_avatar_letter);
    }

    public void setOnBellClickListener(View.OnClickListener listener) {
        bell.setOnClickListener(listener);
    }

    /** The unread count or text next to the bell; empty hides it. */
    public void setNotificationText(String text) {
        notificationText.setText(text);
        notificationText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showNotifications() {
        bell.setVisibility(VISIBLE);
    }

    public void hideNotifications() {
        bell.setVisibility(GONE);
        notificationText.setVisibility(GONE);
    }

    public void setAvatarUri(Uri avatarUri) {
        avatarImage.setImageURI(avatarUri);
        avatarImage.setVisibility(VISIBLE);
        avatarLetter.setVisibility(GONE);
    }

    /** colorIndex picks the circle's colour from the team avatars' palette. */
    public void setAvatarPlaceholder(int colorIndex, String letter) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(TeamOnlineWidget.Companion.getAvatarColors().get(colorIndex));
        avatarLetter.setBackground(circle);
        avatarLetter.setText(letter);
        avatarLetter.setVisibility(VISIBLE);
        avatarImage.setVisibility(GONE);
    }
}
