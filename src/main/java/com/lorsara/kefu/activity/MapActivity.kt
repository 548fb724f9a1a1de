/*
 * Shows a map around a position handed in by the caller, loads nearby service providers for the
 * map's centre and the search text, lists them and marks them on the map, and lets the user pick
 * one. Each companion starter packs coordinates into a Price_listBen plus a mode under DATA and
 * TYPE; initViews reads both, builds the map and sets the listeners. Each finished camera move and
 * each initUrl call fetch providers through getPosService and pass the result to both the base
 * list callBack and initMarkers. Picking a provider opens order details in mode 0, or returns it
 * as the activity result in modes 1 and 2.
 */
package com.lorsara.kefu.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.PhoneUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.BaseListActivity
import com.lorsara.kefu.bean.HomeListBen
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.bean.PosServiceBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import java.io.Serializable
import java.util.ArrayList

class MapActivity : BaseListActivity<PosServiceBen>() {

    companion object {

        var TYPE = "TYPE"
        var DATA = "DATA"

        /**
         * Stores the coordinates as strings in a fresh Price_listBen and starts in mode 1, which
         * shows the search row and enter button, under the caller's request code.
         */
        fun starThis(activity: BaseActivity, code: Int, lat: Double, lng: Double) {

            var data = HomeListBen.Price_listBen()
            data.lat = lat.toString()
            data.lng = lng.toString()

            activity.startActivityForResult(
                Intent(activity, MapActivity::class.java)
                    .putExtra(DATA, data as Serializable)
                    .putExtra(TYPE, 1), code
            )
        }

        /**
         * Same as starThis but with mode 2; in this class modes 1 and 2 take the same branches,
         * both returning the picked provider as the result.
         */
        fun starThisA(activity: BaseActivity, code: Int, lat: Double, lng: Double) {

            var data = HomeListBen.Price_listBen()
            data.lat = lat.toString()
            data.lng = lng.toString()

            activity.startActivityForResult(
                Intent(activity, MapActivity::class.java)
                    .putExtra(DATA, data as Serializable)
                    .putExtra(TYPE, 2), code
            )
        }

        fun orderStarThis(activity: BaseActivity, order: OrderListBen) {
            var data = HomeListBen.Price_listBen()
            data.lat = order.lat.toDouble().toString()
            data.lng = order.lng.toDouble().toString()
            data.order_id = order.order_id

            activity.startActivityForResult(
                Intent(activity, MapActivity::class.java)
                    .putExtra(DATA, data as Serializable)
                    .putExtra(TYPE, 0), 124
            )
        }

        /**
         * Passes the caller's object unchanged in mode 0 under request code 123, so no order_id is
         * set here.
         */
        fun homeStarThis(activity: BaseActivity, data: HomeListBen.Price_listBen) {
            activity.startActivityForResult(
                Intent(activity, MapActivity::class.java)
                    .putExtra(DATA, data as Serializable)
                    .putExtra(TYPE, 0), 123
            )
        }
    }

    /**
     * Created in code in initViews rather than inflated, so each lifecycle override below forwards
     * to it only after initViews has run.
     */
    lateinit var mapView : MapView


    override fun createLayout(): Int {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        return R.layout.activity_map
    }

