package com.blacklightsw.ludooffline.cardinal;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context that PreferenceStore, ToastHelper and SoundLoader read.
 */
public class LudoApp extends Application {
    public static Context appContext;
    public static String TAG = "LudoApp";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
