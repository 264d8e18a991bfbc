/*
 * Shows a Flutter page inside a plain fragment. Its settings (type, params, whether to avoid the
 * tab bar and inset) are stored in the arguments bundle and read back through getters. Once the
 * view exists, it may add a bottom insets spacer and re-anchor the Flutter container above it. It
 * then asks FlutterHelper for an engine for the type and params and attaches a child
 * FlutterFragment bound to the cached engine under the returned router id. Flutter hears
 * "page/onShow" on each resume, and the engine is released when the fragment is destroyed.
 */
package cn.solbedor.laborxmajor.utils.flutter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import cn.solbedor.base.view.WindowInsetsSpace
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.module.other.ShowViewInterface

import com.blankj.utilcode.util.GsonUtils
import io.flutter.embedding.android.FlutterFragment

import unnamed.DensityUtils
import unnamed.FragmentFlutterBinding

class FlutterPageFragment() : Fragment(), ShowViewInterface {

    /** The page's settings are kept in the arguments, so the fragment manager can rebuild the page. */
    constructor(type: Int, params: String? = null, avoidTabBarAndInset: Boolean = false) : this() {
        arguments = Bundle().apply {
            putInt("type", type)
            putString("params", params)
            putBoolean("avoid_tab_bar_and_inset", avoidTabBarAndInset)
        }
    }

    /**
     * requireArguments throws if the fragment was built only through the no-argument constructor,
     * so these getters need the secondary constructor or arguments set elsewhere.
     */
    val type: Int get() = requireArguments().getInt("type")
    val params: String? get() = requireArguments().getString("params")
    val avoidTabBarAndInset: Boolean get() = requireArguments().getBoolean("avoid_tab_bar_and_inset")
    override var clearBackGroundColor: Boolean = false

    private lateinit var binding: FragmentFlutterBinding


    private fun attachFlutterFragment(router: String) {
        try {
            // The router string is used as the engine-cache id, so this relies on
            // initFlutterEngineForFragment having run first, as onViewCreated does.
            val fragment = FlutterFragment.withCachedEngine(router)
                .shouldAttachEngineToActivity(true)
                .build<FlutterFragment>();
            // Added through this fragment's child manager, so it goes away with this page and is
            // kept, not added again, when the view is recreated.
            if (childFragmentManager.findFragmentById(R.id.flutter_page) == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.flutter_page, fragment)
                    .commit()
            }
        } catch (e: Error) {
            Log.d("Flutter", "加载 Flutter 失败");
        }
    }

    override fun emitViewEvent(params: String) {
        FlutterHelper.native2Flutter(this, "page/onEmitViewEvent", params)
    }

    /**
     * For example, setStatusStyle(true) sends the JSON {"light":true}.
     */
    fun setStatusStyle(light: Boolean) {
        FlutterHelper.native2Flutter(this, "flutter/statusBarStyle", GsonUtils.toJson(mapOf("light" to light)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFlutterBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Released in onDestroy rather than onDestroyView, so the engine outlives a view
        // recreation and the kept child FlutterFragment can reuse it.
        FlutterHelper.deinitFlutterEngineForFragment(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        FlutterHelper.native2Flutter(this, "page/onShow")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context, nothing is set up, neither the spacer nor the engine.
        context?.let {
            if (avoidTabBarAndInset) {
                // Insert an inset spacer and constrain the Flutter container against it
                val view = WindowInsetsSpace(it)
                view.windowInset = 2

                binding.rootLayout.addView(view)
                // The id is assigned before the container's bottomToTop refers to it below.
                view.id = View.generateViewId()

                // The spacer spans the full width, wraps its height and is pinned to the parent's
                // bottom. If its params are not ConstraintLayout ones, no constraints change.
                view.layoutParams.let { lp ->
                    if (lp is ConstraintLayout.LayoutParams) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        lp.bottomToBottom = binding.rootLayout.id

                        binding.flutterContainer.layoutParams.let { containerLp ->
                            if (containerLp is ConstraintLayout.LayoutParams) {
                                // Clears bottomToBottom with -1 and points bottomToTop at the spacer, so the container is
                                // constrained against the spacer instead.
                                containerLp.bottomToBottom = -1
                                containerLp.bottomToTop = view.id

                                // Adds 50dp, converted to pixels, of bottom padding inside the
                                // container, on top of the spacer below it.
                                binding.flutterContainer.setPadding(0, 0, 0, DensityUtils.dp2px(50f))
                            }
                        }
                    }
                }
            }

            // The returned router is the id that attachFlutterFragment uses to find the cached
            // engine.
            val router = FlutterHelper.initFlutterEngineForFragment(it, this, type, params);
            attachFlutterFragment(router);
        }
    }

    companion object
}
