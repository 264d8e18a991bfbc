/*
 * Lets a ValueSupplier or ValueSource back a `by` property, so invoke() runs on every read.
 */
package unnamed

import kotlin.reflect.KProperty

operator fun <T> ValueSupplier<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()

operator fun <T> ValueSource<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()
