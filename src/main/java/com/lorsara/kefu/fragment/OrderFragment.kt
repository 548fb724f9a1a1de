/*
 * Builds one tabbed screen whose content depends on the integer "Index" argument: 0 orders, 1
 * messages, 2 users, 3 masters. initViews reads the index, gets the page fragments from
 * getListFragment and the tab-title array from getIds, and gives both to a BasePagerAdapter on
 * viewKhPager. getIds also sets the header title. Two tab strips are bound to the same pager, and
 * only one is visible: tablayout1 for index 0, tablayout otherwise. Order pages push their data
 * back into tablayout1 through a listener.
 */
package com.lorsara.kefu.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.adapter.BasePagerAdapter
import com.lorsara.kefu.base.BaseLazyLoadFragment
import kotlinx.android.synthetic.main.fragment_find_star.*

class OrderFragment : BaseLazyLoadFragment() {

    lateinit var activity: MainActivity


    override fun getLayoutId(): Int {
        return R.layout.fragment_find_star
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host other than MainActivity throws ClassCastException here. The stored activity
        // supplies the string arrays used in initViews.
        activity = context as MainActivity
    }

    override fun initViews() {
        super.initViews()
        val barParams: ViewGroup.LayoutParams = bar.layoutParams
        // Sizes the bar view to the status-bar height so the content starts below it.
        barParams.height = BarUtils.getStatusBarHeight()
        bar.layoutParams = barParams

        // Arguments are required, so a fragment created without a bundle throws here. A missing
        // "Index" falls back to 0, the order screen.
        val arguments: Bundle = arguments!!
        val currentIndex = arguments.getInt("Index", 0)
        tablayout.setupWithViewPager(viewKhPager)
        // Pages and titles must line up one to one; for example, index 1 gives two message pages
        // and the messageTab titles.
        viewKhPager.adapter = BasePagerAdapter(
                childFragmentManager,
                getListFragment(arguments.getInt("Index", 0)),
                activity.resources.getStringArray(getIds(currentIndex)).toMutableList()
        )
        if (currentIndex == 0) {
            tablayout1.visibility = View.VISIBLE
            tablayout.visibility = View.GONE
        } else {
            tablayout1.visibility = View.GONE
            tablayout.visibility = View.VISIBLE
        }


        tablayout1.setupWithViewPager(viewKhPager)
        // Keeps five pages alive on either side, so none of the six order pages is destroyed while
        // swiping.
        viewKhPager.offscreenPageLimit = 5
    }

    /**
     * 获取当前页面对应的资源id集合
     */
    private fun getIds(mCurrentIndex: Int): Int {
        // Example: 2 sets the title to 用户 and returns R.array.userTab. Any index outside 0..3
        // returns orderTab and leaves the title unchanged.
        return when (mCurrentIndex) {
            0 -> {
                title.text = "订单"
                R.array.orderTab
            }
            1 -> {
                title.text = "消息"
                R.array.messageTab
            }
            2 -> {
                title.text = "用户"
                R.array.userTab
            }
            3 -> {
                title.text = "师傅"
                R.array.shifuTab
            }
            else -> {
                R.array.orderTab
            }
        }
    }

    /**
     * 获取当前页面对应的fragment集合
     */
    private fun getListFragment(mCurrentIndex: Int): List<BaseLazyLoadFragment> {
        // Any index outside 0..3 yields no pages.
        return when (mCurrentIndex) {
            0 -> listOf(
                    getOrderListFragment(0),
                    getOrderListFragment(1),
                    getOrderListFragment(2),
                    getOrderListFragment(3),
                    getOrderListFragment(4),
                    getOrderListFragment(5)
            )
            1 -> listOf(
                    getMessageListFragment(0),
                    getMessageListFragment(1)
            )
            2 -> listOf(
                    UserFileListFragment(),
                    UserPayListFragment()
            )
            3 -> listOf(
                    ServiceInfoFragment(),
                    WalletListFragment(),
                    ShenheFragment(),
                    getShiFuListFragment(2)
            )
            else -> {
                ArrayList<BaseLazyLoadFragment>()
            }
        }
    }

    private fun getOrderListFragment(mCurrentIndex: Int): BaseLazyLoadFragment {
        val fragment = OrderListFragment()
        // Each order page reports through this callback into tablayout1, which is visible only
        // when the screen has index 0.
        fragment.setListener {
            tablayout1.setAdapterData(it)
        }
        val bundle = Bundle()
        bundle.putInt("Index", mCurrentIndex)
        fragment.arguments = bundle
        return fragment
    }

    private fun getMessageListFragment(mCurrentIndex: Int): BaseLazyLoadFragment {
        // Index 0 gets MessageListFragment and any other value gets MessageList2Fragment; both
        // receive the index in their arguments.
        return if (mCurrentIndex == 0) {
            val fragment = MessageListFragment()
            val bundle = Bundle()
            bundle.putInt("Index", mCurrentIndex)
            fragment.arguments = bundle
            fragment
        } else {
            val fragment = MessageList2Fragment()
            val bundle = Bundle()
            bundle.putInt("Index", mCurrentIndex)
            fragment.arguments = bundle
            fragment
        }
    }


    private fun getShiFuListFragment(mCurrentIndex: Int): BaseLazyLoadFragment {
        val fragment = ShiFuListFragment()
        val bundle = Bundle()
        bundle.putInt("Index", mCurrentIndex)
        fragment.arguments = bundle
        return fragment
    }


}
