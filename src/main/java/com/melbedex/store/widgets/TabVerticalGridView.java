/*
 * Vertical leanback grid that records whether the last key pressed was up or down. When focus
 * moving up would leave the grid, it sends that focus to an assigned view. dispatchKeyEvent sets
 * the flags before the key moves focus, so code that reads isPressUp or isPressDown during that
 * move sees the current key. group is only stored and returned.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/**
 * Rows of a channel page. Moving up out of the top row goes to the tab strip (tabView); the last
 * key down tells the page whether to show or hide the title group above it.
 */
public class TabVerticalGridView extends VerticalGridView {
    private View tabView;
    private View group;
    private boolean pressUp;
    private boolean pressDown;

    public TabVerticalGridView(Context context) {
        this(context, null);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events rewrite the flags, so the matching key-up keeps them; any other
            // key clears both.
            pressUp = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
            pressDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        // Falls back to tabView when the normal search finds nothing or finds a view outside this
        // grid. Without a tabView, the normal result, which may be null, is returned.
        if (direction == FOCUS_UP && tabView != null && (next == null || !isInside(next))) {
            return tabView;
        }
        return next;
    }

    private boolean isInside(View view) {
        // Checks only ancestors, so the grid itself counts as outside.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == this) return true;
        }
        return false;
    }

    public boolean isPressUp() {
        return pressUp;
    }

    public boolean isPressDown() {
        return pressDown;
    }

    public View getTabView() {
        return tabView;
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    public View getGroup() {
        return group;
    }

    public void setGroup(View group) {
        this.group = group;
    }
}
