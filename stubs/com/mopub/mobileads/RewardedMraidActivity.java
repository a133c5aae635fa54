package com.mopub.mobileads;

/** Stand-in for the MoPub ad SDK's rewarded video screen, which works as MoPubActivity does. */
public class RewardedMraidActivity extends MoPubActivity {
}
