/*
 * Wraps NXPDatePickerView in a themed dialog. It passes the view's confirm (year, month) or cancel
 * to the listener set through setDatePickerListener, then dismisses. A missing listener only skips
 * the callback.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.npaccount.R;

import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.etc.view.NXPDatePickerView;
import kr.co.callalin.toy.android.ui.etc.view.NXPDatePickerView.NXPDatePcikerListener;

public class NXPDatePickerDialog extends NPDialogBase {

	public static final String TAG = "NXPDatePickerDialog";

	private NXPDatePcikerListener datePickerListener;

	public static NXPDatePickerDialog newInstance(Activity activity) {
		NXPDatePickerDialog dialog = new NXPDatePickerDialog();
		Bundle arg = new Bundle();
		arg.putInt("android:theme", getToyDefaultTheme(activity));
		dialog.setArguments(arg);
		return dialog;
	}

	@Override
	public View createView() {
		NXPDatePickerView datePickerView = (NXPDatePickerView) View.inflate(applicationContext, R.layout.nxp_date_picker_view, null);
		// Both callbacks forward first and then dismiss, so the caller sees the result before the
		// dialog goes away.
		datePickerView.setOnDatePickerListener(new NXPDatePcikerListener() {

			@Override
			public void onConfirm(int year, int month) {
				if (datePickerListener != null) {
					datePickerListener.onConfirm(year, month);
				}

				dismiss();
			}

			@Override
			public void onCancel() {
				if (datePickerListener != null) {
					datePickerListener.onCancel();
				}

				dismiss();
			}
		});

		return datePickerView;
	}

	/**
	 * The back key is reported as a cancel, the same as the close button.
	 */
	@Override
	public void onBackPressed() {
		if (datePickerListener != null) {
			datePickerListener.onCancel();
		}

		dismiss();
	}

	public void setDatePickerListener(NXPDatePcikerListener datePickerListener) {
		this.datePickerListener = datePickerListener;
	}
}
