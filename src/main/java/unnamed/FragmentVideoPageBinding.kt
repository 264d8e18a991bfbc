/*
 * Gives typed access to the video page layout: tab buttons and placeholders, the ExoPlayer
 * PlayerView with its play icon, progress and loading views, the document area with an SVGA hint,
 * the author, like and view counts, and three red-packet avatars. inflate creates the layout
 * detached and adds it to the parent if asked. The constructor then resolves all twenty-nine views
 * by id before the binding is returned.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.solbedor.laborxmajor.R
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.opensource.svgaplayer.SVGAImageView

/** View binding of res/layout/fragment_video_page.xml (VideoPageFragment). */
class FragmentVideoPageBinding private constructor(val root: View) {
    /**
     * The lookups run in the constructor in declaration order; since every property is non-null, a
     * single id missing from the layout fails the whole binding.
     */
    val touchArea: View = root.findViewById(R.id.touch_area)
    val btnTabVideo: ConstraintLayout = root.findViewById(R.id.btn_tab_video)
    val btnTabDetail: AppCompatImageView = root.findViewById(R.id.btn_tab_detail)
    val viewPlaceholderTab: View = root.findViewById(R.id.view_placeholder_tab)
    val viewPlaceholderDetail: View = root.findViewById(R.id.view_placeholder_detail)
    /**
     * playerView is the ExoPlayer UI view; the binding only holds it and attaches no player
     * itself.
     */
    val playerView: PlayerView = root.findViewById(R.id.player_view)
    val ivControllerPlay: ImageView = root.findViewById(R.id.iv_controller_play)
    val flProgress: FrameLayout = root.findViewById(R.id.fl_progress)
    val pbProgress: ProgressBar = root.findViewById(R.id.pb_progress)
    val viewLoading: View = root.findViewById(R.id.view_loading)
    val ivDocumentLogo: ImageView = root.findViewById(R.id.iv_document_logo)
    val ivDocumentArea: ImageView = root.findViewById(R.id.iv_document_area)
    val rlDocumentContent: RelativeLayout = root.findViewById(R.id.rl_document_content)
    val sivDocumentHint: SVGAImageView = root.findViewById(R.id.siv_document_hint)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val tvPublisherName: TextView = root.findViewById(R.id.tv_publisher_name)
    val tvDescription: TextView = root.findViewById(R.id.tv_description)
    val tvTags: TextView = root.findViewById(R.id.tv_tags)
    val ivExpand: ImageView = root.findViewById(R.id.iv_expand)
    val rlAuthor: RelativeLayout = root.findViewById(R.id.rl_author)
    val ivLike: ImageView = root.findViewById(R.id.iv_like)
    /**
     * ivLikeAnim is a Lottie animation view that sits in the same layout as the plain ivLike
     * image; the binding exposes the two separately.
     */
    val ivLikeAnim: LottieAnimationView = root.findViewById(R.id.iv_like_anim)
    val tvLikeCount: TextView = root.findViewById(R.id.tv_like_count)
    val tvViewCount: TextView = root.findViewById(R.id.tv_view_count)
    val viewAvatarPlaceholder: View = root.findViewById(R.id.view_avatar_placeholder)
    /**
     * The three red-packet avatar views are separate fields rather than a list, so code that fills
     * them must address each by name.
     */
    val ivRedAvatar1: ImageView = root.findViewById(R.id.iv_red_avatar1)
    val ivRedAvatar2: ImageView = root.findViewById(R.id.iv_red_avatar2)
    val ivRedAvatar3: ImageView = root.findViewById(R.id.iv_red_avatar3)
    val tvRedPacketCount: TextView = root.findViewById(R.id.tv_red_packet_count)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVideoPageBinding {
            val root = inflater.inflate(R.layout.fragment_video_page, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentVideoPageBinding(root)
        }
    }
}
