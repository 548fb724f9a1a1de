/*
 * Builds a loading dialog with no title and a transparent window around a ProgressBar; taps
 * outside it do not close it.
 */
package com.lorsara.kefu.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading dialog: a spinning ProgressBar on a transparent window.
 */
public class MyProgressDialog extends Dialog {
    public MyProgressDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
