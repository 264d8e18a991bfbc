/*
 * Shows the user agreement and privacy dialog as soon as the activity is created. Declining ends
 * the whole process. Accepting saves the SP_GOT_THIRD_AUTH flag, which YzwLauncherActivity checks
 * so that it skips this dialog on later launches. Accepting then opens the launcher again and
 * closes this screen.
 */
package cn.solbedor.laborxmajor.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.ActivityUtils
import kotlin.system.exitProcess
import unnamed.PreferenceStore

class ProtocolModalActivity : AppCompatActivity() {

    private fun showProtocalDialog() {

        val topActivity = ActivityUtils.getTopActivity()
        YzwDialogProvider.getProtocolDialog(
            topActivity,
            YzwDialogProvider.getProtocolText(),
            "用户协议和隐私协议",
            object : YzwDialogProvider.DialogCallback {
                override fun onNegativeClick() {
                    super.onNegativeClick()
                    // Kills the app process with exit code 0, so nothing after the dialog runs.
                    exitProcess(0)
                }

                override fun onPositiveClick() {
                    super.onPositiveClick()
                    // The flag is written before the launcher starts, so its check already sees
                    // true and routes onward.
                    PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
                    val intent = Intent(this@ProtocolModalActivity, YzwLauncherActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showProtocalDialog()
    }
}
