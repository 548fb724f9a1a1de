/*
 * A compound input row: the constructors inflate order_edtext_layout into this LinearLayout and
 * wire a clear button beside the EditText, which a TextWatcher shows or hides as the text changes.
 * Callers reach the field only through setText, setHint and getText, each of which looks the
 * EditText up by id on every call.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lorsara.kefu.R

class MyEdText0 : LinearLayout{
    /**
     * Only constructors that take an AttributeSet exist, so the view is created through XML
     * inflation or with an explicit attrs argument.
     */
    constructor (context: Context,  attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context,attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.order_edtext_layout, this)

        findViewById<TextView>(R.id.item_del).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                // Clearing goes through the same EditText, so the watcher fires with empty text
                // and hides the clear button again.
                findViewById<EditText>(R.id.itemInput).setText("")
            }
        })

        findViewById<EditText>(R.id.itemInput).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // The clear button is only shown while the input holds non-blank text
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.item_del).visibility= if(s.toString().trim().length>0) VISIBLE else GONE
            }
        })
    }

    fun setText(text:String){
        findViewById<EditText>(R.id.itemInput).setText(text)
    }

    fun setHint(hint:String){
        findViewById<EditText>(R.id.itemInput).setHint(hint)
    }

    fun getText():String{
        // Trimmed, so input made only of spaces comes back as an empty string.
        return findViewById<EditText>(R.id.itemInput).text.toString().trim()
    }
}
