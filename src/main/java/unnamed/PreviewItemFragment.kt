/*
 * Shows one media Item full-screen in a zoomable ImageViewTouch. newInstance stores the Item in
 * the arguments Bundle, and onViewCreated reads it back. For videos it shows a button that opens
 * PreViewVideoActivity with the item's content Uri. It then loads the GIF or still image through
 * the configured image engine at the bitmap size read from the item's metadata.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalnebex.rximagepicker_extension.R
import com.dalnebex.rximagepicker_extension.entity.Item
import com.dalnebex.rximagepicker_extension.ui.PreViewVideoActivity
import com.dalnebex.rximagepicker_extension.utils.PhotoMetadataUtils
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

/**
 * 大图预览Fragment
 */
class PreviewItemFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preview_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws when the fragment was built without arguments, as can happen outside
        // newInstance; a missing Item returns early and leaves the inflated layout empty.
        val item = arguments!!.getParcelable<Item>(ARGS_ITEM) ?: return

        val playVideoButton: View = view.findViewById(R.id.video_play_button)
        if (item.isVideo) {
            playVideoButton.visibility = View.VISIBLE
            playVideoButton.setOnClickListener {
                val intent = Intent(context, PreViewVideoActivity::class.java)
                intent.data = item.contentUri
                startActivity(intent)
            }
        } else {
            playVideoButton.visibility = View.GONE
        }
        val image: ImageViewTouch = view.findViewById(R.id.image_view)
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)

        // Needs an attached activity, because the !! throws otherwise; the size's x and y become
        // the load dimensions below.
        val size = PhotoMetadataUtils.getBitmapSize(item.contentUri, activity!!)
        // GIFs go through loadGifImage so they can animate, and everything else goes through
        // loadImage with the same arguments.
        if (item.isGif) {
            PickerConfig.instance
                .imageEngine.loadGifImage(
                    context!!,
                    size.x,
                    size.y, image,
                    item.contentUri
                )
        } else {
            PickerConfig.instance
                .imageEngine.loadImage(
                    context!!,
                    size.x,
                    size.y, image,
                    item.contentUri
                )
        }
    }
    fun resetView() {
        // view is null before onCreateView and after the view is destroyed, so a call at those
        // times does nothing.
        if (view != null) {
            val image = view!!.findViewById<View>(R.id.image_view) as ImageViewTouch
            image.resetMatrix()
        }
    }
    companion object {
        private const val ARGS_ITEM = "args_item"

        /**
         * Storing the Item in the arguments rather than in a field lets the fragment find it again
         * when it is recreated.
         */
        fun newInstance(item: Item): PreviewItemFragment {
            val fragment = PreviewItemFragment()
            val args = Bundle()
            args.putParcelable(ARGS_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }
}
