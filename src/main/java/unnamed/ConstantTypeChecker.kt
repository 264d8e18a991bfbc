package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ConstUtil as ConstantValueChecks
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeInfo

object ConstantTypeChecker {
    /**
     * A static entry point for Java callers that delegates unchanged to ConstantValueChecks.
     */
    @JvmStatic
    fun canBeUsedForConstVal(type: TypeInfo): Boolean = ConstantValueChecks.canBeUsedForConstVal(type)
}
