/*
 * Load succeeds on the main looper for any non-empty ad unit ID, with no ad fetched. Show clears
 * the ready flag and opens MoPubActivity, whose creation, tap and finish become shown, clicked and
 * dismissed.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the MoPub ad SDK's interstitial, with no ad server behind it: an ad unit ID loads,
 * on the main looper, and the ad stays ready until it is shown or destroyed.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdUnitId)) {
                    mListener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    mReady = true;
                    mListener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {

        if (!mReady) {
            return;
        }

        mReady = false;

        MoPubActivity.open(mActivity, MoPubActivity.class, new MoPubActivity.AdScreenListener() {
            @Override
            public void onShown() {
                mListener.onInterstitialShown(MoPubInterstitial.this);
            }

            @Override
            public void onClicked() {
                mListener.onInterstitialClicked(MoPubInterstitial.this);
            }

            @Override
            public void onClosed() {
                mListener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }

    public void destroy() {
        mReady = false;
    }
}
