/*
 * Carries an integer event type, 0 by default, and an optional mutable id.
 */
package unnamed

data class H5UrlEvent(val type: Int = 0) {
    /**
     * Declared in the body, so the generated equals, hashCode and toString ignore it.
     */
    var id: String? = null
}
