package com.mopub.common;

/** Stand-in for the MoPub ad SDK: the reward of a rewarded video and whether it was granted. */
public class MoPubReward {

    private final boolean mSuccessful;
    private final String mLabel;
    private final int mAmount;

    public MoPubReward(boolean successful, String label, int amount) {
        mSuccessful = successful;
        mLabel = label;
        mAmount = amount;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAmount() {
        return mAmount;
    }
}
