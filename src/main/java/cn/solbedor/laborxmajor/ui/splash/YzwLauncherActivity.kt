/*
 * Decides which screen opens first, starts it and finishes itself straight away. Until the
 * agreement flag is saved, it opens ProtocolModalActivity. After that it runs the app's one-time
 * setup and then chooses a screen. A logged-in user goes to HomeActivity. Otherwise the stored
 * SPActivityIndexStatus_140 value picks WelcomeActivity or LoginActivity.
 */
package cn.solbedor.laborxmajor.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.ui.login.LoginActivity
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.utils.LoginManager
import unnamed.PreferenceStore

class YzwLauncherActivity : AppCompatActivity() {

    private fun switchOpenActivity() {
        if (!PreferenceStore.getInstance().getBoolean("SP_GOT_THIRD_AUTH", false)) {
            val intent = Intent(this, ProtocolModalActivity::class.java)
            startActivity(intent)
        } else {
            // The companion flag lives for the whole process, so setupConfig runs once per process
            // even if the launcher is recreated. It runs again only after the process restarts.
            if (!DID_SETUP_CONFIG) {
                AppApplication.instance.setupConfig()
                DID_SETUP_CONFIG = true
            }
            if (!LoginManager.isLogin) {
                val spActivityIndexStatus = PreferenceStore.getInstance()
                    .getString("SPActivityIndexStatus_140", "splash")
                // The default "splash" sends a first run to the welcome pager. A stored value
                // other than "splash" or "login" starts nothing, and the launcher simply finishes.
                if (spActivityIndexStatus == "splash") {
                    startActivity(Intent(this, WelcomeActivity::class.java))
                } else if (spActivityIndexStatus == "login") {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        switchOpenActivity()
        // Finishing right after the start keeps the launcher out of the back stack.
        finish()
    }

    companion object {
        var DID_SETUP_CONFIG = false
    }
}
