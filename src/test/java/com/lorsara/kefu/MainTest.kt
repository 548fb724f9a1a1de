/*
 * Runs the main screen end to end: the five pages, the notification notice, the update download,
 * and the order, message, user and payment lists with their searches, filters and row actions.
 * page opens MainActivity on first use and reaches nested fragments through their
 * FragmentPagerAdapter tags. The helpers scroll list rows into view, drive the filter dialog and
 * take started activities off Robolectric's queue. After a UI action, tests use call to check the
 * server's records, or change server data and post the sticky event that makes a page reload.
 */
package com.lorsara.kefu

import android.Manifest
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStandIn
import com.google.android.material.tabs.TabLayout
import com.lorsara.kefu.activity.AboutActivity
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.activity.MapActivity
import com.lorsara.kefu.activity.OrderDetailsActivity
import com.lorsara.kefu.activity.SettingActivity
import com.lorsara.kefu.activity.UserDetailsActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.InvoiceListBen
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.bean.OrderListMessage
import com.lorsara.kefu.bean.TotalNumBen
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.bean.UserListBean
import com.lorsara.kefu.fragment.HomeFragment
import com.lorsara.kefu.fragment.MessageList2Fragment
import com.lorsara.kefu.fragment.MessageListFragment
import com.lorsara.kefu.fragment.OrderListFragment
import com.lorsara.kefu.fragment.UserFileListFragment
import com.lorsara.kefu.fragment.UserPayListFragment
import com.lorsara.kefu.util.CustomOrderTab
import com.lorsara.kefu.util.DialogUtils
import com.lorsara.kefu.util.MessageEvent
import com.lorsara.kefu.util.order.MyEdText0
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

/** Jobs 3, 4, 5, 11 and 12 (the main screen and its pages) and the tab, paging and filter rules they rest on. */
class MainTest : AppTest() {
    /**
     * Opened by page on first use, unless a test opens it itself.
     */
    private lateinit var main: MainActivity

