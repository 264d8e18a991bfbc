package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.attendance.upload.UploadRecordActivity
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarPureFragment
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.GsonUtils
import com.tencent.android.tpush.XGPushManager
import java.lang.reflect.InvocationTargetException
import me.goldze.mvvmhabit.base.ContainerActivity

/**
 * H5 ---> App : H5 调用的通用方法
 * 通过urlScheme的方式进行
 * 1. 检查是否有相应的API接口
 * - 通过URLScheme检查
 * 2. 分发指定的Router
 */
@Suppress("SpellCheckingInspection")
object YzwRouter {

    /**
     * 通过URL形式调用H5给出的接口
     */
    fun dispatcherRouter(api: String, data: String?): String {
        // Prefixing the scheme makes the first segment the host and the rest the path, so
        // user/getInfo gives host user and path /getInfo.
        val uri: Uri = Uri.parse("yzw://$api")
        val scheme = uri.scheme
        val host = uri.host
        val path = uri.path
        val log =
            "dispathRouter: " + scheme + "," + host + "," + path!!.replace("/", "")
        Log.d("YzwRouterUtil", log)
        return try {
            val className = String.format("cn.solbedor.laborxmajor.module.Model_%s", uri.host)
            // All slashes in the path are removed rather than split, so api a/b/c resolves to
            // class Model_a and method bc.
            val methodName = uri.path!!.replace("/", "")
            val classLog = "dispathRouter: 获取类名：" + className + ",获取到方法名：" + methodName
            Log.d("YzwRouterUtil", classLog)
            val c = Class.forName(className)
            // A new instance is created on every call, so the model's no-argument constructor runs
            // each time.
            val `object`: Any? = c.newInstance()
            if (`object` != null) {
                val method = c.getDeclaredMethod(methodName, String::class.java)
                val value = method.invoke(`object`, data)
                // The target must return a String; any other result, or null, fails this cast and
                // lands in the generic catch below.
                value as String
            } else
                GsonUtils.toJson(JsResponse("fail", "{'msg':'初始化异常'}"))
        } catch (e: InstantiationException) {
            e.printStackTrace()
            GsonUtils.toJson(JsResponse("fail", "{'msg':'初始化异常'}"))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            GsonUtils.toJson(JsResponse("fail", "{'msg':'类名不存在'}"))
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            GsonUtils.toJson(JsResponse("fail", "{'msg':'未发现方法'}"))
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            GsonUtils.toJson(JsResponse("fail", "{'msg':'调用目标失败'}"))
        } catch (e: Exception) {
            // Catches what the specific handlers miss, such as an access error or the failed
            // String cast above, and reports it as an internal error.
            e.printStackTrace()
            GsonUtils.toJson(JsResponse("fail", "{'msg':'内部异常'}"))
        }
    }

