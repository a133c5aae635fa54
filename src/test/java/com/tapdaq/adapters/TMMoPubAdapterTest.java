/*
 * Tests TMMoPubAdapter against the stubbed MoPub and Tapdaq SDKs, checking the event strings that
 * HostEvents records. It covers credentials picked by form factor and orientation, consent, and
 * the load, show, tap and close path of each format. Helpers build keys and requests and idle the
 * main looper, where the stubs deliver their results.
 */
package com.tapdaq.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.RewardedMraidActivity;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.adnetworks.TDAdRequest;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TMMoPubAdapterTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, adapter and
     * events, and events is the listener's own list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TMMoPubAdapter adapter = new TMMoPubAdapter();
    private final HostEvents listener = new HostEvents();
    private final List<String> events = listener.events;

    /**
     * Takes alternating keys and values: an odd count throws on pairs[i + 1], and a key that is
     * not a String fails the cast.
     */
    private void keys(Object... pairs) {
        Map<String, Object> keys = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            keys.put((String) pairs[i], pairs[i + 1]);
        }
        adapter.setKeys(keys);
    }

    /**
     * Every request shares the ID "shared", the tag "tag" and the one listener. As the tests use
     * it, format 0 is a banner, 1 an interstitial, 2 a video and 3 a rewarded video.
     */
    private TDAdRequest request(int format) {
        return new TDAdRequest("shared", format, "tag", listener);
    }

    private void initialise() {
        adapter.initialise(activity);
        HostEvents.idle();
    }

    @Test
    public void initialiseUsesFirstStringCredentialAndStoredConsent() {
        Tapdaq.getInstance().setConsentGiven(activity, true);
        // The expected ad unit is "unit-1", so neither the "v1" version ID nor the Integer under
        // count may be taken as the ad unit.
        keys("version_id", "v1", "count", 5, "banner_id_phone_standard", "unit-1", "interstitial_id_phone_portrait", "unit-2");
        initialise();
        assertEquals(TMAdapter.ADAPTER_STATUS.INITIATED, adapter.getState());
        assertEquals("unit-1", MoPub.getSdkConfiguration().adUnitId);
        assertTrue(MoPub.getPersonalInformationManager().isConsentGranted());
    }

    @Test
    public void setConsentGrantsAndRevokes() {
        keys("banner_id_phone_standard", "unit-1");
        initialise();
        // The consent manager exists only after initialisation, and with no stored consent it
        // starts ungranted.
        assertFalse(MoPub.getPersonalInformationManager().isConsentGranted());
        adapter.setConsent(activity, true);
        assertTrue(MoPub.getPersonalInformationManager().isConsentGranted());
        adapter.setConsent(activity, false);
        assertFalse(MoPub.getPersonalInformationManager().isConsentGranted());
    }

    @Test
    public void availabilityFollowsFormFactorAndOrientation() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's default device here is a phone in portrait, so of these keys only the
        // phone portrait interstitial matches at first.
        keys("interstitial_id_phone_portrait", "i", "banner_id_tablet_medium", "b", "video_interstitial_id_tablet_landscape", "v");
        assertTrue(adapter.hasRequiredActivities(context));
        assertTrue(adapter.hasCredentials(context));
        assertTrue(adapter.canDisplayInterstitial(context));
        assertFalse(adapter.canDisplayVideo(context));
        assertFalse(adapter.isBannerAvailable(context, TMBannerAdSizes.MEDIUM_RECT));
        assertFalse(adapter.canDisplayRewardedVideo(context));

        // Adding sw600dp and land makes the device a landscape tablet, which switches the matching
        // keys to the tablet ones.
        RuntimeEnvironment.setQualifiers("+sw600dp-land");
        assertFalse(adapter.canDisplayInterstitial(context));
        assertTrue(adapter.canDisplayVideo(context));
        assertTrue(adapter.isBannerAvailable(context, TMBannerAdSizes.MEDIUM_RECT));
        assertTrue(adapter.hasCredentials(context));
        assertEquals("6.2.3 5.0.0 12", adapter.getAdapterVersion() + " " + adapter.getSdkVersion() + " " + adapter.getID());
    }

    @Test
    public void bannerLoadsClicksAndIsDestroyed() {
        keys("banner_id_phone_standard", "unit-1");
        FrameLayout parent = new FrameLayout(activity);
        // The banner is put in a parent so that destroyBanner has a parent to remove it from.
        MoPubView banner = (MoPubView) adapter.loadAd(activity, TMBannerAdSizes.STANDARD, request(0));
        parent.addView(banner);
        HostEvents.idle();
        banner.performClick();
        adapter.destroyBanner(banner);
        // This tap after destroy adds no event, because destroy clears the banner's click
        // listener.
        banner.performClick();
        assertNull(banner.getParent());
        assertEquals(List.of("load", "click"), events);
    }

    @Test
    public void bannerFailures() {
        keys("banner_id_phone_standard", "");
        // LEADERBOARD has no key, so loadAd returns null and the 1001 error is recorded before any
        // idling. The empty STANDARD ID fails only when the looper runs the stub's load.
        assertNull(adapter.loadAd(activity, TMBannerAdSizes.LEADERBOARD, request(0)));
        adapter.loadAd(activity, TMBannerAdSizes.STANDARD, request(0));
        HostEvents.idle();
        assertEquals(List.of("1001 Ad config ID missing", "17000 MISSING_AD_UNIT_ID"), events);
    }

    private void showAndClose(int format, Runnable load, Runnable show) {
        load.run();
        HostEvents.idle();
        assertTrue(adapter.isAdReady(activity, format, "tag"));
        show.run();
        // Both formats show on MoPubActivity, and isAdReady turns false because showing clears the
        // interstitial's ready flag.
        HostEvents.tapAndClose(activity, MoPubActivity.class);
        assertFalse(adapter.isAdReady(activity, format, "tag"));
        assertEquals(List.of("load", "display", "click", "close"), events);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        keys("interstitial_id_phone_portrait", "unit-1");
        showAndClose(1, () -> adapter.loadInterstitial(activity, request(1)), () -> adapter.showInterstitial(activity, "tag", listener));
    }

    @Test
    public void videoLoadsShowsAndCloses() {
        keys("video_interstitial_id_phone_portrait", "unit-1");
        showAndClose(2, () -> adapter.loadVideo(activity, request(2)), () -> adapter.showVideo(activity, "tag", listener));
    }

    @Test
    public void interstitialFailures() {
        // In portrait the landscape interstitial key does not match, the video key is empty and
        // rewarded has no key at all. The first two are expected as 1000 and the third as the
        // SDK's 17000.
        keys("interstitial_id_phone_landscape", "unit-1", "video_interstitial_id_phone_portrait", "");
        adapter.loadInterstitial(activity, request(1));
        adapter.loadVideo(activity, request(2));
        adapter.loadRewardedVideo(activity, request(3));
        HostEvents.idle();
        assertEquals(List.of("1000 Failed to load ad", "1000 Failed to load ad", "17000 MISSING_AD_UNIT_ID"), events);
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() {
        keys("rewarded_video_id_phone", "unit-1");
        // Initialise comes first because the stub opens the rewarded screen from the context MoPub
        // keeps at initialisation.
        initialise();
        adapter.loadRewardedVideo(activity, request(3));
        HostEvents.idle();
        assertTrue(adapter.isAdReady(activity, 3, "tag"));
        adapter.showRewardedVideo(activity, "tag", "user", listener);
        HostEvents.tapAndClose(activity, RewardedMraidActivity.class);
        assertFalse(adapter.isAdReady(activity, 3, "tag"));
        // The reward line holds the placement tag, the stub's empty label, an amount of zero and
        // granted true. It follows complete and comes before close because the stub reports
        // completion as the screen closes.
        assertEquals(List.of("load", "display", "click", "complete", "tag,,0,true", "close"), events);
    }
}
