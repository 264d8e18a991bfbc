/*
 * Shows a paged list of notice messages with pull-to-refresh and load-more. On creation the
 * activity zeroes a stored unread count, wires the refresh layout and requests page 1. The view
 * model's page LiveData drives the list: page 1 replaces the shared messages list, later pages
 * append to it, and the adapter redraws. Load-more asks for currentPage + 1, and currentPage moves
 * only to the page number returned with non-empty records. A loading LiveData shows or hides a
 * dialog.
 */
package cn.solbedor.laborxmajor.ui.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.NoticeMessage
import cn.solbedor.laborxmajor.ui.message.binder.NoticeMessageItemViewBinder
import cn.solbedor.laborxmajor.ui.view.YzwRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityMessageListBinding
import unnamed.LoadingDialogManager
import unnamed.PreferenceStore
import unnamed.clickWithTrigger
import com.drakeet.multitype.MultiTypeAdapter

class MessageListActivity : BaseRxAppCompatActivity() {

    private lateinit var binding: ActivityMessageListBinding
    private lateinit var messageAdapter: MultiTypeAdapter
    private lateinit var messageViewModel: MessageListViewModel
    /**
     * The adapter wraps this exact list, so it is changed in place and then the adapter is
     * notified.
     */
    private val messages: MutableList<NoticeMessage> = mutableListOf()
    /**
     * Last page that returned records; starts at 1.
     */
    private var currentPage: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // 未读新消息数量
        PreferenceStore.getInstance().put("unreadNewsCount", 0)
        messageViewModel = ViewModelProviders.of(this).get(MessageListViewModel::class.java)
        initView()
    }

    private fun initView() {
        val actionTitle = findViewById<TextView>(R.id.title_tv)
        actionTitle.text = "消息通知"
        findViewById<View>(R.id.back_btn)
            .clickWithTrigger {
                finish()
            }
        findViewById<View>(R.id.header_container_fl)
            .setBackgroundColor(
                resources.getColor(R.color.blue_200))
        // 初始化列表
        initRecyclerView()
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setRefreshHeader(YzwRefreshHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        binding.refreshLayout.setOnRefreshListener {
            // Set before the reply arrives; the observer then takes the page number from the
            // response.
            currentPage = 1
            messageViewModel.getMessageList(1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // E.g. after page 2 loaded this asks for page 3; if page 3 is empty, currentPage stays
            // 2.
            messageViewModel.getMessageList(currentPage + 1)
        }
        messageViewModel.messageListLiveData.observe(this) {
            if (it != null && !it.records.isNullOrEmpty()) {
                // Load-more is enabled only once a page with records has arrived.
                binding.refreshLayout.setEnableLoadMore(true)
                // The page comes from the response, not from the request, so refresh and load-more
                // cannot drift apart.
                currentPage = it.page
                if (currentPage == 1) {
                    messages.clear()
                }
                messages.addAll(it.records)
                // A full redraw is used because the list may have just been cleared.
                messageAdapter.notifyDataSetChanged()
                if (currentPage == 1) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
            } else {
                // A null or empty response ends both refresh and load-more and marks that there is
                // no more data, even on page 1. An empty refresh also clears the old entries.
                if (binding.refreshLayout.isRefreshing) {
                    messages.clear()
                    messageAdapter.notifyDataSetChanged()
                }
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        messageViewModel.loadingLiveData.observe(this) { show ->
            if (show) {
                LoadingDialogManager.showLoadingDialog(this)
            } else {
                LoadingDialogManager.hideLoadingDialog()
            }
        }
        // 获取最新消息列表
        messageViewModel.getMessageList(1)
    }

    private fun initRecyclerView() {
        // Passing the list itself keeps the adapter and the activity sharing one data source.
        messageAdapter = MultiTypeAdapter(messages)
        messageAdapter.register(NoticeMessage::class.java, NoticeMessageItemViewBinder())
        binding.recyclerView.layoutManager = LinearLayoutManager(this);
        binding.recyclerView.adapter = messageAdapter
    }
}
