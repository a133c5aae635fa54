package com.mopub.mobileads;

import android.app.Activity;

/** Stand-in for one of the MoPub ad SDK's ad screens: a plain activity. */
public class MraidActivity extends Activity {
}
