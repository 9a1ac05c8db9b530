/*
 * Adapts the general SDK result callback to native code. A non-null result is serialized to JSON
 * and sent with the stored pointer. When the object is garbage-collected, the pointer goes to the
 * native Finalize.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.toy.listener.NPListener;

public class NXPListenerJNISupport implements NPListener {

    private long nativePtr = 0;

    public NXPListenerJNISupport(long nativePtr) {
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
    public void onResult(NXToyResult nxToyResult) {
        // Null results are dropped without notifying native code.
        if (nxToyResult != null) {
            // Stays "{}" when serialization fails, so a failed conversion still reaches native
            // code as an empty JSON object.
            String nxToyResultJsonString = "{}";
            try {
                nxToyResultJsonString = NXJsonUtil.toJsonString(nxToyResult);
            } catch (Exception e) {
                ToyLog.d("Failed to convert result to json string : " + nxToyResult);
                e.printStackTrace();
            }
            OnResult(this.nativePtr, nxToyResultJsonString);
        }
    }

    public static native void OnResult(long nativePtr, String nxToyResultJsonString);

}
