// Stand-in for Stfalcon ImageViewer (StfalconImageViewer, served from JitPack, not Maven Central), whose viewer
// the code names `unnamed.ImagePreview`:
// Builder(context, images, loader).withStartPosition(i).withHiddenStatusBar(b).show(). Here a full-screen dialog
// pages the images side by side, each loaded into its ImageView by the caller's loader; a tap closes it.
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class ImagePreview {
    class Builder<T>(private val context: Context, private val images: List<T>, private val loader: (ImageView?, T) -> Unit) {
        private var startPosition = 0
        private var hiddenStatusBar = false

        fun withStartPosition(position: Int) = apply { startPosition = position }

        fun withHiddenStatusBar(hidden: Boolean) = apply { hiddenStatusBar = hidden }

        fun show() {
            val dialog = Dialog(context, if (hiddenStatusBar) android.R.style.Theme_Black_NoTitleBar_Fullscreen
                else android.R.style.Theme_Black_NoTitleBar)
            val pager = RecyclerView(context)
            pager.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = images.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    ImageView(context).apply {
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        setOnClickListener { dialog.dismiss() }
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                    loader(holder.itemView as ImageView, images[position])
            }
            PagerSnapHelper().attachToRecyclerView(pager)
            pager.scrollToPosition(startPosition)
            dialog.setContentView(pager)
            dialog.show()
        }
    }
}
