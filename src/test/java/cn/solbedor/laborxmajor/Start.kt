package cn.solbedor.laborxmajor

import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import java.io.File
import java.io.PrintWriter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import unnamed.AppEnvironment

/**
 * The start command (README): `mvn -q test -Dtest=Start [-Dstart.script=FILE | -Dstart.actions="a; b"]`.
 * Starts the stand-in server, launches the manifest's launcher under AppApplication, follows each
 * started activity, and for each screen prints its visible text and saves a PNG under
 * target/screens/ (the transcript also goes to target/screens/session.txt). Actions: one a line in
 * FILE or separated by ';': `tap TEXT|#id`, `type #id|HINT VALUE`, `code #id|HINT PHONE`, `back`, `swipe`,
 * `wait MS`; each new toast is printed with its screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = ["com.umeng", "com.tencent.mm"])
class Start {

    @Test
    fun run() {
        val actions = (System.getProperty("start.script")?.let { File(it).readLines() }
            ?: System.getProperty("start.actions", "").split(';'))
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
        PrintWriter(File(dir, "session.txt"), "UTF-8").use { transcript ->
            val log = { line: String -> println(line); transcript.println(line); transcript.flush() }
            AppEnvironment.serverBaseUrl = StandInServer.start()
            log("stand-in server: ${AppEnvironment.serverBaseUrl}")
            YzwLauncherActivity.DID_SETUP_CONFIG = false
            val session = AppSession(log, dir) { StartSetup.beforeLauncher() }
            session.launch()
            session.show()
            for (action in actions) {
                log("> $action")
                session.perform(action)
                session.show()
            }
        }
    }
}
