/*
 * Wraps the WeChat OpenSDK client for a web-view bridge. It covers mini-program sharing and
 * launch, OAuth login, sharing web pages, images and files, and payment, and reports results to a
 * JsCallback or a Boolean handler. All methods share one IWXAPI held in wxApi. Most methods create
 * it on first use with signature checking off; registerApi replaces it with a checked client and
 * registers the app id, and handleIntent and unRegisterApi need it to exist already. Results that
 * arrive later come back through stored single-use handlers: openMiniProgram parks its callback
 * until onResp runs, and requestPayment parks its handler until a WXPayEvent reaches the
 * subscription made in init.
 */
package cn.solbedor.laborxmajor.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.event.WXPayEvent
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import okhttp3.ResponseBody

import unnamed.AppPathUtils
import unnamed.EventBus
import unnamed.FileCallback
import unnamed.FileDownloader
import unnamed.RxSchedulers
import unnamed.ToastUtils

/**
 * 微信开放平台Sdk
 */
object WechatOpenSdkHelper {

    /**
     * One client is shared by every method and created by whichever method needs it first, so that
     * caller's context is the one used to build it.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Set only by registerApi and cleared by unRegisterApi, which uses it to tell whether a
     * receiver is currently registered.
     */
    private var apiReceiver: BroadcastReceiver? = null

    /**
     * Holds the payment-result subscription made in init for as long as the object lives.
     */
    private val COMPOSITE_DISPOSABLE = CompositeDisposable()

    /**
     * Runs once, on the object's first use, so the subscription already exists by the time any
     * requestPayment call sends its request.
     */
    init {
        COMPOSITE_DISPOSABLE.add(
            EventBus.getDefault().toObservable(WXPayEvent::class.java)
                .subscribe { event ->
                    payFinishHandler?.let {
                        // Only code 0 counts as success; any other value reports false.
                        if (event.code == 0) {
                            it.invoke(true)
                        } else {
                            it.invoke(false)
                        }
                        // Clearing makes the handler single-use, so an event that arrives with no
                        // pending payment is ignored.
                        payFinishHandler = null
                    }
                })
    }

