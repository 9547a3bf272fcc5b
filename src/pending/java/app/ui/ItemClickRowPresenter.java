package app.ui;

import a.n.i.b2;
import a.n.i.h_2;
import a.n.i.y0;

/**
 * 直接在父层设置监听器
 */

public class ItemClickRowPresenter extends y0 {

    private h_2 clickListener;

    public h_2 getClickListener() {
        return clickListener;
    }

    public void setClickListener(h_2 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the click listener on the holder only when one is configured.
     */
    @Override
    public void y(b2.b_2 vh) {
        super.y(vh);
        if (getClickListener()!=null)
        vh.p(getClickListener());
    }

    @Override
    public void z(b2.b_2 vh) {
        // Clears the holder's listener, but only while a listener is set here.
        super.z(vh);
        if (getClickListener()!=null)
        vh.p(null);
    }
}
