/*
 * A presenter that hands itself to its view as soon as it is constructed.
 */
package a.b.c.d.e.speed.presenter

import co.galrilor.ui.tocleanmvp.base.BasePresenter

class SpeedTestPresenter(view: SpeedTestContract.View) :
    BasePresenter<SpeedTestContract.View>(view), SpeedTestContract.Presenter {
    init {
        view.setPresenter(this)
    }
}
