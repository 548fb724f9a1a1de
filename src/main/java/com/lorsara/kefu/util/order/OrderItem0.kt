package com.lorsara.kefu.util.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.bean.OrderDetailsBen

/**
 * Base info card of an order: order number (copy), user phone (dial), address and order time.
 */
class OrderItem0 : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.order_item_0_layout, this)
        findViewById<View>(R.id.item0Select).setOnClickListener { setGone() }
    }

    fun setData(d: OrderDetailsBen.BaseInfoBean) {
        findViewById<TextView>(R.id.item0ordersn).text = d.order_sn
        findViewById<TextView>(R.id.item0phone).text = d.username
        findViewById<TextView>(R.id.item0address).text = d.address
        findViewById<TextView>(R.id.item0time).text = d.create_time
        findViewById<View>(R.id.item0copy).setOnClickListener(CopyOrderSnListener(d))
        findViewById<View>(R.id.item0phone).setOnClickListener(DialPhoneListener(d))
    }

    /**
     * Folds the card to its header, or unfolds it again.
     */
    fun setGone() {
        val layout = findViewById<View>(R.id.item0layout)
        layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
