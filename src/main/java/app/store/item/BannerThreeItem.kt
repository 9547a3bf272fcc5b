/*
 * Binds a banner row in one of two layouts. If the ChannelGroupDetails carries a recommend group,
 * it shows three clickable tiles; otherwise it shows a single card with a poster, an icon, a name
 * and a description. bindItem picks the layout by switching visibility between recommendContent
 * and defaultContent. It then calls bindRecommend, which gives each tile a click handler routed
 * through navigate and a focus listener that runs animateFocus. Each branch sets both containers'
 * visibility and the root's focusability, so a view last bound to the other case does not keep its
 * old state.
 */
package app.store.item

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.BaseItemBinder
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.activity.AdvertActivity
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.GroupRecommend
import androidx.leanback.widget.Presenter
import j.e.a.f0

class BannerThreeItem : BaseItemBinder() {
    /**
     * Does nothing when disableCheck is true or item is null; bindItem always passes false and a
     * non-null group.
     */
    private fun bindRecommend(view: View, disableCheck: Boolean, item: GroupRecommend?) {
        if (disableCheck || item == null) return
        // Each bind replaces the tile's listener, so a reused view always navigates with the
        // fields of the group bound last.
        view.findViewById<ConstraintLayout>(R.id.recommend1).setOnClickListener {
            navigate(view.context, item.recommend1.type.toLong(), item.recommend1.typeId.toLong(), item.recommend1.showName)
        }
        view.findViewById<ConstraintLayout>(R.id.recommend2).setOnClickListener {
            navigate(view.context, item.recommend2.type.toLong(), item.recommend2.typeId.toLong(), item.recommend2.showName)
        }
        view.findViewById<ConstraintLayout>(R.id.recommend3).setOnClickListener {
            navigate(view.context, item.recommend3.type.toLong(), item.recommend3.typeId.toLong(), item.recommend3.showName)
        }
        // The focus listeners go on the three tiles, not on the root, which bindItem makes
        // non-focusable in this layout.
        setFocusListener(view.findViewById<ConstraintLayout>(R.id.recommend1))
        setFocusListener(view.findViewById<ConstraintLayout>(R.id.recommend2))
        setFocusListener(view.findViewById<ConstraintLayout>(R.id.recommend3))
    }

    /**
     * Chooses the target by type: 0 opens DetailsNewActivity, 1 opens CategoryDetailActivity, 2
     * opens CategoryActivity and 5 calls AdvertActivity.start. Types 3 and 4 go through
     * j.e.a.d1.a_2.k with SpecialDetailActivity plus an id pair, or SpecialListActivity with an
     * empty array. For example, type 1 with typeId 42 and showName "Games" starts
     * CategoryDetailActivity with extras id=42L and name="Games".
     */
    private fun navigate(context: Context, type: Long, typeId: Long, showName: String) {
        if (type == 0L) {
            context.startActivity(Intent(context, DetailsNewActivity::class.java).apply {
                // The caller converts the id with toLong(), so it is stored as a Long extra and a
                // receiver has to read it as a Long.
                putExtra("id", typeId)
            })
        } else if (type == 1L) {
            context.startActivity(Intent(context, CategoryDetailActivity::class.java).apply {
                putExtra("id", typeId)
                putExtra("name", showName)
            })
        } else if (type == 2L) {
            context.startActivity(Intent(context, CategoryActivity::class.java).apply {
                putExtra("id", typeId)
            })
        } else if (type == 3L) {
            context?.let {
                j.e.a.d1.a_2.k(it, SpecialDetailActivity::class.java, arrayOf(
                        "id" to typeId
                ))
            }
        } else if (type == 4L) {
            context?.let {
                j.e.a.d1.a_2.k(it, SpecialListActivity::class.java, arrayOf(
                ))
            }
        } else if (type == 5L) {
            AdvertActivity.start(context,typeId)
        } else {
            // Any type outside 0 to 5 starts nothing and only shows a short error toast.
            Toast.makeText(context, "参数异常请重试", Toast.LENGTH_SHORT).show()
        }
    }

