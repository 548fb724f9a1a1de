/*
 * Checks a mix of small screens, push handling and helper rules under Robolectric. Each test opens
 * its screen through AppTest's open and reads the outcome from Robolectric shadows: started
 * intents, posted notifications, log lines and view state. The push test follows a message from
 * the handler's notification through its content intent to the order screen. The city test drives
 * CommentModel's asset loader through its CallBack, and the last three tests call pinyin utilities
 * and Gson-built bean getters directly.
 */
package com.lorsara.kefu

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.lorsara.kefu.activity.AboutActivity
import com.lorsara.kefu.activity.AgreementActivity
import com.lorsara.kefu.activity.KTtext
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.activity.OrderDetailsActivity
import com.lorsara.kefu.activity.WebActivity
import com.lorsara.kefu.base.NotificationClickReceiver1
import com.lorsara.kefu.bean.CityNameComparator
import com.lorsara.kefu.bean.CitysBean
import com.lorsara.kefu.bean.HomeListBen
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.ProvinceBean
import com.lorsara.kefu.bean.SelrepairBen
import com.lorsara.kefu.login.LoginActivity
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.push.MipushTestActivity
import com.lorsara.kefu.util.ChineseToFirstCharUtil.getFirstSpell
import com.lorsara.kefu.util.ChineseToFirstCharUtil.getFullSpell
import com.lorsara.kefu.util.ChineseToFirstCharUtil.getPingYin
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

/** Jobs 19 (about, agreement), 20 (web page), 21 (push), 23 (cities), 24 (KTtext) and the pinyin and bean rules. */
class MiscTest : AppTest() {

    @Test
    fun aboutShowsTheVersionAndOpensTheAgreementWithTheAppName() {
        val about = open<AboutActivity>()
        assertEquals("V1.1.2", about.text(R.id.tv_v))
        // Tapping the agreement link must both start AgreementActivity and finish the about
        // screen.
        about.findViewById<View>(R.id.agrement).performClick()
        assertEquals(AgreementActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        assertTrue(about.isFinishing)
        val agreement = open<AgreementActivity>()
        val text = agreement.text(R.id.tv_msg)
        // The agreement resource holds a word that the screen replaces with app_name. This first
        // check proves the word really is in the resource, so the next check cannot pass on a
        // resource that never had it.
        assertTrue(agreement.getString(R.string.agreement).contains("汉语字典大全"))
        assertTrue(!text.contains("汉语字典大全") && text.contains(agreement.getString(R.string.app_name)))
        assertEquals("用户协议", agreement.text(R.id.tv_title))
    }

    @Test
    fun webPageLoadsTheUrlUnderItsTitleAndShowsProgress() {
        val page = url + "files/help.html"
        val web = open<WebActivity>(Intent().putExtra(WebActivity.KEY_HTML, page).putExtra(WebActivity.KEY_TITLE, "帮助"))
        // The WebView is taken as the first child of rlWebViewContent and cast, so it has to stay
        // in that position.
        val view = web.findViewById<ViewGroup>(R.id.rlWebViewContent).getChildAt(0) as WebView
        assertEquals(page, shadowOf(view).lastLoadedUrl)
        assertEquals("帮助", web.text(R.id.tv_title))
        val progress = web.findViewById<View>(R.id.progress)
        // Progress is fed straight into the page's WebChromeClient: at 50 the bar is visible, at
        // 100 it is gone.
        shadowOf(view).webChromeClient!!.onProgressChanged(view, 50)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(view).webChromeClient!!.onProgressChanged(view, 100)
        assertEquals(View.GONE, progress.visibility)
        // Without KEY_TITLE the title falls back to 详情.
        assertEquals("详情", open<WebActivity>(Intent().putExtra(WebActivity.KEY_HTML, page)).text(R.id.tv_title))
    }

    @Test
    fun aPushPostsANotificationWhoseClickOpensTheOrder() {
        val context = RuntimeEnvironment.getApplication()
        // Every MediaPlayer data source gets empty media info, so a notification sound the handler
        // sets up can be prepared without a registered source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val message = UMessage().apply { title = "新订单"; text = "KF20003"; custom = "3"; sound = "1" }
        val handler = open<LoginActivity>().messageHandler
        handler.getNotificationDefaults(context, message)
        handler.getNotificationDefaults(context, UMessage().apply { title = "新订单"; text = "KF20011"; custom = "11"; sound = "0" })
        val manager = context.getSystemService(NotificationManager::class.java)
        // The custom field serves as both the notification id and the order id: message 3 is found
        // as notification 3 and reaches OrderDetailsActivity as KEY "3".
        val notification = shadowOf(manager).getNotification(3)
        assertEquals("新订单", shadowOf(notification).contentTitle)
        // Idling the main looper after send lets the delivery finish, so the started activity
        // shows up on the application's shadow.
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val order = shadowOf(context).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, order.component!!.className)
        assertEquals("3", order.getStringExtra(OrderDetailsActivity.KEY))
        // MipushTestActivity reads body.custom from the JSON in its body extra, passes it to
        // MainActivity as orderid, then finishes.
        val relay = Robolectric.buildActivity(MipushTestActivity::class.java,
            Intent().putExtra("body", "{\"body\":{\"custom\":\"3\"}}")).setup().get()
        val main = shadowOf(relay).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("3", main.getStringExtra("orderid"))
        assertTrue(relay.isFinishing)
        // NotificationClickReceiver1 is built as a service, and starting it with an empty intent
        // only has to write the checked log line.
        Robolectric.buildService(NotificationClickReceiver1::class.java).create().get().onStartCommand(Intent(), 0, 1)
        assertTrue(ShadowLog.getLogs().any { it.msg == "12313123132" })
    }

