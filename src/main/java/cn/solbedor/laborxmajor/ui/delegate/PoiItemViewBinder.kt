package cn.solbedor.laborxmajor.ui.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.PoiEntity
import unnamed.BaseViewHolder
import com.drakeet.multitype.ItemViewDelegate
import unnamed.clickWithTrigger
import unnamed.setVisible

/**
 * One POI row of the location picker: title, address and a tick on the checked entry.
 */
class PoiItemViewBinder(private val onClick: (PoiEntity) -> Unit) : ItemViewDelegate<PoiEntity, BaseViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, item: PoiEntity) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_address).text = item.address
        itemView.findViewById<View>(R.id.iv_check).setVisible(item.check, View.INVISIBLE)
        itemView.clickWithTrigger { onClick(item) }
    }
}
