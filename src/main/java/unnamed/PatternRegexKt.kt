/*
 * Private extension that wraps a compiled Pattern as a Kotlin Regex.
 */
package unnamed

import java.util.regex.Pattern

private fun Pattern.toRegex(): Regex = Regex(this)
