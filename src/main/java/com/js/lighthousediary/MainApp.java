/*
 * Enables loading classes from several dex files by installing MultiDex once the application's
 * base context is attached.
 */
package com.js.lighthousediary;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class MainApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
