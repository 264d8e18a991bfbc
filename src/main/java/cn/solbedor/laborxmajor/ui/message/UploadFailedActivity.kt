/*
 * Shows the failed-upload records for one id passed in the launching Intent, in a pull-to-refresh
 * list with load-more paging. onCreate inflates the binding and obtains MessageListViewModel.
 * initView then wires the list, the refresh callbacks and two observers before requesting page 1.
 * The page number in each response decides whether the list is rebuilt with a title row or
 * appended to, and which refresh indicator is finished. The view model's loading flag drives a
 * shared loading dialog.
 */
package cn.solbedor.laborxmajor.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.UploadFailedRecord
import cn.solbedor.laborxmajor.ui.view.YzwRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityUploadFailedBinding
import unnamed.LoadingDialogManager
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.SpStore
import unnamed.TitleAdapter
import unnamed.ToastUtils
import unnamed.UploadFailedAdapter
import unnamed.clickWithTrigger

class UploadFailedActivity : BaseRxAppCompatActivity() {
    private lateinit var binding: ActivityUploadFailedBinding
    private lateinit var viewModel: MessageListViewModel
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Last page confirmed by a response; load-more asks for page + 1, and this field only advances
     * when that response arrives.
     */
    private var page: Int = 1
    /**
     * Backing list the adapter holds by reference: a String title row followed by
     * UploadFailedRecord items, mutated directly and then announced with notifyDataSetChanged.
     */
    private val records = mutableListOf<Any>()

    private fun initRecyclerView() {
        adapter = MultiTypeAdapter(records)
        adapter.register(UploadFailedRecord::class.java, UploadFailedAdapter())
        // The String registration renders the single title entry that is inserted on page 1.
        adapter.register(String::class.java, TitleAdapter())

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "上报失败"
        findViewById<View>(R.id.header_back_button).clickWithTrigger {
            finish()
        }

        val id = intent.getStringExtra("id")
        // Without an id the screen shows a toast and returns before any list setup, observers or
        // request.
        if (id.isNullOrEmpty()) {
            ToastUtils.showShort("记录ID不能为空")
            return
        }

        initRecyclerView()

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setRefreshHeader(YzwRefreshHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            viewModel.getUploadFailedList(id, page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.getUploadFailedList(id, page + 1)
        }

        viewModel.uploadFailedListLiveData.observe(this) {
            val records = it?.records
            // A null result, which is also what an error posts, or an empty page stops both
            // refresh indicators and disables load-more; for example, asking for page 3 when only
            // 2 exist ends paging.
            if (it == null || records.isNullOrEmpty()) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.setEnableLoadMore(false)
                return@observe
            }

            binding.refreshLayout.setEnableLoadMore(true)

            // page is taken from the response: page 1 replaces the contents with the title plus
            // the new records, while page 2 keeps the existing rows and appends.
            page = it.page
            if (page == 1) {
                this.records.clear()
                this.records.add("title")
            }
            this.records.addAll(records)
            adapter.notifyDataSetChanged()

            if (page == 1) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }
        viewModel.loadingLiveData.observe(this) {
            if (it) {
                LoadingDialogManager.showLoadingDialog(this)
            } else {
                LoadingDialogManager.hideLoadingDialog()
            }
        }

        viewModel.getUploadFailedList(id, page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadFailedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Resets the stored unreadNewsCount to 0 whenever this screen is created.
        SpStore.getInstance().put("unreadNewsCount", 0)

        // The view model must exist before initView, which observes its LiveData and starts the
        // first request.
        viewModel = ViewModelProvider(this)[MessageListViewModel::class.java]
        initView()
    }

    companion object {
        /**
         * Stores the id under the extra key that initView reads; a missing or empty id is rejected
         * there.
         */
        fun getIntent(context: Context, id: String): Intent {
            val intent = Intent(context, UploadFailedActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
