/*
 * Extends a leanback horizontal grid used as a row of tabs, overriding focus search to control how
 * D-pad focus leaves the row. A left or right move with no candidate inside the grid goes to the
 * registered right view when moving right. A move onto the view with id tv_main_title uses the
 * default search. Any other left or right move made while the grid is idle shakes the focused view
 * and keeps focus where it is. A downward move with no candidate goes to the registered bottom
 * view. The two target views come from setters, and while they are null the default search
 * applies.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.leanback.widget.HorizontalGridView;

import com.melbedex.store.R;

public class TabHorizontalGridView extends HorizontalGridView {
    private View bottomView;
    private View rightView;

    public TabHorizontalGridView(Context context) {
        this(context, null);
    }

    public TabHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Animation shakeAnimation;
    private void shakeFocusedView(View focusView) {
        if (focusView != null&& getScrollState() == SCROLL_STATE_IDLE) {
            if(shakeAnimation==null)
                shakeAnimation= AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
            focusView.clearAnimation();
            focusView.startAnimation(shakeAnimation);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction()==(KeyEvent.ACTION_DOWN)){
            int keyCode=event.getKeyCode();
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Loaded on first use and reused for every later shake.
     */
    private Animation focusShakeAnimation;
    @Override
    public void focusableViewAvailable(View v) {
        super.focusableViewAvailable(v);
    }
    @Override
    public View focusSearch(View focused, int direction) {
        // With no focused view, the default search handles the request.
        if (focused != null) {
            FocusFinder focusFinder = FocusFinder.getInstance();
            // The search uses this grid as its root, so null means no candidate inside the row in
            // that direction.
            final View next = focusFinder.findNextFocus(this, focused, direction);
            if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
                // no further item to the right: hand focus to the right-hand view
                if (next == null && direction == FOCUS_RIGHT&&rightView!=null) {
                    return rightView;
                }

                if (next != null && next.getId() == R.id.tv_main_title) {
                    return super.focusSearch(focused, direction);
                }

                // Example: pressing left onto an ordinary neighbouring tab while the grid is idle
                // shakes the current view and returns null, so focus stays put. While a scroll is
                // running, the default search is used instead.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    if (focusShakeAnimation == null) {
                        focusShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
                    }
                    // Clearing first restarts the shake if one is still running.
                    focused.clearAnimation();
                    focused.startAnimation(focusShakeAnimation);

                    return null;
                }
            }  else if(direction == FOCUS_DOWN){
                // Focus drops to the bottom view only when nothing lies below inside the grid.
                if (next == null && bottomView != null) {
                return bottomView;
            }
        }
        }
        return super.focusSearch(focused, direction);
    }


    /**
     * Passing null restores the default downward or rightward search.
     */
    public void setBottomView(View view){this.bottomView=view;}
    public void setRightView(View view){this.rightView=view;}


}
