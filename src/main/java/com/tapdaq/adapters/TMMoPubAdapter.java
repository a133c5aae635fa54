/*
 * Bridges the Tapdaq mediation layer to the MoPub SDK for banner, interstitial, video and rewarded
 * video ads. initialise starts MoPub on the UI thread and marks the adapter INITIATED once MoPub
 * reports completion. The availability checks combine manifest activity presence with ad unit ids
 * chosen by device type and orientation. Each load method wraps the request in a TapdaqAd and
 * attaches one of three inner listeners that forward MoPub callbacks to the ad event handler.
 * Loaded interstitials and videos wait in mAds under their shared key until the matching show
 * method finds them, so each show must follow a successful load.
 */
package com.tapdaq.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubBrowser;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.RewardedMraidActivity;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.adnetworks.TDAdRequest;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.helpers.TDDeviceInfo;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.listeners.TMAdListenerBase;
import com.tapdaq.sdk.model.TMAdSize;
import com.tapdaq.sdk.model.launch.TMReward;

import java.util.Locale;
import java.util.Set;

public class TMMoPubAdapter extends TMAdapter {

    // Adapter fields
    private final String ADAPTER_VERSION = "6.2.3";
    private final String SDK_VERSION = "5.0.0";
    /**
     * Network id reported through getID.
     */
    private final int SDK_ID = 12;

    public TMMoPubAdapter() {

    }

