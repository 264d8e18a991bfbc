package unnamed

import android.content.Context
import cn.solbedor.laborxmajor.utils.ImageLoader

object ImageLoaderSetup {
    /** Creates the shared download loader ahead of its first use. */
    fun init(context: Context) {
        ImageLoader.getInstance()
    }
}
