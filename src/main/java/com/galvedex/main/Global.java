/*
 * Application class that stores itself in a static field for Global.get(). When the process
 * starts, it sets up Firebase Analytics, App Center analytics and crash reporting, and a Timber
 * tree that sends INFO and higher log entries to Papertrail. The log entries are tagged with the
 * SDK level and the app's version name.
 */
package com.galvedex.main;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import me.jagdeep.papertrail.timber.PapertrailTree;

import timber.log.Timber;

public class Global extends Application {

    /**
     * Because the constructor assigns instance, get() returns this object from the moment the
     * Application is created.
     */
    public Global() {
        instance = this;
    }

    public static Global get() {
        return instance;
    }

    private static Global instance;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        //Register FireBase Analytics
        setupFirebase();
        setupAppCenter();
        // Logging is set up last, and Timber drops calls made before a tree is planted.
        setupLogLib();
    }

    private void setupFirebase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void setupAppCenter() {
        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);
    }

    private void setupLogLib() {
        Timber.plant(
                new PapertrailTree.Builder()
                        .system("Android SDK" + Build.VERSION.SDK_INT)
                        .program("Papertrail")
                        .logger("PokerManager v" + this.getVersionName())
                        .host("logs2.papertrailapp.com")
                        .port(52179)
                        .priority(Log.INFO)
                        .build()
        );
    }

    /**
     * Reads versionName for this package from the package manager, and returns an empty string
     * when the lookup throws NameNotFoundException.
     */
    private String getVersionName() {
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
