/*
 * Shows a centered dialog with a title and one text field and returns what the user enters.
 * showBottomListDialog chooses the title and keyboard from type: 0 gives a numeric field and any
 * other value a plain one. Confirming passes the trimmed text to onEnter and closes the dialog.
 */
package com.lorsara.kefu.util

import android.app.Activity
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorsara.kefu.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class DialogInputUtils {
    var activity: Activity
    constructor(activity: Activity){
        this.activity=activity
    }
    private var dialogUtils: DialogInputUtils? = null
    /**
     * Caches in this instance's own field, so only the first call's activity is kept.
     */
    fun getInstant(activity: Activity): DialogInputUtils {
        if (dialogUtils == null) {
            dialogUtils = DialogInputUtils(activity)
        }
        return dialogUtils!!
    }


    /**
     * 显示输入dialog
     */
    fun showBottomListDialog(type:Int, onEnter:(String)->Unit) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_input_layout)
                .backgroundDimDefault()
                .gravity(Gravity.CENTER)
                .bindData(object : Layer.DataBinder {
                    override fun bindData(layer: Layer) {
                        var tv_title=layer.getView<TextView>(R.id.dialog_title)
                        var input=layer.getView<EditText>(R.id.dialog_input)
                        var cancel=layer.getView<TextView>(R.id.dialog_cancel)
                        var enter=layer.getView<TextView>(R.id.dialog_enter)

                        //请求焦点
                        input.requestFocus()

                        // Only type 0 sets inputType. Every other type keeps whatever the layout
                        // declares.
                        when(type){
                            0->{
                                tv_title.setText("评价")
                                // TYPE_CLASS_NUMBER without flags allows digits only, with no sign
                                // or decimal point, so "4.5" cannot be typed.
                                input.inputType=InputType.TYPE_CLASS_NUMBER
                            }
                            else->{
                                tv_title.setText("备注")

                            }
                        }
                        // Cancel dismisses the dialog without calling onEnter.
                        cancel.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                layer.dismiss()
                            }

                        })

                        enter.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                // The text is read when enter is tapped. Trimming only removes
                                // outer whitespace, so "  5 " becomes "5".
                                var text=input.text.toString()

                                // The text is trimmed, and an empty result is still passed to onEnter.
                                onEnter(text.trim())

                                layer.dismiss()
                            }

                        })



                    }

                })
                .show()
    }

}
