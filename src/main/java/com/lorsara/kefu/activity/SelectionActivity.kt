/*
 * Lets the user pick a location and returns it to the caller. initViews calls initLocation, which
 * asks Tencent location for updates, uses the first successful fix to fill the nearby-address
 * labels and UserData, centres the map and loads nearby POIs into rv1. Each time the map camera
 * stops, POIs are reloaded for the new centre. Text typed in ed_search is searched within the city
 * shown in tv_btn_dizhi, and the results go into rv2. Picking a nearby address, a POI or a search
 * result builds a TencentLocationResult, returns it as the RESULT_OK extra
 * "TencentLocationResult", posts it as a sticky EventBus event and finishes.
 */
package com.lorsara.kefu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lljjcoder.style.citylist.CityListSelectActivity
import com.lljjcoder.style.citylist.bean.CityInfoBean
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.CitysBean
import com.lorsara.kefu.bean.TencentLocationResult
import com.lorsara.kefu.bean.UserAnalysisBen
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.bean.UserSearchBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import kotlinx.android.synthetic.main.activity_selection.*
import org.greenrobot.eventbus.EventBus

class SelectionActivity : BaseActivity() {
    /**
     * Both location fields are assigned in initLocation, and onDestroy reads them, so initViews
     * must have run before the activity is destroyed.
     */
    lateinit var mLocationManager: TencentLocationManager
    lateinit var locationListener: TencentLocationListener
    /**
     * Set only when a successful fix arrives, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var location: TencentLocation
    lateinit var tencentMap: TencentMap

    override fun onDestroy() {
        super.onDestroy()
        // The listener already unregisters itself after its first fix; this call also covers the
        // case where no fix ever arrived.
        mLocationManager.removeUpdates(locationListener)
        mapview.onDestroy()
    }

    /**
     * The map view needs each activity lifecycle callback forwarded to it, here and in the
     * overrides below.
     */
    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    /**
     * Sets up the status bar (light font, keyboard-aware, fixed bar colour) before handing back
     * the layout id.
     */
    override fun createLayout(): Int {

        ImmersionBar.with(this).statusBarDarkFont(false).keyboardEnable(true).barColor(R.color.ff175CA9).init()
        return R.layout.activity_selection
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapview.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapview.onStop()
    }

    private fun initLocation() {
        tencentMap = mapview.map
        mLocationManager = TencentLocationManager.getInstance(this)
        locationListener = object : TencentLocationListener {
            override fun onLocationChanged(
                tencentLocation: TencentLocation, errorCode: Int, reason: String?
            ) {
                // A report with an error has no fix in it: updates go on until one with a fix.
                if (errorCode != TencentLocation.ERROR_OK) return
                tencentLocation.let {
                    location = it
                    // When the fix has no address, the nearby labels and their click handlers stay
                    // unset, and the city label falls back to the city saved in UserData earlier.
                    if (!TextUtils.isEmpty(it.address)) {
                        fujin.setText("附近地址：" + location.address)
                        fujin1.setText("附近地址：" + location.address)
                        // Both labels capture this fix, so tapping either returns the same
                        // location.
                        fujin1.setOnClickListener { finishWithLocation(tencentLocation) }
                        fujin.setOnClickListener { finishWithLocation(tencentLocation) }
                        UserData.getInstance().setDistrict(tencentLocation.district)
                        UserData.getInstance().setCity(tencentLocation.city)
                        UserData.getInstance().setProvince(tencentLocation.province)
                        tv_btn_dizhi.setText(tencentLocation.city)
                    } else {
                        tv_btn_dizhi.setText(UserData.getInstance().city)
                    }
                    val latLng: LatLng = LatLng(tencentLocation.latitude, tencentLocation.longitude)
                    tencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                    // Unregisters after the first good fix, so only one fix is ever used even
                    // though the request repeats every 30 s.
                    mLocationManager.removeUpdates(locationListener)
                    CommentModel.getInstant(this@SelectionActivity)
                        .getUserAnalysis(tencentLocation.longitude,
                            tencentLocation.latitude,
                            object : CallBack<UserAnalysisBen> {
                                override fun onSuccess(t: UserAnalysisBen?, msg: String?) {
                                    // Replaces the rv1 list with the POIs. adapter is set by
                                    // initRV, which initViews calls right after initLocation; a
                                    // null adapter or null t throws here.
                                    adapter!!.setNewData(t!!.result.pois)
                                }

                                override fun onFailure(fail: String?) {
                                    ToastUtils.showShort(fail)
                                }
                            })

                }

            }

            override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

            }

        }
        // Requests a 30 000 ms interval at request level 3, with callbacks on the main looper so
        // the listener can touch views directly.
        mLocationManager.requestLocationUpdates(
            TencentLocationRequest.create().setInterval(30 * 1000).setRequestLevel(3),
            locationListener,
            Looper.getMainLooper()
        )

