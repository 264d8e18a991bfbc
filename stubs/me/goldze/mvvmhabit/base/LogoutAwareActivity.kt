// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): the Kotlin part of BaseRxAppCompatActivity, since
// LoginActivity overrides `finishWhenLogout` as a Kotlin property while other callers use Java accessors.
package me.goldze.mvvmhabit.base

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class LogoutAwareActivity : RxAppCompatActivity() {
    /** Whether this screen should close when the user logs out (the login screen keeps itself). */
    open var finishWhenLogout: Boolean = true
}
