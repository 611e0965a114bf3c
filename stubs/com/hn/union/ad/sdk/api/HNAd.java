// Stand-in for the union SDK (no registry serves it): an app brings the real SDK in its place.
// No ad network: an ad with an id is ready once loaded, plays at once, and a banner or feed ad
// is a plain solid-colour view. Callbacks come later on the main looper, as a network's do.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {
    private static final String TAG = "HNAd";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;
    private boolean visible = true;
    private View view;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(final String id) {
        handler.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onAdFailed(new HNAdError(1, "empty ad id"));
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String id) {
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            if (!ready) {
                loadAd(id);
            }
            handler.post(() -> {
                if (ready) {
                    showView();
                    listener.onAdShow();
                }
            });
            return;
        }
        final boolean played = ready;
        ready = false;
        handler.post(() -> {
            if (!played) {
                listener.onAdFailed(new HNAdError(2, "ad not ready"));
                return;
            }
            listener.onAdShow();
            if (type == HNAdType.REWARDVIDEO) {
                listener.onAdReward();
            }
            listener.onAdDismissed();
        });
    }

    private void showView() {
        if (view == null) {
            boolean banner = type == HNAdType.BANNER;
            float dp = activity.getResources().getDisplayMetrics().density;
            view = new View(activity);
            view.setBackgroundColor(banner ? 0xFF3F51B5 : 0xFF00897B);
            activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((banner ? 50 : 200) * dp), banner ? Gravity.BOTTOM : Gravity.CENTER));
        }
        setVisibility(visible);
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void log(String call) {
        Log.i(TAG, type + " " + call);
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onDestroy() {
        log("onDestroy");
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
        ready = false;
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onConfigurationChanged(Configuration configuration) {
        log("onConfigurationChanged");
    }

    public void onSaveInstanceState(Bundle bundle) {
        log("onSaveInstanceState");
    }
}
