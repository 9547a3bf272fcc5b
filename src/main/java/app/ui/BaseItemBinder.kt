/*
 * Base Leanback presenter where subclasses give a layout id and binding. Creating a holder
 * inflates that layout, calls initView once on the new view and wraps it, while binding only
 * forwards to bindItem.
 */
package app.ui

import androidx.leanback.widget.Presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

// 基础 Binder 抽象类
abstract class BaseItemBinder : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(getLayoutId(), parent, false)
        initView(view)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: Presenter.ViewHolder, item: Any) {
        bindItem(holder, item)
    }

    /**
     * This is empty, so unbind cleanup needs an override.
     */
    override fun onUnbindViewHolder(holder: Presenter.ViewHolder) {

    }

    abstract fun getLayoutId(): Int

    abstract fun bindItem(holder: Presenter.ViewHolder, item: Any)

    open fun initView(view: View) {}

    class BaseViewHolder(view: View) : Presenter.ViewHolder(view)
}
