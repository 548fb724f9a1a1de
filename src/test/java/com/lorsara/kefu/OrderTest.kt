/*
 * Drives the order screens against the server at url: editing and saving order details, the
 * sections shown for each status, repair type selection, the quote and its items, extra service
 * items and the worker map. Each test signs in and seeds or reads server state through call.
 * Screens are opened through via, so they start the way they would from another activity, and the
 * test then acts on views found by their text. Results from child screens are fed in with
 * receiveResult, and asynchronous loads are awaited with waitFor before asserting.
 */
package com.lorsara.kefu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorsara.kefu.activity.AgreementActivity
import com.lorsara.kefu.activity.MapActivity
import com.lorsara.kefu.activity.OrderDetailsActivity
import com.lorsara.kefu.activity.SelectProject1Activity
import com.lorsara.kefu.activity.SelectProjectActivity
import com.lorsara.kefu.activity.WeiXiuBaoJiaActivity
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.bean.OrderListMessage
import com.lorsara.kefu.bean.PosServiceBen
import com.lorsara.kefu.retrofit.ApiStores
import com.lorsara.kefu.util.order.OrderItem6
import com.lorsara.kefu.util.order.OrderItem7
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 6 to 10: order details, repair types, the quote, extra service items and the worker map. */
class OrderTest : AppTest() {

