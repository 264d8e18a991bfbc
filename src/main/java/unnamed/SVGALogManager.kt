package unnamed

import com.opensource.svgaplayer.utils.log.DefaultLogCat
import com.opensource.svgaplayer.utils.log.ILogger

/**
 * Setters return the object for chaining. The logger stays DefaultLogCat until one is injected.
 */
object SVGALogManager {
    private var logger: ILogger = DefaultLogCat()
    private var openLogger = false

    fun getSVGALogger(): ILogger = logger

    fun isOpenLogger(): Boolean = openLogger

    fun injectSVGALoggerImp(logImp: ILogger): SVGALogManager {
        SVGALogManager.logger = logImp
        return this
    }

    fun setSVGALogOpen(isOpen: Boolean): SVGALogManager {
        openLogger = isOpen
        return this
    }
}
