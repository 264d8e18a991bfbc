package unnamed

object ConstantTypeChecker {
    /**
     * A static entry point for Java callers that delegates unchanged to ConstantValueChecks.
     */
    @JvmStatic
    fun canBeUsedForConstVal(type: TypeInfo): Boolean = ConstantValueChecks.canBeUsedForConstVal(type)
}
