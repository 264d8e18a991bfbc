/*
 * Renders one notice-message row in a MultiType list and picks, from the message's type code, the
 * row's label, icon, arrow and tap action. onCreateViewHolder inflates the row layout once per
 * holder, and onBindViewHolder fills those same views again each time the holder is reused for
 * another item. Most tappable types turn a route path built from the item's recordId into a
 * YzwRouterInfo via RouterFragmentFactory.getBaseUrl, then open ContainerActivity hosting
 * WebAndToolbarFragment. Type "00" opens UploadFailedActivity instead, and types "03" and "04"
 * show no arrow and get no tap action.
 */
package cn.solbedor.laborxmajor.ui.message.binder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.NoticeMessage
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.message.UploadFailedActivity
import me.goldze.mvvmhabit.base.ContainerActivity
import unnamed.BaseViewHolder
import unnamed.DateUtils
import unnamed.DensityUtils
import com.drakeet.multitype.ItemViewDelegate
import unnamed.RouterFragmentFactory
import unnamed.clickWithTrigger
import unnamed.setVisible
import java.util.Date

/**
 * Has no fields; all per-row state lives in the holder's views, so one instance can serve every
 * row.
 */
class NoticeMessageItemViewBinder : ItemViewDelegate<NoticeMessage, BaseViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): BaseViewHolder {
        // attachToRoot is false so the RecyclerView adds the view itself, while passing parent
        // still lets the root layout params resolve against it.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_notice_message, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: NoticeMessage
    ) {
        val itemView = holder.itemView
        // Views are looked up on every bind rather than cached in the holder, so each bind makes
        // seven findViewById calls.
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
        val tvMessageType: TextView = itemView.findViewById(R.id.tv_message_type)
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val ivNext: ImageView = itemView.findViewById(R.id.iv_next)
        val slRoot: View = itemView.findViewById(R.id.sl_root)
        // createdTime goes to Date(long), so it is read as epoch milliseconds and shown in the
        // fixed 24-hour pattern.
        tvTime.text = DateUtils.dateToString(Date(item.createdTime), "yyyy-MM-dd HH:mm:ss")
        // Only the first row gets the larger 15dp top gap and every other row gets 8dp; a
        // NO_POSITION (-1) value during a pending layout falls into the 8dp case. Both branches
        // set padding, so a recycled view never keeps the other row's gap.
        if (holder.adapterPosition == 0) {
            tvTime.setPadding(0, DensityUtils.dp2px(15F), 0, 0)
        } else {
            tvTime.setPadding(0, DensityUtils.dp2px(8F), 0, 0)
        }
        tvTitle.text = item.title
        tvDesc.text = item.content
        // Drops the listener left by the previous item bound to this recycled holder; types "03"
        // and "04" set no new one, so without this a tap could open the earlier item's page.
        slRoot.setOnClickListener(null)
        // Type codes are compared as exact strings, and each branch sets label, icon and arrow
        // together so all three match the current item.
        when (item.messageType) {
            "02" -> {
                tvMessageType.text = "成员变更"
                ivAvatar.setImageResource(R.mipmap.ic_message_staff_change)
                ivNext.setVisible(true)
                // The lambda captures this item's recordId at bind time; for recordId 123 the path
                // passed to getBaseUrl is /team/member?id=123&tab=01.
                slRoot.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "bundle_yzw_router",
                        YzwRouterInfo(
                            RouterFragmentFactory.getBaseUrl(
                                "/team/member?id=${item.recordId}&tab=01"
                            )
                        )
                    )
                    // NEW_TASK lets the start work from whatever Context the view holds, and
                    // CLEAR_TOP removes activities above an existing ContainerActivity in the
                    // task. The fragment is named by its canonical class name and the route
                    // travels inside the nested bundle.
                    itemView.context.startActivity(
                        Intent(
                            itemView.context,
                            ContainerActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
                            .putExtra(
                                "bundle",
                                bundle
                            )
                    )
                }
            }
            "03" -> {
                tvMessageType.text = "学习任务"
                ivAvatar.setImageResource(R.mipmap.ic_message_study_task)
                // No arrow and no listener here, so the row is inert; the setOnClickListener(null)
                // above guarantees that even on a recycled view.
                ivNext.setVisible(false)
            }
            "04" -> {
                tvMessageType.text = "我的红包"
                ivAvatar.setImageResource(R.mipmap.ic_message_redbag)
                ivNext.setVisible(false)
            }
            "40" -> {
                tvMessageType.text = "安全"
                ivAvatar.setImageResource(R.mipmap.ic_message_safety)
                ivNext.setVisible(true)
                // For recordId 123 this opens /approve/ticket?id=123; type "41" builds the same
                // route and differs only in label and icon.
                slRoot.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "bundle_yzw_router",
                        YzwRouterInfo(
                            RouterFragmentFactory.getBaseUrl(
                                "/approve/ticket?id=${item.recordId}"
                            )
                        )
                    )
                    itemView.context.startActivity(
                        Intent(itemView.context, ContainerActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                            .putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
                            .putExtra("bundle", bundle)
                    )
                }
            }
            "43" -> {
                tvMessageType.text = "安全"
                ivAvatar.setImageResource(R.mipmap.ic_message_safety)
                ivNext.setVisible(true)
                // For recordId 123 this opens /approve/ticket_notice?id=123; type "44" shares this
                // route with a different label and icon.
                slRoot.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "bundle_yzw_router",
                        YzwRouterInfo(
                            RouterFragmentFactory.getBaseUrl(
                                "/approve/ticket_notice?id=${item.recordId}"
                            )
                        )
                    )
                    itemView.context.startActivity(
                        Intent(itemView.context, ContainerActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                            .putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
                            .putExtra("bundle", bundle)
                    )
                }
            }
            "41" -> {
                tvMessageType.text = "质量"
                ivAvatar.setImageResource(R.mipmap.ic_message_quality)
                ivNext.setVisible(true)
                // Same ticket route as type "40", so both land on the same page for a given
                // recordId.
                slRoot.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "bundle_yzw_router",
                        YzwRouterInfo(
                            RouterFragmentFactory.getBaseUrl(
                                "/approve/ticket?id=${item.recordId}"
                            )
                        )
                    )
                    itemView.context.startActivity(
                        Intent(itemView.context, ContainerActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                            .putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
                            .putExtra("bundle", bundle)
                    )
                }
            }
            "44" -> {
                tvMessageType.text = "质量"
                ivAvatar.setImageResource(R.mipmap.ic_message_quality)
                ivNext.setVisible(true)
                // Same ticket_notice route as type "43", differing only in the label and icon set
                // above.
                slRoot.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "bundle_yzw_router",
                        YzwRouterInfo(
                            RouterFragmentFactory.getBaseUrl(
                                "/approve/ticket_notice?id=${item.recordId}"
                            )
                        )
                    )
                    itemView.context.startActivity(
                        Intent(itemView.context, ContainerActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                            .putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
                            .putExtra("bundle", bundle)
                    )
                }
            }
            "00" -> {
                tvMessageType.text = "考勤打卡"
                ivAvatar.setImageResource(R.mipmap.ic_message_attendance)
                ivNext.setVisible(true)
                slRoot.clickWithTrigger {
                    // Unlike the web routes, no flags are added here; the Intent comes entirely
                    // from UploadFailedActivity.getIntent with this item's recordId.
                    itemView.context.startActivity(
                        UploadFailedActivity.getIntent(
                            itemView.context,
                            item.recordId
                        )
                    )
                }
            }
            // Any other type is shown as a real-name authentication notice
            else -> {
                tvMessageType.text = "实名认证"
                ivAvatar.setImageResource(R.mipmap.ic_message_auth)
                ivNext.setVisible(true)
                slRoot.clickWithTrigger {
                }
            }
        }
    }
}
