package unnamed

/**
 * Type arguments are p22 values, the same supertype, so models can nest.
 */
interface TypeModel : p22 {
    val classifier: g12?

    val isRaw: Boolean

    val presentableText: String

    val classifierQualifiedName: String

    val typeArguments: List<p22?>

    override val annotations: Collection<m02?>

    override val isDeprecatedInJavaDoc: Boolean

    override fun findAnnotation(fqName: be1): m02?
}
