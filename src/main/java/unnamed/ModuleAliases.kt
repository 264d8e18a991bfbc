package unnamed

/** Blankj utilcode helpers under the names the bridge modules (cn.solbedor.laborxmajor.module) import. */
typealias ClipboardHelper = com.blankj.utilcode.util.ClipboardUtils
typealias PhoneCallUtils = com.blankj.utilcode.util.PhoneUtils
typealias FragmentHelper = com.blankj.utilcode.util.FragmentUtils
