/*
 * Builds property delegates on top of ObservableProperty. The observable delegate reports each
 * assignment after it is stored. The vetoable delegate lets a callback reject an assignment before
 * it is stored. notNull returns a NotNullVar.
 */
package unnamed

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object ObservableDelegates {
    fun <T> observable(
        initialValue: T,
        onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
    ): ReadWriteProperty<Any, T> {
        return ObservableDelegate(initialValue, onChange)
    }

    fun <T> vetoable(
        initialValue: T,
        onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
    ): ReadWriteProperty<Any, T> {
        return VetoableDelegate(initialValue, onChange)
    }

    fun <T> notNull(): ReadWriteProperty<Any, T> {
        return NotNullVar()
    }

    class VetoableDelegate<T>(
        initialValue: T,
        private val _on: (property: KProperty<*>, oldValue: T, new: T) -> Boolean
    ) :
        ObservableProperty<T>(initialValue) {
        /**
         * When this returns false, ObservableProperty keeps oldValue and skips afterChange, so the
         * callback decides whether newValue is stored.
         */
        override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
            return _on(property, oldValue, newValue)
        }
    }

    class ObservableDelegate<T>(
        initialValue: T,
        private val _on: (property: KProperty<*>, oldValue: T, new: T) -> Unit
    ) : ObservableProperty<T>(initialValue) {
        /**
         * This runs after the new value is stored, on every assignment, even when newValue equals
         * oldValue.
         */
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            _on(property, oldValue, newValue)
        }
    }
}
