/*
 * Makes a ConstraintLayout act as a focusable, clickable tile that passes its own focus changes to
 * a FocusChangeCallback built from an integer styleable attribute. Both shorter constructors chain
 * into the three-argument one. That constructor registers the layout as its own focus listener and
 * creates the callback, and onFocusChange then relays events to it.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melbedex.store.R;

import app.dialog.focus.FocusHelper.FocusChangeCallback;

public class ScaleConstraintLayout extends ConstraintLayout implements View.OnFocusChangeListener {

    public ScaleConstraintLayout(Context context) {
        this(context, null);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private FocusChangeCallback focusChangeListener;

    public ScaleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        // Clipping is turned off for children and padding, so content drawn past the bounds is not
        // cut off by this layout.
        setClipChildren(false);
        setClipToPadding(false);

        setOnFocusChangeListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        // first styleable attribute is the scale level, defaulting to 6
        int scaleLevel = array.getInteger(0, 6);
        // TypedArray instances are shared and must be recycled once the value has been read.
        array.recycle();

        if (focusChangeListener == null) {
            focusChangeListener = new FocusChangeCallback(scaleLevel, false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Events are forwarded only once the callback exists.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
