/*
 * Lists user messages page by page through BaseListFragment, with a search by phone and filters
 * for message time and reply state. initViews wires the search button and the filter panel.
 * initUrl reads the two filter fields and the input text on each call, sends them with the page to
 * getUserMessage, and passes the base class's callBack along.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.UserMessage
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogUtils
import com.lorsara.kefu.util.order.MyEdText0

/**
 * Users' messages.
 */
class MessageListFragment : BaseListFragment<UserMessage>() {

    /**
     * Message-time and reply filters (date_type, reply_type), set by SaiXuanClickListener.
     */
    var add_type = 0
    var planon_type = 0

    class Adapter : BaseQuickAdapter<UserMessage, BaseViewHolder>(R.layout.item_message_layout) {
        override fun convert(holder: BaseViewHolder, item: UserMessage) {
            holder.setText(R.id.phone, item.username)
                    .setText(R.id.content, item.content)
                    .setText(R.id.time, item.create_time)
            // A new listener bound to this row's item is set on every bind, so a recycled holder
            // dials the current row's user.
            holder.getView<View>(R.id.phone).setOnClickListener(DialUserClickListener(item))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    override fun getListAdapter(): BaseQuickAdapter<*, *> = Adapter()

    override fun initViews() {
        super.initViews()
        requireView().findViewById<MyEdText0>(R.id.input).setHint("手机号搜索")
        requireView().findViewById<View>(R.id.searOrder).setOnClickListener { autoRefresh() }
        requireView().findViewById<View>(R.id.saixuan).setOnClickListener(SaiXuanClickListener(this, DialogUtils(activity as BaseActivity)))
    }

    override fun initUrl() {
        CommentModel.getInstant(activity).getUserMessage(pager, add_type, planon_type,
                requireView().findViewById<MyEdText0>(R.id.input).getText(), callBack)
    }
}
