/*
 * Covers the record screens against the server: user and master details (load, edit, save), wallet
 * withdrawal, the location picker and settings. Photo slots are filled by answering the album
 * intent with an image from the test resources. Location comes from a fixed TencentLocation set on
 * TencentLocationManager, and child screens such as SelectionActivity are answered through
 * receiveResult. Saved values are checked by reading them back with call, and the location fix is
 * cleared after each test.
 */
package com.lorsara.kefu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.lljjcoder.style.citylist.CityListSelectActivity
import com.lorsara.kefu.activity.DADetailsActivity
import com.lorsara.kefu.activity.SelectionActivity
import com.lorsara.kefu.activity.SettingActivity
import com.lorsara.kefu.activity.UserDetailsActivity
import com.lorsara.kefu.activity.WalletListActivity
import com.lorsara.kefu.bean.TencentLocationResult
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.bean.WithdrawlServiceBen
import com.lorsara.kefu.login.LoginActivity
import com.lorsara.kefu.util.MessageEvent
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 13 (user details), 15 (master details), 16 (withdraw), 17 (location picker), 18 (settings) and their checks. */
class RecordsTest : AppTest() {
    /**
     * Fixed device location for the picker tests. Its address starts with the province, city and
     * district that the picker later cuts off.
     */
    private val xmu = TencentLocation(24.437, 118.096, "福建省", "厦门市", "思明区", "厦门大学", "福建省厦门市思明区思明南路422号")

