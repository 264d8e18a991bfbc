/*
 * A refresh header whose only content is an animated GIF. Glide loads it into ivGif from one of
 * two drawables, chosen by showBlue.
 */
package cn.solbedor.laborxmajor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import cn.solbedor.laborxmajor.R
import com.bumptech.glide.Glide
import unnamed.YzwRefreshHeaderBinding

class YzwRefreshHeader(
        context: Context,
        val attributes: AttributeSet? = null,
        val showBlue: Boolean = true
) : BaseRefreshHeader(context, attributes) {

    private val binding: YzwRefreshHeaderBinding = YzwRefreshHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        Glide.with(context).asGif().load(if (showBlue) {
            R.drawable.refresh
        } else {
            R.drawable.loading
        }).into(binding.ivGif)
    }

    /**
     * The header itself is the view the refresh layout shows, because the binding was inflated
     * into it.
     */
    override fun getView(): View {
        return this
    }

}
