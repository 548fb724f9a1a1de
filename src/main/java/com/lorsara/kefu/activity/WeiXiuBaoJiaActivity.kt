/*
 * Shows an order's quote as repair types, each with its own nested list of items, above a running
 * total. initData fetches the quote using the type, order id and catid string from the starting
 * Intent, then fills mAdapter. A row's add button opens SelectProject1Activity, and a RESULT_OK
 * from it fetches the whole quote again. The enter button sends the adapter's current rows as
 * JSON. Only a successful reply closes the screen, returning RESULT_OK to the caller.
 */
package com.lorsara.kefu.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.RepairListBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel

/**
 * The quote of an order: type 1 the repair items of the chosen repair types, type 2 the extra
 * services. Confirming sends the items (postConfirmPrice) and returns RESULT_OK.
 */
class WeiXiuBaoJiaActivity : BaseActivity() {

    companion object {
        const val TYPE = "type"
        const val ORDERID = "order_id"
        const val CATID_STR = "catid_str"

        /**
         * Opens the screen for a result, so the caller gets RESULT_OK under request code code once
         * the quote is confirmed. When type is read back, a missing value counts as 1.
         */
        fun starThis(activity: Activity, type: Int, code: Int, orderId: String, catid_str: String) {
            activity.startActivityForResult(Intent(activity, WeiXiuBaoJiaActivity::class.java)
                    .putExtra(TYPE, type)
                    .putExtra(ORDERID, orderId)
                    .putExtra(CATID_STR, catid_str), code)
        }
    }

    /**
     * Assigned in initViews, which BaseActivity.onCreate runs before initData, so the callbacks in
     * initData and showTotal always find it set.
     */
    lateinit var mAdapter: Adapter

    override fun createLayout(): Int = R.layout.activity_weixiubaojia

    /**
     * Any type other than 1 gets the second title.
     */
    override fun getTitles(): String = if (intent.getIntExtra(TYPE, 1) == 1) "维修报价" else "附加服务"

    override fun initViews() {
        super.initViews()
        // The callback each row receives redraws every row, not just one. That way each type's
        // money and nested list are bound again before the total is refreshed.
        mAdapter = Adapter(this) {
            mAdapter.notifyDataSetChanged()
            showTotal()
        }
        findViewById<RecyclerView>(R.id.list).run {
            layoutManager = LinearLayoutManager(this@WeiXiuBaoJiaActivity)
            adapter = mAdapter
        }
        findViewById<View>(R.id.enter).setOnClickListener {
            showDialog()
            // The body is mAdapter.data as it stands after any local changes. Gson serializes it
            // with the bean field names as JSON keys.
            CommentModel.getInstant(this).postConfirmPrice(Gson().toJson(mAdapter.data), object : CallBack<String> {
                override fun onSuccess(t: String, msg: String) {
                    // setResult has to come before finish so the caller's onActivityResult
                    // receives RESULT_OK. A failure leaves the screen open with its rows
                    // unchanged.
                    setResult(RESULT_OK)
                    finish()
                    dismiss()
                }

                override fun onFailure(fail: String) {
                    ToastUtils.showShort(fail)
                    dismiss()
                }
            })
        }
    }

    override fun initData() {
        showDialog()
        // getStringExtra returns null when an extra is absent, and that null is passed on as it
        // is.
        CommentModel.getInstant(this).getRepairList(intent.getStringExtra(CATID_STR), intent.getStringExtra(ORDERID),
                intent.getIntExtra(TYPE, 1), object : CallBack<RepairListBen> {
            override fun onSuccess(t: RepairListBen, msg: String) {
                // setNewData replaces all rows with the server's list, so a reload shows the
                // server's quote rather than the previous rows.
                mAdapter.setNewData(t.cate_list)
                showTotal()
                dismiss()
            }

            override fun onFailure(fail: String) {
                ToastUtils.showShort(fail)
                dismiss()
            }
        })
    }

    /**
     * The total sums each type's money field and does not recompute it from price × qty. For
     * example, types at 120.0 and 35.5 show 合计：155.5元.
     */
    fun showTotal() {
        findViewById<TextView>(R.id.total).text = "合计：${mAdapter.data.sumOf { it.money }}元"
    }

    /**
     * Items added in SelectProject1Activity: the quote is loaded again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child that returns RESULT_OK triggers a reload.
        // Any other result, such as backing out, leaves the list as it is.
        if (resultCode == RESULT_OK) initData()
    }

    /**
     * One repair type per row with its items. DeleteCateInfoFunction uses activity (this screen),
     * infoAdapter (the item list bound last) and onChanged (redraws the rows and the total).
     */
    class Adapter(val activity: BaseActivity, val onChanged: () -> Unit) :
            BaseQuickAdapter<RepairListBen.CateListBean, BaseViewHolder>(R.layout.item_weixiubaojia_cate_layout) {
        lateinit var infoAdapter: InfoAdapter

        override fun convert(holder: BaseViewHolder, item: RepairListBen.CateListBean) {
            holder.setText(R.id.catname, item.catname)
                    .setText(R.id.money, "${item.money}元")
            // Every bind builds a fresh InfoAdapter over this row's cate_info, with a delete
            // handler tied to this adapter and this row's item.
            infoAdapter = InfoAdapter(item.cate_info, DeleteCateInfoFunction(this, item))
            holder.getView<RecyclerView>(R.id.infoList).run {
                layoutManager = LinearLayoutManager(activity)
                adapter = infoAdapter
            }
            holder.getView<View>(R.id.add).setOnClickListener {
                // Passes type 1 and the row's catid as text. The order id is read from the hosting
                // activity's Intent, which is this screen's own.
                SelectProject1Activity.starThis(activity, 1, item.catid.toString(), activity.intent.getStringExtra(ORDERID))
            }
        }
    }

    /**
     * onDel receives the tapped item and its position within this row's list.
     */
    class InfoAdapter(data: MutableList<RepairListBen.CateListBean.CateInfoBean>,
                      val onDel: (RepairListBen.CateListBean.CateInfoBean, Int) -> Unit) :
            BaseQuickAdapter<RepairListBen.CateListBean.CateInfoBean, BaseViewHolder>(R.layout.item_weixiubaojia_info_layout, data) {
        override fun convert(holder: BaseViewHolder, item: RepairListBen.CateListBean.CateInfoBean) {
            holder.setText(R.id.title, item.title)
                    .setText(R.id.price, "${item.price}元 × ${item.qty}")
            // adapterPosition is read when the click happens, so it reflects moves and removals
            // since binding. While the list is updating it can be RecyclerView.NO_POSITION (-1).
            holder.getView<View>(R.id.del).setOnClickListener { onDel(item, holder.adapterPosition) }
        }
    }
}