    /**
     * Resets the location so one test's fix does not reach the next test.
     */
    @After
    fun clearFix() = TencentLocationManager.setLocation(null)

    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    private fun result(a: Activity) = shadowOf(a).resultIntent.getSerializableExtra("TencentLocationResult") as TencentLocationResult
    /**
     * Taps a photo slot, chooses the album in the dialog, and answers the album intent with a PNG
     * from the /ocr test resources.
     */
    private fun Activity.pickPhoto(id: Int, png: String) {
        tap(id)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.xaingche).performClick()
        val album = shadowOf(this).nextStartedActivity
        val file = File(RecordsTest::class.java.getResource("/ocr/$png")!!.toURI())
        shadowOf(this).receiveResult(album, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun userDetailsLoadEditSexAreaAndSave() {
        signIn()
        val u = open<UserDetailsActivity>(Intent().putExtra("DATA", "1001"))
        waitFor("the user") { u.text(R.id.userName) == "阿明" }
        // The loaded address joins province, city and district with hyphens.
        assertEquals(listOf("13900001001", "男", "福建-厦门-思明区"), listOf(R.id.userAccount, R.id.Sex, R.id.address).map { u.text(it) })
        u.type(R.id.userName, "明哥"); u.type(R.id.RealName, "陈大明"); u.type(R.id.phone, "13900001111"); u.type(R.id.label, "常客")
        u.tap(R.id.Sexll)
        // The photo button of the sex dialog selects 女.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.photo).performClick()
        assertEquals("女", u.text(R.id.Sex))
        u.tap(R.id.quyuxuanzhe)
        shadowOf(u).nextStartedActivity.let {
            assertEquals(SelectionActivity::class.java.name, it.component!!.className)
            // The sixth constructor argument, the ssq string, becomes the address text exactly as
            // given.
            shadowOf(u).receiveResult(it, Activity.RESULT_OK, Intent().putExtra("TencentLocationResult", TencentLocationResult("", "", "", 0.0, 0.0, "福建省-厦门市-湖里区", "")))
        }
        assertEquals("福建省-厦门市-湖里区", u.text(R.id.address))
        u.tap(R.id.tv_menu)
        // Save runs asynchronously, so the test polls the server until the nickname changes. The
        // birthday was never edited and must survive the save.
        waitFor("the saved user") { call("user/userDetail", "userid" to "1001")["data"].asJsonObject["nickname"].asString == "明哥" }
        val saved = call("user/userDetail", "userid" to "1001")["data"].asJsonObject
        assertEquals(listOf("陈大明", "13900001111", "常客", "女", "福建省-厦门市-湖里区", "1988-03-12"),
            listOf("realname", "mobile", "remark", "sex", "user_area", "birthday").map { saved[it].asString })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun masterDetailsLoadEditPickUploadRecogniseAndSave() {
        signIn()
        val m = open<DADetailsActivity>(Intent().putExtra("DATA", "2001"))
        waitFor("the master") { m.text(R.id.userid) == "2001" }
        assertEquals("13700002001", m.text(R.id.shoujihao))
        assertTrue(m.findViewById<View>(R.id.sex_nan).isSelected)
        m.type(R.id.zhenshixingming, "张大伟")
        m.tap(R.id.sex_nv)
        m.tap(R.id.llshengri)
        // The birthday pickers are found by tag, and the confirm button by its text.
        ShadowDialog.getLatestDialog().run {
            mapOf("year" to 1990, "month" to 5, "day" to 6).forEach { (t, v) -> window!!.decorView.findViewWithTag<NumberPicker>(t).value = v }
            ArrayList<View>().also { window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        }
        assertEquals("1990-05-06", m.text(R.id.shengri))
        // The service area dialog starts from UserData's province, city and district, so these are
        // set before the tap.
        UserData.getInstance().run { province = "福建"; city = "厦门"; district = "湖里区" }
        m.tap(R.id.fuwuquyu)
        ShadowDialog.getLatestDialog().run { ArrayList<View>().also { window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }[0].performClick() }
        assertEquals("思明区湖里区福建-厦门-湖里区", m.text(R.id.fuwuquyu))
        m.tap(R.id.selectSuozaidi)
        shadowOf(m).nextStartedActivity.let {
            assertEquals(SelectionActivity::class.java.name, it.component!!.className)
            // Longitude 118.127 and latitude 24.54 are the fourth and fifth arguments, and the
            // last argument becomes the detailed address. The saved position later puts this
            // master first in posService at those coordinates.
            shadowOf(m).receiveResult(it, Activity.RESULT_OK, Intent().putExtra("TencentLocationResult", TencentLocationResult("", "", "", 118.127, 24.54, "福建省-厦门市-湖里区", "中山公园 公园南路")))
        }
        assertEquals("中山公园 公园南路", m.text(R.id.xiangxidizhi))
        // Each slot maps to the server key under which m.map keeps its upload path; only
        // llzhengmian gets bankcard.png.
        val slots = mapOf(R.id.touxiang to "servicepic", R.id.llguohuimian to "credentials_2", R.id.llfanmian to "bank_img2",
            R.id.lltouxiangmian to "credentials_1", R.id.llzhengmian to "bank_img1")
        slots.forEach { (id, key) ->
            m.pickPhoto(id, if (id == R.id.llzhengmian) "bankcard.png" else "idcard.png")
            // An upload is complete once its key holds a path starting with /files/.
            waitFor("the upload for $key") { m.map[key]!!.startsWith("/files/") }
        }
        // Both card numbers are filled in from the uploaded images, not typed.
        waitFor("the ID card number") { m.text(R.id.shenfenzhenghaoma) == "350203199001011234" }
        waitFor("the bank card number") { m.text(R.id.kahao) == "6222021234567890123" }
        m.tap(R.id.tv_menu)
        waitFor("the save") { toast() == "保存成功" }
        val saved = call("service/serviceDetail", "service_userid" to "2001")["data"].asJsonObject
        assertEquals(listOf("张大伟", "女", "1990-05-06", "思明区湖里区福建-厦门-湖里区", "福建省-厦门市-湖里区", "中山公园 公园南路",
            "350203199001011234", "6222021234567890123", "13700002001"),
            listOf("realname", "sex", "birthday", "work_area", "area", "address", "id_card", "bank", "mobile").map { saved[it].asString })
        // The server stores each image as url without its /customer/ segment, followed by the
        // upload path.
        slots.values.forEach { assertEquals(url.replace("/customer/", "") + m.map[it], saved[it].asString) }
        assertEquals("2001", call("order/posService", "lat" to "24.54", "lng" to "118.127", "search_info" to "")["data"].asJsonArray[0].asJsonObject["userid"].asString)
    }

    @Test
    fun withdrawTheWholeBalance() {
        signIn()
        val w = open<WalletListActivity>(Intent().putExtra("service_userid", 2001))
        waitFor("the balance") { w.text(R.id.allMoney) == "1580.5" }
        w.tap(R.id.all)
        assertEquals("1580.5", w.text(R.id.money))
        w.tap(R.id.enter)
        waitFor("the withdrawal") { w.isFinishing }
        // After the withdrawal the server balance is 0, while the sticky WithdrawlServiceBen keeps
        // the earlier balance of 1580.5.
        assertEquals(0.0, call("service/withdrawlService", "service_userid" to "2001")["data"].asJsonObject["balance"].asDouble, 0.0)
        assertEquals(1580.5, EventBus.getDefault().getStickyEvent(WithdrawlServiceBen::class.java).balance, 0.0)
    }

    @Test
    fun withdrawRefusesNoAmountAndMoreThanTheBalance() {
        signIn()
        val w = open<WalletListActivity>(Intent().putExtra("service_userid", 2002))
        waitFor("the balance") { w.text(R.id.allMoney) == "860.0" }
        // An empty amount and an amount one cent over the balance (860.01 against 860.0) are both
        // refused, and the screen stays open.
        w.tap(R.id.enter)
        assertEquals("请输入金额", toast())
        w.type(R.id.money, "860.01")
        w.tap(R.id.enter)
        assertEquals("输入金额有误,最多提现860.0", toast())
        assertFalse(w.isFinishing)
        assertEquals(860.0, call("service/withdrawlService", "service_userid" to "2002")["data"].asJsonObject["balance"].asDouble, 0.0)
        // With BackendStandIn stopped the balance never loads, and any amount is then refused with
        // 余额未加载.
        BackendStandIn.stop()
        val unloaded = open<WalletListActivity>(Intent().putExtra("service_userid", 2002))
        waitFor("the failed load") { toast() == "网络不给力哦！" }
        unloaded.type(R.id.money, "10")
        unloaded.tap(R.id.enter)
        assertEquals("余额未加载", toast())
    }

    @Test
    fun locationPickerShowsNearbyPlacesSearchesInTheChosenCityAndReturnsARow() {
        signIn()
        val s = open<SelectionActivity>()
        // The fix is set after the screen opens. Ten nearby places then load, the first named
        // after the fix's place, and the city button shows the fix's city.
        TencentLocationManager.setLocation(xmu)
        idle(30)
        waitFor("the nearby places") { s.adapter!!.data.size == 10 }
        assertEquals("厦门大学", s.adapter!!.data[0].title)
        assertEquals("厦门市", s.text(R.id.tv_btn_dizhi))
        assertEquals("附近地址：福建省厦门市思明区思明南路422号", s.text(R.id.fujin))
        s.tap(R.id.tv_btn_dizhi)
        val pick = shadowOf(s).nextStartedActivityForResult
        // The city list is built from the intent the picker started; its content view's first
        // child is the ListView.
        val cities = Robolectric.buildActivity(CityListSelectActivity::class.java, pick.intent).setup().get()
        val list = cities.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        (0 until list.count).first { list.getItemAtPosition(it) == "福州" }.let { list.performItemClick(null, it, it.toLong()) }
        // Passing the city list's own result back switches the search city to 福州.
        shadowOf(s).receiveResult(pick.intent, shadowOf(cities).resultCode, shadowOf(cities).resultIntent)
        assertEquals("福州", s.text(R.id.tv_btn_dizhi))
        // The query is trimmed before the search, and results come from the chosen city.
        s.type(R.id.ed_search, "  站 ")
        waitFor("the search") { s.searchAdapter!!.data.isNotEmpty() }
        assertEquals(listOf("福州站"), s.searchAdapter!!.data.map { it.title })
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.rv2).visibility)
        // Tapping a result finishes with RESULT_OK, returns the place and also posts it as a
        // sticky event.
        s.findViewById<RecyclerView>(R.id.rv2).getChildAt(0).performClick()
        assertTrue(s.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        val place = result(s)
        assertEquals(listOf("福州站", "福州市", "福建省-福州市-晋安区", "华林路502号"), listOf(place.name, place.city, place.ssq, place.detailsAddress))
        assertEquals("华林路502号", EventBus.getDefault().getStickyEvent(TencentLocationResult::class.java).detailsAddress)
    }

    @Test
    fun locationPickerHidesABlankSearchAndTrimsTheAddressOfTheFixAndOfANearbyPlace() {
        signIn()
        TencentLocationManager.setLocation(xmu)
        val a = open<SelectionActivity>()
        waitFor("the fix") { a.adapter!!.data.isNotEmpty() }
        a.type(R.id.ed_search, "厦门大学")
        waitFor("the search") { a.searchAdapter!!.data.isNotEmpty() }
        // A query of only blanks hides srarch, rv2 and ll2.
        a.type(R.id.ed_search, " \t ")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.srarch, R.id.rv2, R.id.ll2).map { a.findViewById<View>(it).visibility })
        // Tapping fujin returns the fix itself: the place name, a space, then the address with its
        // province, city and district prefix removed.
        a.tap(R.id.fujin)
        assertEquals("厦门大学 思明南路422号", result(a).detailsAddress)
        val b = open<SelectionActivity>()
        waitFor("the nearby places") { b.adapter!!.data.isNotEmpty() }
        // A nearby row keeps its name in a separate field and gets the same trimmed address.
        b.findViewById<RecyclerView>(R.id.rv1).getChildAt(0).performClick()
        assertEquals(listOf("厦门大学", "思明南路422号"), result(b).let { listOf(it.name, it.detailsAddress) })
    }