    @Before
    fun signInSkippingTheNotice() {
        signIn()
        // Marks the notification notice as already shown, so its dialog does not cover the pages.
        // Only the notice test clears this flag.
        UserData.getInstance().first = true
    }

    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> page(page: Int, child: Int = 0): F {
        if (!::main.isInitialized) main = open()
        // Taps the bottom tab button rather than setting the pager, so the tab click handling is
        // what moves the page.
        main.findViewById<View>(intArrayOf(R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5)[page]).performClick()
        idle()
        val outer = main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vppager}:$page")!!
        if (page == 0) return outer as F
        outer.requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(child)!!.select()
        idle()
        return outer.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewKhPager}:$child") as F
    }

    /**
     * Counts the adapter's data, not the laid-out rows, so it is right even for rows off screen.
     */
    private fun BaseListFragment<*>.rows() = listAdapter.data.size

    private fun BaseListFragment<*>.row(i: Int): View {
        // Scrolling makes the RecyclerView bind the holder, and idle(1) lets the layout pass run.
        // Without them the holder lookup returns null and the !! fails.
        list.scrollToPosition(i)
        idle(1)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun BaseListFragment<*>.search(text: String) {
        requireView().findViewById<MyEdText0>(R.id.input).setText(text)
        requireView().findViewById<View>(R.id.searOrder).performClick()
    }

    /**
     * Takes the newest showing dialog that holds the view, which skips dismissed dialogs and those
     * of another kind.
     */
    private fun dialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * The filter dialog's rvlist holds one row per group, and each group row holds its own list of
     * items. This taps the subtitle of the given item inside the given group.
     */
    private fun pick(group: Int, item: Int) {
        val groups = dialogWith(R.id.rvlist)!!.findViewById<RecyclerView>(R.id.rvlist)
        groups.scrollToPosition(group)
        idle()
        groups.findViewHolderForAdapterPosition(group)!!.itemView.findViewById<RecyclerView>(R.id.list)
            .findViewHolderForAdapterPosition(item)!!.itemView.findViewById<View>(R.id.subtitle).performClick()
        idle()
    }

    private fun confirmFilter() {
        dialogWith(R.id.rvlist)!!.findViewById<View>(R.id.enter).performClick()
        idle(1)
    }

    /**
     * Each call removes the intent it returns from Robolectric's queue, so the next call sees only
     * a later start.
     */
    private fun started(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun onlyTheTabsSwitchTheFivePagesAndBackTwiceExits() {
        main = open()
        // Compares against the light status-bar flag, which the inner pages set and the home page
        // clears.
        @Suppress("DEPRECATION")
        fun lightStatusBar() = main.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
        val pager = main.findViewById<ViewPager>(R.id.vppager)
        assertEquals(5, pager.adapter!!.count)
        assertTrue(page<Fragment>(0) is HomeFragment)
        // Pages 1 to 4 are checked by the title of their outer fragment, reached from the inner
        // page via parentFragment.
        listOf("订单", "消息", "用户", "师傅").forEachIndexed { i, title ->
            assertEquals(title, page<Fragment>(i + 1).parentFragment!!.requireView().findViewById<TextView>(R.id.title).text)
            assertEquals(i + 1, pager.currentItem)
            assertTrue(lightStatusBar())
        }
        val t = SystemClock.uptimeMillis()
        // All events share one down time, and the moves run from x = 0 to the pager's width in
        // steps of 20. This is a full drag across the pager.
        fun touch(action: Int, x: Int) = pager.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x.toFloat(), 100f, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        for (x in 20..pager.width step 20) touch(MotionEvent.ACTION_MOVE, x)
        touch(MotionEvent.ACTION_UP, pager.width)
        idle(1)
        // The pager was on page 4 before the drag and is still there, so a swipe does not change
        // pages; only the tab buttons do.
        assertEquals(4, pager.currentItem)
        page<Fragment>(0)
        assertFalse(lightStatusBar())
        // The first back press only shows the exit toast; the second finishes the activity.
        main.onBackPressed()
        assertEquals(main.getString(R.string.msg_app_exit), toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theNotificationNoticeShowsOnceAndOpensTheSettings() {
        // With the flag cleared, opening the main screen shows the notice once and sets the flag
        // again.
        UserData.getInstance().first = false
        main = open()
        assertTrue(UserData.getInstance().first)
        val notice = ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.cancel)?.text == "以后再说" }
        assertEquals(1, notice.size)
        notice[0].findViewById<View>(R.id.enter).performClick()
        idle(1)
        assertEquals(listOf("android.settings.APP_NOTIFICATION_SETTINGS", "com.lorsara.kefu"),
            started().run { listOf(action, getStringExtra(Settings.EXTRA_APP_PACKAGE)) })
        assertFalse(notice[0].isShowing)
        open<MainActivity>()
        // Counts across every dialog shown in this test, so a second notice from the new
        // MainActivity would make it 2.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(R.id.cancel)?.text == "以后再说" })
    }

    @Test
    fun aNewerVersionDownloadsAndAsksToInstall() {
        val app = RuntimeEnvironment.getApplication()
        // Lets the package-install check pass, so what the test drives is the storage permission
        // step.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        main = open()
        waitFor("the update dialog") { dialogWith(R.id.speedOfProgress) != null }
        val dialog = dialogWith(R.id.speedOfProgress)!!
        dialog.findViewById<View>(R.id.enter).performClick()
        // The first tap without storage permission only requests READ_EXTERNAL_STORAGE and leaves
        // the dialog's buttons in place.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Clears starts from the first tap, so the wait below sees only the installer intent.
        shadowOf(main).clearNextStartedActivities()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.buttonView).visibility)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.enter).performClick()
        waitFor("the installer") { shadowOf(main).peekNextStartedActivity() != null }
        val install = started()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        val file = call("index/customerVersion").getAsJsonObject("data")["android_file_url"].asString
        // The APK saved in the cache directory must match the file the server lists, byte for
        // byte.
        assertArrayEquals(URL(file).readBytes(), File(main.cacheDir, "update.apk").readBytes())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun homeShowsTheAccountOpensSettingsAndReloadsAfterAnEdit() {
        val home = page<HomeFragment>(0).requireView()
        val name = home.findViewById<TextView>(R.id.nickname)
        waitFor("the header") { name.text == "客服小林" }
        // The service areas are shown and also kept in UserData.userAddress, the value the filter
        // panel's area group reads (last test).
        assertEquals("思明区,湖里区,集美区,海沧区", home.findViewById<TextView>(R.id.area).text)
        assertEquals("思明区,湖里区,集美区,海沧区", UserData.getInstance().userAddress)
        home.findViewById<View>(R.id.header).performClick()
        assertEquals(SettingActivity::class.java.name, started().component!!.className)
        // Changes the nickname on the server only. The sticky MessageEvent(1) then makes the home
        // page load the header again.
        call("index/editInfo", "nickname" to "客服小陈")
        EventBus.getDefault().postSticky(MessageEvent(1))
        waitFor("the new nickname") { name.text == "客服小陈" }
    }

    @Test
    fun ordersPageCountsSearchesFiltersActsOnRowsAndReloads() {
        val orders = page<OrderListFragment>(1)
        val strip = orders.parentFragment!!.requireView().findViewById<CustomOrderTab>(R.id.tablayout1)
        // Waits for both the first page of 12 orders and the six counts of the tab strip, because
        // they arrive from separate requests.
        waitFor("orders and counts") { orders.rows() == 12 && strip.mData.size == 6 }
        assertEquals(main.resources.getStringArray(R.array.orderTab).toList(), strip.mData.map { it.name })
        // The counts are the server's numbers, in the order of the orderTab string array.
        assertEquals(listOf(15, 5, 2, 2, 2, 3), strip.mData.map { it.num })
        val row = orders.row(0)
        row.findViewById<View>(R.id.copy).performClick()
        val clip = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("KF20001", clip.primaryClip!!.getItemAt(0).text)
        row.findViewById<View>(R.id.phone).performClick()
        started().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:13900001001", it.dataString) }
        row.findViewById<View>(R.id.details).performClick()
        // The order id travels as a String extra named order_id.
        started().let { assertEquals(OrderDetailsActivity::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("order_id")) }
        row.findViewById<View>(R.id.dispatch).performClick()
        assertEquals(MapActivity::class.java.name, started().component!!.className)
        orders.search("KF20003")
        waitFor("the search") { orders.rows() == 1 }
        // Clears the search text first, so the area filter is not narrowed by the previous search.
        orders.requireView().findViewById<MyEdText0>(R.id.input).setText("")
        orders.requireView().findViewById<View>(R.id.saixuan).performClick()
        // Group 0 is the area group, and item 1 is the second district listed in userAddress.
        pick(0, 1)
        confirmFilter()
        waitFor("the area filter") { orders.rows() == 3 }
        assertEquals(listOf("KF20002", "KF20007", "KF20010"), orders.listAdapter.data.map { (it as OrderListBen).order_sn })
        // Changes order 2's status on the server. The sticky OrderListMessage makes the page
        // reload both its list and the strip, so the count at index 2 goes from 2 to 3.
        call("order/editOrder", "order_id" to "2", "ord_status" to "22")
        EventBus.getDefault().postSticky(OrderListMessage())
        waitFor("the reload") { strip.mData[2].num == 3 }
    }

    @Test
    fun messagesPageFiltersSearchesDialsAndAuditsInvoices() {
        val messages = page<MessageListFragment>(2)
        waitFor("messages") { messages.rows() == 12 }
        messages.requireView().findViewById<View>(R.id.saixuan).performClick()
        // Second filter group, second item: 7 of the 12 messages match.
        pick(1, 1)
        confirmFilter()
        waitFor("unanswered messages") { messages.rows() == 7 }
        messages.search("13900001002")
        waitFor("the search") { messages.rows() == 1 }
        messages.row(0).findViewById<View>(R.id.phone).performClick()
        assertEquals("tel:13900001002", started().dataString)
        // The invoice list is the second inner tab of the messages page.
        val invoices = page<MessageList2Fragment>(2, 1)
        waitFor("invoices") { invoices.rows() == 7 }
        fun status(i: Int) = (invoices.listAdapter.data[i] as InvoiceListBen).status
        // Reads an invoice's status from the server by search text, to show that the tap reached
        // the server and not only the adapter.
        fun atServer(company: String) = call("message/invoiceList", "search_info" to company)
            .getAsJsonArray("data")[0].asJsonObject["status"].asString
        invoices.search("建国")
        waitFor("the search") { invoices.rows() == 1 }
        invoices.row(0).findViewById<View>(R.id.enter).performClick()
        waitFor("the approval") { status(0) == "1" }
        assertEquals("1", atServer("建国"))
        assertEquals(View.GONE, invoices.row(0).findViewById<View>(R.id.btn).visibility)
        // An empty search brings back the full list, so the other invoice can be reached at row 1.
        invoices.search("")
        waitFor("all invoices") { invoices.rows() == 7 }
        invoices.row(1).findViewById<View>(R.id.cancel).performClick()
        waitFor("the rejection") { status(1) == "2" }
        assertEquals("2", atServer("杰信"))
        assertEquals(View.GONE, invoices.row(1).findViewById<View>(R.id.btn).visibility)
    }

    @Test
    fun usersPageOpensUserDetailsAndFiltersPaymentsByDate() {
        val users = page<UserFileListFragment>(3)
        waitFor("users") { users.rows() == 12 }
        users.row(0).findViewById<View>(R.id.showDetails).performClick()
        // The user id travels as a String extra named DATA.
        started().let { assertEquals(UserDetailsActivity::class.java.name, it.component!!.className); assertEquals("1013", it.getStringExtra("DATA")) }
        val pays = page<UserPayListFragment>(3, 1)
        waitFor("payments") { pays.rows() == 12 }
        val selectAll = pays.requireView().findViewById<TextView>(R.id.selectAll)
        selectAll.performClick()
        idle()
        // The date choices open in a PopupWindow, not a dialog, so the popup is found through the
        // application shadow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<RecyclerView>(R.id.pplist).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout).performClick()
        idle(1)
        val today = call("user/payList", "date_type" to "1").getAsJsonArray("data").map { it.asJsonObject["paytime"].asString }
        // Checks that the date filter narrows the list at all; otherwise matching a full page
        // would prove nothing.
        assertTrue(today.size < 12)
        // The list must hold the server's payments for that date choice, in the same order.
        waitFor("today's payments") { pays.listAdapter.data.map { (it as UserListBean).paytime } == today }
        assertEquals("今天", selectAll.text)
    }

    @Test
    fun tabStripsAndPagesStayInStep() {
        val orders = page<OrderListFragment>(1).parentFragment!!.requireView()
        // Setting the outer pager directly must also move the selection of the bottom tab buttons.
        main.findViewById<ViewPager>(R.id.vppager).currentItem = 3
        assertTrue(main.findViewById<View>(R.id.tab4).isSelected)
        assertFalse(main.findViewById<View>(R.id.tab2).isSelected)
        main.findViewById<View>(R.id.tab2).performClick()
        val strip = orders.findViewById<CustomOrderTab>(R.id.tablayout1)
        val pager = orders.findViewById<ViewPager>(R.id.viewKhPager)
        waitFor("the counts") { strip.mData.size == 6 }
        idle()
        // Tapping the strip's third item must move the inner pager and leave only that item
        // selected.
        strip.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.layout).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(false, false, true, false, false, false), strip.mData.map { it.isSelect })
        // Keeps the current list object, so the wait below can tell when a reload has replaced it.
        val counts = strip.mData
        pager.currentItem = 5
        assertEquals(listOf(false, false, false, false, false, true), strip.mData.map { it.isSelect })
        // Moving to the last tab reloads the counts into a new list, and the selection at index 5
        // must survive that replacement.
        waitFor("the counts of the last tab") { strip.mData !== counts }
        assertTrue(strip.mData[5].isSelect)
        // A fresh two-entry list gets its first entry selected.
        strip.setAdapterData(arrayListOf(TotalNumBen("全部", 15), TotalNumBen("待报单", 5)))
        assertEquals(listOf(true, false), strip.mData.map { it.isSelect })
    }

    @Test
    fun listPagingStopsOnAShortPageShowsEmptyAndKeepsThePageOnFailure() {
        val orders = page<OrderListFragment>(1)
        waitFor("the first page") { orders.rows() == 12 }
        // After the first page of 12 rows, the next page to load is 2.
        assertEquals(2, orders.pager)
        orders.search("KF20003")
        waitFor("a short page") { orders.rows() == 1 }
        // A search that returns one row, fewer than a full page, leaves nothing more to load, and
        // autoLoadMore shows this by setting state to true.
        orders.autoLoadMore()
        assertTrue(orders.state)
        orders.search("无此单")
        // A search with no match hides the list and shows the empty view.
        waitFor("the empty view") { orders.requireView().findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, orders.list.visibility)
        orders.search("")
        waitFor("a full page") { orders.rows() == 12 }
        assertEquals(View.VISIBLE, orders.list.visibility)
        // A new search starts paging again from page 1, so after its full page the next page is 2
        // once more.
        assertEquals(2, orders.pager)
        BackendStandIn.stop()
        // With the server stopped, the page request fails. The pager number and the 12 loaded rows
        // stay as they were, so the same page is asked for on the next try.
        orders.autoLoadMore()
        waitFor("the failure") { toast() != null }
        assertEquals(2, orders.pager)
        assertEquals(12, orders.rows())
    }

    @Test
    fun filterPanelReportsEachGroupInItsSlotAndResetClearsThem() {
        // The area group lists these districts, so item 1 below is the second of them.
        UserData.getInstance().userAddress = "思明区,湖里区"
        val about = open<AboutActivity>()
        val got = mutableListOf<List<Any>>()
        // The listener receives three texts and then three indices, one of each per group in the
        // order of the groups. A group left unpicked reports an empty text and index 0.
        val keep = DialogUtils.OnEnterClickListener { a, b, c, p1, p2, p3 -> got += listOf(a, b, c, p1, p2, p3) }
        DialogUtils(about).showSaiXuan(0, keep)
        pick(0, 1)
        pick(1, 2)
        confirmFilter()
        // Group 0 item 1 and group 1 item 2 fill the first two slots; the third group is empty.
        assertEquals(listOf("湖里区", "两天内", "", 1, 2, 0), got.last())
        DialogUtils(about).showSaiXuan(0, keep)
        pick(0, 1)
        pick(2, 3)
        // Reset clears every pick made so far, so after it only the group 2 pick of item 5 is
        // reported.
        dialogWith(R.id.rvlist)!!.findViewById<View>(R.id.congzhi).performClick()
        idle()
        pick(2, 5)
        confirmFilter()
        assertEquals(listOf("", "", "两周内", 0, 0, 5), got.last())
    }
}
