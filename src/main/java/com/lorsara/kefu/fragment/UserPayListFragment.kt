/*
 * Shows a user payment list that can be filtered by search text and by pay type. Tapping the
 * pay-type label opens a dialog through SelectPayClickListener. The chosen position is stored in
 * index and the list reloads. initUrl sends the pager as a string, the current search text, index
 * and the inherited callBack to getUserPayList.
 */
package com.lorsara.kefu.fragment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.UserListBean
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.MyEdText0

class UserPayListFragment : BaseListFragment<String>() {

    /**
     * Pay-type filter sent with every request. It stays an empty string until a type is picked in
     * the dialog.
     */
    var index: String = ""

    class Adapter : BaseQuickAdapter<UserListBean, BaseViewHolder>(R.layout.item_yonghudangan_layout) {
        override fun convert(holder: BaseViewHolder, item: UserListBean) {
            holder.getView<View>(R.id.showDetails).visibility = View.GONE
            holder.setText(R.id.userId, "账号：")
                    .setText(R.id.userName, "昵称：")
                    .setText(R.id.userIntegral, "付款金额：")
                    .setText(R.id.registerTime, "付款时间：")
                    .setText(R.id.userId1, item.username)
                    .setText(R.id.userName1, item.nickname)
                    .setText(R.id.userIntegral1, "${item.money}元")
                    .setText(R.id.registerTime1, item.paytime)
                    .setGone(R.id.Account, true)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_user_list
    }

    override fun getListAdapter(): BaseQuickAdapter<*, *> {
        return Adapter()
    }

    override fun initViews() {
        super.initViews()
        (requireView().findViewById<MyEdText0>(R.id.input)).setHint("账号和真实姓名搜索")
        val selectAll = requireView().findViewById<TextView>(R.id.selectAll)
        // Made visible here so the pay-type filter can be chosen. Its text is also passed to the
        // dialog as the current choice.
        selectAll.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.selectAll).setOnClickListener(SelectPayClickListener(this))
        requireView().findViewById<TextView>(R.id.SearchOrder).setOnClickListener { autoRefresh() }
    }

    override fun initUrl() {
        CommentModel
                .getInstant(activity)
                .getUserPayList(
                        pager.toString(),
                        (requireView().findViewById<MyEdText0>(R.id.input)).getText(),
                        index,
                        callBack)
    }


}
