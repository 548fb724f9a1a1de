/*
 * Opens the app the way a phone would and records its first real screen. Robolectric runs it with
 * native graphics, so drawing the decor view gives real pixels. start() builds the launch activity
 * and advances the main looper by 1.1 s. Robolectric records startActivity intents rather than
 * acting on them, so the test then builds the activity that was asked for itself. texts() walks
 * that screen's view tree depth first and collects what a user would read.
 */
package com.lorsara.kefu

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import com.lorsara.kefu.retrofit.ApiStores
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): the host's part only. Starts the backend stand-in, points the app at it,
 * opens the launcher activity as a phone would, waits for the sign-in screen, prints what it shows
 * and saves target/start.png. Run with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // BackendStandIn.start(0) binds a free port and returns its base URL. It is assigned
        // before any activity is created so that requests made during setup already go to that
        // server.
        ApiStores.API_SERVER_URL = BackendStandIn.start(0)
        val app = RuntimeEnvironment.getApplication()
        // The intent names the manifest's MAIN/LAUNCHER activity; the !! fails the test if the
        // package declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() drives create, start, postCreate, resume and visible, so the activity is
        // attached and laid out.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup().get()
        // The main looper is paused, so this moves its clock 1100 ms forward and runs everything
        // posted to run within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // If nothing was started, the null cannot be assigned to the non-null Intent and the test
        // fails here.
        val next: Intent = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        val root = screen.window.decorView
        println("screen: " + screen.javaClass.simpleName)
        texts(root).forEach { println("  " + it) }
        // The decor view was laid out by visible(); a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        // PNG is lossless, so the quality 100 is ignored; use closes the stream even if compress
        // fails.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + png.absolutePath)
        BackendStandIn.stop()
    }

    /**
     * A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree. A TextView with
     * empty text reports its hint in brackets instead, so an empty field hinted "password" gives
     * "[password]". With neither text nor hint, it gives nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString().ifEmpty { v.hint?.let { "[$it]" } ?: "" }).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
