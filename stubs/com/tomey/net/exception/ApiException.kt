// Stand-in for com.tomey.net (not served): the exception the code throws for an API answer whose code is not
// success, carrying the request URL, the answer's code, message and data.
package com.tomey.net.exception

class ApiException(val url: String?, val errCode: Int, msg: String?, val result: Any?) : RuntimeException(msg) {
    override val message: String = msg ?: ""
}
