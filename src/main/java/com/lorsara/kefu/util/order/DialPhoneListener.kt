package com.lorsara.kefu.util.order

import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.lorsara.kefu.bean.OrderDetailsBen

/**
 * Passes baseInfo.username to the dialer as the number to call.
 */
internal class DialPhoneListener(private val baseInfo: OrderDetailsBen.BaseInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        PhoneUtils.dial(baseInfo.username)
    }
}
