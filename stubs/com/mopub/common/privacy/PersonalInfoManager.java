package com.mopub.common.privacy;

/** Stand-in for the MoPub ad SDK: records the user's consent to personal data collection. */
public class PersonalInfoManager {

    private boolean mConsentGranted;

    public void grantConsent() {
        mConsentGranted = true;
    }

    public void revokeConsent() {
        mConsentGranted = false;
    }

    public boolean isConsentGranted() {
        return mConsentGranted;
    }
}
