package com.tapdaq.sdk;

import android.content.Context;

/** Stand-in for the Tapdaq mediation SDK's entry point: keeps the app's consent choice. */
public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public void setConsentGiven(Context context, boolean consentGiven) {
        context.getSharedPreferences("tapdaq", Context.MODE_PRIVATE).edit().putBoolean("consent", consentGiven).apply();
    }

    public boolean isConsentGiven(Context context) {
        return context.getSharedPreferences("tapdaq", Context.MODE_PRIVATE).getBoolean("consent", false);
    }
}