    // 推荐项焦点动画
    private fun animateFocus(view: View, hasFocus: Boolean) {
        // Scaling is about the view's centre (0.5 of its own width and height): focus grows it
        // from 1.0 to 1.035, and losing focus first clears any running animation, then shrinks it
        // from 1.035 back to 1.0.
        val scaleAnimation = if (hasFocus) {
            // 获取焦点时放大
            ScaleAnimation(1f, 1.035f, 1f, 1.035f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        } else {
            // 失去焦点时缩小
            view.clearAnimation()
            ScaleAnimation(1.035f, 1f, 1.035f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        }
        scaleAnimation.apply {
            duration = 200
            // fillAfter keeps the end scale after the 200 ms run, so a focused tile stays enlarged
            // until it loses focus.
            fillAfter = true
        }
        view.animation = scaleAnimation
    }
    private fun setFocusListener(view: View) {
        view.setOnFocusChangeListener { v, hasFocus ->
            animateFocus(v, hasFocus)
        }
    }

    /**
     * Items that are not ChannelGroupDetails are ignored, and the view keeps whatever it showed
     * before.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // A non-null recommend selects the three-tile layout; a null one falls through to the
        // poster branch below.
        if (item is ChannelGroupDetails && item.recommend != null) {
            val recommend = item.recommend
            with(viewHolder.view) {
                bindRecommend(this, false, recommend)
                findViewById<View>(R.id.recommendContent).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.defaultContent).visibility = View.GONE
                // The root is not focusable in this layout; the poster branch sets it back to
                // true.
                isFocusable = false
                // The three icon chains differ only in the showIcon source and the target view
                // (icon1, icon2, icon3); names go to nameTv1 to nameTv3 in the same order.
                b_2.F(this)
                    .s(recommend?.recommend1?.showIcon)
                    .N1(c_2.n(600))
                    .r1(findViewById(R.id.icon1))
                findViewById<TextView>(R.id.nameTv1).text=recommend?.recommend1?.showName

                b_2.F(this)
                    .s(recommend?.recommend2?.showIcon)
                    .N1(c_2.n(600))
                    .r1(findViewById(R.id.icon2))
                findViewById<TextView>(R.id.nameTv2).text=recommend?.recommend2?.showName


                b_2.F(this)
                    .s(recommend?.recommend3?.showIcon)
                    .N1(c_2.n(600))
                    .r1(findViewById(R.id.icon3))
                findViewById<TextView>(R.id.nameTv3).text=recommend?.recommend3?.showName
            }
        } else if (item is ChannelGroupDetails) {
            with(viewHolder.view) {
                findViewById<View>(R.id.recommendContent).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.defaultContent).visibility = View.VISIBLE

                isFocusable = true
                // Unlike the tile chains, these two also pass an h_2() argument built from f0.h
                // values of context and bg_shape_default. showPic goes to iv_type_two_poster and
                // showIcon goes to icon.
                b_2.F(this)
                    .s(item.showPic.toString())
                    .N1(c_2.n(600))
                    .a(h_2()
                        .V0(l_2(), t(f0.h(context, 8).toFloat(), f0.h(context, 8).toFloat(), 0f, 0f))
                        .C0(f0.h(context, 265), f0.h(context, 148))
                        .D0(R.drawable.bg_shape_default))
                    .r1(findViewById(R.id.iv_type_two_poster))
                b_2.F(this)
                    .s(item.showIcon.toString())
                    .N1(c_2.n(600))
                    .a(h_2()
                        .e()
                        .C0(f0.h(context, 38), f0.h(context, 38))
                        .D0(R.drawable.bg_shape_default))
                    .r1(findViewById(R.id.icon))
                findViewById<TextView>(R.id.nameTv).text=item.showName
                // recommendLan fills the description line under the name.
                findViewById<TextView>(R.id.descTv).text=item.recommendLan
            }
        }
    }

    /**
     * Only delegates to the base class; all per-item work is done in bindItem.
     */
    override fun initView(view: View) {
        super.initView(view)

    }

    /**
     * This layout has to hold recommendContent, defaultContent and every id looked up above,
     * because the findViewById results are used directly and a missing id would throw when bound.
     */
    override fun getLayoutId(): Int = R.layout.item_type_banner3_layout
}
