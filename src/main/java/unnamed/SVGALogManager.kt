package unnamed

/**
 * Setters return the object for chaining. The logger stays pi0 until one is injected.
 */
object SVGALogManager {
    private var logger: sq1 = pi0()
    private var openLogger = false

    fun getSVGALogger(): sq1 = logger

    fun isOpenLogger(): Boolean = openLogger

    fun injectSVGALoggerImp(logImp: sq1): SVGALogManager {
        SVGALogManager.logger = logImp
        return this
    }

    fun setSVGALogOpen(isOpen: Boolean): SVGALogManager {
        openLogger = isOpen
        return this
    }
}
