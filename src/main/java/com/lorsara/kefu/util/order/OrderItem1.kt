/*
 * A collapsible order-pricing card: the constructors inflate order_item_1_layout and make the
 * item1Select header toggle the detail section, and setData then binds one PriceInfoBean to the
 * card. setData fills the labels and three RecyclerViews, each with one of the nested
 * BaseQuickAdapter classes, and installs click listeners. Some listeners write planon_time or
 * is_quick straight into the bean; others start SelectProjectActivity or WeiXiuBaoJiaActivity with
 * the order id. None of those listeners exist until setData runs, and item1Data stays
 * uninitialized until then.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.SelectProjectActivity
import com.lorsara.kefu.activity.WeiXiuBaoJiaActivity
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.util.DialogUtils

class OrderItem1 : LinearLayout{
    /**
     * Assigned only by setData; because it is lateinit, reading it before the first setData call
     * throws.
     */
    lateinit var item1Data: OrderDetailsBen.PriceInfoBean

    constructor (context: Context,  attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }
    /**
     * Property initializers run before a secondary constructor body, so this is already true when
     * init installs the toggle: the first tap flips it to false and sets item1SelectLayout to
     * GONE.
     */
    var isSelect = true
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.order_item_1_layout, this)
        var layout = findViewById<LinearLayout>(R.id.item1Select)
        // Toggles the expanded section
        layout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                isSelect = !isSelect
                findViewById<LinearLayout>(R.id.item1SelectLayout).visibility = if (isSelect) View.VISIBLE else View.GONE
            }
        })
    }


    /**
     * Every listener captures priceInfo, so picked times and the quick flag change the caller's bean in
     * place. Calling this again replaces the listeners with ones bound to the new bean.
     */
    fun setData(
        activity: BaseActivity,
        priceInfo: OrderDetailsBen.PriceInfoBean,
        baseInfo: OrderDetailsBen.BaseInfoBean,
        orderId: String
    ) {
        this.item1Data = priceInfo
        findViewById<LinearLayout>(R.id.item1LLshangmenshijian).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The dialog callback ignores its first argument, stores only the picked time in
                // the bean, then copies it to the label.
                DialogUtils(activity).showDataDioalog(object : DialogUtils.OnItemListener {
                    override fun onClick(s: String?, time: String?) {
                        priceInfo.planon_time = time
                        findViewById<TextView>(R.id.item1shangmenshijian).text = priceInfo.planon_time
                    }
                })
            }

        })

        // An empty coupon list hides the whole conpon_info block instead of showing an empty
        // RecyclerView.
        if (priceInfo.conpon_info.size > 0) {
            findViewById<LinearLayout>(R.id.conpon_info).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.item1rvlist).layoutManager =
                LinearLayoutManager(context)
            // item1Data is the same object as priceInfo here.
            findViewById<RecyclerView>(R.id.item1rvlist).adapter = CouponAdapter(item1Data.conpon_info)
        } else {
            findViewById<LinearLayout>(R.id.conpon_info).visibility = View.GONE
        }


        findViewById<TextView>(R.id.item1weixiuleixing).text = priceInfo.catname_str
        findViewById<TextView>(R.id.item1baojia).text = priceInfo.repair_price

        findViewById<RecyclerView>(R.id.weixiuList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.weixiuList).adapter = PriceDetailAdapter(priceInfo.price_detail)

        findViewById<RecyclerView>(R.id.fujiaList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.fujiaList).adapter = AttachDetailAdapter(priceInfo.attach_detail)

        // Amounts arrive as strings and are shown as they are with 元 appended; no arithmetic is
        // done on them here.
        findViewById<TextView>(R.id.item1fujiafuwu).text = priceInfo.attach_price + "元"

        findViewById<TextView>(R.id.item1yuanjia).text = priceInfo.all_price + "元"

        findViewById<TextView>(R.id.item1heji).text = priceInfo.all_money + "元"
        findViewById<TextView>(R.id.item1shangmenshijian).text = priceInfo.planon_time
        // Exactly one toggle is selected only when is_quick is "1" or "0"; any other value leaves
        // both unselected.
        findViewById<TextView>(R.id.item1shi).isSelected = priceInfo.is_quick.equals("1")
        findViewById<TextView>(R.id.item1fo).isSelected = priceInfo.is_quick.equals("0")

        findViewById<LinearLayout>(R.id.item1LLweixiuleixing).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Starts the picker with the bean's current catname_str and catid_str plus
                // baseInfo and orderId; nothing in this class reads a result back from it.
                SelectProjectActivity.starThis(
                    activity,
                    priceInfo.catname_str,
                    1234,
                    baseInfo,
                    priceInfo.catid_str,
                    orderId
                )
            }
        })
        findViewById<LinearLayout>(R.id.item1LLbaojia).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Both price rows require a category first: with an empty catid_str only a toast
                // appears, otherwise WeiXiuBaoJiaActivity starts with 1 as its first argument here
                // and 2 for the item1LLfujiafuwu row, with the same request code and order id.
                if (TextUtils.isEmpty(priceInfo.catid_str)) {
                    ToastUtils.showShortToast(activity, "请先选择维修类型")
                } else {
                    WeiXiuBaoJiaActivity.starThis(activity, 1, 1234, orderId, priceInfo.catid_str)
                }
            }
        })
        findViewById<LinearLayout>(R.id.item1LLfujiafuwu).setOnClickListener(object :
            OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(priceInfo.catid_str)) {
                    ToastUtils.showShortToast(activity, "请先选择维修类型")
                } else {
                    WeiXiuBaoJiaActivity.starThis(activity, 2, 1234, orderId, priceInfo.catid_str)
                }
            }
        })

        findViewById<TextView>(R.id.item1shi).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The selected states are recomputed from the bean after the setter instead of
                // being set directly, so both toggles show whatever the bean holds after
                // setIs_quick.
                priceInfo.setIs_quick(1)
                findViewById<TextView>(R.id.item1shi).isSelected = priceInfo.is_quick.equals("1")
                findViewById<TextView>(R.id.item1fo).isSelected = priceInfo.is_quick.equals("0")
            }
        })
        findViewById<TextView>(R.id.item1fo).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                priceInfo.setIs_quick(0)
                findViewById<TextView>(R.id.item1shi).isSelected = priceInfo.is_quick.equals("1")
                findViewById<TextView>(R.id.item1fo).isSelected = priceInfo.is_quick.equals("0")
            }
        })

    }


    /**
     * Binds the catname and the price, with 元 appended, of each price_detail entry into
     * item_weixiubaojia_layout.
     */
    class PriceDetailAdapter(p: MutableList<OrderDetailsBen.PriceInfoBean.PriceDetailBean>) :
        BaseQuickAdapter<OrderDetailsBen.PriceInfoBean.PriceDetailBean, BaseViewHolder>(
            R.layout.item_weixiubaojia_layout,
            p
        ) {
        override fun convert(holder: BaseViewHolder, item: OrderDetailsBen.PriceInfoBean.PriceDetailBean) {
            holder.setText(R.id.tv1, item.catname)
                .setText(R.id.tv2, item.price + "元")


        }
    }

    /**
     * Same row layout as PriceDetailAdapter, filled from attach_detail.
     */
    class AttachDetailAdapter(p: MutableList<OrderDetailsBen.PriceInfoBean.AttachDetailBean>) :
        BaseQuickAdapter<OrderDetailsBen.PriceInfoBean.AttachDetailBean, BaseViewHolder>(
            R.layout.item_weixiubaojia_layout,
            p
        ) {
        override fun convert(holder: BaseViewHolder, item: OrderDetailsBen.PriceInfoBean.AttachDetailBean) {
            holder.setText(R.id.tv1, item.catname)
                .setText(R.id.tv2, item.price + "元")
        }

    }

    /**
     * Shows each coupon's title, content and value in three text views of item_youhuiquan_layout;
     * unlike the price rows, value gets no unit suffix.
     */
    class CouponAdapter(coupons: MutableList<OrderDetailsBen.PriceInfoBean.ConponInfoBean>) :
        BaseQuickAdapter<OrderDetailsBen.PriceInfoBean.ConponInfoBean, BaseViewHolder>(
            R.layout.item_youhuiquan_layout,
            coupons
        ) {
        override fun convert(holder: BaseViewHolder, item: OrderDetailsBen.PriceInfoBean.ConponInfoBean) {
            holder.setText(R.id.tv1, item.title)
                .setText(R.id.tv2, item.content)
                .setText(R.id.tv3, item.value)

        }
    }


}
