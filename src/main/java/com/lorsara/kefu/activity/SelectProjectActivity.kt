/*
 * Lets the user pick categories for an order from a grouped list with a letter side bar, shows the
 * picks as removable tags, and saves them. initViews loads the options through
 * CommentModel.getSelOption, and initAdapter sorts the groups, marks the names passed in at
 * launch, and builds both the tag adapter and the two-level list. A tap in SonAdapter flips a
 * child's isSel flag and calls back into initAdapter's lambdas, which update the shared isSel list
 * and rebuild the tags. The groups, isSel, mDataAdapter and adapter fields are shared by all
 * handlers, and the list and tag callbacks depend on initAdapter having run first. Save posts
 * isSel as JSON and opens WeiXiuBaoJiaActivity, and any result coming back closes this screen.
 */
package com.lorsara.kefu.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gjiazhe.wavesidebar.WaveSideBar
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.SelOptionBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_select_project_main.*

import java.util.Collections

class SelectProjectActivity : BaseActivity() {

    /**
     * The status bar is styled here with light icons on the blue colour, because isCustomStatusBar
     * returns true and the layout draws its own bar.
     */
    override fun createLayout(): Int {
        ImmersionBar.with(this).barColor(R.color.ff175CA9).statusBarDarkFont(false).init()
        return R.layout.activity_select_project_main
    }

