// Stand-in for the maker's permission helper.
package co.galrilor.tools.permission

import android.app.Activity
import android.content.pm.PackageManager

object SillyPermission {
    private var callback: ((Boolean) -> Unit)? = null

    fun requestPermission(activity: Activity, callback: (Boolean) -> Unit, vararg permissions: String) {
        this.callback = callback
        activity.requestPermissions(permissions, 0)
    }

    fun onResult(grantResults: IntArray) {
        callback?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    fun onDestroy() {
        callback = null
    }
}
