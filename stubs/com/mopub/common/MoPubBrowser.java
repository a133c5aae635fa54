package com.mopub.common;

import android.app.Activity;

/** Stand-in for the MoPub ad SDK's in-app browser screen: a plain activity. */
public class MoPubBrowser extends Activity {
}
