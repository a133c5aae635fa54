/*
 * Walks each ad format through the MoPub adapter in the order a host would: keys, then initialise,
 * then load, show, tap and close. The main looper is idled after each step that the stubbed SDK
 * answers asynchronously, and a separate HostEvents per ad keeps each event list apart.
 */
package com.tapdaq.adapters;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.RewardedMraidActivity;
import com.tapdaq.sdk.adnetworks.TDAdRequest;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: does the mediation host's part for TMMoPubAdapter under Robolectric (credentials,
 * initialisation, a banner, an interstitial and a rewarded video, a tap and a close on each) and
 * prints the events that the host receives for each ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMMoPubAdapter adapter = new TMMoPubAdapter();
        Map<String, Object> keys = new LinkedHashMap<>();
        keys.put("version_id", "1");
        keys.put("banner_id_phone_standard", "example-banner-unit");
        keys.put("interstitial_id_phone_portrait", "example-interstitial-unit");
        keys.put("rewarded_video_id_phone", "example-rewarded-unit");
        adapter.setKeys(keys);
        adapter.initialise(activity);
        // MoPub's initialisation finishes in a task posted to the main looper, and idling runs it
        // so that the state printed next is set.
        HostEvents.idle();
        System.out.println("adapter: " + adapter.getState());

        HostEvents banner = new HostEvents();
        View bannerView = adapter.loadAd(activity, TMBannerAdSizes.STANDARD, new TDAdRequest("1", 0, "banner", banner));
        HostEvents.idle();
        // The tap has to come before destroyBanner, which stops the banner reporting clicks.
        bannerView.performClick();
        adapter.destroyBanner(bannerView);
        System.out.println("banner: " + banner.events);

        HostEvents interstitial = new HostEvents();
        adapter.loadInterstitial(activity, new TDAdRequest("2", 1, "level-end", interstitial));
        HostEvents.idle();
        // showInterstitial only asks for the ad screen to be started; tapAndClose then creates it,
        // so display, click and close are all recorded there.
        adapter.showInterstitial(activity, "level-end", interstitial);
        HostEvents.tapAndClose(activity, MoPubActivity.class);
        System.out.println("interstitial: " + interstitial.events);

        HostEvents rewarded = new HostEvents();
        adapter.loadRewardedVideo(activity, new TDAdRequest("3", 3, "extra-life", rewarded));
        HostEvents.idle();
        // The rewarded screen is opened from the context MoPub kept at initialisation, so this
        // step depends on the initialise call above.
        adapter.showRewardedVideo(activity, "extra-life", "user", rewarded);
        HostEvents.tapAndClose(activity, RewardedMraidActivity.class);
        System.out.println("rewarded video (placement,reward,amount,granted): " + rewarded.events);
    }
}
