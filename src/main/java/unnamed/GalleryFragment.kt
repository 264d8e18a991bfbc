/*
 * Shows the device's images as a grid picker and reports the chosen ones through a PublishSubject.
 * onCreateView queries MediaStore once and builds a grid whose adapter maps positions onto that
 * list, with an optional camera cell at position 0. A tap on a cell either asks the hosting
 * activity to capture or toggles that image's URI in selected. handBack emits the selection and
 * completes the stream; it runs when maxSelectable is reached or when the done button is pressed.
 */
package unnamed

import android.content.ContentUris
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The activity hosting a picker that can switch to taking a photo. */
interface CaptureListener {
    fun capture()
}

/**
 * The album: the device's images of the configured types, newest first, in a grid (a camera cell first when capture
 * is on). Tapping selects or unselects an image; reaching the maximum, or "完成", hands the selection back.
 */
class GalleryFragment : Fragment(), PickerView {
    private val subject = PublishSubject.create<ImageResult>()
    private val selected = ArrayList<Uri>()
    private val config = PickerConfig.instance

    override fun pickImage(): Observable<ImageResult> = subject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val images = queryImages()
        // Integer division keeps the cells square and each row within the screen: 1080 px over 4
        // columns gives 270 px cells.
        val cellSize = resources.displayMetrics.widthPixels / config.spanCount
        val grid = GridView(context).apply {
            numColumns = config.spanCount
            adapter = object : BaseAdapter() {
                override fun getCount() = images.size + if (config.capture) 1 else 0
                // With the camera cell on, position 0 gives getOrNull(-1), which is null, and
                // position 1 gives images[0]; null is how the grid tells the camera cell apart.
                override fun getItem(position: Int): Any? = if (config.capture) images.getOrNull(position - 1) else images[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val uri = getItem(position) as Uri?
                    if (uri == null) {
                        return TextView(context).apply {
                            text = "拍照"
                            gravity = Gravity.CENTER
                            layoutParams = AbsListView.LayoutParams(cellSize, cellSize)
                        }
                    }
                    // A recycled view is reused only if it is an ImageView, so a camera TextView
                    // never ends up showing a photo.
                    val view = (convertView as? ImageView) ?: ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = AbsListView.LayoutParams(cellSize, cellSize)
                    }
                    // Alpha is set on every bind because recycled views keep the previous cell's
                    // value.
                    view.alpha = if (selected.contains(uri)) 0.5f else 1f
                    Glide.with(this@GalleryFragment).load(uri).into(view)
                    return view
                }
            }
            // A tap on the camera cell does nothing unless the hosting activity implements
            // CaptureListener.
            setOnItemClickListener { parent, _, position, _ ->
                val uri = parent.adapter.getItem(position) as Uri?
                if (uri == null) {
                    (activity as? CaptureListener)?.capture()
                } else {
                    toggle(uri)
                    (adapter as BaseAdapter).notifyDataSetChanged()
                }
            }
        }
        val done = TextView(context).apply {
            text = "完成"
            gravity = Gravity.CENTER
            setOnClickListener { handBack() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48f)))
        }
    }

    private fun toggle(uri: Uri) {
        // If remove returns true, the tap unselected the image; otherwise the image is added only
        // while the selection is below the maximum.
        if (!selected.remove(uri) && selected.size < config.maxSelectable) {
            selected.add(uri)
        }
        // With maxSelectable 1, the first tap adds one URI and hands the selection back at once.
        if (selected.size >= config.maxSelectable) {
            handBack()
        }
    }

    private fun handBack() {
        selected.forEach { subject.onNext(ImageResult.Builder(it).putBooleanExtra("EXTRA_ORIGINAL_IMAGE", false).build()) }
        // After onComplete the subject drops further items, so a second tap on done emits nothing;
        // a PublishSubject does not replay, so a subscriber must subscribe before the first
        // hand-back.
        subject.onComplete()
    }

    private fun queryImages(): List<Uri> {
        val mimeTypes = config.mimeTypes.map { it.mimeTypeName }.toTypedArray()
        // The query gets one placeholder per MIME type, e.g. two types give IN (?,?), and the type
        // names are passed as the selection arguments.
        val selection = "${MediaStore.Images.Media.MIME_TYPE} IN (${mimeTypes.joinToString(",") { "?" }})"
        val images = ArrayList<Uri>()
        // A null cursor leaves the list empty.
        requireContext().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            selection, mimeTypes, "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)))
            }
        }
        return images
    }
}
