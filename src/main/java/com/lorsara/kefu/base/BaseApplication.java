/*
 * Keeps the running Application in a static field for code with no Context at hand, and
 * initializes utilcode at start-up.
 */
package com.lorsara.kefu.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // utilcode's own start-up provider is not in the merged manifest.
        Utils.init(this);
    }
}
