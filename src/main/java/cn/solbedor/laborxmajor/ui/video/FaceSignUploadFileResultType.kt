/*
 * Gson type token for the upload response, keeping UploadFileBean as data type.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UploadFileBean

import com.google.gson.reflect.TypeToken

class FaceSignUploadFileResultType : TypeToken<HttpBaseResult<UploadFileBean>>()
