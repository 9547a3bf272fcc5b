package app.ui.binding

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

// Leanback calls under the shrunk names that TypeBinderRegistry, ContentFragment and InstalledFragment use.
fun ArrayObjectAdapter.x(item: Any?) = add(item)
fun ArrayObjectAdapter.y(index: Int, items: Collection<*>) = addAll(index, items)
fun BaseGridView.a(listener: OnChildViewHolderSelectedListener) = addOnChildViewHolderSelectedListener(listener)
fun BaseGridView.r(listener: OnChildViewHolderSelectedListener) = removeOnChildViewHolderSelectedListener(listener)
fun ListRowPresenter.p0(enabled: Boolean) = setShadowEnabled(enabled)
fun RowPresenter.I(enabled: Boolean) = setSelectEffectEnabled(enabled)
fun ListRowPresenter.l0(enabled: Boolean) = setKeepChildForeground(enabled)
