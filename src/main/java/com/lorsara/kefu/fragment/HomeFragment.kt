/*
 * Shows the account header on the home tab and keeps it current. initViews wires the views, and
 * the first load runs when the lazy base class reports that the fragment was first shown. Later
 * loads come from a sticky MessageEvent. Each load fetches the home data, shows the avatar,
 * nickname and area, and copies the area into the UserData singleton for other screens.
 */
package com.lorsara.kefu.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.SettingActivity
import com.lorsara.kefu.base.BaseLazyLoadFragment
import com.lorsara.kefu.bean.HomeListBen
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.model.HomeCallBack
import com.lorsara.kefu.util.GlideUtils
import com.lorsara.kefu.util.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home page: the signed-in account's avatar, nickname and service area; a tap opens the settings.
 */
class HomeFragment : BaseLazyLoadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initViews() {
        super.initViews()
        // EventBus throws if the same subscriber registers twice, hence the check. Because reload
        // is sticky, registering also hands over the last posted MessageEvent at once, which
        // triggers a load.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The header sits under the transparent status bar.
        val bar = requireView().findViewById<View>(R.id.bar)
        // The spacer takes the status bar's height so the header starts below it; the params are
        // changed and assigned back so the view lays out again.
        bar.layoutParams = bar.layoutParams.apply { height = BarUtils.getStatusBarHeight() }
        requireView().findViewById<View>(R.id.header).setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    override fun onFragmentFirst() {
        super.onFragmentFirst()
        load()
    }

    /**
     * SettingActivity posts it (sticky) after saving the profile.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reload(m: MessageEvent) {
        load()
    }

    private fun load() {
        CommentModel.getInstant(activity).getHomeList(object : HomeCallBack<ArrayList<HomeListBen>> {
            // Only head, nickname and area are used; the list argument is ignored here.
            override fun onSuccess(list: ArrayList<HomeListBen>, head: String?, nickname: String?, area: String?) {
                GlideUtils.CircleCrop(activity, head, requireView().findViewById(R.id.touxiang))
                requireView().findViewById<TextView>(R.id.nickname).text = nickname
                requireView().findViewById<TextView>(R.id.area).text = area
                // DialogUtils' area filter and SettingActivity read the area from here.
                UserData.getInstance().userAddress = area
            }

            override fun onFailure(message: String) {
                ToastUtils.showShort(message)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in initViews, so a destroyed view no longer receives MessageEvent.
        EventBus.getDefault().unregister(this)
    }
}
