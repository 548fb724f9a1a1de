/*
 * Shows a dialog at the bottom of the screen listing fixed order states and reports the one the
 * user taps. showBottomListDialog inflates the layout and fills its RecyclerView from
 * getOrderStateData through BottomListAdapter. Tapping a row calls onPick with that row's data and
 * then dismisses the dialog. The cancel view only dismisses it.
 */
package com.lorsara.kefu.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wanbang.server.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import java.util.Arrays

class DialogBottomUtils {
    var activity: Activity
    constructor(activity: Activity){
        this.activity=activity
    }
    private var dialogUtils: DialogBottomUtils? = null
    /**
     * Caches in this instance's own field. The first call's activity is kept and later ones are
     * ignored, and each DialogBottomUtils has a separate cache.
     */
    fun getInstant(activity: Activity): DialogBottomUtils {
        if (dialogUtils == null) {
            dialogUtils = DialogBottomUtils(activity)
        }
        return dialogUtils!!
    }


    /**
     * 显示底部列表dialog
     */
    fun showBottomListDialog(onPick:(BottomData)->Unit) {
        AnyLayer.dialog(activity)
                .contentView(com.lorsara.kefu.R.layout.dialog_bottom_list_layout)
                .backgroundDimDefault()
                .gravity(Gravity.BOTTOM)
                .bindData(object : Layer.DataBinder {
                    override fun bindData(layer: Layer) {
                        val rv:RecyclerView= layer.getView(R.id.rvlist)
                        rv.layoutManager=LinearLayoutManager(activity)
                        rv.adapter=BottomListAdapter(layer,onPick,getOrderStateData())
                        layer.getView<View>(com.lorsara.kefu.R.id.cancel).setOnClickListener(object:View.OnClickListener{
                            override fun onClick(v: View?) {
                                layer.dismiss()
                            }
                        })
                    }

                })
                .show()
    }


    /**
     * Each entry pairs a label with a state code. The codes skip values (-1, 0, 21, 22, 23, 25,
     * 30, 40, 50), so a row's position is not its type. Arrays.asList returns a fixed-size list:
     * items can be replaced, but adding or removing throws.
     */
    fun  getOrderStateData():MutableList<BottomData>{
        return Arrays.asList(
                BottomData("取消订单", -1),
                BottomData("后台报价", 0),
                BottomData("确认报价", 21),
                BottomData("后台报单", 22),
                BottomData("师傅抢单", 23),
                BottomData("师傅完成订单", 25),
                BottomData("验收合格并付款", 30),
                BottomData("评价", 40),
                BottomData("追加评价", 50)
        )
    }


    inner class BottomListAdapter(var layer:Layer,var onPick:(BottomData)->Unit,data: MutableList<BottomData>)
        : BaseQuickAdapter<BottomData, BaseViewHolder>(com.lorsara.kefu.R.layout.item_text1_layout,data) {

        /**
         * A new listener is set on every bind, replacing the one from the row's earlier item, so a
         * recycled row always reports its current item.
         */
        override fun convert(h: BaseViewHolder, s: BottomData) {
            h.setText(com.lorsara.kefu.R.id.text,s.title)

            var tv=h.getView<TextView>(com.lorsara.kefu.R.id.text)
            tv.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onPick(s)
                    layer.dismiss()
                }

            })
        }

    }

    /**
     * Because this is an inner class, each instance holds its DialogBottomUtils and can only be
     * created through one.
     */
    inner class BottomData(
            var title:String,
            var type:Int
    )
}
