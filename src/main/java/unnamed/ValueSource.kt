package unnamed

/**
 * Gives a value on each [invoke]; DelegateKt lets it back a delegated property.
 */
fun interface ValueSource<T> {
    fun invoke(): T
}
