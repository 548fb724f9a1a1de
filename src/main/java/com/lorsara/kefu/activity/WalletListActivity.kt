/*
 * Lets a service user withdraw money from their balance. On start it fetches the balance for the
 * "service_userid" extra, with 0 when the extra is absent, shows it and keeps the result in data.
 * Only after that load succeeds is the all button wired to copy the full balance into the amount
 * field. Enter checks the typed amount against the stored balance before sending the withdraw
 * request. On success it posts the stored balance object as a sticky EventBus event and closes the
 * screen.
 */
package com.lorsara.kefu.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.wanbang.server.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.WithdrawlServiceBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import kotlinx.android.synthetic.main.activity_wallet_list.*
import org.greenrobot.eventbus.EventBus

class WalletListActivity : BaseActivity() {
    override fun createLayout(): Int {
        return com.lorsara.kefu.R.layout.activity_wallet_list
    }
    /**
     * This is assigned only when the balance load succeeds. The enter handler reads it, so a
     * withdrawal requires a finished load; before one, enter only says so.
     */
    lateinit var data:WithdrawlServiceBen

    override fun initViews() {
        super.initViews()
        showDialog()
        // The withdraw request reads the same extra with the same default, so both calls target
        // the same user.
        CommentModel.getInstant(this).getWithdrawlService(intent.getIntExtra("service_userid",0), object : CallBack<WithdrawlServiceBen>{
            override fun onSuccess(t: WithdrawlServiceBen, msg: String?) {
                allMoney.text=t.balance.toString()
                data = t
                // The listener is set only inside a successful load, so it always copies the
                // balance that was just shown.
                all.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        money.setText(t.balance.toString())
                    }

                })
                dismiss()
            }

            override fun onFailure(fail: String?) {
                ToastUtils.showShort(fail)
                dismiss()
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.enter -> {
                val input = money.getText().toString()
                // empty or malformed input counts as no amount entered
                val amount = input.trim().toDoubleOrNull() ?: 0.0
                // Zero, empty and unparsable input all stop here; for example "abc", "" and "0.00"
                // each parse to 0.0.
                if (amount == 0.0) {
                    ToastUtils.showShort("请输入金额")
                    return
                }
                if (!::data.isInitialized) {
                    ToastUtils.showShort("余额未加载")
                    return
                }
                // For example, with a balance of 50.0 an input of 50.01 is rejected, while 50
                // exactly passes.
                if (amount > data.balance) {
                    ToastUtils.showShort("输入金额有误,最多提现${data.balance}")
                    return
                }
                showDialog()
                CommentModel.getInstant(this@WalletListActivity).getWithdrawlDo(intent.getIntExtra("service_userid", 0), amount, object : CallBack<String> {
                    override fun onSuccess(t: String?, msg: String?) {
                        // The event carries the balance object as loaded at start; it is not
                        // reloaded after the withdrawal.
                        EventBus.getDefault().postSticky(data)
                        finish()
                        dismiss()
                    }

                    override fun onFailure(fail: String?) {
                        ToastUtils.showShort(fail)
                        dismiss()
                    }

                })
            }
        }
    }
}
