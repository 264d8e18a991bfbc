package unnamed

import kotlin.properties.ReadOnlyProperty as yr3
import kotlin.reflect.KProperty as x52

/**
 * T is contravariant, so a delegate for a supertype serves subclasses.
 */
interface ReadWriteDelegate<in T, V> : yr3<T, V> {
    override fun getValue(thisRef: T, property: x52<*>): V
    fun setValue(thisRef: T, property: x52<*>, value: V)
}
