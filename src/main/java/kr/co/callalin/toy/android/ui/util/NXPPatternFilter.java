/*
 * An InputFilter that accepts an inserted chunk only when the whole chunk matches a regular
 * expression.
 */
package kr.co.callalin.toy.android.ui.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Set Input format by regular expression
 *
 */
public class NXPPatternFilter implements InputFilter {
	private String patternString;
	
	public NXPPatternFilter(String patternString) {
		this.patternString = patternString;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// With an empty or null pattern, every insertion is replaced by an empty string, so
		// nothing can be typed.
		if (NXStringUtil.isNull(patternString)) {
			ToyLog.d("patternString is null");
			return "";
		}
		ToyLog.d("In filter, source:" + source + " start:" + start + "  end:" + end + "  dest:" + dest + "  dStart:" + dstart + "  dend:" + dend);

		// The pattern is compiled again on every keystroke.
		Pattern pattern = Pattern.compile(patternString);
		
		Matcher matcher = pattern.matcher(source);

		// matches() requires the entire source, not just part of it, to fit the pattern.
		if (matcher.matches() == true) {
			if (dstart == dend && dstart != 0 && dstart != dend) {
				source = String.valueOf(source.charAt(source.length() -1));
			}

			return source;
		} else {
			ToyLog.d("not matched source:" + source + "  dest:" + dest + "  dStart:" + dstart + "  dend:" + dend);
			if (source.length() == 0) {
				return "";
			}
			
			// When a mismatching chunk replaces a selected range, its last character is dropped. A
			// mismatching plain insertion is rejected outright.
			if (dend - dstart > 0) {
				// replace item
				source = source.subSequence(0, source.length() - 1);
			}else {
				source = "";
			}
		}
	    return source;
	}
}
