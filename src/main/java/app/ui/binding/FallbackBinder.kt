/*
 * A Leanback PresenterSelector whose getPresenter maps a possibly null item to a Presenter.
 */
package app.ui.binding

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class FallbackBinder :PresenterSelector() {
    override fun getPresenter(item: Any?): Presenter {
       TODO("Not yet implemented")
    }

}
