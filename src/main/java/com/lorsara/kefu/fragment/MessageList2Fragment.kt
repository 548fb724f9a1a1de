/*
 * Lists invoice requests page by page, filtered by the search box text, and lets the user approve
 * or reject pending ones. The fragment gives the adapter an audit callback, which the row buttons
 * call with a state and the invoice; it posts the audit and refreshes the list on success. initUrl
 * loads each page, and the search button's refresh reruns it with the current input.
 */
package com.lorsara.kefu.fragment

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.InvoiceListBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.MyEdText0

class MessageList2Fragment : BaseListFragment<InvoiceListBen?>() {
    /**
     * The audit handler shows the loading dialog, posts the state for the invoice's id, and
     * dismisses the dialog on success and on failure.
     */
    override fun getListAdapter(): BaseQuickAdapter<*, *> {
        return Adapter { state, invoiceListBen ->
            showDialog()
            CommentModel.getInstant(
                activity
            )
                .getPassInvoice(
                    invoiceListBen.invoice_id,
                    state,
                    object : CallBack<String?> {
                        override fun onSuccess(result: String?, msg: String) {
                            // State 1 reads as approved; any other value reads as rejected.
                            ToastUtils.showShort(if (state == 1) "审核通过" else "审核不通过")
                            // Reloading makes the audited row show its new status and hides its
                            // buttons.
                            autoRefresh()
                            dismiss()
                        }

                        override fun onFailure(fail: String) {
                            dismiss()
                            ToastUtils.showShort(fail)
                        }
                    })
        }
    }

    /**
     * Reuses the order list layout, hiding its filter button and relabelling the search box for
     * searches by title or contact.
     */
    override fun initViews() {
        super.initViews()
        val saixuan = view!!.findViewById<TextView>(R.id.saixuan)
        saixuan.visibility = View.GONE
        val input = view!!.findViewById<MyEdText0>(R.id.input)
        input.setHint("抬头或联系方式搜索")
        val searOrder = view!!.findViewById<TextView>(R.id.searOrder)
        // The query is not passed here; initUrl reads it from the input on each load.
        searOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                autoRefresh()
            }
        })
    }

    /**
     * Requests the current page with the search box text and hands results to the base fragment's
     * callback; view!! requires the fragment's view to exist.
     */
    override fun initUrl() {
        CommentModel.getInstant(
            activity
        )
            .getInvoiceList(
                pager,
                view!!.findViewById<MyEdText0>(R.id.input).getText(),
                getCallBack()
            )
    }

    class Adapter(onAudit: (Int, InvoiceListBen) -> Unit) :
        BaseQuickAdapter<InvoiceListBen, BaseViewHolder>(R.layout.item_kaipiaoguanli_layout) {
        private var onAuditListener: (Int, InvoiceListBen) -> Unit = onAudit

        /**
         * Wires both buttons to the audit callback, sets status text and button visibility, then
         * fills the labels and values.
         */
        override fun convert(helper: BaseViewHolder, item: InvoiceListBen) {
            // 1 approves the invoice, 2 rejects it
            helper.getView<View>(R.id.enter)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onAuditListener.invoke(1, item)
                    }
                })
            helper.getView<View>(R.id.cancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onAuditListener.invoke(2, item)
                    }
                })
            // Only status "0" shows the buttons. Any status other than "0", "1" or "2" leaves the
            // status text and button visibility as the recycled view had them.
            when (item.status) {
                "0" -> {
                    helper.setText(R.id.status, "待审核")
                    helper.getView<View>(R.id.btn).visibility = View.VISIBLE
                }

                "1" -> {
                    helper.setText(R.id.status, "审核通过")
                    helper.getView<View>(R.id.btn).visibility = View.GONE
                }

                "2" -> {
                    helper.setText(R.id.status, "审核不通过")
                    helper.getView<View>(R.id.btn).visibility = View.GONE
                }
            }
            helper.getView<View>(R.id.phone).setOnClickListener(View.OnClickListener { v: View? ->
                PhoneUtils.dial(
                    item.phone
                )
            })
            // Any type other than "1" is shown as a paper invoice.
            helper.setText(R.id.title, "抬头：")
                .setText(R.id.lianxifangshi, "联系方式：")
                .setText(R.id.jine, "金额：")
                .setText(R.id.shenqingshijian, "申请时间：")
                .setText(R.id.title1, item.company)
                .setText(R.id.lianxifangshi1, item.phone)
                .setText(R.id.jine1, item.money)
                .setText(R.id.shenqingshijian1, item.create_time)
                .setText(
                    R.id.fapiaoid,
                    if (item.type == "1") "电子发票" else "纸质发票"
                )
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list //Fragment布局
}
