package com.lorsara.kefu.util.order

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.util.ClipboardUtils

/**
 * Copies baseInfo.order_sn to the clipboard and confirms with a short toast.
 */
internal class CopyOrderSnListener(private val baseInfo: OrderDetailsBen.BaseInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ClipboardUtils.setClipboard(baseInfo.order_sn)
        ToastUtils.showShort("订单号已经复制到黏贴版")
    }

}
