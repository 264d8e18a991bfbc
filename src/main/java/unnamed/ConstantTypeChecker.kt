package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ConstUtil
import kotlin.reflect.jvm.internal.impl.types.KotlinType

object ConstantTypeChecker {
    /**
     * A static entry point for Java callers that delegates unchanged to ConstUtil.
     */
    @JvmStatic
    fun canBeUsedForConstVal(type: KotlinType): Boolean = ConstUtil.canBeUsedForConstVal(type)
}
