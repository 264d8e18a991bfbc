package unnamed

/** The JSON path reader under the other names the code uses (see [JsonParams]). */
typealias JsonHelper = JsonParams
typealias JsonTool = JsonParams
typealias JsonWrapper = JsonParams
typealias JsonValueParser = JsonParams
typealias JsParams = JsonParams
typealias JsonQuery = JsonParams
typealias ParamsTool = JsonParams
typealias JsonParser = JsonParams
typealias JsonValue = JsonParams
typealias JsonBuilder = JsonParams
typealias JsonConfig = JsonParams
