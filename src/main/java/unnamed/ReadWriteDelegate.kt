/*
 * Extends ReadOnlyProperty with a setter, so one implementation can delegate var properties too.
 */
package unnamed

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

interface ReadWriteDelegate<in T, V> : ReadOnlyProperty<T, V> {
    override fun getValue(thisRef: T, property: KProperty<*>): V
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
