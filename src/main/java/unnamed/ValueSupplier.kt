package unnamed

/**
 * Gives a value on each [invoke]; DelegateKt lets it back a delegated property.
 */
fun interface ValueSupplier<T> {
    fun invoke(): T
}
