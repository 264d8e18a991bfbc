/*
 * Drives the app's first screens from a launch through AppSession, whose second lambda runs
 * StartSetup.beforeLauncher as part of the launch. One test starts without the stored agreement
 * flag and checks that accepting the agreement stores the flag and relaunches. The other sets the
 * flag first and walks the welcome pages through to login.
 */
package cn.solbedor.laborxmajor.ui.splash

import cn.solbedor.laborxmajor.AppSession
import cn.solbedor.laborxmajor.StartSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.PreferenceStore

/** Launcher -> agreement -> setup -> welcome pages -> login. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class StartTest {
    /**
     * The session is created per test instance, so each test gets its own record of started
     * activities.
     */
    private val session = AppSession({}) { StartSetup.beforeLauncher() }

    @Before
    fun freshProcess() {
        // Cleared before each test so the launcher performs its setup again, as in a fresh
        // process.
        YzwLauncherActivity.DID_SETUP_CONFIG = false
    }

    @Test
    fun firstRunShowsTheAgreementAndAcceptingStoresTheFlagAndRelaunches() {
        session.launch()
        assertEquals(listOf("YzwLauncherActivity", "ProtocolModalActivity"), session.started)
        assertTrue(session.screenText().any { it.startsWith("用户协议和隐私协议") })

        session.perform("tap 同意")

        assertTrue(PreferenceStore.getInstance().getBoolean("SP_GOT_THIRD_AUTH", false))
        // After the two entries checked above, the next two started are the relaunched launcher
        // and the welcome pages.
        assertEquals(listOf("YzwLauncherActivity", "WelcomeActivity"), session.started.subList(2, 4))
    }

    @Test
    fun returningUserNotLoggedInSeesTheWelcomePagesThenLogin() {
        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        session.launch()
        assertEquals("WelcomeActivity", session.top?.javaClass?.simpleName)
        assertTrue(session.screenText().any { it.startsWith("实名打卡") })

        session.perform("swipe")
        session.perform("tap 立即体验")

        // Home's session gate sends a user who is not logged in back through the launcher, which
        // now opens login: the welcome pages stored "login".
        assertEquals(listOf("HomeActivity", "YzwLauncherActivity", "LoginActivity"), session.started.takeLast(3))
        assertEquals("LoginActivity", session.top?.javaClass?.simpleName)
    }
}
