/*
 * A collapsible list of an order's attachments, with a button that uploads a picked photo and
 * records it as an attachment. init inflates the layout, wires the header toggle and creates the
 * adapter. Because of that, setData and addData can be called right after construction. setData
 * replaces the list and binds the add button. The add flow chains a photo-picker dialog, then
 * UploadPictures, then postUploadAttach with the returned filePath. Only after both succeed is a
 * locally built entry appended through addData. One loading dialog spans both requests.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.PhoneBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderItem6  : LinearLayout{
    /**
     * Flipped on each tap of item7Select. True shows selectLayout7 and false removes it from
     * layout.
     */
    var isExpanded = true
     constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.order_item_6_layout, this)
        findViewById<LinearLayout>(R.id.item7Select).setOnClickListener {
            isExpanded = !isExpanded
            val selectLayout7 = findViewById<LinearLayout>(R.id.selectLayout7)
            selectLayout7.visibility = if (isExpanded) View.VISIBLE else View.GONE
        }

        findViewById<RecyclerView>(R.id.item7List).layoutManager = LinearLayoutManager(context)
        // The adapter is created here, before any data call, so the lateinit field below is always
        // initialized once construction ends.
        adapter =Adapter()
        findViewById<RecyclerView>(R.id.item7List).adapter = adapter

    }

    /**
     * Appends a single entry to the end of the current list without reloading the rest.
     */
    fun addData(attach :OrderDetailsBen.AttachInfoBen){

        adapter.addData(attach)

    }

    lateinit var adapter:Adapter

    /**
     * Only name and create_time are shown per row; url and type are stored on the item but not
     * displayed.
     */
    class Adapter : BaseQuickAdapter<OrderDetailsBen.AttachInfoBen,BaseViewHolder>(R.layout.item_fujian_layout){
        override fun convert(h: BaseViewHolder, s: OrderDetailsBen.AttachInfoBen) {


            h.setText(R.id.content,s.name)
                .setText(R.id.time,s.create_time)



        }
    }

    fun setData (activity: BaseActivity, data: MutableList<OrderDetailsBen.AttachInfoBen>, orderId:String){
        // setNewData replaces whatever the adapter held with this list.
        adapter.setNewData(data)

      // Each setData call sets a new listener, replacing the previous one, so the latest orderId
      // is the one used.
      findViewById<TextView>(R.id.addListData).setOnClickListener {


          DialogUtils(activity).showBottomDialog1(1,object : DialogUtils.Listener {
              override fun onEnter(list: ArrayList<Photo>?) {
                  // The loading dialog stays up across both requests. It is dismissed on upload
                  // failure, on attach failure or on attach success.
                  activity.showDialog()

                  // Only the first picked photo is uploaded.
                  val photo = list!![0]

                  CommentModel.getInstant(activity)
                      .UploadPictures(DialogUtils(activity).getUrl(photo),object : CallBack<PhoneBen> {
                          override fun onSuccess(phone: PhoneBen?, msg: String?) {

                              ToastUtils.showShort("上传成功")
                              CommentModel.getInstant(activity)
                                  .postUploadAttach(3,photo.name,phone!!.filePath,orderId,object : CallBack<String> {
                                      override fun onSuccess(t: String?, msg: String?) {

                                          val ben = OrderDetailsBen.AttachInfoBen()

                                          ben.name = photo.name
                                          ben.url = phone.filePath
                                          ben.type ="3"
                                          // The date is formatted to day precision with Locale.US,
                                          // so the digits are Latin regardless of device locale.
                                          ben.create_time = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                                         addData(ben)

                                          activity.dismiss()
                                      }

                                      override fun onFailure(fail: String?) {
                                          ToastUtils.showShort(fail)
                                          activity.dismiss()
                                      }
                                  })

                      }

                      override fun onFailure(fail: String?) {
                          ToastUtils.showShort(fail)
                          activity.dismiss()
                      }
                  })
              }
          })

      }

    }

}
