/*
 * A collapsible list of an order's remarks that lets the user add a new remark. It reuses the
 * attachment section's layout and swaps in its own title. Unlike the attachment view, the adapter
 * is created in setData, not in init. setData must therefore run before addMarkList. The add
 * button opens an input dialog and posts the text with postSubRemark for orderId. On success,
 * addMarkList appends a local entry stamped with the current time.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogInputUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderItem7  : LinearLayout{
    var isExpanded = true
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.order_item_6_layout, this)

        // Overrides the title that the shared layout shows.
        findViewById<TextView>(R.id.item6title).text ="备注"

        findViewById<LinearLayout>(R.id.item7Select).setOnClickListener {
            isExpanded = !isExpanded
            val selectLayout7 = findViewById<LinearLayout>(R.id.selectLayout7)
            selectLayout7.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }

    }

    /**
     * Assigned only in setData. Calling addMarkList earlier makes Kotlin throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter:Adapter

    /**
     * Each row shows the remark text and its creation time.
     */
    class Adapter : BaseQuickAdapter<OrderDetailsBen.RemarkInfoBen,BaseViewHolder>(R.layout.item_marke_layout){
        override fun convert(h: BaseViewHolder, s: OrderDetailsBen.RemarkInfoBen) {


            h.setText(R.id.marketTitle,s.remark)
                .setText(R.id.marketDate,s.create_time)



        }
    }

    fun setData (activity: BaseActivity, remarks: MutableList<OrderDetailsBen.RemarkInfoBen>, orderId: String) {



        // Every setData call builds a fresh adapter and attaches it. Entries added earlier through
        // addMarkList are dropped in favor of the given remarks.
        findViewById<RecyclerView>(R.id.item7List).layoutManager = LinearLayoutManager(activity)
        adapter = Adapter()
        findViewById<RecyclerView>(R.id.item7List).adapter = adapter
        adapter.setNewData(remarks)


        findViewById<TextView>(R.id.addListData).setOnClickListener {


            DialogInputUtils(activity).showBottomListDialog(1){


                // Blank input returns before the loading dialog or the request.
                if (it.isEmpty())
                    return@showBottomListDialog

                activity.showDialog()

                CommentModel.getInstant(activity)
                    .postSubRemark(it,orderId,object : CallBack<String> {
                        override fun onSuccess(t: String?, msg: String?) {
                            // `it` here is the entered remark text from the dialog callback.
                            addMarkList(it)

                            activity.dismiss()
                        }

                        override fun onFailure(fail: String?) {
                            ToastUtils.showShort(fail)
                            activity.dismiss()
                        }
                    })


            }

        }

    }

    fun addMarkList(remark: String) {

        val ben = OrderDetailsBen.RemarkInfoBen()

        ben.remark = remark

        // The timestamp goes down to seconds, unlike the date-only stamp on attachments.
        ben.create_time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

        // Appends the one new remark to the end of the adapter's list.
        adapter.addData(listOf(ben))
    }
}
