// Stand-in for the MoPub ads SDK's error codes: only the one the stand-in reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {NO_FILL}
