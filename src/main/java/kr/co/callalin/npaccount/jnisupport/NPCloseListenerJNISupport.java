/*
 * Bridges close events from the Java SDK to native code. Each instance holds a native pointer and
 * forwards every non-null close result to it as a JSON string. When the object is
 * garbage-collected, the pointer is handed to the native Finalize.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public class NPCloseListenerJNISupport implements NPCloseListener {

    /**
     * Opaque handle that is passed back unchanged on every native call; the Java side never reads
     * it.
     */
    private long nativePtr = 0;

    public NPCloseListenerJNISupport(long nativePtr) {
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
    public void onClose(NXToyCloseResult nxToyCloseResult) {
        // A null result produces no native call at all.
        if (nxToyCloseResult != null) {
            // If serialization throws, native code is still called, with the empty object "{}".
            String nxToyCloseResultJsonString = "{}";
            try {
                nxToyCloseResultJsonString = NXJsonUtil.toJsonString(nxToyCloseResult);
            } catch (Exception e) {
                ToyLog.d("Failed to convert result to json string : " + nxToyCloseResult);
                e.printStackTrace();
            }
            OnClose(this.nativePtr, nxToyCloseResultJsonString);
        }
    }

    public static native void OnClose(long nativePtr, String nxToyCloseResultJsonString);

}
