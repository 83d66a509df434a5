// Stand-in for the MoPub ads SDK's log levels.
package com.mopub.common.logging;

public class MoPubLog {
    /**
     * Only DEBUG here; the SDK's enum also has INFO and NONE.
     */
    public enum LogLevel {DEBUG}
}
