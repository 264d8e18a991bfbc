/*
 * Fixes the callback result type to an OkHttp ResponseBody.
 */
package cn.solbedor.laborxmajor.entity;

import okhttp3.ResponseBody;

public interface HttpReponseBodyCallback extends HttpCallback<ResponseBody> {
}
