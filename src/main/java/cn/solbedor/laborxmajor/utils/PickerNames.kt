package cn.solbedor.laborxmajor.utils

/** The names the bridge modules use for the picker service, its factory and its options. */
typealias CameraService = unnamed.PickerService
typealias ServiceCreator = unnamed.ImagePickerFactory
typealias OfflineCameraBuilder = unnamed.PickerOptions
