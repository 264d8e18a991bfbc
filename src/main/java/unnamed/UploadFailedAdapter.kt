/*
 * Binds one failed-upload record to a row in a multi-type list. It inflates the row layout, then
 * loads the record's image from the network or from a local folder. It also fills in the clock
 * time, beacon, GPS, group and reason texts. The divider under the row is hidden on the last item
 * by comparing the holder's position with the adapter's item count.
 */
package unnamed

import cn.solbedor.laborxmajor.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.solbedor.laborxmajor.entity.UploadFailedRecord
import com.drakeet.multitype.ItemViewDelegate

import java.io.File
import java.util.Date

class UploadFailedAdapter :
    ItemViewDelegate<UploadFailedRecord, UploadFailedViewHolder>() {
    override fun onBindViewHolder(holder: UploadFailedViewHolder, item: UploadFailedRecord) {
        val itemView = holder.itemView
        val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvBeacon = itemView.findViewById<TextView>(R.id.tv_beacon)
        val tvGps = itemView.findViewById<TextView>(R.id.tv_gps)
        val tvGroup = itemView.findViewById<TextView>(R.id.tv_group)
        val tvReason = itemView.findViewById<TextView>(R.id.tv_reason)
        val viewLine = itemView.findViewById<View>(R.id.view_line)

        // Only values starting with "http" load remotely. Anything else is read from the app's
        // yzwPic folder after the yzwfile prefix is stripped.
        if (item.imageUrl.startsWith("http"))
            ImageLoader.loadImage(item.imageUrl, ivAvatar, true)
        else {
            val file = File(
                AppPathUtils.getInternalAppFilesPath()
                        + File.separator + "yzwPic" + File.separator
                        + item.imageUrl.replace("yzwfile://files.example/cdn/", "")
            )
            ImageLoader.loadImage(file, ivAvatar, true)
        }
        // A clockType of "00" labels the time as start of work, and any other value labels it as
        // end of work. clockTime is passed to Date as milliseconds since the epoch.
        tvTitle.setText(
            if ("00" == item.clockType)
                "开工：" + DateUtils.dateToString(Date(item.clockTime), "yyyy-MM-dd HH:mm:ss")
            else "收工：" + DateUtils.dateToString(Date(item.clockTime), "yyyy-MM-dd HH:mm:ss")
        )

        // The beacon text is set even when the view is hidden because the code is null or empty.
        tvBeacon.setVisible(!item.beaconCode.isNullOrEmpty())
        tvBeacon.text = "蓝牙盒子：${item.beaconCode}"
        tvGps.text = "GPS：${item.longitude} ${item.latitude}"
        tvGroup.text = item.groupName
        tvReason.setVisible(item.failReason.isNotEmpty())
        tvReason.text = "原因：${item.failReason}"

        // This is true on every row but the last. With 3 items, positions 0 and 1 pass and
        // position 2 fails, and View.INVISIBLE is passed for the hidden state.
        viewLine.setVisible(holder.adapterPosition < adapter.items.size - 1, View.INVISIBLE)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): UploadFailedViewHolder {
        // attachToRoot is false, so the list attaches the row itself, while parent still supplies
        // the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_upload_record, parent, false)
        return UploadFailedViewHolder(view)
    }
}
