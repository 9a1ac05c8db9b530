/*
 * Callback that receives a result code, a message and an optional Bundle of data.
 */
package kr.co.callalin.android.sns;

import android.os.Bundle;

public interface NPAuthListener {
	void onResult(int result, String message, Bundle resultData);
}
