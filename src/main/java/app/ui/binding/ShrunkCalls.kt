package app.ui.binding

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

// Leanback calls under the shrunk names that TypeBinderRegistry and ContentFragment repeat.
fun ArrayObjectAdapter.y(index: Int, items: Collection<*>) = addAll(index, items)
fun ListRowPresenter.p0(enabled: Boolean) = setShadowEnabled(enabled)
fun RowPresenter.I(enabled: Boolean) = setSelectEffectEnabled(enabled)
fun ListRowPresenter.l0(enabled: Boolean) = setKeepChildForeground(enabled)
