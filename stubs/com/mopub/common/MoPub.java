// Stand-in for the MoPub ads SDK, whose ad service is gone: no network, no ads. Only the members
// the app calls.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /**
     * There is no service to set up, so initialisation finishes at once; like the SDK, it reports
     * that on the main thread after the caller has returned.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        // The context and configuration are ignored; the real SDK initialises with them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFinished();
            }
        });
    }
}
