/*
 * Registers the discovery tab on the home activity by appending its title, type, normal icon,
 * selected icon and a router fragment to the activity's parallel lists, keeping them aligned by
 * index if they were aligned before.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import kotlin.jvm.internal.Ref
import unnamed.RouterFragmentFactory

internal class AddDiscoveryTab(
    private val title: Ref.ObjectRef<String>,
    private val activity: HomeActivity
) : Function0<Boolean?> {
    /**
     * Writes the title into the shared reference first, so the caller can read it after invoke;
     * the return value is what fragmentList.add reports.
     */
    override operator fun invoke(): Boolean {
        title.element = "发现"
        activity.tabTitles.add(title.element!!)
        activity.tabTypes.add(TabType.DISCOVERY)
        activity.normalTabIcons.add(R.drawable.selector_icon_main_discovery)
        activity.selectedTabIcons.add(R.drawable.selector_icon_repeat_main_find)
        return activity.fragmentList.add(
            RouterFragmentFactory.createFragment(
                YzwRouterInfo(
                    RouterFragmentFactory.getBaseUrl("yzwnative://app-mp.example/dist/#/video_list"),
                    title.element!!, false
                ).apply { isShowInsets = false })
        )
    }
}
