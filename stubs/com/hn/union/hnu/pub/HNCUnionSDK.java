// Stand-in for the union SDK (no registry serves it): an app brings the real SDK in its place.
// No sign-in service: login answers with a guest user, quit asks with a plain dialog.
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

public class HNCUnionSDK {
    private static final String TAG = "HNCUnionSDK";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void attachBaseContext(Context context) {
        log("attachBaseContext");
    }

    public static void onApplicationCreate(Application application) {
        log("onApplicationCreate");
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration configuration) {
        log("onApplicationConfigurationChanged");
    }

    public static void onApplicationLowMemory(Application application) {
        log("onApplicationLowMemory");
    }

    public static void onApplicationTerminate(Application application) {
        log("onApplicationTerminate");
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        log("onConfigurationChanged");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        log("onActivityResult");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult");
    }

    public static void login(final Activity activity, final IHNELoginResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null) {
                listener.onFailure("no activity to sign in from");
            } else {
                listener.onSuccess(new UserInfo());
            }
        });
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> listener.onQuit())
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .show();
    }
}
