/*
 * Lists the current worker's attendance records that are not yet uploaded. onCreate builds the
 * view first, so the MultiTypeAdapter over the shared items list exists before initData fills that
 * list. initData reads the database through withIO and keeps records whose currentWorkerId matches
 * the logged-in worker. It then adds one summary string followed by an UploadFailedRecord for each
 * record that has a report log, and each item type is drawn by its registered delegate.
 */
package cn.solbedor.laborxmajor.attendance.upload

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.UploadFailedRecord
import cn.solbedor.laborxmajor.utils.LoginManager

import com.drakeet.multitype.MultiTypeAdapter

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.ActivityUploadRecordListBinding
import unnamed.StringItemDelegate
import unnamed.UploadFailedAdapter
import unnamed.clickWithTrigger

class UploadRecordListActivity : BaseRxAppCompatActivity() {
    private lateinit var binding: ActivityUploadRecordListBinding
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list handed to the adapter; it may hold only String and UploadFailedRecord, the two
     * registered types.
     */
    private val items = mutableListOf<Any>()
    /**
     * An empty result adds nothing and leaves the list blank. The summary count uses the size of
     * the filtered list.
     */
    private fun initData() {
        lifecycleScope.launchWithExceptionCatch {
            val list = withIO {
                val workerId = LoginManager.workerId
                YzwDatabase.get().attendanceRecordDao.getAttendanceUnUploadRecordList()
                        .filter { it.currentWorkerId == workerId }
            }
            if (list.isEmpty()) return@launchWithExceptionCatch
            items.add("${list.size}条考勤记录未上报到系统，打开网络后自动上报")
            items.addAll(list.mapNotNull {
                val reportLog = it.reportLog
                // A record without a reportLog yields null and is dropped by mapNotNull. The
                // beacon code is major * 100000 + minor, with each non-numeric id counting as 0;
                // major 12 and minor 345 give 1200345, and a missing beaconInfo gives an empty
                // string.
                if (reportLog == null) null
                else UploadFailedRecord(
                        beaconCode = reportLog.beaconInfo?.let { beaconInfo -> (beaconInfo.majorId.toIntOrNull() ?: 0) * 100000 + (beaconInfo.minorId.toIntOrNull() ?: 0) }?.toString() ?: "",
                        clockTime = it.recordDetailTime?.time ?: 0L,
                        clockType = it.clockType ?: "",
                        groupId = it.groupId ?: "",
                        groupName = it.groupName ?: "班组",
                        id = it.id,
                        imageUrl = it.localPath ?: "",
                        latitude = reportLog.latitude,
                        longitude = reportLog.longitude,
                        workerId = reportLog.workerId,
                        failReason = ""
                )
            })
            // A full notify is needed because items was changed in place and the adapter reads
            // that same list.
            adapter.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        adapter = MultiTypeAdapter(items)
        adapter.register(UploadFailedRecord::class.java, UploadFailedAdapter())
        adapter.register(String::class.java, StringItemDelegate())
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun initView() {
        findViewById<TextView>(R.id.common_toolbar_title).text = "未上报记录"
        findViewById<View>(R.id.common_toolbar_back).clickWithTrigger {
            finish()
        }
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // initData call in onCreate.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)

        initRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadRecordListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }
}
