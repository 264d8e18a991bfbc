/*
 * A property delegate with a nullable backing field. Reads throw IllegalStateException until a
 * value is set, and assigning null also leaves reads throwing.
 */
package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Backs [ObservableDelegates.notNull]: reading before the first assignment throws.
 */
class NotNullVar<T> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
