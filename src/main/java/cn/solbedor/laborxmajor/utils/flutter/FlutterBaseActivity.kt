/*
 * Hosts a Flutter page in a fragment activity whose engine FlutterHelper builds from the
 * "FLUTTER_ROUTE" intent extra, or from an empty route when the extra is absent. The engine
 * reaches the Flutter embedding through provideFlutterEngine. While the activity lives, a
 * CloseFlutterPageEvent on the event bus finishes it. Resuming sends "page/onShow" to Flutter, and
 * onDestroy releases the engine and the subscription before the superclass teardown.
 */
package cn.solbedor.laborxmajor.utils.flutter

import android.content.Context
import android.os.Bundle

import cn.solbedor.laborxmajor.module.other.ShowViewInterface

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

import unnamed.CloseFlutterPageEvent
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBusHolder

class FlutterBaseActivity : FlutterFragmentActivity(), ShowViewInterface {
    override var clearBackGroundColor: Boolean = false
    private val disposables = CompositeDisposable()

    override fun emitViewEvent(params: String) {
        FlutterHelper.native2Flutter(this, "page/onEmitViewEvent", params)
    }

    /**
     * Lazy, so the intent is read only on first use and the same engine is returned on every later
     * request.
     */
    private val engine: FlutterEngine by lazy {
        val router = intent.getStringExtra("FLUTTER_ROUTE") ?: ""
        FlutterHelper.initFlutterEngineForActivity(this, router)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept in disposables so that clear() in onDestroy stops finishing on later close events.
        disposables.add(EventBusHolder.getDefault()
            .toObservable(CloseFlutterPageEvent::class.java)
            .subscribe {
                finish()
            })
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine {
        return engine
    }

    override fun onDestroy() {
        FlutterHelper.deinitFlutterEngineForActivity(this, engine)
        disposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        FlutterHelper.native2Flutter(this, "page/onShow")
    }

    companion object
}
