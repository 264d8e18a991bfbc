package unnamed

/** SmartRefreshLayout (io.github.scwang90) under the names the web page and its refresh header use. */
typealias RefreshHeader = com.scwang.smart.refresh.layout.api.RefreshHeader
typealias RefreshKernel = com.scwang.smart.refresh.layout.api.RefreshKernel
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
typealias SpinnerStyle = com.scwang.smart.refresh.layout.constant.SpinnerStyle
typealias ScrollBoundaryDecider = com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

/** blankj utilcode PhoneUtils: dial (the web view's tel: links). */
typealias PhoneUtils = com.blankj.utilcode.util.PhoneUtils
