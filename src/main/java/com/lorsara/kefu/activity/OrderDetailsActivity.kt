/*
 * Shows one order's details in stacked section views (item0 to item7) and lets the user edit and
 * save it. initViews reads the order id from the intent, fetches the detail through
 * CommentModel.getOrderDetail, fills each section from the response, and shows or hides sections
 * by order status through orderState. A status picked in item2 also drives orderState at once. The
 * menu button opens a confirm dialog whose confirm action calls save, which reads the edited
 * values back from item1, item2 and item3 and posts them with postEditOrder. onActivityResult
 * takes a picked service person under request 1001 and refreshes the price section under request
 * 1234.
 */
package com.lorsara.kefu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.OrderListMessage
import com.lorsara.kefu.bean.PosServiceBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.OrderItem0
import com.lorsara.kefu.util.order.OrderItem1
import com.lorsara.kefu.util.order.OrderItem2
import com.lorsara.kefu.util.order.OrderItem3
import com.lorsara.kefu.util.order.OrderItem4
import com.lorsara.kefu.util.order.OrderItem5
import com.lorsara.kefu.util.order.OrderItem6
import com.lorsara.kefu.util.order.OrderItem7

import org.greenrobot.eventbus.EventBus

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class OrderDetailsActivity : BaseActivity() {

    /**
     * Assigned only in the getOrderDetail success callbacks; as a lateinit property, reading it
     * before the first fetch returns throws UninitializedPropertyAccessException.
     */
    lateinit var mData: OrderDetailsBen
    /**
     * Taken from the KEY extra in initViews and reused for every later fetch and for save, where
     * it is parsed with toInt, so a non-numeric id throws NumberFormatException there.
     */
    var order_id: String = ""

    /**
     * Sets up the immersion bar (white bars, dark status icons, keyboard-aware layout) before the
     * layout id is handed back to the base class.
     */
    override fun createLayout(): Int {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .barColor(R.color.white)
            .init()
        return R.layout.activity_order_details
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_menu).text = "保存"
        findViewById<TextView>(R.id.tv_menu).setTextColor(
            resources.getColor(
                R.color.text_orange
            )
        )
        findViewById<TextView>(R.id.tv_menu).visibility = View.VISIBLE
        // Choosing a state in item2 re-runs orderState right away, so section visibility follows
        // the on-screen choice before anything is saved.
        findViewById<OrderItem2>(R.id.item2).setListener {

            orderState(it)
        }
        // The loading dialog is closed in both the success and failure callbacks below.
        showDialog()
        findViewById<OrderItem3>(R.id.item3).setThis(this)
        // Every starThis variant puts this extra, so the id is present when the activity is
        // started through them.
        order_id = intent.getStringExtra(KEY)
        CommentModel.getInstant(this)

            .getOrderDetail(order_id, object : CallBack<OrderDetailsBen> {
                override fun onSuccess(t: OrderDetailsBen, msg: String) {
                    dismiss()
                    mData = t

                    findViewById<OrderItem0>(R.id.item0).setData(mData.base_info)
                    findViewById<OrderItem1>(R.id.item1).setData(
                        this@OrderDetailsActivity,
                        mData.price_info,
                        mData.base_info,
                        order_id
                    )
                    // item2 shows the server status first; orderState then sets section visibility
                    // from that same value.
                    findViewById<OrderItem2>(R.id.item2).setState(
                        t.ord_status
                    )

                    orderState(mData.ord_status)

                    // The type extra is 1 only from the starThis overload that takes a
                    // PosServiceBen; then that person's userid, realname and mobile replace
                    // send_info's service_userid, service_name and username before item3 is
                    // filled, so the screen opens with the passed person already assigned.
                    if (intent.getIntExtra(type, 0) != 0) {
                        val ben = intent.getSerializableExtra(DATA) as PosServiceBen
                        mData.send_info.service_userid = ben.userid
                        mData.send_info.service_name = ben.realname
                        mData.send_info.username = ben.mobile
                        findViewById<OrderItem3>(R.id.item3).setData(
                            mData.send_info,
                            mData.base_info
                        )
                    } else {
                        findViewById<OrderItem3>(R.id.item3).setData(
                            mData.send_info
                            , mData.base_info
                        )

                    }

                    findViewById<OrderItem4>(R.id.item4).setData(mData.repair_info)
                    findViewById<OrderItem5>(R.id.item5).setData(
                        this@OrderDetailsActivity,
                        mData.score, order_id
                    )
                    findViewById<OrderItem6>(R.id.item6).setData(
                        this@OrderDetailsActivity,
                        mData.attach_info, order_id
                    )
                    findViewById<OrderItem7>(R.id.item7).setData(
                        this@OrderDetailsActivity,
                        mData.remark_info, order_id
                    )
                }

                override fun onFailure(fail: String) {
                    ToastUtils.showShort(fail)
                    dismiss()
                }
            })
        findViewById<TextView>(R.id.tv_menu).setOnClickListener {
            showSaveDialog(findViewById<OrderItem2>(R.id.item2).OrderItem2Data.title)
        }
    }

    /**
     * Maps a status to visible sections: 0 shows item3 and calls its setGone, 1..24 shows only
     * item3, and any other value, including negatives, shows item3 through item7. For example,
     * state 5 hides item4 to item7, while state 30 shows all of them.
     */
    fun orderState(state: Int) {
        if (state == 0) {
            findViewById<OrderItem3>(R.id.item3).visibility = View.VISIBLE
            findViewById<OrderItem3>(R.id.item3).setGone()
            findViewById<OrderItem4>(R.id.item4).visibility = View.GONE
            findViewById<OrderItem5>(R.id.item5).visibility = View.GONE
            findViewById<OrderItem6>(R.id.item6).visibility = View.GONE
            findViewById<OrderItem7>(R.id.item7).visibility = View.GONE
        } else if (state in 1..24) {
            findViewById<OrderItem3>(R.id.item3).visibility = View.VISIBLE
            findViewById<OrderItem4>(R.id.item4).visibility = View.GONE
            findViewById<OrderItem5>(R.id.item5).visibility = View.GONE
            findViewById<OrderItem6>(R.id.item6).visibility = View.GONE
            findViewById<OrderItem7>(R.id.item7).visibility = View.GONE
        } else {
            findViewById<OrderItem3>(R.id.item3).visibility = View.VISIBLE
            findViewById<OrderItem4>(R.id.item4).visibility = View.VISIBLE
            findViewById<OrderItem5>(R.id.item5).visibility = View.VISIBLE
            findViewById<OrderItem6>(R.id.item6).visibility = View.VISIBLE
            findViewById<OrderItem7>(R.id.item7).visibility = View.VISIBLE
        }
    }

    override fun isCustomStatusBar(): Boolean {
        return true
    }

    /**
     * Handles two request codes; any other code or a non-OK result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 returns a PosServiceBen under DATA, which goes straight into item3 through
        // setMapData without fetching the order again.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val ben = data!!.getSerializableExtra(OrderDetailsActivity.DATA) as PosServiceBen
            findViewById<OrderItem3>(R.id.item3).setMapData(ben)
        }
        // Request 1234 fetches the whole order again and replaces mData, but only item1 is
        // rebuilt; the other sections keep what they already show.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            showDialog()
            CommentModel.getInstant(this)

                .getOrderDetail(order_id, object : CallBack<OrderDetailsBen> {
                    override fun onSuccess(t: OrderDetailsBen, msg: String) {
                        mData = t
                        findViewById<OrderItem1>(R.id.item1).setData(
                            this@OrderDetailsActivity
                            , mData.price_info,
                            mData.base_info,
                            order_id
                        )
                        dismiss()
                    }

                    override fun onFailure(fail: String) {
                        ToastUtils.showShort(fail)
                        dismiss()
                    }
                })
        }

    }


    /**
     * content is the title of item2's current selection, so the dialog names the status that will
     * be saved. The enter button runs save and then closes the dialog, so the network request from
     * save outlives the dialog; cancel only closes it.
     */
    fun showSaveDialog(content: String) {
        AnyLayer.dialog(this)
            .contentView(R.layout.dialog_save_hint_layout)
            .backgroundDimDefault()
            .gravity(Gravity.CENTER)
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {

                    layer.getView<View>(R.id.cancel)
                    layer.getView<TextView>(com.wanbang.server.R.id.enter)
                        .setOnClickListener {
                            save()
                            layer.dismiss()
                        }

                    layer.getView<TextView>(R.id.dialogtitle)
                    layer.getView<TextView>(R.id.dialogContent).text = content
                    layer.getView<View>(R.id.cancel)
                        .setOnClickListener { layer.dismiss() }
                }
            })
            .show()
    }

    fun save() {

        val intParams = hashMapOf<String, Int>()
        val doubleParams = hashMapOf<String, Double>()
        val stringParams = hashMapOf<String, String>()
        intParams["order_id"] = order_id.toInt()
        // The status comes from item2's current selection, not from mData.ord_status, so the
        // status chosen on screen is the one sent.
        intParams["ord_status"] =
            findViewById<OrderItem2>(R.id.item2).OrderItem2Data.type.toInt()
        intParams["is_quick"] =
            findViewById<OrderItem1>(R.id.item1).item1Data.is_quick1.toInt()
        // The Int returned by item3's getGongQi is sent as work_date.
        intParams["work_date"] = findViewById<OrderItem3>(R.id.item3).getGongQi()
        val service_userid =
            findViewById<OrderItem3>(R.id.item3).OrderItem3Data.service_userid
        intParams["service_userid"] =
            service_userid.toInt()
        // getZhiBaoJin and getYongJin are sent as deposit and commission.
        doubleParams["deposit"] =
            findViewById<OrderItem3>(R.id.item3).getZhiBaoJin().toDouble()
        doubleParams["commission"] =
            findViewById<OrderItem3>(R.id.item3).getYongJin().toDouble()

        stringParams["planon_time"] =
            findViewById<OrderItem1>(R.id.item1).item1Data.planon_time
        stringParams["start_time"] =
            findViewById<OrderItem3>(R.id.item3).OrderItem3Data.start_time


        // On success it posts a sticky OrderListMessage, so a subscriber that registers after this
        // activity finishes still receives it, and then closes the screen.
        CommentModel.getInstant(this)
            .postEditOrder(stringParams, intParams, doubleParams, object : CallBack<String> {
                override fun onSuccess(t: String, msg: String) {
                    ToastUtils.showShort("修改成功")
                    EventBus.getDefault().postSticky(OrderListMessage())
                    finish()
                    dismiss()
                }

                override fun onFailure(fail: String) {

                    ToastUtils.showShort(fail)
                    dismiss()
                }
            })
    }

    companion object {
        @JvmField
        var KEY = "order_id"
        @JvmField
        var DATA = "DATA"
        @JvmField
        var type = "type"


        /**
         * Passes type 0, so initViews keeps the server's send_info.
         */
        fun starThis(activity: Activity, order_id: String) {
            activity.startActivity(
                Intent(activity, OrderDetailsActivity::class.java)
                    .putExtra(KEY, order_id)
                    .putExtra(type, 0)
            )
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK because Android requires it when an activity is started from
         * a context that is not an activity.
         */
        fun starThis(context: Context, order_id: String) {
            context.startActivity(
                Intent(context, OrderDetailsActivity::class.java)
                    .putExtra(KEY, order_id)
                    .putExtra(type, 0)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )

        }

        /**
         * Passes type 1 with the PosServiceBen under DATA; initViews casts it back with
         * getSerializableExtra and uses it to replace send_info's service person fields.
         */
        fun starThis(activity: Activity, order_id: String, ben: PosServiceBen) {
            activity.startActivity(
                Intent(activity, OrderDetailsActivity::class.java)
                    .putExtra(KEY, order_id)
                    .putExtra(DATA, ben)
                    .putExtra(type, 1)
            )
        }
    }

}
