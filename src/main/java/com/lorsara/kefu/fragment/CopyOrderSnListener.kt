/*
 * Click handler that copies the order's number to the clipboard and confirms with a toast; a null
 * order throws on click.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.util.ClipboardUtils

internal class CopyOrderSnListener(private val orderBean: OrderListBen?) : View.OnClickListener {
    override fun onClick(v: View) {
        ClipboardUtils.setClipboard(orderBean!!.order_sn)
        ToastUtils.showShort("订单号已经复制到黏贴版")
    }
}