    override fun initViews() {
        super.initViews()
        // The placeholder bar view is sized to the status bar height, so the content starts below
        // the system icons.
        val params = bar.layoutParams
        params.height = BarUtils.getStatusBarHeight()
        bar.layoutParams = params
        // Requires the DATA extra to be a BaseInfoBean, which starThis puts in.
        var data = intent.getSerializableExtra(DATA) as OrderDetailsBen.BaseInfoBean
        item1.setData(data)
        item1.setGone()
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<WaveSideBar>(R.id.side_bar)
                .setOnSelectIndexItemListener(object : WaveSideBar.OnSelectIndexItemListener {
                    // Scrolls the first group whose p equals the touched letter to the top of the
                    // list. Letters with no group do nothing.
                    override fun onSelectIndexItem(index: String) {
                        for ((location, value) in groups.withIndex()) {
                            if (index == value.p) {
                                layoutManager.scrollToPositionWithOffset(location, 0)
                                return
                            }
                        }
                    }
                })

        // The first load builds both adapters. The search handler reuses mDataAdapter, or builds
        // them itself when this load failed.
        CommentModel.getInstant(this).getSelOption(
                input.text.toString()
                , object : CallBack<MutableList<SelOptionBen>> {
            override fun onSuccess(t: MutableList<SelOptionBen>, msg: String?) {
                initAdapter(t)
                dismiss()
            }

            override fun onFailure(fail: String?) {
                ToastUtils.showShort(fail)
            }
        }
        )

        findViewById<TextView>(R.id.search).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@SelectProjectActivity)
            CommentModel.getInstant(this@SelectProjectActivity).getSelOption(input.text.toString(), object : CallBack<MutableList<SelOptionBen>> {
                override fun onSuccess(t: MutableList<SelOptionBen>, msg: String?) {
                    // keep the current selection marked in the new search result
                    isSel.forEach {
                        // isSel can hold copies made by the tap callback, so matches go by catname
                        // rather than by object.
                        t.forEach { p ->
                            p.child_list.forEach { k ->
                                if (k.catname == it.catname) {
                                    k.isSel = true
                                }
                            }
                        }
                    }
                    // Search results replace groups, so the side bar lookup and tag deletion work
                    // on the list now shown rather than the first load.
                    groups = t
                    // initAdapter sorts the groups and resets isSel from the launch extra.
                    // setNewData only swaps the rows and keeps the current selection as it is.
                    if (::mDataAdapter.isInitialized) mDataAdapter.setNewData(t) else initAdapter(t)
                    dismiss()
                }

                override fun onFailure(fail: String?) {
                    ToastUtils.showShort(fail)
                }
            })
        }

        findViewById<TextView>(R.id.save).setOnClickListener {
            // An empty selection is refused with a toast, so nothing is posted.
            if (isSel.size == 0) {
                ToastUtils.showShort("必须保存一条")
            } else {
                showDialog()
                // Each id is prepended, so the string runs newest first: ids 3, 7, 9 give "3",
                // then "7,3", then "9,7,3".
                var catids = ""
                isSel.forEach { p ->
                    catids = "${p.catid}" + (if (TextUtils.isEmpty(catids)) "" else "," + catids)
                }
                // The full selection is sent as JSON, and the joined ids go on to the quote
                // screen.
                CommentModel.getInstant(this@SelectProjectActivity).postSaveCate(intent.getStringExtra(ORDERID),
                        Gson().toJson(isSel),
                        object : CallBack<String> {
                            override fun onSuccess(t: String?, msg: String?) {
                                // The OK result is set before launching the next screen, which
                                // uses request code 1234.
                                setResult(Activity.RESULT_OK)
                                WeiXiuBaoJiaActivity.starThis(this@SelectProjectActivity, 1
                                        , 1234, intent.getStringExtra(ORDERID), catids)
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

    override fun isCustomStatusBar(): Boolean {
        return true
    }

    lateinit var layoutManager: LinearLayoutManager
    /**
     * The list is replaced with + and - rather than mutated. The tag adapter holds the old list,
     * so each change must call initTagAdapter again.
     */
    var isSel: List<SelOptionBen.ChildListBean> = listOf()

    /**
     * Any returning request, cancelled or not, ends this screen with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun initTagAdapter() {
        // Rebuilt from scratch on every selection change, wrapping the isSel list as it stands at
        // that moment.
        adapter = object : TagAdapter<SelOptionBen.ChildListBean>(isSel) {
            override fun getView(parent: FlowLayout?, position: Int, s: SelOptionBen.ChildListBean): View {
                var mView = layoutInflater.inflate(R.layout.item_tab_layout, parent, false)
                mView.findViewById<TextView>(R.id.tagtitle).text = s.catname
                mView.findViewById<View>(R.id.del).setOnClickListener {
                    // Deleting a tag clears the flag on each child in groups with the same name
                    // and redraws that group row. It then drops the tag and rebuilds the adapter.
                    groups.forEachIndexed { index, p ->
                        p.child_list.forEach { k ->
                            if (k.catname == s.catname) {
                                k.isSel = false
                                mDataAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                    isSel = isSel - s
                    initTagAdapter()
                }
                return mView
            }
        }
        findViewById<TagFlowLayout>(R.id.flowlayout).adapter = adapter
    }

    /**
     * This is the same list instance that initAdapter hands to mDataAdapter, so its indices match
     * adapter positions.
     */
    var groups: MutableList<SelOptionBen> = mutableListOf()
    lateinit var adapter: TagAdapter<SelOptionBen.ChildListBean>

    fun initAdapter(data: MutableList<SelOptionBen>) {
        // Any earlier selection is discarded. The picks are rebuilt only from the launch extra.
        isSel = mutableListOf()
        groups = data
        // Sorting by p in place also reorders data, because groups is the same list. The side
        // bar's first-match scroll relies on equal letters sitting together.
        Collections.sort(groups) { lhs, rhs -> lhs.p.compareTo(rhs.p) }
        var catnames = intent.getStringExtra(CATID_DATA)
        // Names are split on "、", so "A、B" marks every child named A or B. A child found twice in
        // the names is added twice.
        if (catnames.length > 0) {
            var names = catnames.split("、")
            data.forEach {
                it.child_list.forEach { s ->
                    names.forEach { k ->
                        if (s.catname == k) {
                            s.isSel = true
                            isSel = isSel + s
                        }
                    }
                }
            }
        }
        initTagAdapter()
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
        // The select callback adds a copy carrying only catname and catid, then redraws the group
        // holding the tapped child.
        mDataAdapter = Adapter(
                { it, index ->
                    var s = SelOptionBen.ChildListBean()
                    s.catname = it.catname
                    s.catid = it.catid
                    isSel = isSel + s
                    mDataAdapter.notifyItemChanged(groups.indexOfFirst { p -> it in p.child_list })
                    initTagAdapter()
                },
                { it, index ->
                    isSel.forEach { s ->
                        if (s.catname == it.catname) {
                            // Reassigning isSel while iterating is safe here, because forEach runs
                            // over the list taken before the first removal. Every entry with that
                            // name goes.
                            isSel = isSel - s
                        }
                    }
                    mDataAdapter.notifyItemChanged(groups.indexOfFirst { p -> it in p.child_list })
                    initTagAdapter()
                }, groups
        )
        findViewById<RecyclerView>(R.id.list).adapter = mDataAdapter
    }

    lateinit var mDataAdapter: Adapter

    /**
     * Binds one row per group and gives it a nested list with a fresh SonAdapter on each bind.
     * Both callbacks are passed straight through.
     */
    class Adapter(var onClick: (SelOptionBen.ChildListBean, index: Int) -> Unit
                  , var onDel: (SelOptionBen.ChildListBean, index: Int) -> Unit
                  , data: MutableList<SelOptionBen>)
        : BaseQuickAdapter<SelOptionBen, BaseViewHolder>(R.layout.item_city_layout, data) {

        override fun convert(h: BaseViewHolder, s: SelOptionBen) {
            h.setText(R.id.tv_title, s.catname)
            h.getView<RecyclerView>(R.id.SonList).layoutManager =
                    LinearLayoutManager(context)
            h.getView<RecyclerView>(R.id.SonList).adapter = SonAdapter(onClick
                    , onDel, s.child_list)
        }

    }

    class SonAdapter(var onClick: (SelOptionBen.ChildListBean, index: Int) -> Unit
                     , var onDel: (SelOptionBen.ChildListBean, index: Int) -> Unit
                     , data: MutableList<SelOptionBen.ChildListBean>)
        : BaseQuickAdapter<SelOptionBen.ChildListBean, BaseViewHolder>(R.layout.item_text_layout, data) {
        override fun convert(h: BaseViewHolder, s: SelOptionBen.ChildListBean) {
            h.setText(R.id.subtitle, s.catname)
            // The selected look comes from the child's isSel flag, so a redraw after
            // notifyItemChanged shows the current state.
            h.getView<View>(R.id.layout).isSelected = s.isSel
            h.getView<View>(R.id.layout).setOnClickListener {
                // The flag and the view are flipped before the callback, so onClick or onDel sees
                // the new state. The position passed is inside this group's child list.
                s.isSel = !s.isSel
                it.isSelected = s.isSel
                if (s.isSel) {
                    onClick(s, h.adapterPosition)
                } else {
                    onDel(s, h.adapterPosition)
                }
            }
        }
    }

    companion object {
        var DATA = "DATA"
        var CATID_STR = "catid_str"
        var ORDERID = "ORDERid"
        var CATID_DATA = "CATID_DATA"
        /**
         * catnames travels under CATID_DATA for the pre-selection, and id travels under CATID_STR.
         * The request code is the caller's, which receives the OK result.
         */
        fun starThis(activity: Activity, catnames: String, code: Int, baseInfo: OrderDetailsBen.BaseInfoBean, id: String, orderid: String) {
            activity.startActivityForResult(Intent(activity, SelectProjectActivity::class.java)
                    .putExtra(DATA, baseInfo)
                    .putExtra(CATID_STR, id)
                    .putExtra(CATID_DATA, catnames)
                    .putExtra(ORDERID, orderid), code)
        }
    }
}
