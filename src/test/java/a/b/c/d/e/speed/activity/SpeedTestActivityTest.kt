/*
 * Runs SpeedTestActivity under Robolectric against a local HttpServer or a refused loopback port,
 * checking progress, speed, toasts, request headers and closing. Each test opens the screen with
 * open, clicks with tap, then pumps the main looper through idleUntil so results posted from
 * background threads are delivered.
 */
package a.b.c.d.e.speed.activity

import a.b.c.d.e.speed.R
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.*

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    // The property is set after the activity is built but before setup() calls onCreate, so the
    // screen sees this URL list; the first test joins two URLs with ';' and gets two requests.
    private fun open(urls: String) =
        buildActivity(SpeedTestActivity::class.java).also { System.setProperty("Url-url-main-list", urls) }.setup()

    private fun tap(activity: SpeedTestActivity, id: Int) = activity.findViewById<TextView>(id).apply { performClick() }

    // Up to 300 rounds of a 10 ms sleep plus a looper drain, about 3 s; once done is true the
    // remaining rounds do nothing.
    private fun idleUntil(done: () -> Boolean) = repeat(300) { if (!done()) Thread.sleep(10).also { idleMainLooper() } }

    @Test
    fun runOverTwoServersEndsAtHundredPercent() {
        val accounts = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress(0), 0)
        // Records each request's account header and replies with 999999 zero bytes; length 0
        // selects chunked streaming.
        server.createContext("/") { accounts += it.requestHeaders.getFirst("account"); it.sendResponseHeaders(200, 0); it.responseBody.use { b -> b.write(ByteArray(999999)) } }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        val activity = open("$url;$url").get()
        val button = tap(activity, R.id.speed_test).apply { performClick() }
        idleUntil { button.text == "测速完成" }
        server.stop(0)
        assertEquals("100 %", activity.findViewById<TextView>(R.id.progress_num).text)
        assertTrue("${activity.findViewById<TextView>(R.id.speed).text}".removeSuffix(" kb/s").toLong() in 1..999999)
        assertEquals(listOf("account is empty", "account is empty"), accounts)
    }

    @Test
    fun refusedServerShowsToastUnlessScreenIsGone() {
        val refused = "http://127.0.0.1:1/"
        tap(open(refused).get(), R.id.speed_test)
        idleUntil { shownToastCount() > 0 }
        assertEquals("线路测速异常", getTextOfLatestToast())
        val gone = open(refused)
        tap(gone.get(), R.id.speed_test)
        // Destroying before the looper delivers the result must keep the toast count at one.
        gone.destroy()
        idleUntil { false }
        assertEquals(1, shownToastCount())
    }

    @Test
    fun deniedPermissionAndTitleTapCloseTheScreen() {
        val denied = open("").get()
        denied.onRequestPermissionsResult(0, arrayOf(""), intArrayOf(-1))
        assertEquals("权限被拒绝", getTextOfLatestToast())
        val tapped = open("").get()
        tap(tapped, R.id.subordinate_title_bank)
        assertTrue(denied.isFinishing && tapped.isFinishing)
    }
}
