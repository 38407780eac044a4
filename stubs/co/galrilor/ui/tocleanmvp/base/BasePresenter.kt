// Stand-in for the maker's MVP base presenter.
package co.galrilor.ui.tocleanmvp.base

open class BasePresenter<V>(val view: V)
