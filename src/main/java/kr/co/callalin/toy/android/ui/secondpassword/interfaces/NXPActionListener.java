/*
 * Callback receiving a flow's final result as a failure, a success or a cancellation.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces;

import com.callalin.core.requestpostman.result.NXToyResult;

public interface NXPActionListener {

    void onFail(NXToyResult result);
    void onSuccess(NXToyResult result);
    void onCancel(NXToyResult result);
}
