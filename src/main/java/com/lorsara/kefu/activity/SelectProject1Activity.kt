/*
 * Lets the user pick add-on service items for an order and save them. The screen shows a loaded
 * list grouped by title and the current picks as removable tags. Data from
 * CommentModel.getSelRepair goes to initAdapter, which sorts the rows, seeds isSel from rows
 * already marked, and builds both the tag adapter and the row adapter; later searches reuse that
 * state. isSel is the shared selection: row clicks and tag deletions each replace it with a new
 * list and then rebuild the tag adapter, and rows are matched to tags by k.title. Save joins the
 * goods_id values in isSel, posts them and returns RESULT_OK to the caller.
 */
package com.lorsara.kefu.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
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
import com.gyf.immersionbar.ImmersionBar
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.SelrepairBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SelectProject1Activity : BaseActivity() {

    override fun isCustomStatusBar(): Boolean {
        return true
    }

    override fun createLayout(): Int {
        ImmersionBar.with(this)
                .barColor(R.color.ff175CA9)
                .statusBarDarkFont(false)
                .init()
        return R.layout.activity_select_project1_main
    }

    override fun initViews() {
        super.initViews()
        // Sizes the bar view to the status bar height; assigning layoutParams back to itself makes
        // the view apply the changed height.
        findViewById<TextView>(R.id.bar).run {
            layoutParams.height = BarUtils.getStatusBarHeight()
            layoutParams = layoutParams
        }
        findViewById<LinearLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<WaveSideBar>(R.id.side_bar).visibility = View.GONE
        showDialog()
        // The first load uses whatever the search box holds at start, plus the category and order
        // id passed in by starThis; dismiss runs on both outcomes to close the dialog opened just
        // above.
        CommentModel.getInstant(this).getSelRepair(intent.getStringExtra(CATID_STR), findViewById<EditText>(R.id.input).text.toString(), intent.getStringExtra(ORDERID), object : CallBack<SelrepairBen> {
            override fun onSuccess(t: SelrepairBen, msg: String) {
                initAdapter(t)
                dismiss()
            }

            override fun onFailure(fail: String) {
                ToastUtils.showShort(fail)
                dismiss()
            }
        })
        findViewById<TextView>(R.id.search).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@SelectProject1Activity)
            CommentModel.getInstant(this@SelectProject1Activity).getSelRepair(intent.getStringExtra(CATID_STR), findViewById<EditText>(R.id.input).text.toString(), intent.getStringExtra(ORDERID), object : CallBack<SelrepairBen> {
                override fun onSuccess(t: SelrepairBen, msg: String) {

                    // Fresh rows whose title matches an entry in isSel get is_sel = 1. isSel
                    // itself is not rebuilt, so the tags stay as they were; after a failed first
                    // load, initAdapter builds it and the list.
                    isSel.forEach {
                        t.list.forEach { bean ->
                            if (bean.k.title.equals(it.title)) {
                                bean.k.is_sel = 1
                            }
                        }
                    }

                    // Rows are sorted by their group title so Adapter.convert can show each title
                    // once; the row adapter is reused if an earlier load built it, otherwise it is
                    // built here along with the tags.
                    items = t.list
                    items.sortWith(Comparator { p0, p1 -> p0.title.compareTo(p1.title) })
                    if (::mDataAdapter.isInitialized) mDataAdapter.setNewData(items) else initAdapter(t)
                    dismiss()
                }

                override fun onFailure(fail: String) {
                    ToastUtils.showShort(fail)
                    dismiss()
                }
            })
        }

        findViewById<TextView>(R.id.save).setOnClickListener {
            // Saving with no picks is refused with a toast and sends no request.
            if (isSel.size == 0) {
                ToastUtils.showShort("必须保存一条")
            } else {
                showDialog()
                var ids = ""
                isSel.forEach {
                    // Each goods_id is prepended, so the joined string is in reverse isSel order:
                    // ids a, b, c give "a", then "b,a", then "c,b,a".
                    ids = it.goods_id + if (ids.isEmpty()) "" else ",$ids"
                }
                CommentModel.getInstant(this).postSaveRepair(intent.getStringExtra(ORDERID), intent.getStringExtra(CATID_STR), ids, object : CallBack<String> {
                    override fun onSuccess(t: String, msg: String) {
                        // The result is set before finish so the launching activity receives
                        // RESULT_OK in onActivityResult.
                        setResult(Activity.RESULT_OK)
                        finish()
                        dismiss()
                    }

                    override fun onFailure(fail: String) {
                        ToastUtils.showShort(fail)
                        dismiss()
                    }
                })
            }

        }
    }

    /**
     * Rebuilt by initAdapter; empty until a load succeeds.
     */
    var isSel: List<SelrepairBen.IsSelBean> = listOf()

    /**
     * Recreated by initTagAdapter every time isSel changes, because isSel is replaced rather than
     * changed in place and the adapter keeps the list it was given.
     */
    lateinit var adapter: TagAdapter<SelrepairBen.IsSelBean>
    fun initTagAdapter() {
        adapter = object : TagAdapter<SelrepairBen.IsSelBean>(isSel) {
            override fun getView(parent: FlowLayout?, position: Int, s: SelrepairBen.IsSelBean): View {
                return layoutInflater.inflate(R.layout.item_tab_layout, parent, false).apply {
                    findViewById<TextView>(R.id.tagtitle).text = s.title
                    // Deleting a tag clears is_sel on every row whose k.title equals the tag title
                    // and refreshes those rows, then drops the tag and rebuilds the flow layout;
                    // initAdapter sets mDataAdapter before any tag can be tapped.
                    findViewById<View>(R.id.del).setOnClickListener {
                        items.forEachIndexed { index, it ->
                            if (it.k.title.equals(s.title)) {
                                it.k.is_sel = 0
                                mDataAdapter.notifyItemChanged(index)
                            }
                        }
                        isSel = isSel - s
                        initTagAdapter()
                    }
                }
            }

        }
        findViewById<TagFlowLayout>(R.id.flowlayout).adapter = adapter
    }

    companion object {
        /**
         * Intent extra keys shared by starThis and the reads in initViews.
         */
        var CATID_STR = "catid_str"
        var ORDERID = "ORDERid"
        /**
         * Starts this screen for a result under the given request code, passing the category id
         * and order id.
         */
        fun starThis(activity: Activity, code: Int, id: String, orderid: String) {
            Intent(activity, SelectProject1Activity::class.java).run {
                activity.startActivityForResult(this.putExtra(CATID_STR, id).putExtra(ORDERID, orderid), code)
            }
        }
    }

    override fun getTitles(): String {
        return "附加服务项"
    }

    lateinit var items: MutableList<SelrepairBen.ListBean>

    lateinit var mDataAdapter: Adapter

    fun initAdapter(data: SelrepairBen) {
        // Starts from an empty selection and rebuilds it from the rows the server already marked,
        // so the tags match the fresh list.
        isSel = mutableListOf<SelrepairBen.IsSelBean>()
        items = data.list
        items.sortWith(Comparator { p0, p1 -> p0.title.compareTo(p1.title) })
        items.forEach {
            if (it.k.isSel) {
                val element = SelrepairBen.IsSelBean()
                element.title = it.k.title
                element.goods_id = it.k.goods_id
                element.is_sel = it.k.is_sel
                isSel = isSel + element
            }
        }
        initTagAdapter()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
        // The first callback adds a tag for a row just picked; the second removes every tag with
        // that row's k.title. Each callback then refreshes the row and rebuilds the tags.
        mDataAdapter = Adapter({ s, i ->
            val element = SelrepairBen.IsSelBean()
            element.title = s.k.title
            element.goods_id = s.k.goods_id
            element.is_sel = s.k.is_sel
            isSel = isSel + element
            mDataAdapter.notifyItemChanged(i)
            initTagAdapter()
        }, { s, i ->
            isSel.forEach {
                if (it.title.equals(s.k.title)) {
                    isSel = isSel - it
                }
            }
            mDataAdapter.notifyItemChanged(i)
            initTagAdapter()
        }, items)

        findViewById<RecyclerView>(R.id.list).adapter = mDataAdapter
    }

    /**
     * Row adapter that reports toggles back through onClick and onDel, passing the row and its
     * adapter position.
     */
    class Adapter(var onClick: ((SelrepairBen.ListBean, Int) -> Unit), var onDel: ((SelrepairBen.ListBean, Int) -> Unit), var asList: MutableList<SelrepairBen.ListBean>) :
            BaseQuickAdapter<SelrepairBen.ListBean, BaseViewHolder>(R.layout.item_text_layout, asList) {

        override fun convert(h: BaseViewHolder, s: SelrepairBen.ListBean) {
            h.setText(R.id.title, s.title)
            h.setText(R.id.price, s.k.price.toString())
            val title = h.getView<View>(R.id.title)
            h.getView<View>(R.id.price).setVisibility(View.VISIBLE)
            // The group title is shown only where it differs from the previous row's title; with
            // sorted titles A, A, B the rows show, hide, show.
            if (h.adapterPosition == 0) {
                title.setVisibility(View.VISIBLE)
            } else {
                val title1 = data.get(h.adapterPosition).title
                val oldTitle = data.get(h.adapterPosition - 1).title
                if (title1.equals(oldTitle)) {
                    title.setVisibility(View.GONE)
                } else {
                    title.setVisibility(View.VISIBLE)
                }
            }

            h.setText(R.id.subtitle, s.k.title)
            h.getView<View>(R.id.layout).run {
                isSelected = s.k.isSel
                setOnClickListener {
                    // Flips is_sel between 1 and 0 and mirrors it in the view's selected state,
                    // then calls onClick for a pick or onDel for an unpick.
                    s.k.is_sel = if (s.k.isSel) 0 else 1
                    it.isSelected = s.k.isSel
                    if (s.k.isSel) {
                        onClick.invoke(s, h.adapterPosition)
                    } else {
                        onDel.invoke(s, h.adapterPosition)
                    }
                }
            }
        }

    }
}
