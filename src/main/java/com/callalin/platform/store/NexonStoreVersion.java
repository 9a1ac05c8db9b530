/*
 * Holds the SDK build string that NexonStore.getSdkVersion returns and initialize logs.
 */
package com.callalin.platform.store;

final class NexonStoreVersion {
    public static final String BUILD = "1.3.2";
}
