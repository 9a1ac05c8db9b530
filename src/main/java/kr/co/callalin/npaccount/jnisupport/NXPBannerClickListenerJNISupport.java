/*
 * Forwards banner clicks to native code through a stored pointer. When the object is finalized,
 * the pointer is released via the native Finalize.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.npaccount.listener.NPBannerClickListener;

public class NXPBannerClickListenerJNISupport implements NPBannerClickListener {

    private long nativePtr = 0;

    public NXPBannerClickListenerJNISupport(long nativePtr) {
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
    public void onClickBanner(String url) {
        // A url that NXStringUtil.isNull flags is sent to native code as the empty string instead
        // of being passed through.
        if (NXStringUtil.isNull(url)) {
            OnClickBanner(this.nativePtr, "");
        } else {
            OnClickBanner(this.nativePtr, url);
        }
    }

    public static native void OnClickBanner(long nativePtr, String url);

}
