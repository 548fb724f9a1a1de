/*
 * Opens the masters page for each test and drives one of its four inner tabs: service records,
 * wallets, reviews and withdrawals. page signs in, opens MainActivity, switches to the page and
 * waits until the chosen list fragment holds the expected number of rows. The tests then act on
 * the first row and check the started activities, toasts and the data read back from the server.
 * The review test goes through expanding a row, date and time pickers, a location result posted as
 * a sticky event, an appointment, a photo upload from an activity result and an approval.
 */
package com.lorsara.kefu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorsara.kefu.activity.DADetailsActivity
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.activity.SelectionActivity
import com.lorsara.kefu.activity.WalletListActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.TencentLocationResult
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.bean.WithdrawlServiceBen
import com.lorsara.kefu.fragment.OrderFragment
import com.lorsara.kefu.fragment.ServiceInfoFragment
import com.lorsara.kefu.fragment.ShenheFragment
import com.lorsara.kefu.fragment.ShiFuListFragment
import com.lorsara.kefu.fragment.WalletListFragment
import com.lorsara.kefu.util.order.MyEdText0
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Job 14: the masters page (records, wallets, reviews, withdrawals). */
class MastersTest : AppTest() {
    lateinit var main: MainActivity

    private inline fun <reified F : BaseListFragment<*>> page(tab: Int, rows: Int): F {
        UserData.getInstance().first = true
        signIn()
        main = open()
        main.findViewById<View>(R.id.tab5).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The masters page is the OrderFragment whose "Index" argument is 3; the other pages share
        // the same fragment class.
        val masters = main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.requireArguments().getInt("Index") == 3 }
        masters.requireView().findViewById<ViewPager>(R.id.viewKhPager).currentItem = tab
        // Exactly one fragment of type F must be attached, so single() fails if the tab did not
        // load it.
        val list = masters.childFragmentManager.fragments.filterIsInstance<F>().single()
        waitFor("$rows rows") { list.listAdapter.data.size == rows }
        return list
    }

    private fun BaseListFragment<*>.row(): View {
        // Lets the RecyclerView lay out before looking up row 0, which all these tests use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun pick(vararg values: Pair<String, Int>) {
        // Finds each NumberPicker by its tag ("year", "month", "day", "hour", "minute"), sets its
        // value and then taps the confirm text. With no pairs it confirms the picker's defaults.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        values.forEach { dialog.findViewWithTag<NumberPicker>(it.first).value = it.second }
        dialog.touchables.first { (it as? TextView)?.text == "确定" }.performClick()
    }

    @Test
    fun recordsOpenTheMastersDetailsAndSearch() {
        val records = page<ServiceInfoFragment>(0, 6)
        assertEquals("2001", records.row().text(R.id.userId1))
        records.row().findViewById<View>(R.id.showDetails).performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(DADetailsActivity::class.java.name, details.component!!.className)
        assertEquals("2001", details.getStringExtra("DATA"))
        records.requireView().findViewById<MyEdText0>(R.id.input).setText("王刚")
        records.requireView().findViewById<View>(R.id.searOrder).performClick()
        waitFor("the search") { records.listAdapter.data.size == 1 }
        // The search by name leaves one record, a different master from the first row.
        assertEquals("2003", records.row().text(R.id.userId1))
    }

    @Test
    fun walletsOpenTheWithdrawalAndReloadAfterIt() {
        val wallets = page<WalletListFragment>(1, 6)
        assertEquals("可提现余额：1580.5元", wallets.row().text(R.id.balance))
        wallets.row().performClick()
        val withdraw = shadowOf(main).nextStartedActivity
        assertEquals(WalletListActivity::class.java.name, withdraw.component!!.className)
        // The wallets list passes the master's id as an Int extra, unlike the String DATA extra of
        // the records list.
        assertEquals(2001, withdraw.getIntExtra("service_userid", 0))
        // Withdraws 80.5 through the server directly, and the sticky WithdrawlServiceBen makes the
        // list reload: 1580.5 − 80.5 gives the expected 1500.0.
        call("service/withdrawlDo", "service_userid" to "2001", "money" to "80.5")
        EventBus.getDefault().postSticky(WithdrawlServiceBen())
        waitFor("the new balance") { wallets.row().text(R.id.balance) == "可提现余额：1500.0元" }
        assertEquals("提现记录：3条", wallets.row().text(R.id.record_num))
    }

    @Test
    fun withdrawalsListAndSearch() {
        val withdrawals = page<ShiFuListFragment>(3, 7)
        assertEquals("刘洋", withdrawals.row().text(R.id.RealName1))
        withdrawals.requireView().findViewById<MyEdText0>(R.id.input).setText("张伟")
        withdrawals.requireView().findViewById<View>(R.id.searOrder).performClick()
        waitFor("the search") { withdrawals.listAdapter.data.size == 2 }
        // The name search leaves 2 rows, and the first row shows the expected amount in its
        // Skills1 text.
        assertEquals("张伟" to "500.00", withdrawals.row().let { it.text(R.id.RealName1) to it.text(R.id.Skills1) })
    }

    @Test
    fun aReviewIsEditedAppointedAndApproved() {
        // The expected service-area text ends with these three values joined by hyphens, so they
        // must be set before page opens the list.
        UserData.getInstance().apply { province = "福建"; city = "厦门"; district = "湖里区" }
        val reviews = page<ShenheFragment>(2, 2)
        val row = reviews.row()
        assertEquals("2007", row.text(R.id.userId2))
        row.findViewById<View>(R.id.next).performClick()
        // Tapping next unfolds the row's edit section and changes its label.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.bottomLayout).visibility)
        assertEquals("收起", row.text(R.id.next))
        row.findViewById<EditText>(R.id.weixinhao).setText("sunhao_2024")
        row.findViewById<View>(R.id.llSr).performClick()
        pick("year" to 1994, "month" to 2, "day" to 3)
        // The date is zero-padded as year-month-day.
        assertEquals("1994-02-03", row.text(R.id.sr))
        row.findViewById<View>(R.id.llfwqy).performClick()
        pick()
        assertEquals("翔安区福建-厦门-湖里区", row.text(R.id.fwqy))
        row.findViewById<View>(R.id.llszd).performClick()
        assertEquals(SelectionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Stands for the place picked in SelectionActivity. The row takes the region string as
        // szd, and the street address is what the server stores later as address.
        EventBus.getDefault().postSticky(TencentLocationResult("枋湖", "厦门市", "枋湖", 118.16, 24.52, "福建省-厦门市-湖里区", "枋湖北二路1号"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("福建省-厦门市-湖里区", row.text(R.id.szd))
        row.findViewById<View>(R.id.yuyueshijian).performClick()
        pick("year" to 2031, "month" to 5, "day" to 6, "hour" to 9, "minute" to 30)
        // The appointment text gets ":00" seconds appended to the picked hour and minute.
        assertEquals("2031-05-06 09:30:00", row.text(R.id.yuyueshijian))
        row.findViewById<View>(R.id.yuyue).performClick()
        waitFor("the appointment") { toast() == "预约成功" }
        assertEquals("2031-05-06 09:30:00", call("service/reviewData", "search_info" to "2007")
            .getAsJsonArray("data")[0].asJsonObject.getAsJsonObject("appoint_info")["appoint_time"].asString)
        row.findViewById<View>(R.id.touxiang).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.xaingche).performClick()
        val png = File(main.cacheDir, "face.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // An 8×8 PNG in the cache directory is returned as the picked image, answering the
        // start-for-result of the photo option.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor("the upload") { toast() == "上传成功" }
        row.findViewById<View>(R.id.showDetails).performClick()
        // Approving removes the master from the review list, so 2 rows become 1.
        waitFor("the approval") { reviews.listAdapter.data.size == 1 }
        val saved = call("service/serviceDetail", "service_userid" to "2007")["data"].asJsonObject
        assertEquals(listOf("sunhao_2024", "1994-02-03", "翔安区福建-厦门-湖里区", "福建省-厦门市-湖里区", "枋湖北二路1号"),
            listOf("wechat", "birthday", "work_area", "area", "address").map { saved[it].asString })
        // The uploaded photo is stored under the server's files path.
        assertTrue(saved["servicepic"].asString.contains("/files/"))
        // Queries masters near the coordinates of the posted location, so the approved master
        // comes first.
        val near = call("order/posService", "lat" to "24.52", "lng" to "118.16")["data"].asJsonArray
        assertEquals("孙浩", near[0].asJsonObject["realname"].asString)
    }
}
