/*
 * Hosts a full-screen video list. It rebuilds a VideoRequestInfo from a JSON extra and places a
 * VideoListFragment built from it into the layout's container, then styles the status and
 * navigation bars with a black navigation bar. Callers should launch it through getIntent so the
 * extra key matches the one initFragment reads.
 */
package cn.solbedor.laborxmajor.ui.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.VideoRequestInfo
import com.blankj.utilcode.util.GsonUtils
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ColorCompat
import unnamed.setLightStatusBar
import unnamed.setLightTransparentNavigationBar
import unnamed.setNavigationBarColorCompat

class VideoDetailActivity: BaseRxAppCompatActivity() {

    private fun initFragment() {
        // The key has to match the one written in getIntent.
        val extra = intent.getStringExtra("param_video")
        val info = GsonUtils.fromJson(extra, VideoRequestInfo::class.java)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = VideoListFragment(true, info)
        transaction.replace(R.id.video_list_content, fragment)
        // The commit runs at once, so the fragment is attached before onCreate continues. It also
        // does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        initFragment()
        this.window?.let {
            it.setLightStatusBar(false)
            it.setLightTransparentNavigationBar(false)
            it.setNavigationBarColorCompat(ColorCompat.getColor(this, R.color.black))
        }
    }
    companion object {
        /**
         * The JSON is stored unparsed, and initFragment turns it back into a VideoRequestInfo.
         */
        fun getIntent(context: Context, json: String?): Intent {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra("param_video", json)
            return intent
        }
    }
}
