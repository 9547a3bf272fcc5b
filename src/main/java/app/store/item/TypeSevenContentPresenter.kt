/*
 * A Leanback Presenter for WidgetsBean cards that are shown either large or small. Each bind
 * resizes the poster's ConstraintLayout params to 420 by 246 dp or 198 by 111 dp, depending on
 * isBigPic, assigns them to the card, and passes the url with the same size into the b_2 chain.
 * onCreateViewHolder captures the first parent's Context, creates one shared FocusChangeCallback,
 * inflates item_type_seven_layout and attaches a focus listener to each card. Binding depends on
 * that context, so a holder must be created before any bind.
 */
package app.store.item

import androidx.leanback.widget.Presenter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.util.DimenUtils
import app.dialog.focus.FocusHelper.FocusChangeCallback
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.Content
import com.melbedex.store.widgets.ImgConstraintLayout

class TypeSevenContentPresenter : Presenter() {
    /**
     * Public and nullable. It is assigned only in onCreateViewHolder, and the !! calls in
     * onBindViewHolder throw if it is still null.
     */
    var context: Context? = null
    /**
     * A single callback, built with the arguments 2 and false, is shared by every card this
     * presenter creates.
     */
    private var focusCallback: FocusChangeCallback? = null;
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            (viewHolder as SevenViewHolder).run {
                val isBigPic = item.isBigPic
                // Holders are recycled, so both branches set width and height every time. A card
                // reused from a big item therefore shrinks back when it is bound to a small one.
                if (isBigPic) {
                    val cardLayout = poster.layoutParams as ConstraintLayout.LayoutParams;
                    cardLayout.width =
                        DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 420f)
                    cardLayout.height =
                        DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 246f)

                    card.layoutParams = cardLayout;
                    // The size passed to C0 matches the layout size set just above, 420 by 246 dp
                    // in this branch and 198 by 111 dp in the other.
                    b_2.E(context!!)
                        .s(item.url)
                        .N1(c_2.n(600))
                        .a(
                            h_2()
                                .e()
                                .C0(
                                    DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 420f),
                                    DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 246f)
                                )
                                .D0(R.drawable.bg_shape_default)
                        )
                        .r1(poster);
                } else {

                    val cardLayout = poster.layoutParams as ConstraintLayout.LayoutParams;
                    cardLayout.width =
                        DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 198f)
                    cardLayout.height =
                        DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 111f)

                    card.layoutParams = cardLayout;

                    b_2.E(context!!)
                        .s(item.url)
                        .N1(c_2.n(600))
                        .a(
                            h_2()
                                .e()
                                .C0(
                                    DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 198f),
                                    DimenUtils.dpToPx(this@TypeSevenContentPresenter.context, 111f)
                                )
                                .D0(R.drawable.bg_shape_default)
                        )
                        .r1(poster);
                }

            }
        }
    }

    /**
     * focusCallback and context are created once, from the first parent, and shared by every
     * holder this presenter makes; onBindViewHolder depends on context having been set here first.
     */
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (focusCallback == null) {
            focusCallback = FocusChangeCallback(2, false);
        }
        if (context == null) {
            context = parent.context;
        }
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_type_seven_layout, parent, false)
        val holder = SevenViewHolder(view)
        // Each focus change goes first to the shared focusCallback and then to the card's own
        // onFocusChange with the same arguments. focusCallback is non-null by this point because
        // it was created above.
        holder.card.setOnFocusChangeListener { v, hasFocus ->
            run {
                focusCallback?.onFocusChange(v, hasFocus)
                holder.card.onFocusChange(v, hasFocus)
            }
        }
        return holder
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    companion object {
        private const val TAG = "TypeSevenContentPresenter"
    }


    /**
     * Both views are looked up once per holder. card is an ImgConstraintLayout, so the listener
     * above can forward focus changes to its onFocusChange.
     */
    class SevenViewHolder(view: View) : Presenter.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.iv_type_seven_poster)
        val card: ImgConstraintLayout = view.findViewById(R.id.cl_type_seven)
    }

}
