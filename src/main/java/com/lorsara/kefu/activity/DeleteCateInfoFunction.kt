/*
 * Deletes one repair option on the server and, on success, drops it from the category's list,
 * recomputes the category total and fires the adapter's change callback; the loading dialog is
 * dismissed on both outcomes.
 */
package com.lorsara.kefu.activity

import com.lorsara.kefu.bean.RepairListBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel

internal class DeleteCateInfoFunction(
    val adapter: WeiXiuBaoJiaActivity.Adapter,
    val item: RepairListBen.CateListBean
) : (RepairListBen.CateListBean.CateInfoBean, Int) -> Unit {
    override fun invoke(info: RepairListBen.CateListBean.CateInfoBean, position: Int) {
        adapter.activity.showDialog()
        CommentModel.getInstant(adapter.activity)
            .getDelRepairOption(
                info.order_goods_id,
                object : CallBack<String?> {
                    override fun onSuccess(result: String?, msg: String) {
                        adapter.infoAdapter.notifyDataSetChanged()
                        item.cate_info.removeAt(position)


                        // The total is price times quantity summed over the remaining entries,
                        // e.g. (10, 2) and (5, 3) give 35.
                        item.money = item.cate_info.sumOf { b -> b.price * b.qty }

                        adapter.onChanged.invoke()

                        adapter.activity.dismiss()
                    }

                    // On failure the list and total stay unchanged and no message is shown.
                    override fun onFailure(fail: String) {

                        adapter.activity.dismiss()
                    }
                })
    }
}
