/*
 * Declares a callback that receives a runtime permission result object and holds no native
 * pointer.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;

public interface NPRuntimePermissionListenerJNISupport {

    void onResult(NXToyRuntimePermissionResultExt nxToyRuntimePermissionResultExt);

}
