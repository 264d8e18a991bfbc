/*
 * Registers the message tab on the home activity, appending its title, type, two icons and a
 * router fragment to the activity's parallel lists in the same order as AddDiscoveryTab.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import kotlin.jvm.internal.Ref
import unnamed.RouterFragmentFactory

internal class AddMessageTab(
    private val title: Ref.ObjectRef<String>,
    private val activity: HomeActivity
) : Function0<Boolean?> {
    override operator fun invoke(): Boolean {
        title.element = "消息"
        activity.tabTitles.add(title.element!!)
        activity.tabTypes.add(TabType.MESSAGE)
        activity.normalTabIcons.add(R.drawable.selector_icon_main_message)
        activity.selectedTabIcons.add(R.drawable.selector_icon_repeat_main_messages)
        // Unlike the discovery tab, this router info keeps its default isShowInsets setting.
        return activity.fragmentList.add(
            RouterFragmentFactory.createFragment(
                YzwRouterInfo(
                    RouterFragmentFactory.getBaseUrl("yzwnative://app-mp.example/dist/#/message"),
                    title.element!!, false
                )
            )
        )
    }
}
