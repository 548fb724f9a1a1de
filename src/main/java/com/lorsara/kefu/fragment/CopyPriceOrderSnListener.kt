/*
 * Click handler that copies a price entry's order number to the clipboard and confirms with a
 * toast; a null entry throws on click.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.bean.HomeListBen
import com.lorsara.kefu.util.ClipboardUtils

internal class CopyPriceOrderSnListener(private val priceBean: HomeListBen.Price_listBen?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClipboardUtils.setClipboard(priceBean!!.order_sn)
        ToastUtils.showShort("订单号已经复制到黏贴版")
    }
}