    @Test
    fun settingsShowTheProfileUploadTheAvatarSaveDialAndLogOut() {
        signIn()
        val s = open<SettingActivity>()
        val profile = listOf("客服小林", "13800138000", "林晓", "思明区,湖里区,集美区,海沧区")
        waitFor("the profile") { listOf(R.id.name, R.id.phone, R.id.access, R.id.area).map { s.text(it) } == profile }
        s.pickPhoto(R.id.touxiang, "idcard.png")
        // The avatar's upload path is kept in s.map under head.
        waitFor("the avatar upload") { s.map["head"] != null }
        s.type(R.id.name, "小林"); s.type(R.id.phone, "13900009999")
        s.type(R.id.oldep, "kefu1234"); s.type(R.id.p, "newpass1"); s.type(R.id.p2, "newpass1")
        s.tap(R.id.save)
        waitFor("the save") { toast() == "修改成功" }
        val me = call("index/serviceInfo")["data"].asJsonObject
        // The server keeps head as url without /customer/, followed by the upload path.
        assertEquals(listOf("小林", "13900009999", url.replace("/customer/", "") + s.map["head"]), listOf("nickname", "phone", "head").map { me[it].asString })
        assertEquals(0, EventBus.getDefault().getStickyEvent(MessageEvent::class.java).type)
        // Signing in with the new password gives status 1.
        assertEquals(1, call("api/login", "username" to "13800138000", "password" to "newpass1")["status"].asInt)
        s.tap(R.id.openMessage)
        // openMessage opens the system notification settings for the app, and CompanyPhone dials a
        // fixed number.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(s).nextStartedActivity.action)
        s.tap(R.id.CompanyPhone)
        shadowOf(s).nextStartedActivity.let { assertEquals(listOf(Intent.ACTION_DIAL, "tel:4000000000"), listOf(it.action, it.dataString)) }
        // enter signs out and opens LoginActivity; the server then answers serviceInfo with status
        // 50000.
        s.tap(R.id.enter)
        waitFor("sign-in") { shadowOf(s).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        assertEquals(50000, call("index/serviceInfo")["status"].asInt)
    }

    @Test
    fun settingsRefuseABadPhoneUnequalPasswordsAndAnUnchangedPassword() {
        signIn()
        val s = open<SettingActivity>()
        waitFor("the profile") { s.text(R.id.name) == "客服小林" }
        s.type(R.id.name, "改名")
        // A 10-digit phone is refused before the passwords are checked.
        s.type(R.id.phone, "1380013800")
        s.tap(R.id.save)
        assertEquals("请输入正确手机号", toast())
        s.type(R.id.phone, "13800138000"); s.type(R.id.oldep, "kefu1234"); s.type(R.id.p, "newpass1"); s.type(R.id.p2, "newpass2")
        s.tap(R.id.save)
        // Unequal new passwords are refused, and so is a new password equal to the old one.
        assertEquals("两次密码不一致", toast())
        s.type(R.id.p, "kefu1234"); s.type(R.id.p2, "kefu1234")
        s.tap(R.id.save)
        assertEquals("新密码与旧密码一样", toast())
        // None of the refused saves reached the server.
        assertEquals("客服小林", call("index/serviceInfo")["data"].asJsonObject["nickname"].asString)
    }
}
