/*
 * Lays out a year picker and a month picker, with ranges set in initView from the current date.
 * The OK and close buttons share one click listener. That listener passes the picked year and a
 * month from 1 to 12 to NXPDatePcikerListener, or reports a cancel.
 */
package kr.co.callalin.toy.android.ui.etc.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXPDatePickerView extends NXPLinearLayout {
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;

	private NXPDatePcikerListener datePickerListener;

	/**
	 * Without a listener the click is only logged. The month value passed is already 1-based,
	 * because the picker's range is 1 to 12.
	 */
	private NXClickListener onSwallowClickListener = new NXClickListener() {

		@Override
		protected void onSwallowClick(View view) {
			if (datePickerListener == null) {
				ToyLog.d("datePickerListener is null.");
				return;
			}

			int id = view.getId();
			if (id == R.id.number_picker_ok_btn) { // Confirm button
				datePickerListener.onConfirm(yearPicker.getValue(), monthPicker.getValue());
			} else if (id == R.id.closeBtn) { // Cancel button
				datePickerListener.onCancel();
			}
		}
	};

	public NXPDatePickerView(Context context) {
		super(context);
	}

	public NXPDatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPDatePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		Calendar cal = GregorianCalendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January is 0.
		int curMonth = cal.get(Calendar.MONTH);

		// Year Picker
		yearPicker = (NumberPicker) findViewById(R.id.number_pciker_year);
		if (yearPicker != null) {
			// With the current year Y, the range is Y-150 to Y-1 and the picker starts at Y-21, so
			// the current year cannot be chosen.
			yearPicker.setMaxValue(curYear - 1);
			yearPicker.setMinValue(curYear - 150);
			yearPicker.setValue(curYear - 21);
			// Turns off wrapping, so scrolling stops at each end instead of jumping from the
			// newest year to the oldest.
			yearPicker.setWrapSelectorWheel(false);
			setTextColor(yearPicker, 0xFF000000);
		}

		// Month Picker
		monthPicker = (NumberPicker) findViewById(R.id.number_pciker_month);
		if (monthPicker != null) {
			monthPicker.setMinValue(1);
			monthPicker.setMaxValue(12);
			// Shifts the 0-based month into the 1..12 range; for example, March gives MONTH 2,
			// which becomes 3.
			monthPicker.setValue(curMonth + 1);
			monthPicker.setWrapSelectorWheel(false);
			setTextColor(monthPicker, 0xFF000000);
		}

		// ok button
		View okBtn = findViewById(R.id.number_picker_ok_btn);
		if (okBtn != null) {
			okBtn.setOnClickListener(onSwallowClickListener);
		}

		// close button
		View closeBtn = findViewById(R.id.closeBtn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(onSwallowClickListener);
		}

		// back button
		View backBtn = findViewById(R.id.backBtn);
		if (backBtn != null) {
			// INVISIBLE rather than GONE, so the header keeps its layout space.
			backBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Recolors the picker's text. It sets the private "mSelectorWheelPaint" paint found by
	 * reflection and the inner EditText. Any exception is swallowed, so the text may keep its
	 * default color.
	 */
	private void setTextColor(NumberPicker picker, int color) {
		int count = picker.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = picker.getChildAt(i);
			if (child instanceof EditText) {
				try {
					Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					((Paint) selectorWheelPaintField.get(picker)).setColor(color);
					((EditText) child).setTextColor(color);
					picker.invalidate();
				} catch (Exception e) {
				}
			}
		}
	}

	public void setOnDatePickerListener(NXPDatePcikerListener datePickerListener) {
		this.datePickerListener = datePickerListener;
	}

	public interface NXPDatePcikerListener {
		public void onConfirm(int year, int month);

		public void onCancel();
	}
}
