/*
 * Reformats an EditText's content after every edit. It strips existing separators and spaces, then
 * inserts the separator after every splitCount characters, and passes the result to an optional
 * listener. The work is posted to the EditText's queue. During the rewrite, the watcher detaches
 * itself and clears the input filters, then restores both.
 */
package kr.co.callalin.toy.android.ui.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.callalin.core.toylog.ToyLog;

import java.lang.ref.WeakReference;

/**
 * EditText의 텍스트를 입력받아 일정 수 마다 스플리터 문자를 추가해주는 클래스
 * 
 */
public class NXPAutoSpliterTextWatcher implements TextWatcher {
	/**
	 * A weak reference, so the watcher does not keep the EditText alive; afterTextChanged does
	 * nothing once the EditText has been collected.
	 */
	private WeakReference<EditText> owner;
	private int splitCount;
	private SpliterChar spliter;
	private NXPAutoSpliterListener autoSpliterListener;

	/**
	 * 
	 * @param owner
	 *            EditText의 주인.
	 * @param spliter
	 *            나눌 때 사용할 {@link SpliterChar}
	 * @param splitCount
	 *            몇개마다 나누는지
	 */
	public NXPAutoSpliterTextWatcher(EditText owner, SpliterChar spliter, int splitCount, NXPAutoSpliterListener autoSpliterListener) {
		this.owner = new WeakReference<EditText>(owner);
		this.spliter = spliter;
		this.splitCount = splitCount;
		// Negative counts become 0, which disables separator insertion in the loop below.
		if (this.splitCount < 0) {
			this.splitCount = 0;
		}
		this.autoSpliterListener = autoSpliterListener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		final EditText editText = this.owner.get();
		if (editText == null) {
			ToyLog.d("Owner EditText is null");
			return;
		} else {
			editText.post(new Runnable() {
				
				@Override
				public void run() {
					ToyLog.d("before str:" + s.toString());
					// Detaching prevents the clear and append below from re-entering
					// afterTextChanged and posting another reformat.
					editText.removeTextChangedListener(NXPAutoSpliterTextWatcher.this);

					// keep the filters and remove all filters while editing
					InputFilter[] filters = editText.getFilters();
					// Filters are removed so that a length or pattern filter cannot reject the
					// inserted separators; the saved array is reapplied afterwards.
					editText.setFilters(new InputFilter[] {});

					String spliterStr = spliter.toString();

					String tmp = s.toString();

					// replace.
					tmp = tmp.replace(spliterStr.trim(), "");
					tmp = tmp.replace(" ", "");

					// clear and append the text
					s.clear();
					Editable e = s.append(tmp); // e and s is equal.

					// Each step skips one group plus one separator. With splitCount 4 and "-",
					// "123456789" becomes "1234-56789" at i=4, then "1234-5678-9" at i=9. The next
					// i is 14, and the loop stops because the length is 11.
					for (int i = splitCount; splitCount > 0 && e.length() > i; i += (spliterStr.length() + splitCount)) {
						e.insert(i, spliterStr);
					}

					editText.setFilters(filters);
					editText.addTextChangedListener(NXPAutoSpliterTextWatcher.this);

					if (autoSpliterListener != null) {
						autoSpliterListener.onAfterChanged(s.toString());
					}
				}
			});

		}
	}

	public enum SpliterChar {
		En_dash("-"), Wide_En_dash(" - "), Asterisk("*"), BrokenBar("|");

		private String spliterCharacter;

		private SpliterChar(String spliterChar) {
			this.spliterCharacter = spliterChar;
		}

		@Override
		public String toString() {
			return this.spliterCharacter;
		}
	}

	public static interface NXPAutoSpliterListener {
		public void onAfterChanged(String changedText);
	}
}
