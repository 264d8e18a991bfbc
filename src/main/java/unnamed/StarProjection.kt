/*
 * Models the star projection of a type argument, reported as an out-projection whose type is
 * nullable Any taken from the given built-ins.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

class StarProjection(kotlinBuiltIns: KotlinBuiltIns) :
    TypeProjectionBase() {

        // 获取Nullable Any
    @JvmField
    val nullableAnyType: KotlinType = kotlinBuiltIns.nullableAnyType

    override fun getType() = nullableAnyType

    override fun getProjectionKind() = Variance.OUT_VARIANCE

    override fun isStarProjection() = true

    /**
     * Refinement returns this same instance, since its type comes only from the built-ins.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeProjection = this
}
