/*
 * Covers the splash delay, the sign-in checks and their order, the privacy link, and the return to
 * sign-in on an unknown token. Each test opens the real activities against the per-test server and
 * reads outcomes through the started-activity queue, toasts, UserData, the server and the sticky
 * LoginMessage.
 */
package com.lorsara.kefu

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.activity.SettingActivity
import com.lorsara.kefu.activity.SplashActivity
import com.lorsara.kefu.activity.WebActivity
import com.lorsara.kefu.bean.LoginMessage
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.login.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 1 (splash), 2 (sign in) and 22 (token expiry). */
class LoginTest : AppTest() {

    @Test
    fun splashOpensSignInAfterOneSecond() {
        val splash = open<SplashActivity>()
        // 900 ms is still short of one second, so no activity may have been started yet. The extra
        // 200 ms brings the total to 1100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    /**
     * Fills both fields and taps the enter button, the same order a user follows.
     */
    private fun LoginActivity.enter(phone: String, password: String) {
        findViewById<EditText>(R.id.phone).setText(phone)
        findViewById<EditText>(R.id.input).setText(password)
        findViewById<View>(R.id.enter).performClick()
    }

    @Test
    fun signInKeepsTheTokenAndOpensTheMainScreen() {
        val login = open<LoginActivity>()
        // Ticks the privacy agreement first, because sign-in without it stops at a toast (next
        // test).
        login.findViewById<View>(R.id.img_PrivacyPolicy).performClick()
        login.enter("13800138000", "kefu1234")
        waitFor("the main screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        // A status of 1 from a request that carries the token now in UserData shows that the app
        // kept the token the server issued.
        assertEquals(1, call("index/serviceInfo")["status"].asInt)
        assertNotNull(EventBus.getDefault().getStickyEvent(LoginMessage::class.java))
        // the next sign-in screen is prefilled
        val again = open<LoginActivity>()
        // The phone number and password come back from the earlier sign-in.
        assertEquals("13800138000", again.findViewById<EditText>(R.id.phone).text.toString())
        assertEquals("kefu1234", again.findViewById<EditText>(R.id.input).text.toString())
    }

    @Test
    fun signInChecksAgreementAccountPasswordAndTheServer() {
        val login = open<LoginActivity>()
        login.enter("13800138000", "kefu1234")
        // The checks run in this order: agreement, empty phone, a too-short password (five
        // characters here), and only then the server.
        assertEquals("请先同意隐私政策!", toast())
        login.findViewById<View>(R.id.img_PrivacyPolicy).performClick()
        login.enter("", "kefu1234")
        assertEquals("手机号不能为空", toast())
        login.enter("13800138000", "12345")
        assertEquals("请检查密码是否正确", toast())
        login.enter("13800138000", "wrong-password")
        // Waits until a toast other than the local password message appears, which can only be the
        // server's answer to the wrong password.
        waitFor("the server's refusal") { toast() != "请检查密码是否正确" }
        assertNull(shadowOf(login).peekNextStartedActivity())
        // After a refusal, no token is stored.
        assertEquals("", UserData.getInstance().token)
    }

    @Test
    fun privacyLinkTicksTheAgreementAndOpensThePolicy() {
        val login = open<LoginActivity>()
        // Tapping the link also selects the agreement tick before it opens WebActivity with the
        // title extra.
        login.findViewById<View>(R.id.PrivacyPolicy).performClick()
        assertTrue(login.findViewById<View>(R.id.img_PrivacyPolicy).isSelected)
        val web = shadowOf(login).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("隐私政策", web.getStringExtra(WebActivity.KEY_TITLE))
    }

    @Test
    fun anExpiredTokenReturnsToSignIn() {
        // The server does not know this token, so the first request SettingActivity sends is
        // refused, and that sends the user back to sign-in.
        UserData.getInstance().token = "expired"
        val setting = open<SettingActivity>()
        waitFor("sign-in") { shadowOf(setting).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
        assertTrue(setting.isFinishing)
    }
}
