/*
 * Checks how CommentModel maps answers and errors onto a CallBack. Each test hands an Observable
 * straight to addSubscriptions. The callback records every outcome as "ok:data:message" or
 * "fail:message" in results. Tests that check several cases in a row clear results between them,
 * because deliver returns the same shared list.
 */
package com.lorsara.kefu.model

import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import com.lorsara.kefu.bean.Bean
import com.lorsara.kefu.login.LoginActivity
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import retrofit2.adapter.rxjava.HttpException
import rx.Observable
import java.net.SocketException
import java.net.SocketTimeoutException

/** CommentModel's status handling and SubscriberCallBack's error mapping, which every request rests on. */
@RunWith(RobolectricTestRunner::class)
class CommentModelTest {
    /**
     * JUnit 4 creates a new instance for every test method, so each test gets a fresh Activity and
     * an empty results list.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<String>()
    private val callBack = object : CallBack<String> {
        override fun onSuccess(data: String, message: String) { results += "ok:$data:$message" }
        override fun onFailure(message: String?) { results += "fail:$message" }
    }

    /**
     * Polls instead of checking once, running queued main-looper work before each look. It returns
     * as soon as one result exists, or after about 2 s (200 rounds of 10 ms) with whatever is
     * there, which is an empty list when nothing arrived.
     */
    private fun deliver(observable: Observable<*>): List<String> {
        CommentModel.getInstant(activity).addSubscriptions(observable, callBack)
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (results.isNotEmpty()) return results; Thread.sleep(10) }
        return results
    }

    /**
     * Gson's fromJson parses leniently, which is why the literals below can use unquoted keys and
     * single-quoted strings.
     */
    private fun answer(json: String) = Observable.just(Gson().fromJson(json, Bean::class.java))

    @Test
    fun statusOneSucceedsZeroAndOthersFail() {
        assertEquals(listOf("ok:d:m"), deliver(answer("{status:1,message:'m',data:'d'}")))
        results.clear()
        assertEquals(listOf("fail:no"), deliver(answer("{status:0,message:'no'}")))
        results.clear()
        // A status outside 1 and 50000, such as 7, is expected to fail with the answer's own
        // message, just as 0 does.
        assertEquals(listOf("fail:odd"), deliver(answer("{status:7,message:'odd'}")))
    }

    @Test
    fun status50000ReturnsToSignIn() {
        deliver(answer("{status:50000,message:'expired'}"))
        // Idles once more so that work queued by the 50000 handling has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // An expired session is expected to reach neither onSuccess nor onFailure.
        assertTrue(results.isEmpty())
    }

    @Test
    fun transportErrorsBecomeMessages() {
        assertEquals(listOf("fail:网络连接超时！"), deliver(Observable.error<Any>(SocketTimeoutException())))
        results.clear()
        assertEquals(listOf("fail:网络不给力哦！"), deliver(Observable.error<Any>(SocketException())))
        results.clear()
        // Any exception that is neither a timeout nor a socket error is expected to give the
        // generic data message.
        assertEquals(listOf("fail:数据异常"), deliver(Observable.error<Any>(IllegalStateException())))
        results.clear()
        // HttpException takes its message from the Response, so the expected text is built from
        // the same object rather than written out.
        val http = HttpException(Response.error<Any>(404, ResponseBody.create(MediaType.parse("text/plain"), "")))
        assertEquals(listOf("fail:" + http.message), deliver(Observable.error<Any>(http)))
    }
}
