/*
 * Gives typed access to the Flutter page layout's root ConstraintLayout and its container view,
 * both found by id once when inflate builds the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.solbedor.laborxmajor.R

/** View binding of res/layout/fragment_flutter.xml (FlutterPageFragment). */
class FragmentFlutterBinding private constructor(val root: View) {
    val rootLayout: ConstraintLayout = root.findViewById(R.id.root_layout)
    val flutterContainer: View = root.findViewById(R.id.flutter_container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFlutterBinding {
            // The root is inflated detached and added to the parent afterwards, so the returned
            // binding always wraps the inflated layout, never the parent.
            val root = inflater.inflate(R.layout.fragment_flutter, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentFlutterBinding(root)
        }
    }
}
