/*
 * Click handler that opens the dialer with the price entry's mobile number; a null entry throws on
 * click.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.lorsara.kefu.bean.HomeListBen

internal class DialPriceClickListener(private val priceBean: HomeListBen.Price_listBen?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        PhoneUtils.dial(priceBean!!.mobile)
    }
}
