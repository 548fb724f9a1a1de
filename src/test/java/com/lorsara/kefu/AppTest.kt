/*
 * Gives every Robolectric test a fresh BackendStandIn server, with ApiStores pointed at it and a
 * new default EventBus. Tests drive the app on the main looper while its requests answer on other
 * threads, so waitFor and idle keep running the looper until a result appears. call talks to the
 * same server directly, with the token that signIn stored in UserData, so tests can read or change
 * server data next to the UI.
 */
package com.lorsara.kefu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.retrofit.ApiStores
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Base of the tests: a freshly seeded backend stand-in per test that the app is pointed at, the
 * seeded staff sign-in, and waiting on the main looper for the answers of the io threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var url: String

    @Before
    fun startBackend() {
        // Keeps the base URL returned by start, which call prefixes to every path and the app's
        // Retrofit calls use through API_SERVER_URL.
        url = BackendStandIn.start(0)
        ApiStores.API_SERVER_URL = url
        // EventBus.getDefault() outlives a test in Robolectric's class loader: start each test with a new bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() = BackendStandIn.stop()

    /** Signs the seeded staff account in at the stand-in and keeps the token where the app keeps it. */
    fun signIn() {
        UserData.getInstance().token = call("api/login", "username" to "13800138000", "password" to "kefu1234")
            .getAsJsonObject("data")["token"].asString
    }

    /** A multipart POST to the stand-in with the signed-in token, as the app sends them; its JSON answer. */
    fun call(path: String, vararg parts: Pair<String, String>): JsonObject {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .apply { parts.forEach { addFormDataPart(it.first, it.second) }; addFormDataPart("_", "") }.build()
        val request = Request.Builder().url(url + path).header("token", UserData.getInstance().token).post(body).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject }
    }

    /**
     * Each round runs the due main-looper tasks and then checks done. At most 400 rounds with a 25
     * ms sleep each make about ten seconds before the test fails.
     */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        // The latest toast is added because the app usually reports a failed request there.
        fail("timed out waiting for $what; last toast: " + ShadowToast.getTextOfLatestToast())
    }

    /**
     * Moves the looper clock ahead by the given seconds before running what is due, so idle(1)
     * also runs tasks posted with delays up to one second.
     */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).run { idleFor(Duration.ofSeconds(seconds)); idle() }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * setup() runs the activity through create, start and resume, so its views exist when this
     * returns.
     */
    inline fun <reified A : Activity> open(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The latest toast's text (utilcode's ToastUtils posts it to the main looper, in a view of its own). */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val view = ShadowToast.getLatestToast()?.view
        return ShadowToast.getTextOfLatestToast() ?: view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
