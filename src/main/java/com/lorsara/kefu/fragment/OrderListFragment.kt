/*
 * Shows one tab of orders, with a search by order number and a filter panel for area, order time
 * and visit time. The panel's result is stored in three fields and followed by autoRefresh.
 * initUrl then sends the page, tab index, filters and search text to getOrderList. It also asks
 * getTotalNum for the tab counts and hands them to the listener given to setListener. A sticky
 * OrderListMessage triggers a refresh.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.MapActivity
import com.lorsara.kefu.activity.OrderDetailsActivity
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.bean.OrderListMessage
import com.lorsara.kefu.bean.TotalNumBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogUtils
import com.lorsara.kefu.util.order.MyEdText0
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One order tab; the "Index" argument (0-5) is the order type sent with each load.
 */
class OrderListFragment : BaseListFragment<OrderListBen>() {

    /**
     * Filter set by the panel: service area, order-time index and visit-time index.
     */
    var area = ""
    var add_type = 0
    var planon_type = 0

    /**
     * Null until setListener is called; counts that arrive before then are dropped by the safe
     * call in initUrl.
     */
    private var onTotal: ((ArrayList<TotalNumBen>) -> Unit)? = null

    /**
     * Receives the tab counts (getTotalNum) after each load.
     */
    fun setListener(listener: (ArrayList<TotalNumBen>) -> Unit) {
        onTotal = listener
    }

    class Adapter(val activity: BaseActivity) : BaseQuickAdapter<OrderListBen, BaseViewHolder>(R.layout.item_order_list_layout) {
        override fun convert(holder: BaseViewHolder, item: OrderListBen) {
            holder.setText(R.id.orderSn, "订单号：${item.order_sn}")
                    .setText(R.id.phone, "联系电话：${item.phone}")
            // Listeners are reset on every bind, so a recycled row acts on its own item, not the
            // previous one.
            holder.getView<View>(R.id.copy).setOnClickListener(CopyOrderSnListener(item))
            holder.getView<View>(R.id.phone).setOnClickListener(DialOrderClickListener(item))
            // The adapter keeps the hosting activity because both screens are started from it
            // rather than from the row's context.
            holder.getView<View>(R.id.details).setOnClickListener { OrderDetailsActivity.starThis(activity, item.order_id) }
            holder.getView<View>(R.id.dispatch).setOnClickListener { MapActivity.orderStarThis(activity, item) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    override fun getListAdapter(): BaseQuickAdapter<*, *> = Adapter(activity as BaseActivity)

    override fun initViews() {
        super.initViews()
        // Guards against a second register, which EventBus rejects with an exception. The sticky
        // subscriber also gets the last OrderListMessage as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        requireView().findViewById<MyEdText0>(R.id.input).setHint("订单号搜索")
        requireView().findViewById<View>(R.id.searOrder).setOnClickListener { autoRefresh() }
        // Slots of filter type 0: area, order time, visit time.
        requireView().findViewById<View>(R.id.saixuan).setOnClickListener(ShowLayerClickListener(
                DialogUtils(activity as BaseActivity).showSaiXuan1(0) { text1, _, _, _, pos2, pos3 ->
                    area = text1
                    add_type = pos2
                    planon_type = pos3
                    autoRefresh()
                }))
    }

    override fun initUrl() {
        // requireArguments throws if the fragment was created without arguments, and a missing
        // "Index" key reads as 0.
        CommentModel.getInstant(activity).getOrderList(pager, requireArguments().getInt("Index"), add_type, planon_type,
                requireView().findViewById<MyEdText0>(R.id.input).getText(), area, callBack)
        CommentModel.getInstant(activity).getTotalNum(object : CallBack<ArrayList<TotalNumBen>> {
            override fun onSuccess(t: ArrayList<TotalNumBen>, msg: String) {
                onTotal?.invoke(t)
            }

            // A failed count request is ignored; the list load still stands and no counts are
            // delivered.
            override fun onFailure(fail: String) {
            }
        })
    }

    /**
     * OrderDetailsActivity posts it (sticky) after saving an order.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reload(m: OrderListMessage) {
        autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
