/*
 * Click handler that opens the dialer with the order's phone number; a null order throws on click.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.lorsara.kefu.bean.OrderListBen

internal class DialOrderClickListener(private val orderBean: OrderListBen?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        PhoneUtils.dial(orderBean!!.phone)
    }
}
