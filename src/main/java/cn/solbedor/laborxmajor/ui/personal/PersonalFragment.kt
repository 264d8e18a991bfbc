/*
 * Shows the personal page, bound to a PersonalViewModel through data binding. When the base class
 * calls initData, the fragment reads a YzwRouterInfo from its arguments. It passes that page's url
 * to RouterFragmentFactory to look up the navigation bar's background colour, title and text
 * style, then hands these to the view model and the tv_title view. Each onResume asks the view
 * model to load its current data again.
 */
package cn.solbedor.laborxmajor.ui.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import cn.solbedor.laborxmajor.BR
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.databinding.FragmentPersonalBinding
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import me.goldze.mvvmhabit.base.BaseFragment
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.AppViewModelFactory
import io.reactivex.disposables.CompositeDisposable
import unnamed.RouterFragmentFactory

class PersonalFragment : BaseFragment<FragmentPersonalBinding, PersonalViewModel>() {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_personal
    }

    override fun initVariableId(): Int {
        // The base class binds the view model to this layout variable, so the layout's expressions
        // read PersonalViewModel.
        return BR.viewModel
    }

    override fun initViewModel(): PersonalViewModel {
        //使用自定义的ViewModelFactory来创建ViewModel
        val factory = AppViewModelFactory.getInstance(requireActivity().application)
        // Scoping the provider to this fragment keeps the same view model across configuration
        // changes, built by the app's own factory.
        return ViewModelProviders.of(this, factory).get(PersonalViewModel::class.java)
    }

    private fun initPageConfig() {
        val bundle = arguments
        if (bundle != null) {
            // Without arguments or this parcel, no bar settings are applied and the layout keeps
            // its own defaults.
            val page = bundle.getParcelable<YzwRouterInfo>("bundle_yzw_router")
            if (page != null) {
                val url = page.url
                viewModel!!.setNavigationBarBackgroundColor(
                    RouterFragmentFactory.getReadKeyConfig(
                        "navigationBarBackgroundColor",
                        url,
                        "#FFFFFF"
                    )
                )

                //左边按钮是否显示
                viewModel!!.setLeftBackMenuVisible(if (page.isShowBlack) View.VISIBLE else View.GONE)
                //toolbar标题文字设置
                val pageTitle = RouterFragmentFactory.getReadKeyConfig(
                    "navigationBarTitleText",
                    url,
                    page.title
                )
                // The lookup receives page.title as its last argument, next to the url. The text
                // reaches the screen only if the view already exists.
                setToolBarTitle(pageTitle)
                //标题文字颜色设置
                viewModel!!.setTitleColor(
                    RouterFragmentFactory.getReadKeyConfig(
                        "navigationBarTextStyle",
                        url,
                        "black"
                    )
                )
                // Only hosts of this base type are told the target page url; other hosts skip the
                // call.
                if (activity != null && activity is BaseRxAppCompatActivity) {
                    (activity as BaseRxAppCompatActivity?)!!.setTargetPage(url)
                }
            }
        }
    }


    override fun initData() {
        super.initData()
        initPageConfig()
        view
    }


    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.apply {
            // Runs on every return to the fragment, so the data reloads after leaving and coming
            // back.
            this.getCurrent()
        }
    }


    fun setToolBarTitle(title: String?) {
        // Returns quietly when the fragment has no view yet, leaving the title unset.
        val view = this.view ?: return
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
    }

}
