/*
 * Builds a folding card of one order's base info inside this LinearLayout. The constructor
 * inflates the layout and wires the header tap to setGone, which shows or hides the item0layout
 * body. setData fills the four texts and gives the copy and phone views listeners that both hold
 * the same baseInfo, so a second setData call rebinds them.
 */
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
        // Wired once in the constructor, so the header tap works before and after setData.
        findViewById<View>(R.id.item0Select).setOnClickListener { setGone() }
    }

    fun setData(baseInfo: OrderDetailsBen.BaseInfoBean) {
        findViewById<TextView>(R.id.item0ordersn).text = baseInfo.order_sn
        findViewById<TextView>(R.id.item0phone).text = baseInfo.username
        findViewById<TextView>(R.id.item0address).text = baseInfo.address
        findViewById<TextView>(R.id.item0time).text = baseInfo.create_time
        findViewById<View>(R.id.item0copy).setOnClickListener(CopyOrderSnListener(baseInfo))
        findViewById<View>(R.id.item0phone).setOnClickListener(DialPhoneListener(baseInfo))
    }

    /**
     * Folds the card to its header, or unfolds it again.
     */
    fun setGone() {
        val layout = findViewById<View>(R.id.item0layout)
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE, so two taps always
        // bring a shown body back.
        layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
