package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.util.ClipboardUtils

internal class CopyOrderSnListener(
        private val ben: OrderListBen
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Copies the order number, then shows a toast to confirm it.
        ClipboardUtils.setClipboard(ben.order_sn)
        ToastUtils.showShort("订单号已经复制到黏贴版")
    }
}
