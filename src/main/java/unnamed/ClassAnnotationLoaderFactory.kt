/*
 * Builds the JVM binary-class annotation and constant loader from the given module, class finder
 * and storage, then stamps it with the metadata version before handing it out.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.BinaryClassAnnotationAndConstantLoaderImpl
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * Creates the annotation and constant loader and sets its JVM metadata version.
 */
fun createBinaryClassAnnotationAndConstantLoader(
    module: ModuleDescriptor,
    notFoundClasses: NotFoundClasses,
    storageManager: StorageManager,
    kotlinClassFinder: KotlinClassFinder,
    jvmMetadataVersion: MetadataVersion,
): BinaryClassAnnotationAndConstantLoaderImpl {
    val impl = BinaryClassAnnotationAndConstantLoaderImpl(module, notFoundClasses, storageManager, kotlinClassFinder)
    // The version is assigned before the return, so no caller receives the loader without the
    // requested version.
    impl.metadataVersion = jvmMetadataVersion
    return impl
}
