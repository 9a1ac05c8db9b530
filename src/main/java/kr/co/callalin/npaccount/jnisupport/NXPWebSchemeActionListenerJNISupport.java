/*
 * Passes scheme actions from the web view straight to native code with the stored pointer. On
 * garbage collection, the pointer is released through the native Finalize.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;

public class NXPWebSchemeActionListenerJNISupport implements NXPWebSchemeActionListener {

    private long nativePtr = 0;

    public NXPWebSchemeActionListenerJNISupport(long nativePtr) {
        super();
        this.nativePtr = nativePtr;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Finalize(this.nativePtr);
    }

    public static native void Finalize(long nativePtr);

    @Override
    public void actionPerformed(String action, String params) {
        // Unlike the other wrappers, nothing is checked or serialized: action and params go
        // through as received, null included.
        ActionPerformed(this.nativePtr, action, params);
    }

    public static native void ActionPerformed(long nativePtr, String action, String params);

}
