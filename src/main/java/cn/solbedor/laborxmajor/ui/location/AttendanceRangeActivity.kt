/*
 * Shows the attendance range screen from a JSON request passed in the launching intent. onCreate
 * inflates the binding and calls initView, which parses the request, builds the pages in initVP
 * and selects the starting tab. When showTab equals YzwSimpleCondition.YES there are two pages:
 * AttendanceRangeFragment at index 0 and a router fragment at index 1, and the tab bar is shown.
 * Otherwise crtTab picks a single page and the tab bar is hidden. Swiping is turned off, so pages
 * change only through the tab clicks.
 */
package cn.solbedor.laborxmajor.ui.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.entity.LocationRangeRequest
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import com.blankj.utilcode.util.GsonUtils
import java.util.ArrayList
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityAttendanceRangeBinding
import unnamed.RouterFragmentFactory
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import unnamed.setVisible

class AttendanceRangeActivity : BaseRxAppCompatActivity() {

    private lateinit var binding: ActivityAttendanceRangeBinding
    /**
     * Filled only by initVP, before the adapter is set; the adapter takes both its item count and
     * its pages from this list.
     */
    private val fragmentList = ArrayList<Fragment>()

    companion object Navigator {
        // The params string must be JSON that GsonUtils can turn into a LocationRangeRequest; if
        // it parses to null, initView shows a toast and finishes.
        fun getIntent(context: Context, params: String): Intent {
            return Intent(context, AttendanceRangeActivity::class.java).apply {
                putExtra("param_json", params)
            }
        }
    }

    private fun initVP(request: LocationRangeRequest) {
        // The request's group, coordinates and tab fields go into the query string, and the same
        // URL builds the router page in both branches.
        val url =
            "/attendance/pre_locate/beacon?attendanceGroupId=${request.attendanceGroupId}&latitude=${request.latitude}&longitude=${request.longitude}&showTab=${request.showTab}&crtTab=${request.crtTab}"
        // Example: showTab YES with crtTab "1" gives the list [range page, router page], and
        // initView then opens index 1.
        if (request.showTab == YzwSimpleCondition.YES.value) {
            fragmentList += AttendanceRangeFragment(request)
            fragmentList += RouterFragmentFactory.createFragment(
                YzwRouterInfo(RouterFragmentFactory.getBaseUrl(url), false).apply {
                    isShowToolbar = false
                }
            )
        } else {
            // Without tabs only one page exists: crtTab "1" picks the router page, and any other
            // value, null included, picks the native range page.
            if (request.crtTab == "1") {
                fragmentList += RouterFragmentFactory.createFragment(
                    YzwRouterInfo(RouterFragmentFactory.getBaseUrl(url), false).apply {
                        isShowToolbar = false
                    }
                )
            } else {
                fragmentList += AttendanceRangeFragment(request)
            }
        }
        // With swiping off, page changes come only from switchTab, so the pager and the tab
        // selection states stay in step.
        binding.vpContent.isUserInputEnabled = false
        binding.vpContent.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragmentList.size

            override fun createFragment(position: Int): Fragment = fragmentList[position]
        }
    }

    private fun initView() {
        // back button of the title bar
        findViewById<View>(R.id.iv_back).clickWithTrigger {
            finish()
        }
        // title text of the title bar
        findViewById<TextView>(R.id.tv_title).text = "打卡区域查看"
        val param = intent.getStringExtra("param_json")
        val request = GsonUtils.fromJson(param, LocationRangeRequest::class.java)
        if (request == null) {
            ToastUtils.showShort("数据异常")
            finish()
            return
        }
        initVP(request)
        // crtTab "1" maps to index 1; every other value maps to 0.
        val currentIndex = if (request.crtTab == "1") {
            1
        } else {
            0
        }
        switchTab(currentIndex)
        binding.llTab.setVisible(request.showTab == YzwSimpleCondition.YES.value)
        binding.tabFirst.clickWithTrigger {
            switchTab(0)
        }
        binding.tabSecond.clickWithTrigger {
            switchTab(1)
        }
    }

    /**
     * Moves the pager without animation and marks tabFirst or tabSecond as selected to match index
     * 0 or 1.
     */
    private fun switchTab(index: Int) {
        if (index > binding.vpContent.childCount) {
            return
        }
        binding.vpContent.setCurrentItem(index, false)
        binding.tabFirst.isSelected = index == 0
        binding.tabSecond.isSelected = index == 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before initView runs, because initVP and switchTab both
        // read it.
        binding = ActivityAttendanceRangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

}
