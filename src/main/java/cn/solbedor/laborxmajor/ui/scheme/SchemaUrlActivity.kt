/*
 * Acts as a pass-through for external scheme intents and closes itself in every case. If the
 * intent or its scheme is missing, it stops at once. Otherwise it looks through the running
 * activities for a HomeActivity. With none running, it starts HomeActivity carrying the URI and
 * the scheme. With one running, it passes the URI to SchemeDispatcher.
 */
package cn.solbedor.laborxmajor.ui.scheme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import com.blankj.utilcode.util.ActivityUtils
import unnamed.SchemeDispatcher

/**
 * 外部scheme跳转
 */
class SchemaUrlActivity : AppCompatActivity() {

    //判断当前是否在Home页面，如果在则可直接执行scheme跳转，如果不在，则启动并打开Home，再执行跳转
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            finish()
            return
        }
        val scheme: String? = intent.scheme
        val data: Uri? = intent.data
        if (scheme.isNullOrEmpty()) {
            finish()
            return
        }
        var homeActivity: HomeActivity? = null

        ActivityUtils.getActivityList().forEach {
            if (it is HomeActivity) {
                homeActivity = it
                return@forEach
            }
        }
        if (homeActivity == null) {
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.data = data
            val bundle = Bundle()
            // The extra holds only the scheme string, while the full URI travels as the intent
            // data set above.
            bundle.putString("schemeUrl", scheme)
            homeIntent.putExtras(bundle)
            startActivity(homeIntent)
        } else {
            SchemeDispatcher.dispatch(this, data)
        }
        // Finishing here keeps this activity out of the back stack after it hands off.
        finish()
    }

    companion object
}
