/*
 * Draws the standard drawer arrow and then, while badgeText is non-empty, a red circle with
 * centred white text over the top-right corner.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/** The drawer toggle's arrow with a red badge in its corner while there is unread text to count. */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * invalidateSelf asks for a redraw; null or an empty string hides the badge on the next draw.
     */
    public void setBadgeText(String text) {
        badgeText = text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (badgeText == null || badgeText.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        // For 48-pixel-wide bounds the radius is 12, the centre sits 12 in from the right and the
        // top, and the text size is 16.8.
        float radius = bounds.width() / 4f;
        float x = bounds.right - radius;
        float y = bounds.top + radius;
        canvas.drawCircle(x, y, radius, badgePaint);
        textPaint.setTextSize(radius * 1.4f);
        // Centred text is drawn from its baseline, so the baseline goes half a radius below the
        // centre to place the glyphs near mid-circle.
        canvas.drawText(badgeText, x, y + radius / 2f, textPaint);
    }
}