    /**
     * The row click handler: mode 0 opens order details for mData.order_id and finishes, any other
     * mode returns the picked provider under "DATA" with RESULT_OK.
     */
    override fun getListAdapter(): BaseQuickAdapter<*, *> =
        Adapter() {

            if (mode == 0) {
                OrderDetailsActivity.starThis(this, mData.order_id, it)
                finish()
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("DATA", it as Serializable))
                finish()
            }

        }

    override fun initViews() {
        super.initViews()

        mapView = MapView(this)
        val mParentView = findViewById<LinearLayout>(R.id.parentView)

        mParentView.addView(mapView)


        // Read before the listeners below can fire, since they all use mData and mode.
        mData = intent.getSerializableExtra(DATA) as HomeListBen.Price_listBen
        mode = intent.getIntExtra(TYPE, 0)


        // Search row and enter button are shown only in modes 1 and 2; mode 0 hides both.
        findViewById<LinearLayout>(R.id.SearchLayout).visibility =
            if (mode == 1 || mode == 2) View.VISIBLE else View.GONE


        findViewById<TextView>(R.id.enter).visibility =
            if (mode == 1 || mode == 2) View.VISIBLE else View.GONE


        findViewById<ImageView>(R.id.back).setOnClickListener() {
            finish()
        }

        // The camera starts at mData's lat1/lng1.
        val latLng = LatLng(mData.lat1, mData.lng1)

        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                latLng,//新的中心点坐标
                15f,  //新的缩放级别
                0f,   //俯仰角0°~45°（垂直与地图时为0）
                0f    //偏航角 0~360° (正北方为0)
            )
        )

        mTencentMap = mapView.map

        // Returning true in both branches consumes the click; a tagged marker fills the bottom
        // panel with the provider stored in its tag by initMarkers.
        mTencentMap.setOnMarkerClickListener(TencentMap.OnMarkerClickListener { marker ->

            if (marker.tag == null) {
                return@OnMarkerClickListener true
            }

            val data = (marker.tag as PosServiceBen)
            initBottomView(data)
            true
        })

        mTencentMap.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            // Every finished camera move resets pager to 1 and queries around the new centre with
            // the current trimmed search text, so panning or zooming always reloads the first
            // page.
            override fun onCameraChangeFinished(cameraPosition: CameraPosition) {
                //根据地图的中心点定位
                val cameraTarget = cameraPosition.target

                showDialog()

                val searText = findViewById<EditText>(R.id.input).text.toString().trim()
                pager = 1

                CommentModel.getInstant(this@MapActivity)
                    .getPosService(cameraTarget.latitude, cameraTarget.longitude, searText, pager, object : CallBack<ArrayList<PosServiceBen>> {
                        override fun onSuccess(t: ArrayList<PosServiceBen>, msg: String) {
                            // Results go to the base list first, then the refresh row shows only
                            // when the query used non-empty text, then markers are added.
                            callBack.onSuccess(t, msg)
                            findViewById<LinearLayout>(R.id.refresh).visibility =
                                if (searText.isNotEmpty()) View.VISIBLE else View.GONE
                            initMarkers(t)
                            dismiss()
                        }

                        override fun onFailure(fail: String) {
                            callBack.onFailure(fail)

                            dismiss()

                        }
                    })

            }
        })

        mTencentMap.moveCamera(update)
        mTencentMap.setOnMapLoadedCallback {

        }

        // The search button delegates to the base class's autoRefresh.
        findViewById<TextView>(R.id.searOrder).setOnClickListener {
            autoRefresh()
        }

        findViewById<EditText>(R.id.input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the same non-empty trimmed-text rule as the query callbacks, so the refresh
                // row follows typing as well as results.
                findViewById<LinearLayout>(R.id.refresh).visibility =
                    if (s.toString().trim().isNotEmpty()) View.VISIBLE else View.GONE
            }

        })

    }


    /**
     * Set from the intent in initViews; the cast fails if the DATA extra is missing or of another
     * type.
     */
    lateinit var mData: HomeListBen.Price_listBen
    var mode = 0

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        mapView.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }


    lateinit var mTencentMap: TencentMap

    /**
     * Binds one provider per row: hides line and showDetails, writes fixed labels and the
     * provider's fields, and calls onPick when the row layout is clicked.
     */
    class Adapter(var onPick: (PosServiceBen) -> Unit) :
        BaseQuickAdapter<PosServiceBen, BaseViewHolder>(R.layout.item_dangan_layout) {
        override fun convert(h: BaseViewHolder, item: PosServiceBen) {
            h.getView<View>(R.id.layout).setOnClickListener() {
                onPick(item)
            }

            h.setGone(R.id.line, true)
                .setGone(R.id.showDetails, true)
            h.setText(com.wanbang.server.R.id.userId, "师傅ID：")
                .setText(R.id.userWx, "微信号：")
                .setText(com.wanbang.server.R.id.RealName, "真实姓名：")
                .setText(R.id.Skills, "技能：")
                .setText(R.id.work, "工作状态：")

                .setText(R.id.userId1, "${item.userid}")
                .setText(R.id.userWx1, "${item.mobile}")
                .setText(R.id.RealName1, "${item.realname}")
                .setText(R.id.Skills1, "${item.industry}")
                .setText(R.id.work1, "${item.work_status}")

        }

    }


    /**
     * Each call replaces the dial and enter listeners, so the provider shown last is the one
     * dialled or picked.
     */
    fun initBottomView(data: PosServiceBen) {

        findViewById<LinearLayout>(R.id.buttomView).visibility = View.VISIBLE

        findViewById<TextView>(R.id.yonghuID).text = "用户ID：${data.userid}"
        findViewById<TextView>(R.id.yonghuzhanghao).text = "账号：${data.mobile}"
        findViewById<TextView>(R.id.yonghuxingming).text = "真实姓名：${data.realname}"
        findViewById<TextView>(R.id.yonghujineng).text = "专业：${data.industry}"
        findViewById<TextView>(R.id.yonghugongzuo).text = "工作状态：${data.work_status}"
        findViewById<TextView>(R.id.yonghudizi).text = "地址信息：${data.address}"

        findViewById<ImageView>(R.id.yonghudianhua).setOnClickListener() {
            PhoneUtils.dial(data.mobile)
        }

        findViewById<TextView>(R.id.enter).setOnClickListener() {

            // Mode 0 opens order details; modes 2 and 1 both return the provider with RESULT_OK.
            if (mode == 0) {
                OrderDetailsActivity.starThis(this, mData.order_id, data)
                finish()
            } else {

                if (mode == 2) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("DATA", data as Serializable))
                    finish()
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra("DATA", data as Serializable))
                    finish()
                }
            }
        }

    }

    fun initMarkers(t: ArrayList<PosServiceBen>) {
        // An empty result shows the empty hint; markers from earlier queries stay on the map.
        findViewById<TextView>(R.id.empty_hint).visibility =
            if (t.size == 0) View.VISIBLE else View.GONE

        // The first provider of each result fills the bottom panel; each provider then gets a
        // marker unless one at its latitude already exists, e.g. providers at (30.1, 120.2) and
        // (30.1, 120.5) yield only the first marker.
        t.forEachIndexed { index, posServiceBen ->

            if (index == 0) {
                initBottomView(posServiceBen)
            }

            val itemResult = LatLng(posServiceBen.lat, posServiceBen.lng)

            if (!hasMarker(posServiceBen)) {
                markedPositions.add(itemResult)
                val descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker)
                //设置marker图标
                val options = MarkerOptions(itemResult).icon(descriptor).flat(true).clockwise(false).tag(posServiceBen)
                mTencentMap.addMarker(options)
            }

        }

    }

    /**
     * Grows for the activity's lifetime and is never cleared, so a latitude seen on any earlier
     * page or pan is never marked again.
     */
    var markedPositions = ArrayList<LatLng>()

    // whether a marker at this latitude has already been added
    fun hasMarker(service: PosServiceBen): Boolean {
        markedPositions.forEach {
            // Exact Double equality on latitude only; longitude is ignored, and 30.1 and
            // 30.1000001 count as different.
            if (it.latitude == service.lat) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike the camera path, queries around the starting position lat1/lng1 and uses pager as it
     * stands instead of resetting it to 1.
     */
    override fun initUrl() {
        showDialog()
        val searText = findViewById<EditText>(R.id.input).text.toString().trim()

        CommentModel.getInstant(this@MapActivity)
            .getPosService(mData.lat1, mData.lng1, searText, pager, object : CallBack<ArrayList<PosServiceBen>> {
                override fun onSuccess(t: ArrayList<PosServiceBen>, msg: String) {
                    callBack.onSuccess(t, msg)
                    findViewById<LinearLayout>(R.id.refresh).visibility =
                        if (searText.isNotEmpty()) View.VISIBLE else View.GONE
                    initMarkers(t)
                    dismiss()
                }

                override fun onFailure(fail: String) {
                    callBack.onFailure(fail)

                    dismiss()

                }
            })
    }

    /**
     * Returns true, and createLayout sets the status bar through ImmersionBar.
     */
    override fun isCustomStatusBar(): Boolean = true


}
