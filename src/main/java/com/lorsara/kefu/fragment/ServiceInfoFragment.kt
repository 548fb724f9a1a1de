/*
 * Lists master records page by page, with a text search on account and real name; the filter
 * button is hidden because this list has none. Each row labels five fields and fills them from the
 * item. Its showDetails button starts the detail screen from the view's own context.
 */
package com.lorsara.kefu.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.DADetailsActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.ServiceInfoBean
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.MyEdText0

/**
 * Master records; showDetails opens DADetailsActivity with the master's id under "DATA".
 */
class ServiceInfoFragment : BaseListFragment<ServiceInfoBean>() {

    class Adapter : BaseQuickAdapter<ServiceInfoBean, BaseViewHolder>(R.layout.item_dangan_layout) {
        override fun convert(holder: BaseViewHolder, item: ServiceInfoBean) {
            // Labels and values sit in separate views, so each label is set along with its value
            // on every bind.
            holder.setText(R.id.userId, "师傅ID：")
                    .setText(R.id.userWx, "账号：")
                    .setText(R.id.RealName, "真实姓名：")
                    .setText(R.id.Skills, "技能：")
                    .setText(R.id.work, "工作状态：")
                    .setText(R.id.userId1, item.service_userid)
                    .setText(R.id.userWx1, item.mobile)
                    .setText(R.id.RealName1, item.realname)
                    .setText(R.id.Skills1, item.industry)
                    .setText(R.id.work1, item.work_status)
            // Using the clicked view's context means the adapter needs no activity reference.
            holder.getView<View>(R.id.showDetails).setOnClickListener {
                it.context.startActivity(Intent(it.context, DADetailsActivity::class.java).putExtra("DATA", item.service_userid))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    override fun getListAdapter(): BaseQuickAdapter<*, *> = Adapter()

    override fun initViews() {
        super.initViews()
        requireView().findViewById<View>(R.id.saixuan).visibility = View.GONE
        requireView().findViewById<MyEdText0>(R.id.input).setHint("账号和真实姓名搜索")
        requireView().findViewById<View>(R.id.searOrder).setOnClickListener { autoRefresh() }
    }

    override fun initUrl() {
        // pager is sent as a string, and the input is read on each call, so a new search uses what
        // was typed last.
        CommentModel.getInstant(activity).getServiceInfo(pager.toString(), requireView().findViewById<MyEdText0>(R.id.input).getText(), callBack)
    }
}