    /**
     * Depth-first search for a TextView whose whole text equals t. Children are tried in order,
     * the first match wins, and the result is null when nothing matches.
     */
    private fun View.find(t: String): View? = if (this is TextView && text.toString() == t) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(t) } }

    /**
     * Returns the latest dialog, with the main looper idled afterwards so that any work the dialog
     * posted has run.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { idle() }

    /**
     * A text missing from the dialog fails the test with a null pointer error.
     */
    private fun Dialog.tap(t: String) = window!!.decorView.find(t)!!.performClick()

    /**
     * The parent of the matching text is taken as the list row, because the tests read the row's
     * selected state.
     */
    private fun Activity.row(t: String) = findViewById<View>(R.id.list).find(t)!!.parent as View

    private fun Activity.tags() = findViewById<ViewGroup>(R.id.flowlayout).let { f -> (0 until f.childCount).map { f.getChildAt(it).findViewById<TextView>(R.id.tagtitle).text.toString() } }

    /**
     * Clicks the del button inside the chip that shows t, then idles so the changes the click
     * posted have run.
     */
    private fun Activity.untag(t: String) {
        (findViewById<View>(R.id.flowlayout).find(t)!!.parent as View).findViewById<View>(R.id.del).performClick()
        idle()
    }

    /**
     * Touches the middle of letter c's slot, out of 26 equal slots, then lifts. For a height of
     * 520, S is slot 18 and is touched at y = 20 × 18.5 = 370.
     */
    private fun Activity.side(c: Char) = findViewById<View>(R.id.side_bar).run {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, height / 26f * (c - 'A' + 0.5f), 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 0f, 0))
        idle()
    }

    /**
     * Reads an order straight from the server, without going through the screens.
     */
    private fun order(id: String): JsonObject = call("order/orderDetail", "order_id" to id)["data"].asJsonObject

    /**
     * Sets each picker from year to minute to 2030-05-06 07:08, then confirms. The ?. lets the
     * same helper work on a dialog that lacks some of those pickers.
     */
    private fun pickTime() = dialog().run {
        listOf("year" to 2030, "month" to 5, "day" to 6, "hour" to 7, "minute" to 8)
            .forEach { window!!.decorView.findViewWithTag<NumberPicker>(it.first)?.value = it.second }
        tap("确定")
    }

    private fun input(t: String) = dialog().run { findViewById<EditText>(R.id.dialog_input).setText(t); tap("确定") }

    /**
     * Opens AgreementActivity as a host and lets start launch the target from it. The for-result
     * record is taken off the host, and the plain started intent is opened as A.
     */
    private inline fun <reified A : Activity> via(start: (BaseActivity) -> Unit): A {
        val host = open<AgreementActivity>()
        start(host)
        shadowOf(host).nextStartedActivityForResult
        return open(shadowOf(host).nextStartedActivity)
    }

    /**
     * Waits until the order number is shown, which marks the details as loaded.
     */
    private fun details(id: String) = via<OrderDetailsActivity> { OrderDetailsActivity.starThis(it, id) }
        .also { a -> waitFor("order $id") { a.text(R.id.item0ordersn).isNotEmpty() } }

    @Test
    fun orderDetailsEditsReachTheServerOnSave() {
        signIn()
        val a = details("8")
        assertEquals("刘洋", a.text(R.id.item3xuanzheshifu))
        a.tap(R.id.item2state)
        // Choosing 师傅完成订单 in the status dialog reveals item5, the score section.
        dialog().tap("师傅完成订单")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.item5).visibility)
        // Repair items are saved on the server first, so the reload after the quote returns shows
        // 50.00元 in item1fujiafuwu.
        call("order/saveRepair", "order_id" to "8", "catid" to "402", "goodsid_str" to "12,21")
        a.tap(R.id.item1LLbaojia)
        // Answering the quote screen's intent with RESULT_OK makes the details reload their
        // prices.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor("the new price") { a.text(R.id.item1fujiafuwu) == "50.00元" }
        a.tap(R.id.item1LLshangmenshijian)
        pickTime()
        assertEquals("2030-05-06 07:08:00", a.text(R.id.item1shangmenshijian))
        a.tap(R.id.item1shi)
        // item1shi and item1fo are exclusive: selecting one clears the other.
        assertTrue(a.findViewById<View>(R.id.item1shi).isSelected && !a.findViewById<View>(R.id.item1fo).isSelected)
        // Typing a name into the focused name field fills the worker id and phone from a lookup;
        // the next step does the reverse, starting from an id.
        a.findViewById<EditText>(R.id.item3xuanzheshifu).run { requestFocus(); setText("张伟") }
        waitFor("lookup by name") { a.text(R.id.item3shifuid) == "2001" }
        assertEquals("13700002001", a.text(R.id.item3shifudianhua))
        a.findViewById<EditText>(R.id.item3shifuid).run { requestFocus(); setText("2003") }
        waitFor("lookup by id") { a.text(R.id.item3xuanzheshifu) == "王刚" }
        a.tap(R.id.item3serch)
        val map = shadowOf(a).nextStartedActivityForResult
        // The map is started for result with request code 1001 and TYPE 2.
        assertEquals("1001 2", "${map.requestCode} ${map.intent.getIntExtra(MapActivity.TYPE, 0)}")
        // The map answers with a PosServiceBen in DATA, which replaces the worker's name and
        // phone.
        shadowOf(a).receiveResult(map.intent, Activity.RESULT_OK, Intent().putExtra("DATA",
            Gson().fromJson("{userid:'2002',realname:'李强',mobile:'13700002002'}", PosServiceBen::class.java)))
        assertEquals("李强 13700002002", a.text(R.id.item3xuanzheshifu) + " " + a.text(R.id.item3shifudianhua))
        // Commission and deposit are typed without decimals and come back from the server with
        // two: 88.5 as 88.50 and 30 as 30.00.
        a.findViewById<EditText>(R.id.item3tianjiayongjin).setText("88.5")
        a.findViewById<EditText>(R.id.item3tianjiazhibaojin).setText("30")
        a.findViewById<EditText>(R.id.item3gongqi).setText("3")
        a.tap(R.id.llkaishishijian)
        pickTime()
        a.tap(R.id.addScore)
        input("8")
        waitFor("the score") { a.text(R.id.item5score) == "8分" }
        // This 4 × 4 PNG in the cache dir is what the album returns as the attachment.
        val png = File(a.cacheDir, "photo.png").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val attach = a.findViewById<OrderItem6>(R.id.item6)
        attach.findViewById<View>(R.id.addListData).performClick()
        // xaingche is the album choice in the photo dialog; its result carries the PNG's file uri.
        dialog().findViewById<View>(R.id.xaingche).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor("the attachment") { attach.adapter.data.size == 1 }
        val remarks = a.findViewById<OrderItem7>(R.id.item7)
        remarks.findViewById<View>(R.id.addListData).performClick()
        input("周末上门")
        waitFor("the remark") { remarks.adapter.data.size == 1 }
        a.tap(R.id.tv_menu)
        // Saving first asks for confirmation, showing the chosen status; confirming saves, shows a
        // toast and finishes the screen.
        dialog().run { assertEquals("师傅完成订单", findViewById<TextView>(R.id.dialogContent).text); findViewById<View>(R.id.enter).performClick() }
        waitFor("the save") { a.isFinishing }
        assertEquals("修改成功", toast())
        assertNotNull(EventBus.getDefault().getStickyEvent(OrderListMessage::class.java))
        val o = order("8")
        val p = o["price_info"].asJsonObject
        val s = o["send_info"].asJsonObject
        // Every edit is read back from the server in one line: status 25, is_quick 1, visit time,
        // start date, the map's worker id, commission, deposit, work days, score, attachment name
        // and remark.
        assertEquals("25 1 2030-05-06 07:08:00 2030-05-06 2002 88.50 30.00 3 8 photo.png 周末上门",
            listOf(o["ord_status"], p["is_quick"], p["planon_time"], s["start_time"], s["service_userid"], s["commission"], s["deposit"],
                s["work_date"], o["score"], o["attach_info"].asJsonArray[0].asJsonObject["name"], o["remark_info"].asJsonArray[0].asJsonObject["remark"]).joinToString(" ") { it.asString })
    }

    @Test
    fun orderStateShowsTheSectionsOfAStatus() {
        signIn()
        val a = details("2")
        // Encodes the visibility of item3 through item7 and OrderItem3layout as one digit each,
        // with 1 meaning VISIBLE.
        fun shown() = listOf(R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.OrderItem3layout)
            .joinToString("") { if (a.findViewById<View>(it).visibility == View.VISIBLE) "1" else "0" }
        assertEquals("100000", shown())
        // 24 changes nothing, 25 shows item3 to item7, -1 leaves 111110 in place, and 0 shows only
        // item3 and OrderItem3layout.
        a.orderState(24)
        assertEquals("100000", shown())
        a.orderState(25)
        assertEquals("111110", shown())
        a.orderState(-1)
        assertEquals("111110", shown())
        a.orderState(0)
        assertEquals("100001", shown())
    }

    @Test
    fun repairTypesAreChosenSavedAndQuoted() {
        signIn()
        val d = details("1")
        d.tap(R.id.item1LLweixiuleixing)
        val start = shadowOf(d).nextStartedActivityForResult
        // Order details start the type picker with request code 1234.
        assertEquals(1234, start.requestCode)
        val a = open<SelectProjectActivity>(start.intent)
        waitFor("the types") { a.findViewById<RecyclerView>(R.id.list).childCount > 0 }
        // Types come ordered by pinyin: fangwu, jiadian, menchuang, shuidian.
        assertEquals(listOf("房屋修缮", "家电维修", "门窗维修", "水电维修"), a.mDataAdapter.data.map { it.catname })
        // The order's current type arrives both as a tag and as a marked row.
        assertEquals(listOf("空调维修"), a.tags())
        assertTrue(a.row("空调维修").isSelected)
        // The side bar scrolls the list to a letter's section: S brings position 3 to the top, and
        // later J brings position 1.
        a.side('S')
        assertEquals(3, a.layoutManager.findFirstVisibleItemPosition())
        // Clicking a row adds its tag, and removing the tag also clears the row's mark.
        a.row("水管维修").performClick()
        assertEquals(listOf("空调维修", "水管维修"), a.tags())
        a.untag("空调维修")
        assertEquals(listOf("水管维修"), a.tags())
        a.side('J')
        assertEquals(1, a.layoutManager.findFirstVisibleItemPosition())
        assertTrue(!a.row("空调维修").isSelected)
        a.findViewById<EditText>(R.id.input).setText("门")
        a.tap(R.id.search)
        waitFor("the search") { a.mDataAdapter.data.size == 1 }
        assertEquals("门窗维修", a.mDataAdapter.data[0].catname)
        a.tap(R.id.save)
        // Save stores the choice on the server, then starts the quote under the same request code
        // with TYPE 1 and catid 201.
        waitFor("the quote") { shadowOf(a).peekNextStartedActivityForResult() != null }
        val quote = shadowOf(a).nextStartedActivityForResult
        assertEquals("1234 1 201", "${quote.requestCode} ${quote.intent.getIntExtra(WeiXiuBaoJiaActivity.TYPE, 0)} ${quote.intent.getStringExtra(WeiXiuBaoJiaActivity.CATID_STR)}")
        assertEquals("201", order("1")["price_info"].asJsonObject["catid_str"].asString)
        // Even a cancelled quote makes the picker finish with RESULT_OK.
        shadowOf(a).receiveResult(quote.intent, Activity.RESULT_CANCELED, null)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun typesAndExtraItemsSearchAndSaveAfterAFailedFirstLoad() {
        signIn()
        // With BackendStandIn stopped, the first load of each picker fails and shows the network
        // toast.
        BackendStandIn.stop()
        val base = Gson().fromJson("{}", OrderDetailsBen.BaseInfoBean::class.java)
        val a = via<SelectProjectActivity> { SelectProjectActivity.starThis(it, "", 1234, base, "", "1") }
        waitFor("the failed load") { toast() == "网络不给力哦！" }
        // Over an empty list, save refuses with 必须保存一条.
        a.side('J')
        a.tap(R.id.save)
        assertEquals("必须保存一条", toast())
        val b = via<SelectProject1Activity> { SelectProject1Activity.starThis(it, 1, "101", "9") }
        waitFor("the failed load") { toast() == "网络不给力哦！" }
        b.tap(R.id.save)
        assertEquals("必须保存一条", toast())
        // A new server address is set on both url and ApiStores.API_SERVER_URL. After signing in
        // again, searches on the same two screens load.
        url = BackendStandIn.start(0)
        ApiStores.API_SERVER_URL = url
        signIn()
        a.findViewById<EditText>(R.id.input).setText("门")
        a.tap(R.id.search)
        waitFor("the search") { a.findViewById<RecyclerView>(R.id.list).adapter?.itemCount == 1 }
        b.findViewById<EditText>(R.id.input).setText("空调")
        b.tap(R.id.search)
        waitFor("the search") { (b.findViewById<RecyclerView>(R.id.list).adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("空调清洗", "空调检测"), b.tags())
    }

    /**
     * Returns the order_goods_id of the first item in the first category of the order's type 1
     * repair list.
     */
    private fun firstGoods(order: String): String = call("order/repairList", "order_id" to order, "type" to "1")["data"].asJsonObject["cate_list"]
        .asJsonArray[0].asJsonObject["cate_info"].asJsonArray[0].asJsonObject["order_goods_id"].asString

    private fun Activity.del(t: String) = (findViewById<View>(R.id.list).find(t)!!.parent as View).findViewById<View>(R.id.del).performClick()

    @Test
    fun quoteAddsDeletesAndConfirmsItems() {
        signIn()
        val a = via<WeiXiuBaoJiaActivity> { WeiXiuBaoJiaActivity.starThis(it, 1, 1234, "9", "101") }
        // Order 9 opens with a single item, totalling 50.0.
        waitFor("the quote") { a.text(R.id.total) == "合计：50.0元" }
        assertEquals("维修报价", a.text(R.id.tv_title))
        // The 添加 row starts the extra item picker with the catid and order id that were passed to
        // the quote.
        a.findViewById<View>(R.id.list).find("添加")!!.performClick()
        val add = shadowOf(a).nextStartedActivityForResult
        assertEquals("101 9", add.intent.getStringExtra(SelectProject1Activity.CATID_STR) + " " + add.intent.getStringExtra(SelectProject1Activity.ORDERID))
        // Items 1, 2 and 24 are saved on the server before the picker returns RESULT_OK, so the
        // reload sums them to 200.0.
        call("order/saveRepair", "order_id" to "9", "catid" to "101", "goodsid_str" to "1,2,24")
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null)
        waitFor("the reload") { a.text(R.id.total) == "合计：200.0元" }
        // Deleting 空调加氟 drops the total back to 50.0 on screen and to 50.00 on the server.
        a.del("空调加氟")
        waitFor("the delete") { a.text(R.id.total) == "合计：50.0元" }
        assertEquals("50.00", order("9")["price_info"].asJsonObject["repair_price"].asString)
        // The quantity is set to 3 on the server just before enter; after confirmation,
        // repair_price still reads 50.00.
        call("order/confirmPrice", "price_info" to "[{order_goods_id:${firstGoods("9")},qty:3}]")
        a.tap(R.id.enter)
        waitFor("the confirmation") { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("50.00", order("9")["price_info"].asJsonObject["repair_price"].asString)
    }

    @Test
    fun quoteTotalIsWhatIsLeftAndAFailedDeleteKeepsIt() {
        signIn()
        // Sets the first item, 空调检测, to quantity 2: 200 at single quantities plus one more 50
        // gives 250.
        call("order/saveRepair", "order_id" to "9", "catid" to "101", "goodsid_str" to "1,2,24")
        val check = firstGoods("9")
        call("order/confirmPrice", "price_info" to "[{order_goods_id:$check,qty:2}]")
        val a = via<WeiXiuBaoJiaActivity> { WeiXiuBaoJiaActivity.starThis(it, 1, 1234, "9", "101") }
        waitFor("the quote") { a.text(R.id.total) == "合计：250.0元" }
        // The remaining item gives 2 × 50 = 100, both as the total and as the row's money.
        a.del("空调加氟")
        waitFor("the delete") { a.text(R.id.total) == "合计：100.0元" }
        assertEquals("100.0元", a.findViewById<View>(R.id.list).let { (it as ViewGroup).getChildAt(0).findViewById<TextView>(R.id.money).text })
        // The item is deleted on the server first, so the screen's delete is refused; once the
        // busy dialog closes, the total and the row are still there.
        call("order/delRepairOption", "order_goods_id" to check)
        a.del("空调检测")
        val busy = ShadowDialog.getLatestDialog()
        waitFor("the refusal") { !busy.isShowing }
        assertEquals("合计：100.0元", a.text(R.id.total))
        assertNotNull(a.findViewById<View>(R.id.list).find("空调检测"))
    }

    @Test
    fun extraItemsAreChosenAndSaved() {
        signIn()
        val a = via<SelectProject1Activity> { SelectProject1Activity.starThis(it, 1, "101", "9") }
        waitFor("the items") { a.findViewById<RecyclerView>(R.id.list).childCount > 0 }
        assertEquals("附加服务项", a.text(R.id.tv_title))
        val list = a.findViewById<RecyclerView>(R.id.list)
        // Only rows whose title view is VISIBLE count as group headers.
        val headers = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() } }
        assertEquals(listOf("上门服务", "清洗保养"), headers())
        // The order's current items arrive preselected as tags.
        assertEquals(listOf("空调清洗", "空调检测"), a.tags())
        a.row("夜间上门费").performClick()
        assertEquals(listOf("空调清洗", "空调检测", "夜间上门费"), a.tags())
        a.findViewById<EditText>(R.id.input).setText("上门")
        a.tap(R.id.search)
        // A search keeps earlier choices marked: 夜间上门费 is still selected among the 3 results.
        waitFor("the search") { a.mDataAdapter.data.size == 3 }
        assertTrue(a.row("夜间上门费").isSelected)
        a.findViewById<EditText>(R.id.input).setText("空调")
        a.tap(R.id.search)
        // The extra idle lets the list rebind, so the headers match the new results.
        waitFor("the search") { a.mDataAdapter.data.any { it.k.title == "空调加氟" } }
        idle()
        assertEquals(listOf("清洗保养", "维修项目"), headers())
        a.tap(R.id.save)
        waitFor("the save") { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The saved choice adds up to 130.00 in attach_price.
        assertEquals("130.00", order("9")["price_info"].asJsonObject["attach_price"].asString)
    }

    @Test
    fun tagsAndMarkedRowsStayInStep() {
        signIn()
        val base = Gson().fromJson("{}", OrderDetailsBen.BaseInfoBean::class.java)
        // Preselected names are joined by 、 and their ids by commas; each name becomes a tag and
        // marks its row.
        val a = via<SelectProjectActivity> { SelectProjectActivity.starThis(it, "空调维修、冰箱维修", 1234, base, "101,103", "1") }
        waitFor("the types") { a.findViewById<RecyclerView>(R.id.list).childCount > 0 }
        assertEquals(listOf("空调维修", "冰箱维修"), a.tags())
        // Clicking a marked row removes both its tag and its mark; clicking it again restores
        // both.
        a.row("冰箱维修").performClick()
        assertEquals(listOf("空调维修"), a.tags())
        assertTrue(!a.row("冰箱维修").isSelected)
        a.row("冰箱维修").performClick()
        assertEquals(listOf("空调维修", "冰箱维修"), a.tags())
        a.findViewById<EditText>(R.id.input).setText("冰箱")
        a.tap(R.id.search)
        waitFor("the search") { a.mDataAdapter.data.size == 1 }
        // A search keeps the mark, and removing the tag then clears the mark on the search result.
        assertTrue(a.row("冰箱维修").isSelected)
        a.untag("冰箱维修")
        assertTrue(!a.row("冰箱维修").isSelected)
        val b = via<SelectProject1Activity> { SelectProject1Activity.starThis(it, 1, "101", "9") }
        waitFor("the items") { b.findViewById<RecyclerView>(R.id.list).childCount > 0 }
        // The extra item picker follows the same rules: a preselected row toggles off, and a tag
        // removed after a search unmarks the result row.
        b.row("空调清洗").performClick()
        assertEquals(listOf("空调检测"), b.tags())
        b.row("夜间上门费").performClick()
        b.findViewById<EditText>(R.id.input).setText("夜间")
        b.tap(R.id.search)
        waitFor("the search") { b.mDataAdapter.data.size == 1 }
        assertTrue(b.row("夜间上门费").isSelected)
        b.untag("夜间上门费")
        assertEquals(listOf("空调检测"), b.tags())
        assertTrue(!b.row("夜间上门费").isSelected)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun workerMapShowsWorkersAndHandsOneBack() {
        signIn()
        val row = Gson().fromJson("{order_id:'1',lat:'24.465',lng:'118.115'}", OrderListBen::class.java)
        val m = via<MapActivity> { MapActivity.orderStarThis(it, row) }
        waitFor("the workers") { m.listAdapter.data.isNotEmpty() }
        val near = m.listAdapter.data.map { it as PosServiceBen }
        // The four nearby workers also appear as four children of mapView. In this mode the search
        // bar is hidden and the first worker's details are shown.
        assertEquals(listOf("张伟", "陈静", "李强", "赵磊"), near.map { it.realname })
        assertEquals(4, m.mapView.childCount)
        assertEquals(View.GONE, m.findViewById<View>(R.id.SearchLayout).visibility)
        assertEquals("真实姓名：张伟", m.text(R.id.yonghuxingming))
        // Clicking a map child selects the worker at the same index, and the dial intent then uses
        // that worker's phone.
        m.mapView.getChildAt(1).performClick()
        assertEquals("真实姓名：陈静", m.text(R.id.yonghuxingming))
        m.tap(R.id.yonghudianhua)
        assertEquals(Intent.ACTION_DIAL + " tel:" + near[1].mobile, shadowOf(m).nextStartedActivity.run { "$action $dataString" })
        idle()
        // In this mode a list row opens the order details with the order id, type 1 and the worker
        // as DATA, and the map finishes.
        m.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout).performClick()
        val open = shadowOf(m).nextStartedActivity
        assertEquals("1 1 张伟", open.getStringExtra(OrderDetailsActivity.KEY) + " " + open.getIntExtra(OrderDetailsActivity.type, 0) + " " +
            (open.getSerializableExtra(OrderDetailsActivity.DATA) as PosServiceBen).realname)
        assertTrue(m.isFinishing)
        // starThis with 7 shows the search. A name search leaves one worker and shows refresh, and
        // tapping that row returns the worker in DATA with RESULT_OK.
        val one = via<MapActivity> { MapActivity.starThis(it, 7, 24.465, 118.115) }
        waitFor("the workers") { one.listAdapter.data.isNotEmpty() }
        one.findViewById<EditText>(R.id.input).setText("王刚")
        one.tap(R.id.searOrder)
        waitFor("the search") { one.listAdapter.data.size == 1 }
        assertEquals(View.VISIBLE, one.findViewById<View>(R.id.refresh).visibility)
        idle()
        one.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(one).resultCode)
        assertEquals("王刚", (shadowOf(one).resultIntent.getSerializableExtra("DATA") as PosServiceBen).realname)
        // With starThisA, picking the third map child and tapping enter returns that worker. The
        // map, list, phone and enter views must all be on screen.
        val two = via<MapActivity> { MapActivity.starThisA(it, 1001, 24.465, 118.115) }
        waitFor("the workers") { two.listAdapter.data.isNotEmpty() }
        two.mapView.getChildAt(2).performClick()
        idle()
        listOf(two.mapView, two.list, two.findViewById(R.id.yonghudianhua), two.findViewById<View>(R.id.enter)).forEach { assertTrue(it.getGlobalVisibleRect(Rect())) }
        two.tap(R.id.enter)
        assertEquals(Activity.RESULT_OK, shadowOf(two).resultCode)
        assertEquals("李强", (shadowOf(two).resultIntent.getSerializableExtra("DATA") as PosServiceBen).realname)
        assertTrue(two.isFinishing)
    }
}
