package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation as m02
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifier as g12
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType as p22
import kotlin.reflect.jvm.internal.impl.name.FqName as be1

/**
 * Type arguments are p22 values, the same supertype, so models can nest.
 */
interface TypeModel : p22 {
    val classifier: g12?

    val isRaw: Boolean

    val presentableText: String

    val classifierQualifiedName: String

    val typeArguments: List<p22?>

    override fun getAnnotations(): Collection<m02?>

    override fun isDeprecatedInJavaDoc(): Boolean

    override fun findAnnotation(fqName: be1): m02?
}
