package unnamed

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.event.WorkerPositionSwitchEvent
import cn.solbedor.laborxmajor.ui.main.WorkerPositionSwitchHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shared store, the one bus, the bridge's JSON reading and the stored session id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlumbingTest {

    @Test
    fun sessionIdIsStoredEncryptedAndReadBackThroughTheOtherName() {
        // Login screens write through SpStore, LoginManager reads through PreferenceStore.
        SpStore.getInstance().put("sp_session_id", AesUtils.stringEncryptAES2Base64("sess-42"))
        val stored = PreferenceStore.getInstance().getString("sp_session_id", "")
        assertNotEquals("sess-42", stored)
        assertEquals("sess-42", AesUtils.stringDecryptBase64AES(stored))

        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        assertTrue(SpStore.getInstance().getBoolean("SP_GOT_THIRD_AUTH", false))
        PreferenceStore.instance.remove("SP_GOT_THIRD_AUTH")
        assertFalse(SpStore.getInstance().getBoolean("SP_GOT_THIRD_AUTH"))
        // A named store is a file of its own.
        assertEquals("", PreferenceStore.getInstance("sp_cache_data").getString("sp_session_id"))
    }

    @Test
    fun postOnOneBusNameReachesSubscribersOfTheOthers() {
        val viaEventBus = EventBus.getDefault().toObservable(WorkerPositionSwitchEvent::class.java).test()
        val viaRxBus = RxBus.getDefault().toObservable(java.lang.Boolean::class.java).test()

        WorkerPositionSwitchHandler(true) // posts on EventBusHolder
        EventBusHolder.default.post(false)

        viaEventBus.assertValue(WorkerPositionSwitchEvent(true))
        viaRxBus.assertValueCount(1) // subscribers get only their own event class
    }

    @Test
    fun bridgeRequestIsReadByPathAndEditedInPlace() {
        // As YzwWebViewClient's web2App: read api, add the page context to params, pass params on.
        val request = JsonTool("{'api':'system/getInfo','params':{'projectID':'p1','count':3,'list':['a','b'],'on':'true'}}")
        val params = request.key("params")
        params.addEditWithKey("context", "page@1")

        assertEquals("system/getInfo", request.key("api").stringValue())
        assertEquals("page@1", JsonHelper(params.stringValue()).key("context").stringValue())
        assertEquals("p1", request.key("params").key("projectID").stringValue())
        assertEquals(3, params.key("count").intValue())
        assertTrue(params.key("on").booleanValue(false))
        assertEquals(2, params.key("list").count())
        assertEquals("b", params.key("list").jsonArray.optString(1))
        // Missing keys and empty input read as defaults.
        assertTrue(params.key("nope").isNull)
        assertEquals("", params.key("nope").key("deeper").stringValue())
        assertEquals("text/html", JsonConfig(null).key(".js").stringValue("text/html"))
        assertEquals(7, JsParams("").key("n").intValue(7))
    }

    @Test
    fun jsResponseParsesSingleQuotedPayloads() {
        val res = JsResponse("fail", "{'msg':'文件不存在'}").res
        assertEquals("文件不存在", (res as Map<*, *>)["msg"])
    }
}
