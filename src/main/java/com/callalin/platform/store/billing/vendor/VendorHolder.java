package com.callalin.platform.store.billing.vendor;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;

/**
 * Holds the store vendor of this app: the vendor library found on the classpath, or none.
 */
public class VendorHolder {
    private static final String GOOGLE_STORE_VENDOR = "com.callalin.platform.store.vendor.BillingGoogleManager";

    private static class Singleton {
        private static final VendorHolder instance = new VendorHolder();
    }

    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            VendorHolder holder = getInstance();
            if (holder.vendorInterface != null) {
                holder.vendorInterface.dispose();
                holder.vendorInterface = null;
            }
        }
    };

    private VendorInterface vendorInterface;

    private VendorHolder() {
    }

    public static VendorHolder getInstance() {
        return Singleton.instance;
    }

    /**
     * @return the vendor, or null if no vendor library is in the app
     */
    public synchronized VendorInterface getVendorInterface() {
        if (vendorInterface == null) {
            try {
                vendorInterface = (VendorInterface) Class.forName(GOOGLE_STORE_VENDOR).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                ToyLog.e("store vendor library not found: " + e.toString());
            }
        }
        return vendorInterface;
    }
}
