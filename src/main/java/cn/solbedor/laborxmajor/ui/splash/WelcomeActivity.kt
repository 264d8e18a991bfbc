/*
 * Runs the onboarding pager. A ViewPager2 with a MultiTypeAdapter shows each SplashEntity as a
 * full-screen page. Each page change redraws the dot indicators and shows or hides the confirm
 * button. Tapping the experience image opens HomeActivity and stores "login" under
 * SPActivityIndexStatus_140. On a later launch without login, YzwLauncherActivity then goes to
 * LoginActivity instead of this screen. Pressing back closes every activity.
 */
package cn.solbedor.laborxmajor.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.databinding.ActivityWelcomeBinding
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import com.blankj.utilcode.util.ActivityUtils
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.DensityUtils
import com.drakeet.multitype.ItemViewDelegate
import unnamed.ItemViewHolder
import com.orhanobut.logger.Logger
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.PreferenceStore
import unnamed.clickWithTrigger
import unnamed.setVisible

@Suppress("DEPRECATION")
class WelcomeActivity : BaseRxAppCompatActivity() {

    companion object {
        private const val TAG = "Splash"
    }

    /**
     * Holds the page's text and a drawable resource id for its background.
     */
    data class SplashEntity(val title: String, val bg: Int)

    private lateinit var binding: ActivityWelcomeBinding

    inner class SplashItemBinder : ItemViewDelegate<SplashEntity, ItemViewHolder>() {
        override fun onBindViewHolder(
            holder: ItemViewHolder, item: SplashEntity
        ) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            // The image is set as the view's background rather than its image source.
            holder.itemView.findViewById<ImageView>(R.id.iv_focus).setBackgroundResource(item.bg)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_splash, parent, false)
            // ViewPager2 requires every page to fill the pager, so the inflated view's params are
            // replaced with MATCH_PARENT in both directions.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            return ItemViewHolder(view)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }


    /**
     * The order of this list fixes both the page order and the number of dots. With two entries,
     * the last page is position 1.
     */
    private val splashEntities: ArrayList<SplashEntity> =
        arrayListOf(
            SplashEntity("实名打卡\n工资有保障", R.mipmap.bg_splash_1),
            SplashEntity("开启人员实时定位\n保障你我安全", R.mipmap.bg_splash_2)
        )


    /**
     * Clears and rebuilds every dot on each call. For position 1 of two entries, dot 0 gets the
     * off shape with a 10dp right margin. Dot 1 gets the on shape with no margin, so the last dot
     * has no trailing gap.
     */
    private fun changeIndicator(position: Int) {
        Logger.t(TAG).d("changeIndicator() called with: position = [$position] ${splashEntities.size}")
        binding.indicatorContainer.removeAllViews()
        splashEntities.forEachIndexed { index, _ ->
            Logger.t(TAG).d("changeIndicator: drawPoint")
            val vSpace = View(this)
            vSpace.setBackgroundResource(if (position == index) R.drawable.bg_shape_splash_on else R.drawable.bg_shape_splash_off)
            val params = LinearLayout.LayoutParams(DensityUtils.dp2px(10F), DensityUtils.dp2px(10F))
            params.rightMargin =
                if (index != splashEntities.size - 1) DensityUtils.dp2px(10f) else 0
            binding.indicatorContainer.addView(vSpace, params)
        }
    }


    private fun initView() {
        val adapter = MultiTypeAdapter(splashEntities)
        adapter.register(SplashEntity::class.java, SplashItemBinder())
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The button is shown and clickable only when the selected position equals
                    // size - 1, which is the final page.
                    binding.tvConfirm.setVisible(position == splashEntities.size - 1, View.INVISIBLE)
                    binding.tvConfirm.isEnabled = position == splashEntities.size - 1
                    changeIndicator(position)
                }
            })
        // Posting to the pager draws the dots for page 0 after its queued layout work, before any
        // swipe happens.
        binding.viewPager.post {
            changeIndicator(0)
        }
        binding.ivExperience.clickWithTrigger { experienceNowClick(this) }
    }


    fun experienceNowClick(view: View?) {
        val i = Intent(this, HomeActivity::class.java)
        // Extras and data from the intent that opened this screen are copied across, so anything
        // passed in reaches HomeActivity.
        val bundle = intent.extras
        if (bundle != null) i.putExtras(bundle)
        i.data = intent.data
        startActivity(i)
        PreferenceStore.getInstance().put("SPActivityIndexStatus_140", "login")
        finish()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // After super closes this screen, the rest of the stack is finished too, which exits the
        // app's UI.
        ActivityUtils.finishAllActivities()
    }
}
