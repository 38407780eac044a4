// Stand-in for the maker's MVP base activity.
package co.galrilor.ui.tocleanmvp.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import co.galrilor.tools.permission.SillyPermission

abstract class BaseMvpActivity<P> : Activity() {
    var mPresenter: BasePresenter<*>? = null

    abstract fun bindLayout(): Int
    abstract fun initPresenter()
    abstract fun initView(view: View?)
    open fun initEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindLayout())
        initPresenter()
        initView(window.decorView)
        initEvent()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        SillyPermission.onResult(grantResults)
}
