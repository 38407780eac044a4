/*
 * Declares the view and presenter roles of the speed test screen.
 */
package a.b.c.d.e.speed.presenter

interface SpeedTestContract {
    interface View {
        fun isActive(): Boolean
        fun setPresenter(presenter: Presenter?)
    }

    interface Presenter
}