    @Test
    fun citiesFromAssetsComeSortedByPinyinOffTheMainThread() {
        var provinces: List<ProvinceBean>? = null
        var thread: Thread? = null
        // The callback records the thread it ran on, which lets the test prove the result was not
        // reported on the main thread.
        CommentModel.getInstant(open<Activity>()).getAssetsJson(object : CallBack<List<ProvinceBean>> {
            override fun onSuccess(t: List<ProvinceBean>, message: String) { thread = Thread.currentThread(); provinces = t }
            override fun onFailure(message: String?) {}
        })
        waitFor("the provinces") { provinces != null }
        assertNotEquals(Looper.getMainLooper().thread, thread)
        // Provinces are ordered by their p1 pinyin (beijing, fujian, guangdong, jiangsu, shanghai,
        // zhejiang), which is why 上海 comes after 江苏.
        assertEquals(listOf("北京", "福建", "广东", "江苏", "上海", "浙江"), provinces!!.map { it.p })
        assertEquals(listOf("beijing", "fujian", "guangdong", "jiangsu", "shanghai", "zhejiang"), provinces!!.map { it.p1 })
    }

    @Test
    fun kttextShowsItsLayout() {
        val screen = open<KTtext>()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(1, content.childCount)
        assertTrue(content.getChildAt(0) is android.widget.FrameLayout)
    }

    @Test
    fun pinyinTakesChineseLatinBlankAndOtherCharacters() {
        // getPingYin skips leading blanks and returns the upper-case first letter. A non-letter
        // start such as 1 is kept, and empty or blank input gives an empty string.
        assertEquals(listOf("Z", "A", "", "", "1"), listOf("  张三", "abc", "", "   ", "1张").map { getPingYin(it) })
        // getFirstSpell takes one lower-case letter per character and drops blanks, hyphens and
        // the Chinese comma: 张三 a-b gives zsab.
        assertEquals("zsab", getFirstSpell("张三 a-b"))
        assertEquals("zs", getFirstSpell("张，三"))
        // getFullSpell joins whole syllables, keeps Latin text and the space before it, and drops
        // the Chinese comma.
        assertEquals("zhangsan a", getFullSpell("张三 a"))
        assertEquals("zhangsan", getFullSpell("张，三"))
        assertEquals("", getFullSpell(""))
    }

    @Test
    fun cityBeansGiveInitialsSectionsAndOrder() {
        val gson = Gson()
        fun city(json: String) = gson.fromJson(json, CitysBean::class.java)
        // nameInitial is the first character of n, or empty when n is absent.
        assertEquals("厦", city("{n:'厦门'}").nameInitial)
        assertEquals("", city("{}").nameInitial)
        assertTrue(city("{}").a.isEmpty())
        // section upper-cases a Latin first letter (beijing gives B). A null pinyin or one
        // starting with a digit gives #, and 热门 passes through unchanged.
        assertEquals(listOf("B", "#", "热门", "#"), listOf("'beijing'", "null", "'热门'", "'1a'").map { city("{pinyin:$it}").section })
        val province = gson.fromJson("{p:'福建',p1:'fujian'}", ProvinceBean::class.java)
        // ProvinceBean takes nameInitial from p and a lower-case pinyinInitial from p1; a default
        // bean gives empty strings for both.
        assertEquals(listOf("福", "f", "", ""), listOf(province.nameInitial, province.pinyinInitial, ProvinceBean().nameInitial, ProvinceBean().pinyinInitial))
        // beijing stays ahead of baoding even though baoding is alphabetically smaller, so the
        // comparator does not order by the whole pinyin; shanghai ends last.
        val sorted = listOf("shanghai", "beijing", "baoding").map { city("{pinyin:'$it'}") }.sortedWith(CityNameComparator())
        assertEquals(listOf("beijing", "baoding", "shanghai"), sorted.map { it.pinyin })
    }

    @Test
    fun derivedGettersParseAndFlag() {
        val gson = Gson()
        val place = gson.fromJson("{lat:'24.4612',lng:'118.1105'}", HomeListBen.Price_listBen::class.java)
        assertEquals(listOf(24.4612, 118.1105), listOf(place.lat1, place.lng1))
        val price = gson.fromJson("{is_quick:1}", OrderDetailsBen.PriceInfoBean::class.java)
        // Gson stores the number 1 in the string field is_quick as "1", and is_quick1 parses it
        // back to the Int 1.
        assertEquals("1" to 1, price.is_quick to price.is_quick1)
        assertEquals(listOf(true, false), listOf(1, 0).map { gson.fromJson("{is_sel:$it}", SelrepairBen.IsSelBean::class.java).isSel })
    }
}
