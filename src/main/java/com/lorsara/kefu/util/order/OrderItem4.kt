/*
 * Fills the repair card with a report's description and one rounded thumbnail per entry of
 * repairInfo.pics, loaded through GlideUtils from the URL that UserData builds for each entry.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.util.GlideUtils

/**
 * What the user reported: the description and its pictures.
 */
class OrderItem4 : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.order_item_4_layout, this)
    }

    fun setData(repairInfo: OrderDetailsBen.RepairInfoBean) {
        findViewById<TextView>(R.id.item4description).text = repairInfo.description
        val pics = findViewById<LinearLayout>(R.id.item4pics)
        // Drops earlier thumbnails, so a second setData call replaces the pictures instead of
        // appending to them.
        pics.removeAllViews()
        // 80 dp in pixels: at density 2.0 this gives 160 px square thumbnails, each with a 20 px
        // right margin (size / 8).
        val size = (80 * resources.displayMetrics.density).toInt()
        repairInfo.pics.forEach {
            val image = ImageView(context)
            pics.addView(image, LayoutParams(size, size).apply { rightMargin = size / 8 })
            GlideUtils.RoundedCorners(context, UserData.getInstance().getImageUrl(it), 6, image)
        }
    }
}
