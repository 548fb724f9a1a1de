/*
 * Dials the phone number of the order bean it was built with whenever its view is clicked.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.lorsara.kefu.bean.OrderListBen

internal class PhoneDialListener(
        private val ben: OrderListBen
) : View.OnClickListener {
    override fun onClick(v: View?) {
        PhoneUtils.dial(ben.phone)
    }
}
