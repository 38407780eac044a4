/*
 * Fetches a URL on a new thread with account, package and logo request headers, reads the whole
 * body as text, and posts the outcome with its elapsed time to the activity's UI thread. Calling
 * cancel only stops the callbacks; the fetch itself still runs to the end.
 */
package a.b.c.d.e.speed.utils

import android.app.Activity
import java.net.URL
import kotlin.concurrent.thread

class SpeedRequest {
    class Info(val duration: Long)

    private var cancelled = false

    fun init(
        activity: Activity, url: String, logoUrl: String, account: String, pkg: String,
        onSuccess: (String, Info) -> Unit, onFail: (Throwable, String, Info) -> Unit
    ) {
        thread {
            val start = System.currentTimeMillis()
            val result = runCatching {
                URL(url).openConnection().apply {
                    setRequestProperty("account", account)
                    setRequestProperty("package", pkg)
                    setRequestProperty("logo", logoUrl)
                }.getInputStream().use { it.readBytes().decodeToString() }
            }
            val info = Info(System.currentTimeMillis() - start)
            activity.runOnUiThread {
                // Failures pass the throwable's toString as the message.
                if (!cancelled) result.fold({ onSuccess(it, info) }, { onFail(it, "$it", info) })
            }
        }
    }

    fun cancel() {
        cancelled = true
    }
}