    fun startNativeContainerActivity(url: String) {
        val bundle = Bundle()
        // The url passes through RouterFragmentFactory.getBaseUrl before it is wrapped and stored
        // under bundle_yzw_router.
        bundle.putParcelable("bundle_yzw_router", YzwRouterInfo(RouterFragmentFactory.getBaseUrl(url)))
        // 调用Activity
        val intent = Intent(AppApplication.instance, ContainerActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity, and CLEAR_TOP closes any activities above an existing
        // ContainerActivity in the task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
        intent.putExtra("bundle", bundle)
        AppApplication.instance.startActivity(intent)
    }

    /**
     * 直接加在Web内容
     */
    fun startWebContainerActivity(url: String, needInterceptor: Boolean = false) {
        val bundle = Bundle()
        // Unlike the native path, the url is stored exactly as given, with no base-url reduction.
        bundle.putParcelable("bundle_yzw_router", YzwRouterInfo(url, null, true, true))
        // 调用Activity
        val intent = Intent(AppApplication.instance, ContainerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // needInterceptor selects WebAndToolbarPureFragment; with the default false, the page
        // opens in WebAndToolbarFragment, as on the native path.
        val cls = if (needInterceptor) {
            // 需要拦截的事件
            WebAndToolbarPureFragment::class.java
        } else {
            WebAndToolbarFragment::class.java
        }
        intent.putExtra("fragment", cls.canonicalName)
        intent.putExtra("bundle", bundle)
        AppApplication.instance.startActivity(intent)
    }

    /**
     * 接口是否存在
     */
    fun checkApi(targetApi: String, hasCallBack: Boolean = true): Boolean {
        val uri: Uri = Uri.parse("yzw://$targetApi")
        val scheme = uri.scheme
        val host = uri.host
        val path = uri.path
        val log =
            "checkApi: " + scheme + "," + host + "," + path!!.replace("/", "")
        Log.d("YzwRouterUtil", log)
        return try {
            // 通过Fun获取类,若存在则返回true
            val className = String.format("cn.solbedor.laborxmajor.module.Model_%s", uri.host)
            val methodName = uri.path!!.replace("/", "")
            val classLog = "checkApi: 获取类名：$className,获取到方法名：$methodName"
            Log.d("YzwRouterUtil", classLog)
            val c = Class.forName(className)
            // Probing instantiates the class, so the model's constructor runs even though no
            // method is called.
            val `object`: Any? = c.newInstance()
            if (`object` != null) {
                // hasCallBack must match the dispatcher that will be used: true looks for (String,
                // JsCallback), the signature the callback overload invokes, and false looks for
                // (String), the one the String-returning overload invokes.
                if (hasCallBack) {
                    c.getDeclaredMethod(
                        methodName,
                        String::class.java,
                        WebViewBridge.JsCallback::class.java
                    )
                } else {
                    c.getDeclaredMethod(methodName, String::class.java)
                }
                true
            } else
                false
        } catch (e: InstantiationException) {
            e.printStackTrace()
            false
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 分发WebView给出的函数执行请求
     */
    fun dispatcherRouter(api: String, data: String?, jsCallback: WebViewBridge.JsCallback?) {
        // 匹配指定的关键字
        if ("uploadRecord" == api) {
            //开启上传记录界面
            val intent = Intent(AppApplication.instance, UploadRecordActivity::class.java)
            // The uploadRecord api bypasses reflection: it opens the upload record screen, clears
            // local push notifications and returns without calling jsCallback.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            AppApplication.instance.startActivity(intent)
            XGPushManager.clearLocalNotifications(AppApplication.instance)
            return
        }

        val uri: Uri = Uri.parse("yzw://$api")
        val scheme = uri.scheme
        val host = uri.host
        val path = uri.path
        val log =
            "dispathRouter: " + scheme + "," + host + "," + path!!.replace("/", "")
        Log.d("YzwRouterUtil", log)
        try {
            val className = String.format("cn.solbedor.laborxmajor.module.Model_%s", uri.host)
            val methodName = uri.path!!.replace("/", "")
            val classLog = "dispathRouter: 获取类名：" + className + ",获取到方法名：" + methodName
            Log.d("YzwRouterUtil", classLog)
            val c = Class.forName(className)
            val `object`: Any? = c.newInstance()
            if (`object` != null) {
                val method =
                    c.getDeclaredMethod(
                        methodName,
                        String::class.java,
                        WebViewBridge.JsCallback::class.java
                    )
                // The return value is ignored, because the target method is handed jsCallback and
                // answers the page through it.
                method.invoke(`object`, data, jsCallback)
            } else {
                jsCallback?.callback(JsResponse.getFailedResponse("初始化异常"))
            }
        } catch (e: InstantiationException) {
            e.printStackTrace()
            // Failures are reported through jsCallback when one was given; with a null callback
            // they are only printed.
            jsCallback?.callback(JsResponse.getFailedResponse("初始化异常"))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            jsCallback?.callback(JsResponse.getFailedResponse("类名不存在"))
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            jsCallback?.callback(JsResponse.getFailedResponse("未发现方法"))
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            jsCallback?.callback(JsResponse.getFailedResponse("调用目标失败"))
        } catch (e: Exception) {
            e.printStackTrace()
            jsCallback?.callback(JsResponse.getFailedResponse("内部异常"))
        }
    }
}
