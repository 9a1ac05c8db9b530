/*
 * Delivers web view results to native code. Each non-null result becomes a JSON string sent with
 * the stored native pointer. When the object is garbage-collected, the native Finalize receives
 * that pointer.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.web.listener.NXPWebListener;
import kr.co.callalin.npaccount.web.result.NXPToyWebResult;

public class NXPWebListenerJNISupport implements NXPWebListener {

    private long nativePtr = 0;

    public NXPWebListenerJNISupport(long nativePtr) {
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
    public void onResult(NXPToyWebResult nxpToyWebResult) {
        // A null result is ignored, so native code hears nothing for it.
        if (nxpToyWebResult != null) {
            // Falls back to "{}" when serialization throws, so native code still gets a parseable
            // empty object.
            String nxpToyWebResultJsonString = "{}";
            try {
                nxpToyWebResultJsonString = NXJsonUtil.toJsonString(nxpToyWebResult);
            } catch (Exception e) {
                ToyLog.d("Failed to convert result to json string : " + nxpToyWebResult);
                e.printStackTrace();
            }
            OnResult(this.nativePtr, nxpToyWebResultJsonString);
        }
    }

    public static native void OnResult(long nativePtr, String nxpToyWebResultJsonString);

}
