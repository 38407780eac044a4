/*
 * Runs a network speed test screen. It first asks for fine location permission and closes if that
 * is refused. Tapping the test button reads the cached account, logo, site and a
 * semicolon-separated server list, then starts one SpeedRequest per server. Each success callback
 * updates the speed and ping text and advances a shared counter and progress bar; the last
 * expected success fills the bar, drops the dial to zero and shows the finished label. onDestroy
 * releases the permission helper and cancels the stored request.
 */
package a.b.c.d.e.speed.activity

import a.b.c.d.e.speed.R
import a.b.c.d.e.speed.presenter.SpeedTestContract
import a.b.c.d.e.speed.presenter.SpeedTestPresenter
import a.b.c.d.e.speed.utils.SpeedRequest
import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.tools.permission.SillyPermission
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import com.github.anastr.speedviewlib.PointerSpeedometer

class SpeedTestActivity : BaseMvpActivity<SpeedTestContract.Presenter>(), SpeedTestContract.View {

    /**
     * Reassigned for every server in the loop, so it holds only the request created last.
     */
    var speedRequest:SpeedRequest?=null

    override fun initPresenter() {
       SpeedTestPresenter(this)
    }

    /**
     * Reports the view as inactive once finishing has begun.
     */
    override fun isActive(): Boolean = !isFinishing


    override fun setPresenter(presenter: SpeedTestContract.Presenter?) {
        mPresenter=checkNotNull(presenter) as BasePresenter<*>
    }

    override fun bindLayout(): Int {
        return  R.layout.activity_speed_test
    }

    override fun initView(view: View?) {
        // A denial shows a toast and closes the activity.
        SillyPermission.requestPermission(this, {
            if(!it){
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show()
                finish()
            }
        },Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        super.initEvent()
        try {
            findViewById<TitleBar>(R.id.subordinate_title_bank).setOnLeftImageClick{
                finish()
            }
            findViewById<TextView>(R.id.speed_test).setOnClickListener {
               // The button's text doubles as its state: only the idle label starts a run, so taps
               // during or after a test do nothing.
               if("开始测速" == findViewById<TextView>(R.id.speed_test).text){//可以测试速度
                   findViewById<TextView>(R.id.speed_test).text = "测速中......"
                   findViewById<TextView>(R.id.speed_test).setBackgroundResource(R.drawable.shape_6_7d7d7d)
                   // Sets the dial to a fixed value as a running indicator until results arrive.
                   findViewById<PointerSpeedometer>(R.id.activity_speed_test_dashboard).speedTo(46f)
                   // An empty username falls back to a placeholder, and an empty site falls back
                   // to this app's package name.
                   val account= LoginUtil.getCacheValue("User-username").ifEmpty {
                       "account is empty"
                   }
                    val logoUrl = LoginUtil.getCacheValue("System-phone_logo")
                   val pkg = LoginUtil.getCacheValue("System-website").ifEmpty {
                        packageName
                   }
                   val mainServerUrl = LoginUtil.getCacheValue("Url-url-main-list")
                   // Counts successful responses across all servers and is shared by every
                   // callback.
                   var count =0
                   if (mainServerUrl.isNotEmpty()){
                       val mainServerUrlArray = mainServerUrl.split(";")
                       // Integer division: with 3 servers each success adds 33, so the bar reads
                       // 66 after two and is set to 100 on the third.
                       var progressStep =100/mainServerUrlArray.size
                       mainServerUrlArray.forEach {
                           speedRequest = SpeedRequest()
                           // Speed is response length divided by the duration, floored at 1 to
                           // avoid dividing by zero. For example, 5000 over 250 ms shows "20
                           // kb/s". Each success overwrites the previous server's figures.
                           speedRequest?.init(this,it, logoUrl, account,
                           pkg, onSuccess = { res, info ->
                               count++
                               findViewById<TextView>(R.id.speed).text=""+ res.length/info.duration.coerceAtLeast(1)+" kb/s"
                               findViewById<TextView>(R.id.ping).text=""+ info.duration+" ms"
                               if (count>=mainServerUrlArray.size){
                                   findViewById<ProgressBar>(R.id.progress).progress =100
                                   findViewById<PointerSpeedometer>(R.id.activity_speed_test_dashboard).speedTo(0f)
                                   findViewById<PointerSpeedometer>(R.id.activity_speed_test_dashboard).setWithTremble(false)
                                   findViewById<TextView>(R.id.speed_test).text = "测速完成"
                               }else{
                                   findViewById<ProgressBar>(R.id.progress).progress =findViewById<ProgressBar>(R.id.progress).progress+progressStep
                               }
                               findViewById<TextView>(R.id.progress_num).text=""+findViewById<ProgressBar>(R.id.progress).progress +" %"
                           }, onFail = { e,err,info->
                               Toast.makeText(this, "线路测速异常", Toast.LENGTH_SHORT).show()
                            })
                       }
                   }
               }
            }
        }catch (e:Exception){
             // Exceptions while wiring the listeners are only logged.
             e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SillyPermission.onDestroy()
        // Cancels only the request held in speedRequest.
        speedRequest?.cancel()
    }

}
