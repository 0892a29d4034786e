/*
 * Turns touch drags into an ordered list of grid cells and draws that list. onTouchEvent collects
 * cells through addCellAt, tells the listener at each stage, and invalidates so that onDraw
 * repaints from the same list. The pattern stays on screen after the finger lifts, until the next
 * touch or clearPattern. setPattern and setDisplayMode let the owner redraw it, e.g. in red after
 * a wrong attempt.
 */
package com.server.auditor.ssh.client.pincode.pattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. The user draws a pattern by dragging through them; each dot is taken once.
 * The listener hears when a drag starts, each dot added, and the whole pattern when the finger is
 * lifted. The display mode colours the drawn pattern (red when it was wrong).
 */
public class LockPatternView extends View {

    /** One dot of the grid. */
    public static final class Cell {
        public final int row;
        public final int column;

        /**
         * All nine cells are created once, and of() hands out those same objects, so contains and
         * list comparison work by identity without an equals method.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must each be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    /** How the drawn pattern is shown. */
    public enum DisplayMode { Correct, Animate, Wrong }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedbackEnabled;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public boolean isTactileFeedbackEnabled() {
        return tactileFeedbackEnabled;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public List<Cell> getPattern() {
        // Returns a fresh copy each call, so listeners can keep or change it without touching the
        // view's own list.
        return new ArrayList<>(pattern);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        this.pattern.clear();
        this.pattern.addAll(pattern);
        setDisplayMode(displayMode);
    }

    public void clearPattern() {
        pattern.clear();
        setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view leaves the touch unconsumed and changes nothing.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern and the normal colour, wiping a
                // pattern shown as wrong.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting reports the full pattern, or a clear when no dot was reached; the
                // drawing stays shown for the listener to judge.
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(getPattern());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is wiped and reported as cleared, never as a pattern.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    /** Takes the dot under the finger, if the finger is near one not yet in the pattern. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // A touch at or past the right or bottom edge, e.g. x = 300 on a 300-wide view, gives
        // column 3 and is ignored.
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return;
        }
        // On a 300x300 view, a touch at (150,160) lies in row 1, column 1, 10 px from its centre
        // and inside the 35 px radius, so it is taken; a touch at (120,180) is about 42 px away
        // and is skipped.
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) * 0.35f;
        Cell cell = Cell.of(row, column);
        // Crossing an already taken dot adds nothing and fires no listener call.
        if (dx * dx + dy * dy > radius * radius || pattern.contains(cell)) {
            return;
        }
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(getPattern());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // On a 300x300 view, dots get a 10 px radius and lines the same 10 px width.
        float dotRadius = Math.min(cellWidth, cellHeight) * 0.1f;
        // Only Wrong changes the colour; Correct and Animate draw alike.
        int drawnColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2A, 0x9D, 0x8F);
        linePaint.setColor(drawnColor);
        linePaint.setStrokeWidth(dotRadius);
        // Lines join consecutive cells' centres and are drawn first, so the dots sit on top.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots in the pattern take the line colour, and the rest stay grey.
                dotPaint.setColor(pattern.contains(Cell.of(row, column)) ? drawnColor : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, dotRadius, dotPaint);
            }
        }
    }
}
