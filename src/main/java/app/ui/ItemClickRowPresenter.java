/*
 * Row presenter that puts one shared click listener on each row view holder while the row is
 * attached to the window, and removes it on detach.
 */
package app.ui;

import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;

/**
 * 直接在父层设置监听器
 */

public class ItemClickRowPresenter extends ListRowPresenter {

    private BaseOnItemViewClickedListener clickListener;

    public BaseOnItemViewClickedListener getClickListener() {
        return clickListener;
    }

    /**
     * The listener takes effect only for rows attached after this call.
     */
    public void setClickListener(BaseOnItemViewClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRowViewAttachedToWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewAttachedToWindow(vh);
        // With no listener set, attaching leaves whatever listener the holder already had.
        if (getClickListener()!=null)
        vh.setOnItemViewClickedListener(getClickListener());
    }

    @Override
    public void onRowViewDetachedFromWindow(RowPresenter.ViewHolder vh) {
        // Clears the holder's listener.
        super.onRowViewDetachedFromWindow(vh);
        vh.setOnItemViewClickedListener(null);
    }
}
