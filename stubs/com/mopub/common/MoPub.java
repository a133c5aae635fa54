package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * Stand-in for the MoPub ad SDK's entry point, with no ad server behind it: initialisation keeps
 * the context and configuration and reports its end on the main looper.
 */
public class MoPub {

    private static Context sContext;
    private static SdkConfiguration sConfiguration;
    private static PersonalInfoManager sPersonalInfoManager;

    public static void initializeSdk(final Context context, final SdkConfiguration configuration, final SdkInitializationListener listener) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sContext = context;
                sConfiguration = configuration;
                sPersonalInfoManager = new PersonalInfoManager();
                listener.onInitializationFinished();
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }

    public static SdkConfiguration getSdkConfiguration() {
        return sConfiguration;
    }

    public static Context getContext() {
        return sContext;
    }
}
