/*
 * Shows a searchable list of master withdrawal records fetched by getServiceWithdrawll. initUrl
 * sends the inherited pager, the current search-box text and the inherited callBack. Each
 * autoRefresh, started from the search button, therefore queries with whatever text is typed at
 * that moment. The adapter fills a shared record row with five label/value pairs.
 */
package com.lorsara.kefu.fragment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.ServiceWithdrawlBen
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.MyEdText0

class ShiFuListFragment : BaseListFragment<ServiceWithdrawlBen>() {

    class Adapter : BaseQuickAdapter<ServiceWithdrawlBen, BaseViewHolder>(R.layout.item_dangan_layout) {
        override fun convert(holder: BaseViewHolder, item: ServiceWithdrawlBen) {
            // The shared row layout's divider and details entry are not used for withdrawal
            // records.
            holder.getView<View>(R.id.line).visibility = View.GONE
            holder.getView<View>(R.id.showDetails).visibility = View.GONE
            holder.setText(R.id.userId, "师傅ID：")
                    .setText(R.id.userWx, "账号：")
                    .setText(R.id.Skills, "提现金额：")
                    .setText(R.id.work, "提现时间：")
                    .setText(R.id.RealName, "真实姓名：")
                    .setText(R.id.userId1, item.service_userid)
                    .setText(R.id.userWx1, item.username)
                    .setText(R.id.Skills1, item.money)
                    .setText(R.id.work1, item.time)
                    .setText(R.id.RealName1, item.realname)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list
    }

    override fun getListAdapter(): BaseQuickAdapter<*, *> {
        return Adapter()
    }

    override fun initViews() {
        super.initViews()
        (requireView().findViewById<View>(R.id.saixuan)).visibility = View.GONE
        (requireView().findViewById<MyEdText0>(R.id.input)).setHint("账号和真实姓名搜索")
        (requireView().findViewById<TextView>(R.id.searOrder)).setOnClickListener { autoRefresh() }
    }

    override fun initUrl() {
        CommentModel.getInstant(activity).getServiceWithdrawll(pager, (requireView().findViewById<MyEdText0>(R.id.input)).getText(), callBack)
    }


}