    /**
     * Creates the shared client on demand, so this check also works before registerApi has run.
     */
    fun isWXAppInstalled(context: Context?): Boolean {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }
        return wxApi!!.isWXAppInstalled
    }

    /**
     * Set by openMiniProgram only after its launch request was handed off, and consumed and
     * cleared by onResp. A second launch before onResp replaces the earlier callback, which then
     * never fires.
     */
    private var pendingCallback: JsCallback? = null
    //====================================================== 小程序相关start ===========================================================//

    /**
     * 分享小程序
     * @param context Context
     * @param userName 小程序的原始id
     * @param path 小程序的path
     * @param miniprogramType 小程序类型
     * @param title 标题
     * @param description 描述
     * @param imgUrl 缩略图
     *
     * 拿到缩略图后，需转为byte[]放到WXMediaMessage对象中
     */
    @SuppressLint("CheckResult")
    fun shareMiniProgram(
        context: Context,
        userName: String?,
        path: String?,
        miniprogramType: Int,
        title: String?,
        description: String?,
        imgUrl: String,
        callback: JsCallback?
    ) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        // Checked before any network work, so a missing app fails fast with a toast and a "fail"
        // response.
        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            callback?.callback(JsResponse("fail"))
            return
        }

        // The thumbnail is fetched inside map, so the blocking URL read runs under whatever
        // schedulers schedulersTransformer sets. Any exception thrown there reaches the error
        // consumer below.
        Observable.just(imgUrl)
            .map { getThumb(context, imgUrl) }
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(Consumer {
                val miniProgram = WXMiniProgramObject()
                miniProgram.webpageUrl = "http://www.qq.com"
                miniProgram.miniprogramType = miniprogramType
                miniProgram.userName = userName     // 小程序原始id
                miniProgram.path = path            //小程序页面路径
                val msg = WXMediaMessage(miniProgram)
                msg.title = title                    // 小程序消息title
                msg.description = description               // 小程序消息desc
                // Budget of 128 KB; the image is halved in size until the compressed bytes fit.
                var thumb = it as Bitmap
                var thumbBytes = bmpToByteArray(thumb, 128 * 1024)
                // The width and height guards end the loop even if the bytes never fit. For
                // example, 1000x800 becomes 500x400, then 250x200, and each pass first retries
                // every JPEG quality inside bmpToByteArray.
                while (thumbBytes.size > 128 * 1024 && thumb.width > 1 && thumb.height > 1) {
                    thumb = Bitmap.createScaledBitmap(thumb, thumb.width / 2, thumb.height / 2, true)
                    thumbBytes = bmpToByteArray(thumb, 128 * 1024)
                }
                msg.thumbData = thumbBytes      // 小程序消息封面图片

                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("miniProgram")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
                wxApi!!.sendReq(req)

                // Reported as success once the request is handed over; the result of sendReq is
                // not checked here.
                callback?.callback(JsResponse("success"))

            }, Consumer<Throwable> { e ->
                callback?.let {
                    val response = JsResponse("fail", mapOf("msg" to "${e.message}"))
                    it.callback(response)
                }
            })
    }

    /**
     * 调用微信小程序(拉起微信)
     *
     * @param context Context
     * @param userName 小程序的原始id
     * @param path 小程序的path
     * @param miniprogramType 小程序类型
     * @param callback 回调函数
     */
    fun openMiniProgram(
        context: Context?,
        userName: String?,
        path: String?,
        miniprogramType: Int,
        callback: JsCallback
    ) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }
        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            callback.callback(JsResponse("fail"))
            return
        }

        // The launch request carries only the id, path and type; any data coming back arrives
        // later through onResp.
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName // 填小程序原始id
        req.path = path
        req.miniprogramType = miniprogramType

        // A true return only means the request was handed off, so the callback is parked instead
        // of being answered now.
        if (wxApi!!.sendReq(req)) {
            //拉起微信页面成功
            pendingCallback = callback

        } else {
            // A refused request is answered at once, and no callback is stored.
            callback.callback(JsResponse("fail"))
        }
    }

    //====================================================== 小程序相关end ===========================================================//

    //====================================================== 登录相关start ===========================================================//

    /**
     * 发送微信登录请求(拉起微信)
     *
     * @param context Context
     */
    fun sendAuthLogin(context: Context?) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            return
        }

        // send oauth request
        val req = SendAuth.Req()
        // This method keeps no callback and returns nothing, so any login result has to be picked
        // up outside it.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wxApi!!.sendReq(req)
    }

    /**
     * 将 extMsg 回调给 openMiniProgram 保存的 callback
     */
    fun onResp(extMsg: String) {
        // Passes extMsg unquoted inside a single-quoted wrapper; for example, extMsg abc gives
        // {'data':abc}. Clearing the callback makes a repeated onResp do nothing.
        pendingCallback?.let { it.callback(JsResponse("success", "{'data':$extMsg}")); pendingCallback = null }
    }

    //====================================================== 登录相关end ===========================================================//

    //====================================================== 分享相关start ===========================================================//

    /**
     * 分享微信公众号链接
     * @param context Context
     * @param webpageUrl web的链接
     * @param title 标题
     * @param description 描述
     * @param imgUrl 缩略图
     *
     * 拿到缩略图后，需转为byte[]放到WXMediaMessage对象中
     */
    @SuppressLint("CheckResult")
    fun sharePagerUrl(
        context: Context,
        webpageUrl: String?,
        title: String?,
        description: String?,
        imgUrl: String,
        callback: JsCallback?
    ) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            return
        }

        // Same fetch-then-send chain as shareMiniProgram, but with a 32 KB thumbnail budget and no
        // success callback.
        Observable.just(imgUrl)
            .map { getThumb(context, imgUrl) }
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(Consumer { bitmap ->
                // 1.初始化一个WXWebpageObject对象，填写url
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = webpageUrl

                // 2. 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象，填写标题、描述
                val msg = WXMediaMessage(webpageObject)
                msg.title = title
                msg.description = description
                // Budget of 32 KB; the image is halved in size until the compressed bytes fit.
                var thumb = bitmap as Bitmap
                var thumbBytes = bmpToByteArray(thumb, 32 * 1024)
                // Halving stops once the bytes fit or a side reaches 1 pixel; for example, 640x480
                // goes to 320x240, then 160x120.
                while (thumbBytes.size > 32 * 1024 && thumb.width > 1 && thumb.height > 1) {
                    thumb = Bitmap.createScaledBitmap(thumb, thumb.width / 2, thumb.height / 2, true)
                    thumbBytes = bmpToByteArray(thumb, 32 * 1024)
                }
                msg.thumbData = thumbBytes

                // 3. 构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话

                // 4. 调用api接口发送数据到微信
                wxApi!!.sendReq(req)
            }, Consumer<Throwable> { e ->
                callback?.let {
                    val response = JsResponse("fail", mapOf("msg" to "${e.message}"))
                    it.callback(response)
                }
            })
    }

    /**
     * 分享图片
     * @param context Context
     * @param path 图片的路径
     */
    fun shareImage(context: Context, path: String, callback: JsCallback?) {
        val response = JsResponse("fail")

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            callback?.callback(response)
            return
        }

        val fileName = Uri.parse(path).lastPathSegment
        val bitmap = BitmapFactory.decodeFile(
            "${AppPathUtils.getInternalAppFilesPath()}${File.separator}yzwPic${File.separator}$fileName"
        )
        // A missing or undecodable file yields a null bitmap and a plain "fail".
        if (bitmap == null) {
            callback?.callback(response)
            return
        }

        // The full bitmap is sent with no thumbnail and no size reduction, unlike the link shares.
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
        wxApi!!.sendReq(req)

        callback?.callback(JsResponse("success"))
    }

    /**
     * 分享文件
     *
     * @param context Context
     * @param url 文件的下载地址
     * @param mimeType 打开文件的作用类型
     */
    fun shareFile(context: Context, url: String, mimeType: String? = null, callback: JsCallback?) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            callback?.callback(JsResponse("fail"))
            return
        }

        // An empty URL is rejected before any download starts.
        if (url.isEmpty()) {
            callback?.callback(JsResponse("fail"))
            return
        }

        // A non-empty local path is passed to the five-argument overload. The display name comes
        // from the URL's attname query parameter, or is empty if that parameter is absent.
        FileDownloader.downloadFile(url, true) { filePath ->
            if (filePath != null && filePath.isNotEmpty()) {
                val name = Uri.parse(url).getQueryParameter("attname")
                shareFile(context, filePath, name ?: "", mimeType, callback)
            } else {
                callback?.callback(JsResponse("fail", "{'msg':'失败'}"))
            }
        }
    }

    fun shareFile(context: Context, filePath: String, name: String, mimeType: String? = null, callback: JsCallback?) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            callback?.callback(JsResponse("fail"))
            return
        }

        // The system share path is taken only when all three checks pass: the installed app
        // reports at least the API level tested in checkVersionValid, the device runs N or newer,
        // and this app targets 30 or higher. Otherwise the file goes through the SDK.
        if (checkVersionValid() && checkAndroidNotBelowN() && checkTargetNotBelowR(context)) {
            // 通过 FileProvider 授权微信读取文件后用系统分享打开
            val authority = context.packageName
            val file = File(filePath)
            val uri = FileProvider.getUriForFile(context, authority, file)
            // Read access is granted to that package before the intent starts, so it can open the
            // content URI.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val openImageIntent = Intent(Intent.ACTION_SEND)
            openImageIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // With no mimeType, the share goes out as text/plain.
            openImageIntent.type = mimeType ?: "text/plain"
            context.startActivity(openImageIntent)
        } else {
            val fileObj = WXFileObject()
            // Caps the content at 10 * 1024 * 1024 = 10,485,760 bytes.
            fileObj.setContentLengthLimit(10 * 1024 * 1024)
            fileObj.setFilePath(filePath)

            val msg = WXMediaMessage()
            msg.mediaObject = fileObj
            msg.title = name

            val req = SendMessageToWX.Req()
            // Uses a fixed transaction "file" instead of buildTransaction, so requests from this
            // path carry no timestamp.
            req.transaction = "file"
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession // 目前只支持会话
            wxApi!!.sendReq(req)
        }

        // Success is reported on both paths once the intent or request is issued, not when the
        // share completes.
        callback?.callback(JsResponse("success"))
    }

    /**
     * 分享微信图片到朋友圈
     * @param context Context
     * @param imageUrl 图片Url
     */
    fun shareImageToTimeline(context: Context, imageUrl: String, callback: JsCallback?) {
        val response = JsResponse("fail")

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            ToastUtils.showShort("没有安装微信")
            callback?.callback(response)
            return
        }

        // One send step is shared by both image sources, and it posts to the timeline scene
        // instead of a chat.
        val action: (bmp: Bitmap) -> Unit = { bmp ->
            val imgObj = WXImageObject(bmp)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("img")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            wxApi!!.sendReq(req)

            callback?.callback(JsResponse("success"))
        }

        if (imageUrl.startsWith("yzwfile://")) {
            val fileName = Uri.parse(imageUrl).lastPathSegment
            val bitmap =
                BitmapFactory.decodeFile("${AppPathUtils.getInternalAppFilesPath()}${File.separator}yzwPic${File.separator}$fileName")
            if (bitmap == null) {
                callback?.callback(response)
                return
            }

            action.invoke(bitmap)

        } else {
            val dir = "${AppPathUtils.getInternalAppFilesPath()}${File.separator}yzwPic"
            // The file name is the MD5 hex of a random UUID plus the current time, so repeated
            // downloads do not overwrite each other.
            val fileName = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString() + System.currentTimeMillis())

            // The download result goes to ImageDownloadCallback, which decodes the saved file and
            // runs action.
            ImageLoader.getInstance()
                .load(imageUrl, ImageDownloadCallback(dir, fileName, callback, response, action))
        }
    }

    /**
     * FileCallback is given savedDir and fileName for the download; on success the image is read
     * back from that path, not from the response body.
     */
    class ImageDownloadCallback(
        private val savedDir: String,
        private val fileName: String,
        private val callback: JsCallback?,
        private val failResponse: JsResponse,
        private val onBitmap: (bitmap: Bitmap) -> Unit
    ) : FileCallback<ResponseBody>(savedDir, fileName) {
        /**
         * A download failure sends its own message instead of failResponse.
         */
        override fun onError(e: Throwable) {
            val response = JsResponse("fail", "{'msg':'网络图片下载失败'}")
            callback?.callback(response)
        }

        override fun onSuccess(t: ResponseBody?) {
            // A saved file that does not decode as an image yields null and the plain fail
            // response.
            val bitmap = BitmapFactory.decodeFile("$savedDir${File.separator}$fileName")
            if (bitmap == null) {
                callback?.callback(failResponse)
                return
            }

            onBitmap.invoke(bitmap)
        }

        override fun progress(progress: Long, total: Long) {}

    }

    //====================================================== 分享相关end ===========================================================//

    //====================================================== 支付相关start ===========================================================//

    private var payFinishHandler: ((success: Boolean) -> Unit)? = null

    /**
     * 发起微信支付
     */
    fun requestPayment(
        prepayID: String,
        nonceStr: String,
        timeStamp: String,
        sign: String,
        finishHandler: (success: Boolean) -> Unit
    ) {
        if (wxApi == null) {
            // With no client yet, the top activity serves as the context, since this method takes
            // none.
            wxApi = WXAPIFactory.createWXAPI(ActivityUtils.getTopActivity(), "YOUR_WECHAT_APP_ID", false)
        }

        if (!wxApi!!.isWXAppInstalled) {
            finishHandler.invoke(false)
            return
        }

        // Any empty field fails at once, without calling the SDK.
        if (prepayID.isEmpty() || nonceStr.isEmpty() || timeStamp.isEmpty() || sign.isEmpty()) {
            finishHandler.invoke(false)
            return
        }

        val req = PayReq()
        // The app id, partner id and package value are constants; only the four parameters change
        // per order.
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = "YOUR_WECHAT_PARTNER_ID"
        req.prepayId = prepayID
        req.packageValue = "Sign=WXPay"
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        // If sendReq refuses the request, failure is reported immediately and nothing is stored.
        if (!wxApi!!.sendReq(req)) {
            finishHandler.invoke(false)
            return
        }
        // Stored only after a successful send, and invoked once by the init subscription when the
        // result event arrives. A new payment started before then overwrites this handler.
        payFinishHandler = finishHandler
    }

    //====================================================== 支付相关end ===========================================================//

    /**
     * 处理微信回调
     */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?) {
        // Requires that wxApi already exists, created by registerApi or any other method here;
        // otherwise the !! throws.
        wxApi!!.handleIntent(intent, handler)
    }

    fun registerApi(context: Context) {
        // Replaces any client created lazily elsewhere with one built with the last argument set
        // to true, then registers the app id.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")

        // Re-registers the app id whenever the refresh broadcast arrives, using whichever client
        // wxApi holds at that moment.
        apiReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                wxApi?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }
        // 2: RECEIVER_EXPORTED，广播由微信发出
        context.registerReceiver(apiReceiver!!, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), 2)
    }

    /**
     * 注销
     */
    fun unRegisterApi(context: Context) {
        // The null check and reset keep a second call from unregistering the same receiver twice.
        if (apiReceiver != null) {
            context.unregisterReceiver(apiReceiver)
            apiReceiver = null
        }

        // Like handleIntent, this needs the client to exist already.
        wxApi!!.unregisterApp()
    }

    /**
     * 将bitmap压缩后转为byte[]
     * @param sizeLimit 字节数上限，超出时逐步降低 JPEG 质量(最低到 20)
     */
    private fun bmpToByteArray(bmp: Bitmap, sizeLimit: Int): ByteArray {
        val output = ByteArrayOutputStream()
        // Tries lossless PNG first; the result is kept if it already fits within sizeLimit.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)

        var options = 100
        // Otherwise it retries as JPEG at quality 100, 90 and so on down to 20. The loop stops
        // when options reaches 10, which is never used. The result can still exceed sizeLimit, and
        // callers handle that by halving the bitmap.
        while (output.toByteArray().size > sizeLimit && options != 10) {
            output.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output)
            options -= 10
        }

        val bytes = output.toByteArray()

        return bytes
    }

    /**
     * 获取网络图片转为bitmap
     */
    private fun getThumb(context: Context, imgUrl: String): Bitmap? {
        val thumb: Bitmap?
        if (TextUtils.isEmpty(imgUrl)) {
            //使用默认缩略图
            thumb = BitmapFactory.decodeResource(context.resources, R.drawable.icon_failed)
        } else {
            // An IOException while opening or reading falls back to the default icon, and so does
            // a stream that decodes to null.
            val bitmap = try {
                val iStream = getImageStream(imgUrl)
                iStream.use { BitmapFactory.decodeStream(it) }

            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            //使用默认缩略图
            thumb = bitmap ?: BitmapFactory.decodeResource(context.resources, R.drawable.icon_failed)
        }

        return thumb
    }

    private fun getImageStream(imgUrl: String): InputStream {
        // The cast to HttpURLConnection makes a non-HTTP URL throw ClassCastException, which
        // getThumb does not catch; it reaches the subscriber's error consumer instead.
        return URL(imgUrl).openConnection().let { conn -> (conn as HttpURLConnection).inputStream }
    }

    private fun buildTransaction(type: String?): String {
        // For example, "img" gives "img" followed by the current milliseconds; a null type gives
        // the milliseconds alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 系统版本不低于 Android 7.0(N)
     */
    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * 当前应用的 Target SDK Version 大于等于 30(Android R)
     */
    private fun checkTargetNotBelowR(context: Context): Boolean {
        val targetSdkVersion = context.applicationInfo.targetSdkVersion
        return targetSdkVersion >= 30
    }

    /**
     * 判断当前版本 微信是否支持分享 File
     */
    private fun checkVersionValid(): Boolean {
        // Compares the API level the installed app reports against a fixed threshold.
        return wxApi!!.wxAppSupportAPI >= 0x27000D00
    }
}
