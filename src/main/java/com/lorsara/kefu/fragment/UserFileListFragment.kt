/*
 * Lists user records page by page, with a search on account and nickname. It uses its own layout,
 * whose search button has the id SearchOrder rather than searOrder. Rows show id, nickname, points
 * and registration time with labels, plus the account value without a label. showDetails starts
 * the detail screen for that user id.
 */
package com.lorsara.kefu.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.UserDetailsActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.UserListBean
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.MyEdText0

/**
 * User records; showDetails opens UserDetailsActivity with the user id under "DATA".
 */
class UserFileListFragment : BaseListFragment<UserListBean>() {

    class Adapter : BaseQuickAdapter<UserListBean, BaseViewHolder>(R.layout.item_yonghudangan_layout) {
        override fun convert(holder: BaseViewHolder, item: UserListBean) {
            holder.setText(R.id.userId, "用户ID：")
                    .setText(R.id.userName, "昵称：")
                    .setText(R.id.userIntegral, "积分：")
                    .setText(R.id.registerTime, "注册时间：")
                    .setText(R.id.userId1, item.userid)
                    .setText(R.id.userName1, item.nickname)
                    .setText(R.id.userIntegral1, item.score)
                    .setText(R.id.registerTime1, item.regdate)
                    .setText(R.id.Account1, item.username)
            // The click starts the screen from the clicked view's context and passes only the
            // row's userid as a string extra, not the whole record.
            holder.getView<View>(R.id.showDetails).setOnClickListener {
                it.context.startActivity(Intent(it.context, UserDetailsActivity::class.java).putExtra("DATA", item.userid))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_list

    override fun getListAdapter(): BaseQuickAdapter<*, *> = Adapter()

    override fun initViews() {
        super.initViews()
        requireView().findViewById<MyEdText0>(R.id.input).setHint("账号和昵称搜索")
        requireView().findViewById<View>(R.id.SearchOrder).setOnClickListener { autoRefresh() }
    }

    override fun initUrl() {
        // The page number goes as text, and the search input is read fresh on each load.
        CommentModel.getInstant(activity).getUserList(pager.toString(), requireView().findViewById<MyEdText0>(R.id.input).getText(), callBack)
    }
}
