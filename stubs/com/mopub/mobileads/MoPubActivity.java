package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the MoPub ad SDK's full-screen ad screen: created, it reports the ad shown; a tap
 * on its view is a click; finished, it reports the ad closed.
 */
public class MoPubActivity extends Activity {

    interface AdScreenListener {

        void onShown();

        void onClicked();

        void onClosed();
    }

    private static AdScreenListener sNextListener;
    private AdScreenListener mListener;

    static void open(Context context, Class<? extends MoPubActivity> screen, AdScreenListener listener) {

        sNextListener = listener;
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mListener = sNextListener;
        sNextListener = null;

        View adView = new View(this);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClicked();
            }
        });
        setContentView(adView);

        mListener.onShown();
    }

    @Override
    public void finish() {

        super.finish();
        mListener.onClosed();
    }
}
