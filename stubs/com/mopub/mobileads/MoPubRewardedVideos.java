package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the MoPub ad SDK's rewarded videos, with no ad server behind it: an ad unit ID
 * loads, on the main looper, and stays ready until shown; one listener hears every ad unit.
 */
public class MoPubRewardedVideos {

    private static final Set<String> sReadyAdUnitIds = new HashSet<>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(final String adUnitId, MediationSettings... mediationSettings) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    sReadyAdUnitIds.add(adUnitId);
                    sListener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sReadyAdUnitIds.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {

        if (!sReadyAdUnitIds.remove(adUnitId)) {
            return;
        }

        MoPubActivity.open(MoPub.getContext(), RewardedMraidActivity.class, new MoPubActivity.AdScreenListener() {
            @Override
            public void onShown() {
                sListener.onRewardedVideoStarted(adUnitId);
            }

            @Override
            public void onClicked() {
                sListener.onRewardedVideoClicked(adUnitId);
            }

            @Override
            public void onClosed() {
                // No ad server configures a reward for the ad unit, so the reward has no label and
                // no amount; it is granted once the video has been watched to its close.
                sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true, "", 0));
                sListener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