        tencentMap.isSatelliteEnabled = false//地图的模式 true:卫星地图  false:标准地图
        //地图实时路况图层
        tencentMap.isTrafficEnabled = false

        //设置地图种的相机 过程监听
        tencentMap.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            // Fires when a camera move ends, so the rv1 list always follows the map centre rather
            // than the device position.
            override fun onCameraChangeFinished(position: CameraPosition) {
                val target = position.target
                CommentModel.getInstant(this@SelectionActivity)
                    .getUserAnalysis(target!!.longitude, target.latitude, object : CallBack<UserAnalysisBen> {
                        override fun onSuccess(t: UserAnalysisBen?, msg: String?) {
                            adapter!!.setNewData(t!!.result.pois)
                        }

                        override fun onFailure(fail: String?) {
                            ToastUtils.showShort(fail)
                        }
                    })

            }

            override fun onCameraChange(p0: CameraPosition) {

            }

        })
    }

    /**
     * Hides the keyboard and queries by keyword within address, which callers pass as the city
     * label text. On success the rv2 list is replaced, and dismiss() is called on both success and
     * failure.
     */
    fun search(key: String, address: String) {
        KeyboardUtils.hideSoftInput(this)
        CommentModel.getInstant(this)
            .getUserSearch(key, address, object : CallBack<UserSearchBen> {
                override fun onSuccess(t: UserSearchBen?, msg: String?) {
                    searchAdapter!!.setNewData(t!!.data)
                    dismiss()
                }

                override fun onFailure(fail: String?) {
                    ToastUtils.showShort(fail)
                    dismiss()
                }
            })
    }

    /**
     * Fields in order: full address, city, name, lng, lat, "province-city-district", then the
     * name, a space and the address with every occurrence of province, city and district removed.
     * Example: province P, city C, district D, address "PCDRoad 5", name "Hall" gives "P-C-D" and
     * "Hall Road 5".
     */
    internal fun finishWithLocation(location: TencentLocation?) {
        val intent = Intent()
        val tencentLocationResult = TencentLocationResult(location!!.address,
            location.city,
            location.name,
            location.longitude,
            location.latitude,
            location.province + "-" + location.city + "-" + location.district,
            location.name + (" " + location.address.replace(location.province, "").replace(location.city, "")
                .replace(location.district, "")))
        // All three finish paths use this key and also post the same object sticky, so a
        // subscriber registered later still receives it.
        intent.putExtra("TencentLocationResult", tencentLocationResult)
        EventBus.getDefault().postSticky(tencentLocationResult)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Unlike the other two paths, this puts the extra on the activity's own launching intent
     * (getIntent) rather than a new one. The last field is the stripped address without a title
     * prefix.
     */
    private fun finishWithSearchResult(data: UserSearchBen.DataBean) {
        val tencentLocationResult = TencentLocationResult(data.address,
            data.ad_info.city,
            data.title,
            data.location.lng,
            data.location.lat,
            data.ad_info.province + "-" + data.ad_info.city + "-" + data.ad_info.district,
            data.address.replace(data.ad_info.province, "").replace(data.ad_info.city, "")
                .replace(data.ad_info.district, ""))
        intent.putExtra("TencentLocationResult", tencentLocationResult)
        EventBus.getDefault().postSticky(tencentLocationResult)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Same layout of fields as the search path, built from a nearby POI.
     */
    private fun finishWithPoi(location: UserAnalysisBen.ResultBean.PoisBean) {
        val intent = Intent()
        val tencentLocationResult = TencentLocationResult(location.address,
            location.ad_info.city,
            location.title,
            location.location.lng,
            location.location.lat,
            location.ad_info.province + "-" + location.ad_info.city + "-" + location.ad_info.district,
            location.address.replace(location.ad_info.province, "").replace(location.ad_info.city, "")
                .replace(location.ad_info.district, ""))
        intent.putExtra("TencentLocationResult", tencentLocationResult)
        EventBus.getDefault().postSticky(tencentLocationResult)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * adapter backs rv1 (POIs near the map centre) and searchAdapter backs rv2 (keyword results).
     * Both are set in initRV.
     */
    var adapter: Adapter? = null
    var searchAdapter: SearchAdapter? = null

    override fun initViews() {
        super.initViews()
        // The bar spacer view is sized to the status bar height because isCustomStatusBar returns
        // true.
        val layoutParams = bar.layoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        bar.layoutParams = layoutParams
        // initLocation() assigns tencentMap and must run before anything uses it.
        initLocation()
        initEdtext()
        initRV()
    }

    private fun initEdtext() {
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Runs on every keystroke: a non-empty trimmed keyword shows the search panel and
            // sends a new search request each time, and an empty one hides the panel.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // strip characters <= ' ' from both ends
                var str = s.toString()
                var i = 0
                var str_len = str.length - 1
                var startFound = false
                while (i <= str_len) {
                    // Tests the left character until the first non-space is found, then the right
                    // one. Trace "  ab ": i moves to 2, str_len drops from 4 to 3, giving "ab". An
                    // all-space string ends with i past str_len, giving an empty keyword.
                    val isSpace = (if (!startFound) str[i] else str[str_len]) <= ' '
                    if (!startFound) {
                        if (!isSpace) startFound = true else i++
                    } else {
                        if (!isSpace) break
                        str_len--
                    }
                }
                val keyword = str.subSequence(i, str_len + 1).toString()

                if (keyword.isNotEmpty()) {
                    srarch.visibility = View.VISIBLE
                    rv2.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    search(keyword, tv_btn_dizhi.text.toString())
                } else {
                    srarch.visibility = View.GONE
                    rv2.visibility = View.GONE
                    ll2.visibility = View.GONE

                }
            }
        })
        ed_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {

                // The IME search action is consumed in both branches. An empty keyword only shows
                // a toast, and other actions return false so the default handling applies.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = ed_search.text.toString().trim()
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showShort("请输入关键词搜索")
                        return true
                    } else {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                            InputMethodManager.SHOW_IMPLICIT,
                            0
                        )
                        search(keyword, tv_btn_dizhi.text.toString())
                        return true
                    }
                }
                return false
            }

        })
        srarch.setOnClickListener {
            // Clearing the text also fires onTextChanged with an empty keyword, which hides the
            // same views.
            ed_search.setText("")
            rv2.visibility = View.GONE
            ll2.visibility = View.GONE
            srarch.visibility = View.GONE

        }
        tv_btn_dizhi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val intent = Intent(
                    this@SelectionActivity,
                    CityListSelectActivity::class.java
                )
                // Request code 50 is handled in onActivityResult, which only rewrites the city
                // label that later searches use as their address.
                startActivityForResult(intent, 50)

            }
        })
        iv_back.setOnClickListener {
            finish()
        }
    }

    private fun initRV() {
        rv1.layoutManager = LinearLayoutManager(this)
        // A row tap passes its POI straight to finishWithPoi, which ends the activity.
        adapter = Adapter {
            finishWithPoi(it)
        }
        rv1.adapter = adapter
        rv2.layoutManager = LinearLayoutManager(this)
        searchAdapter = SearchAdapter {
            finishWithSearchResult(it)
        }
        rv2.adapter = searchAdapter
    }

    /**
     * Binds each POI's title and address into item_selection_layout and forwards a tap on
     * R.id.layout to onPick.
     */
    inner class Adapter(var onPick: (item: UserAnalysisBen.ResultBean.PoisBean) -> Unit) :
        BaseQuickAdapter<UserAnalysisBen.ResultBean.PoisBean, BaseViewHolder>(R.layout.item_selection_layout) {
        override fun convert(h: BaseViewHolder, p: UserAnalysisBen.ResultBean.PoisBean) {
            h.setText(R.id.title, p.title)
                .setText(R.id.subTitle, p.address)
            h.getView<View>(R.id.layout).setOnClickListener {
                onPick(p)
            }
        }
    }

    /**
     * Same row layout and tap handling as Adapter, but for keyword search results.
     */
    inner class SearchAdapter(var onPick: (item: UserSearchBen.DataBean) -> Unit) :
        BaseQuickAdapter<UserSearchBen.DataBean, BaseViewHolder>(R.layout.item_selection_layout) {
        override fun convert(h: BaseViewHolder, p: UserSearchBen.DataBean) {
            h.setText(R.id.title, p.title)
                .setText(R.id.subTitle, p.address)
            h.getView<View>(R.id.layout).setOnClickListener {
                onPick(p)
            }

        }
    }

    /**
     * Both accepted results change only the city label. The map, the POI list and any shown search
     * results are left as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            // For request code 123, the label takes field n of the CitysBean passed under "DATA".
            val mCitysBean = data!!.getSerializableExtra("DATA") as CitysBean?
            tv_btn_dizhi.text = mCitysBean!!.n
        }
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // For request code 50, a RESULT_OK with no data leaves the label unchanged.
            if (null == data) {
                return
            }
            val result = data.getParcelableExtra<CityInfoBean>("cityinfo")

            tv_btn_dizhi.text = result.name
        }
    }

    override fun isCustomStatusBar(): Boolean {
        // Returning true goes with initViews sizing the bar view to the status bar height.
        return true
    }
}