    @Override
    public void initialise(final Activity activity) {
        // The superclass runs first so its setup happens before MoPub is started; a null activity
        // stops here with no state change.
        super.initialise(activity);

        if (activity != null) {

            try {

                // MoPub initialisation is posted to the activity's UI thread, so this method
                // returns before the SDK is ready.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The SDK is configured with the first non-version string credential; when
                        // none exists this is the empty string from getFirstCredentialsId.
                        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getFirstCredentialsId())
                                .build();

                        MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {

                            @Override
                            public void onInitializationFinished() {

                                // Consent is pushed to MoPub only after initialisation finishes,
                                // and the INITIATED state is set after it, so callers that wait
                                // for that state see consent already applied.
                                setConsent(activity, Tapdaq.getInstance().isConsentGiven(activity));
                                setState(activity, ADAPTER_STATUS.INITIATED);
                            }
                        });
                    }
                });
            } catch (final Exception e) {

                TLog.error(e);

                // Reached when scheduling the initialisation throws; the adapter is marked FAILED
                // for this activity.
                setState(activity, ADAPTER_STATUS.FAILED);
            }
        }
    }

    public void setConsent(Context context, boolean hasConsent) {

        // The superclass records the consent before the MoPub manager is consulted, so it is
        // stored even when MoPub returns no manager.
        super.setConsent(context, hasConsent);

        PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

        if (personalInfoManager != null) {

            if (hasConsent) {

                personalInfoManager.grantConsent();
            } else {

                personalInfoManager.revokeConsent();
            }
        }
    }

    // Getters

    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public int getID() {
        return SDK_ID;
    }

    // First string credential other than the version id, used to initialise the SDK
    private String getFirstCredentialsId() {

        // Walks mKeys and returns the value of the first String key other than version_id
        // (compared ignoring case) whose value is also a String; non-String keys or values are
        // skipped. Which entry counts as first follows the map's iteration order.
        for (Object key : mKeys.keySet()) {

            if (key instanceof String && !((String) key).equalsIgnoreCase("version_id")) {

                Object o = mKeys.get(key);

                if (o instanceof String) {
                    return (String) o;
                }
            }
        }

        // No qualifying credential was found.
        return "";
    }

    /**
     * Builds the credential key banner_id_<device>_<size> and looks it up; for example a
     * MEDIUM_RECT banner on a tablet gives banner_id_tablet_medium. A size matching none of the
     * four names leaves an empty suffix, giving keys such as banner_id_phone_.
     */
    private String getBannerId(Context context, TMAdSize bannerAdSize) {

        String size = "";

        if (bannerAdSize.name.equals(TMBannerAdSizes.STANDARD.name)) {
            size = "standard";
        } else if (bannerAdSize.name.equals(TMBannerAdSizes.MEDIUM_RECT.name)) {
            size = "medium";
        } else if (bannerAdSize.name.equals(TMBannerAdSizes.LEADERBOARD.name)) {
            size = "leaderboard";
        } else if (bannerAdSize.name.equals(TMBannerAdSizes.SKYSCRAPER.name)) {
            size = "skyscraper";
        }

        String bannerId = String.format(Locale.ENGLISH, "banner_id_%s_%s", TDDeviceInfo.isTablet(context) ? "tablet" : "phone", size);

        return getCredentialsString(bannerId);
    }

    protected String getInterstitialId(Context context) {

        // Key depends on device type and current orientation, e.g. a phone held in portrait gives
        // interstitial_id_phone_portrait, so the id returned can change when the device rotates.
        String interstitialId = String.format(Locale.ENGLISH, "interstitial_id_%s_%s", TDDeviceInfo.isTablet(context) ? "tablet" : "phone", TDDeviceInfo.isDevicePortrait(context) ? "portrait" : "landscape");

        return getCredentialsString(interstitialId);
    }

    protected String getVideoId(Context context) {

        // Same scheme as interstitials with a video_interstitial_id prefix, e.g.
        // video_interstitial_id_tablet_landscape.
        String videoId = String.format(Locale.ENGLISH, "video_interstitial_id_%s_%s", TDDeviceInfo.isTablet(context) ? "tablet" : "phone", TDDeviceInfo.isDevicePortrait(context) ? "portrait" : "landscape");

        return getCredentialsString(videoId);
    }

    protected String getRewardedVideoId(Context context) {

        // Rewarded video keys vary only by device type, e.g. rewarded_video_id_phone, with no
        // orientation part.
        String rewardedVideoId = String.format(Locale.ENGLISH, "rewarded_video_id_%s", TDDeviceInfo.isTablet(context) ? "tablet" : "phone");

        return getCredentialsString(rewardedVideoId);
    }

    // Checks

    @Override
    public boolean hasCredentials(Context context) {

        // True when at least one format has an id for the current device and orientation; the
        // non-orientation-specific video id is not part of this check.
        return getBannerId(context, TMBannerAdSizes.STANDARD) != null
                || getBannerId(context, TMBannerAdSizes.MEDIUM_RECT) != null
                || getBannerId(context, TMBannerAdSizes.LEADERBOARD) != null
                || getBannerId(context, TMBannerAdSizes.SKYSCRAPER) != null
                || getInterstitialId(context) != null
                || getRewardedVideoId(context) != null;

    }

    @Override
    public boolean hasRequiredActivities(Context context) {

        // Requires all five MoPub activities to be resolvable, whereas each per-format check below
        // asks only for the ones that format uses.
        return isActivityAvailable(context, MoPubActivity.class)
                && isActivityAvailable(context, MraidActivity.class)
                && isActivityAvailable(context, MoPubBrowser.class)
                && isActivityAvailable(context, MraidVideoPlayerActivity.class)
                && isActivityAvailable(context, RewardedMraidActivity.class);
    }

    @Override
    public boolean isBannerAvailable(Context context, TMAdSize bannerAdSize) {

        // Banners need only the browser activity plus an id for the requested size.
        return isActivityAvailable(context, MoPubBrowser.class)
                && getBannerId(context, bannerAdSize) != null;
    }

    @Override
    public boolean canDisplayInterstitial(Context context) {

        return isActivityAvailable(context, MoPubActivity.class)
                && isActivityAvailable(context, MoPubBrowser.class)
                && getInterstitialId(context) != null;
    }

    @Override
    public boolean canDisplayVideo(Context context) {

        return isActivityAvailable(context, MoPubActivity.class)
                && isActivityAvailable(context, MoPubBrowser.class)
                && getVideoId(context) != null;
    }

    @Override
    public boolean canDisplayRewardedVideo(Context context) {

        return isActivityAvailable(context, MoPubActivity.class)
                && isActivityAvailable(context, MoPubBrowser.class)
                && isActivityAvailable(context, MraidActivity.class)
                && isActivityAvailable(context, MraidVideoPlayerActivity.class)
                && isActivityAvailable(context, RewardedMraidActivity.class)
                && getRewardedVideoId(context) != null;
    }

    /**
     * Format 1 is interstitial, 2 is video and 3 is rewarded video, matching the codes the show
     * methods pass; any other format reports not ready.
     */
    @Override
    public boolean isAdReady(Activity activity, int format, String tag) {

        boolean ready = false;

        switch (format) {
            case 1:
            case 2:

                // Interstitials and videos are both MoPubInterstitial instances fetched from the
                // stored ads by format and tag, so a format 1 lookup never sees a format 2 ad.
                MoPubInterstitial ad = getAd(MoPubInterstitial.class, format, tag);

                if (ad != null && ad.isReady()) {
                    ready = true;
                }

                break;
            case 3:
                // Rewarded readiness is asked of MoPub directly by ad unit id, since rewarded ads
                // are not kept in mAds.
                ready = MoPubRewardedVideos.hasRewardedVideo(getRewardedVideoId(activity));
                break;
            default:
                break;
        }

        return ready;
    }

    // Private Classes

    private class MoPubListener implements MoPubInterstitial.InterstitialAdListener {

        private Activity mActivity;
        private TapdaqAd mAdvert;

        MoPubListener(Activity activity, TapdaqAd advert) {

            mActivity = activity;
            mAdvert = advert;
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            // Stores the shared id and the loaded interstitial under the same type/tag key; the
            // show methods read both back through that key, so showing before this callback finds
            // nothing.
            setSharedId(getSharedKey(mAdvert.getType(), mAdvert.getPlacementTag()), mAdvert.getSharedId());
            mAds.put(getSharedKey(mAdvert.getType(), mAdvert.getPlacementTag()), moPubInterstitial);

            getAdEventHandler().OnDidLoad(mAdvert);

            // The activity reference is dropped once loading ends; later close events on this same
            // instance would pass null.
            mActivity = null;
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

            // MoPub load failures are reported with code 17000 and the MoPub error name as the
            // message.
            TMAdError error = new TMAdError(17000, moPubErrorCode.name());

            getAdEventHandler().OnDidFailToLoad(mActivity, mAdvert, mAdvert.getAdRequest(), error);

            mActivity = null;
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            getAdEventHandler().OnDidDisplay(mAdvert);
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            getAdEventHandler().OnDidClick(mAdvert);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

            // The dismissed interstitial is destroyed and its mAds entry removed, so isAdReady
            // turns false and another load is needed before the next show.
            moPubInterstitial.destroy();
            mAds.remove(getSharedKey(mAdvert.getType(), mAdvert.getPlacementTag()));

            getAdEventHandler().OnDidClose(mActivity, mAdvert);

            mActivity = null;
        }
    }

    /**
     * Created per banner load; it forwards load, failure and click only, while expand and collapse
     * are just logged.
     */
    private class BannerListener implements MoPubView.BannerAdListener {

        private Activity mActivity;
        private TapdaqAd mAdvert;

        BannerListener(Activity activity, TapdaqAd advert) {

            mActivity = activity;
            mAdvert = advert;
        }

        @Override
        public void onBannerLoaded(MoPubView moPubView) {

            TLog.debug("onBannerLoaded");

            getAdEventHandler().OnDidLoad(mAdvert);

            mActivity = null;
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

            TLog.debug("onBannerFailed");

            TMAdError error = new TMAdError(17000, moPubErrorCode.name());

            getAdEventHandler().OnDidFailToLoad(mActivity, mAdvert, mAdvert.getAdRequest(), error);

            mActivity = null;

        }

        @Override
        public void onBannerClicked(MoPubView moPubView) {

            TLog.debug("onBannerClicked");

            getAdEventHandler().OnDidClick(mAdvert);
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {

            TLog.debug("onBannerExpanded");

        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {

            TLog.debug("onBannerCollapsed");

        }
    }

    /**
     * Receives MoPub's rewarded video events; a new instance is installed through
     * MoPubRewardedVideos for every load and every show.
     */
    private class RewardedVideoListener implements MoPubRewardedVideoListener {

        private Activity mActivity;
        private TapdaqAd mAdvert;

        RewardedVideoListener(Activity activity, TapdaqAd advert) {

            mActivity = activity;
            mAdvert = advert;
        }

        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            // Only the shared id is recorded; the rewarded ad itself stays inside MoPub and is
            // later found by ad unit id.
            setSharedId(getSharedKey(mAdvert.getType(), mAdvert.getPlacementTag()), mAdvert.getSharedId());

            getAdEventHandler().OnDidLoad(mAdvert);

            mActivity = null;
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

            TMAdError error = new TMAdError(17000, errorCode.name());

            getAdEventHandler().OnDidFailToLoad(mActivity, mAdvert, mAdvert.getAdRequest(), error);

            mActivity = null;
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {

            getAdEventHandler().OnDidDisplay(mAdvert);
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {

            getAdEventHandler().OnDidClick(mAdvert);
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {

            getAdEventHandler().OnDidClose(mActivity, mAdvert);

            mActivity = null;
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {

            // Completion is reported first, then the MoPub label and amount are turned into a
            // Tapdaq reward for this placement, and its verification is sent with MoPub's success
            // flag.
            getAdEventHandler().OnVideoComplete(mAdvert);

            TMReward tapdaqReward = getReward(mAdvert.getPlacementTag(), reward.getLabel(), reward.getAmount());

            getAdEventHandler().OnRewardVerified(mActivity, mAdvert, tapdaqReward, reward.isSuccessful());
        }
    }

    @Override
    public ViewGroup loadAd(Activity activity, TMAdSize size, TDAdRequest adRequest) {

        // Every load builds a TapdaqAd carrying stats, network name, per-type timeout, key
        // ownership and version id, then arms its load timeout for this request.
        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity))
                .withTimeout(activity, adRequest);

        MoPubView moPubView = null;

        String id = getBannerId(activity, size);

        if (id != null) {

            // A new MoPubView is created per call and returned to the caller, who owns it until
            // destroyBanner.
            moPubView = new MoPubView(activity);
            moPubView.setAdUnitId(id);

            moPubView.loadAd();

            moPubView.setBannerAdListener(new BannerListener(activity, advert));

        } else {

            // With no banner id for this size and device, failure 1001 is reported at once and
            // null is returned.
            getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, new TMAdError(1001, "Ad config ID missing"));
        }

        return moPubView;
    }

    @Override
    public void destroyBanner(View adView) {

        // The superclass cleanup runs first; the MoPub destroy is applied only to views this
        // adapter created as MoPubView.
        super.destroyBanner(adView);

        if (adView instanceof MoPubView) {

            ((MoPubView) adView).destroy();
        }
    }

    @Override
    public void loadInterstitial(Activity activity, TDAdRequest adRequest) {

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity))
                .withTimeout(activity, adRequest);

        // The same check used for availability gates the load; when it fails, error 1000 is
        // reported at once and no MoPub object is created.
        if (canDisplayInterstitial(activity)) {

            MoPubInterstitial interstitial = new MoPubInterstitial(activity, getInterstitialId(activity));

            interstitial.setInterstitialAdListener(new MoPubListener(activity, advert));

            interstitial.load();

        } else {

            TMAdError error = new TMAdError(1000, "Failed to load ad");

            getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, error);
        }
    }

    @Override
    public void loadVideo(Activity activity, TDAdRequest adRequest) {

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity))
                .withTimeout(activity, adRequest);

        if (canDisplayVideo(activity)) {

            // Videos reuse the MoPubInterstitial path and MoPubListener, only with the video ad
            // unit id, so they are stored and shown exactly like interstitials.
            MoPubInterstitial interstitial = new MoPubInterstitial(activity, getVideoId(activity));

            interstitial.setInterstitialAdListener(new MoPubListener(activity, advert));

            interstitial.load();

        } else {

            TMAdError error = new TMAdError(1000, "Failed to load ad");

            getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, error);
        }
    }

    @Override
    public void loadRewardedVideo(Activity activity, TDAdRequest adRequest) {

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity))
                .withTimeout(activity, adRequest);

        if (canDisplayRewardedVideo(activity)) {

            // The listener is installed before the load so MoPub's load callbacks reach this
            // request's TapdaqAd.
            MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener(activity, advert));

            // An empty MediationSettings instance is passed with the load.
            MoPubRewardedVideos.loadRewardedVideo(getRewardedVideoId(activity), new MediationSettings() {
            });

        } else {

            TMAdError error = new TMAdError(1000, "Failed to load ad");

            getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, error);
        }
    }

    @Override
    public void showInterstitial(final Activity activity, String placementTag, TMAdListenerBase listener) {

        // The request is rebuilt from the shared id saved when the ad loaded, with format 1 and
        // the given placement tag.
        TDAdRequest adRequest = new TDAdRequest(getSharedId(getSharedKey(1, placementTag)), 1, placementTag, listener);

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity));

        // Nothing happens, and no event is reported, when no ready interstitial is stored for this
        // tag.
        if (isAdReady(activity, advert.getType(), advert.getPlacementTag())) {

            final MoPubInterstitial ad = getAd(MoPubInterstitial.class, advert.getType(), advert.getPlacementTag());

            // A new listener bound to the showing activity replaces the load-time one before show,
            // so close and click events carry this activity.
            ad.setInterstitialAdListener(new MoPubListener(activity, advert));

            ad.show();
        }
    }

    @Override
    public void showVideo(final Activity activity, String placementTag, TMAdListenerBase listener) {

        // Same flow as showInterstitial but under format 2, the video key.
        TDAdRequest adRequest = new TDAdRequest(getSharedId(getSharedKey(2, placementTag)), 2, placementTag, listener);

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity));

        if (isAdReady(activity, advert.getType(), advert.getPlacementTag())) {

            final MoPubInterstitial ad = getAd(MoPubInterstitial.class, advert.getType(), advert.getPlacementTag());

            ad.setInterstitialAdListener(new MoPubListener(activity, advert));

            ad.show();

        }

    }

    @Override
    public void showRewardedVideo(final Activity activity, String placementTag, String hashedUserId, TMAdListenerBase listener) {

        // The superclass handles the hashed user id before the MoPub show.
        super.showRewardedVideo(activity, placementTag, hashedUserId, listener);

        TDAdRequest adRequest = new TDAdRequest(getSharedId(getSharedKey(3, placementTag)), 3, placementTag, listener);

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName(), getTimeout(adRequest.getType()), isPublisherKeys(), getVersionID(activity));

        // Readiness is checked by ad unit id directly, the same test isAdReady uses for format 3.
        if (MoPubRewardedVideos.hasRewardedVideo(getRewardedVideoId(activity))) {

            // A fresh listener bound to this activity is installed before showing so close and
            // reward events can pass it on.
            MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener(activity, advert));

            MoPubRewardedVideos.showRewardedVideo(getRewardedVideoId(activity));
        }
    }
}
