/*
 * Holds the adapter's credential map, its loaded ads keyed as format:tag and its shared IDs.
 * AdEventHandler passes each ad event straight to the listener of that ad's request. In this stub,
 * initialise, setConsent and showRewardedVideo do nothing unless a subclass overrides them, and
 * the timeout, stats manager and publisher-keys flag are fixed at 0, null and false.
 */
package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tapdaq.sdk.adnetworks.TDAdRequest;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.listeners.TMAdListenerBase;
import com.tapdaq.sdk.model.TMAdSize;
import com.tapdaq.sdk.model.launch.TMReward;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Tapdaq mediation SDK's adapter base: holds the network credentials and loaded
 * ads, and passes each ad event on to the listener of the ad's request.
 */
public abstract class TMAdapter {

    public enum ADAPTER_STATUS { INITIATED, FAILED }

    protected final Map<String, Object> mKeys = new LinkedHashMap<>();
    protected final Map<String, Object> mAds = new HashMap<>();
    private final Map<String, String> mSharedIds = new HashMap<>();
    private final AdEventHandler mAdEventHandler = new AdEventHandler();
    private ADAPTER_STATUS mState;

    public void setKeys(Map<String, Object> keys) {
        mKeys.clear();
        mKeys.putAll(keys);
    }

    public void initialise(Activity activity) {
    }

    public void setConsent(Context context, boolean hasConsent) {
    }

    public abstract String getAdapterVersion();

    public abstract String getSdkVersion();

    public abstract int getID();

    public abstract boolean hasCredentials(Context context);

    public abstract boolean hasRequiredActivities(Context context);

    public abstract boolean isBannerAvailable(Context context, TMAdSize bannerAdSize);

    public abstract boolean canDisplayInterstitial(Context context);

    public abstract boolean canDisplayVideo(Context context);

    public abstract boolean canDisplayRewardedVideo(Context context);

    public abstract boolean isAdReady(Activity activity, int format, String tag);

    public abstract ViewGroup loadAd(Activity activity, TMAdSize size, TDAdRequest adRequest);

    public abstract void loadInterstitial(Activity activity, TDAdRequest adRequest);

    public abstract void loadVideo(Activity activity, TDAdRequest adRequest);

    public abstract void loadRewardedVideo(Activity activity, TDAdRequest adRequest);

    public abstract void showInterstitial(Activity activity, String placementTag, TMAdListenerBase listener);

    public abstract void showVideo(Activity activity, String placementTag, TMAdListenerBase listener);

    public void showRewardedVideo(Activity activity, String placementTag, String hashedUserId, TMAdListenerBase listener) {
    }

    public void destroyBanner(View adView) {

        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public ADAPTER_STATUS getState() {
        return mState;
    }

    protected void setState(Context context, ADAPTER_STATUS state) {
        mState = state;
    }

    protected String getCredentialsString(String key) {

        Object value = mKeys.get(key);

        return value instanceof String ? (String) value : null;
    }

    protected String getVersionID(Context context) {
        return getCredentialsString("version_id");
    }

    protected String getSharedKey(int format, String tag) {
        return format + ":" + tag;
    }

    protected void setSharedId(String key, String sharedId) {
        mSharedIds.put(key, sharedId);
    }

    protected String getSharedId(String key) {
        return mSharedIds.get(key);
    }

    protected <T> T getAd(Class<T> adClass, int format, String tag) {

        Object ad = mAds.get(getSharedKey(format, tag));

        return adClass.isInstance(ad) ? adClass.cast(ad) : null;
    }

    protected boolean isActivityAvailable(Context context, Class<?> activityClass) {
        return context.getPackageManager().resolveActivity(new Intent(context, activityClass), 0) != null;
    }

    protected TMReward getReward(String tag, String label, int amount) {
        return new TMReward(tag, label, amount);
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    protected long getTimeout(int format) {
        return 0;
    }

    protected boolean isPublisherKeys() {
        return false;
    }

    protected Object getStatsManager() {
        return null;
    }

    protected AdEventHandler getAdEventHandler() {
        return mAdEventHandler;
    }

    /** Passes each event of an ad to the listener of that ad's request. */
    public static class AdEventHandler {

        public void OnDidLoad(TapdaqAd ad) {
            ad.getAdRequest().getListener().didLoad();
        }

        public void OnDidFailToLoad(Activity activity, TapdaqAd ad, TDAdRequest adRequest, TMAdError error) {
            adRequest.getListener().didFailToLoad(error);
        }

        public void OnDidDisplay(TapdaqAd ad) {
            ad.getAdRequest().getListener().didDisplay();
        }

        public void OnDidClick(TapdaqAd ad) {
            ad.getAdRequest().getListener().didClick();
        }

        public void OnDidClose(Activity activity, TapdaqAd ad) {
            ad.getAdRequest().getListener().didClose();
        }

        public void OnVideoComplete(TapdaqAd ad) {
            ad.getAdRequest().getListener().didComplete();
        }

        public void OnRewardVerified(Activity activity, TapdaqAd ad, TMReward reward, boolean granted) {
            ad.getAdRequest().getListener().didVerify(reward, granted);
        }
    }
}
