/*
 * Holds a BaseActivity reference and hands out a cached instance of itself. The cache lives in an
 * instance field, so it is per object rather than global; onDestroy drops the activity reference.
 */
package com.lorsara.kefu.util;

import com.lorsara.kefu.base.BaseActivity;

public class DialogLazyUtils {

    private DialogLazyUtils dialogUtils = null;
    //上下文对象
    BaseActivity activity;


    public DialogLazyUtils(BaseActivity context) {
        activity = context;
    }


    /**
     * The first call creates and stores an instance for the given activity. Later calls return
     * that same instance and ignore their argument.
     */
    public DialogLazyUtils getInstant(BaseActivity activity){
        if (null == dialogUtils) {
            dialogUtils = new DialogLazyUtils(activity);
        }
        return dialogUtils;
    }


    public void onDestroy(){
        activity = null;
    }

}
