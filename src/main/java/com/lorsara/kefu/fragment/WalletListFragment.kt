/*
 * Lists masters' wallets page by page, with a search on account and real name and no filter panel.
 * Each row shows the balance, turnover, frozen amount, total withdrawals and record count, and a
 * tap on the row opens the withdrawal screen for that master. After a withdrawal, a sticky
 * WithdrawlServiceBen refreshes the list. Registration lasts as long as the view.
 */
package com.lorsara.kefu.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.WalletListActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.WalletBen
import com.lorsara.kefu.bean.WithdrawlServiceBen
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.order.MyEdText0
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Masters' wallets; a row opens WalletListActivity (withdraw) for that master.
 */
class WalletListFragment : BaseListFragment<WalletBen>() {

    class Adapter : BaseQuickAdapter<WalletBen, BaseViewHolder>(R.layout.item_wallet_layout) {
        override fun convert(holder: BaseViewHolder, item: WalletBen) {
            holder.setText(R.id.realname, "真实姓名：${item.realname}")
                    .setText(R.id.mobile, "账号：${item.mobile}")
                    .setText(R.id.balance, "可提现余额：${item.balance}元")
                    .setText(R.id.profit, "累计营业额：${item.profit}元")
                    .setText(R.id.accountFrozen, "冻结金额：${item.accountFrozen}元")
                    .setText(R.id.totalWithdrawal, "累计提现：${item.totalWithdrawal}元")
                    .setText(R.id.record_num, "提现记录：${item.record_num}条")
            // The whole row is clickable and passes only service_userid, under a key of that same
            // name.
            holder.itemView.setOnClickListener {
                it.context.startActivity(Intent(it.context, WalletListActivity::class.java).putExtra("service_userid", item.service_userid))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    override fun getListAdapter(): BaseQuickAdapter<*, *> = Adapter()

    override fun initViews() {
        super.initViews()
        // EventBus throws when one subscriber registers twice, hence the check. Because reload is
        // sticky, it also fires at once if a WithdrawlServiceBen was posted earlier.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        requireView().findViewById<View>(R.id.saixuan).visibility = View.GONE
        requireView().findViewById<MyEdText0>(R.id.input).setHint("账号和真实姓名搜索")
        requireView().findViewById<View>(R.id.searOrder).setOnClickListener { autoRefresh() }
    }

    override fun initUrl() {
        CommentModel.getInstant(activity).getWalletList(pager, requireView().findViewById<MyEdText0>(R.id.input).getText(), callBack)
    }

    /**
     * WalletListActivity posts it (sticky) after a withdrawal.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reload(m: WithdrawlServiceBen) {
        autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
