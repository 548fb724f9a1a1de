/*
 * Bare activity that only inflates its layout in onCreate and adds no behaviour of its own.
 */
package com.lorsara.kefu.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorsara.kefu.R

class KTtext : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_k_ttext)

    }
}
