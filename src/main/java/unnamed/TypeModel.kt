/*
 * Models a Java type for reflection loading. A JavaType is extended with its classifier, a raw
 * flag, display text, the classifier's qualified name and its type arguments. Annotation lookup
 * and the javadoc deprecation flag are JavaType members restated here.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifier
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Type arguments are JavaType values, the same supertype, so models can nest.
 */
interface TypeModel : JavaType {
    val classifier: JavaClassifier?

    val isRaw: Boolean

    val presentableText: String

    val classifierQualifiedName: String

    val typeArguments: List<JavaType?>

    override fun getAnnotations(): Collection<JavaAnnotation?>

    override fun isDeprecatedInJavaDoc(): Boolean

    override fun findAnnotation(fqName: FqName): JavaAnnotation?
}
