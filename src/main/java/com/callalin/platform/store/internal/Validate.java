package com.callalin.platform.store.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.NexonStoreException;
import com.callalin.platform.store.NexonStoreNotInitializedException;

import java.util.Arrays;

public final class Validate {
    private static final String BILLING_PERMISSION = "com.android.vending.BILLING";

    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    public static void hasInternetPermissions(Context context) {
        hasPermission(context, Manifest.permission.INTERNET);
    }

    public static void hasBillingPermission(Context context) {
        hasPermission(context, BILLING_PERMISSION);
    }

    public static void isInitialized() {
        if (!NexonStore.isInitialized()) {
            throw new NexonStoreNotInitializedException("The NexonStore has not been initialized, call NexonStore.initialize first.");
        }
    }

    /** The app must declare the permission in its manifest. */
    private static void hasPermission(Context context, String permission) {
        String[] requestedPermissions = null;
        try {
            requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: no permission
        }

        if (requestedPermissions == null || !Arrays.asList(requestedPermissions).contains(permission)) {
            throw new NexonStoreException("Check the <uses-permission android:name=\"%s\" /> in AndroidManifest.xml.", permission);
        }
    }
}
