package unnamed

/** The router under the names other callers use: JS bridge calls from Flutter, native and web containers. */
typealias JsBridgeRouter = YzwRouter
typealias NativeRouter = YzwRouter
typealias NativeContainerRouter = YzwRouter
typealias PageRouter = YzwRouter
typealias JsApiRegistry = YzwRouter
