/*
 * Keeps the field's text in groups split by a separator. After every user edit the watcher calls
 * format, which strips the separators, trims the text to the pattern's total length and rebuilds
 * it, keeping the cursor after the same raw character. mFormatting marks the field's own edits so
 * the watcher skips them, and mDeletedSeparator carries a separator deletion from
 * beforeTextChanged into format. Nothing is grouped until setPattern is called.
 */
package com.galvavan.app.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分组输入框：按 pattern 把输入分段（如银行卡号 4 位一组），段间插入分隔符，
 * getNonSeparatorText() 取去掉分隔符的内容
 */
public class XEditText extends EditText {

	private int[] mPattern;
	private String mSeparator = " ";
	private boolean mFormatting;
	private boolean mDeletedSeparator;

	public XEditText(Context context) {
		super(context);
		addTextChangedListener(mWatcher);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(mWatcher);
	}

	/** 每段的长度，如 {4, 4, 4, 4} */
	public void setPattern(int[] pattern) {
		mPattern = pattern;
		reformat();
	}

	public void setSeparator(String separator) {
		// 换分隔符前先按旧分隔符取出原始内容
		String raw = getNonSeparatorText();
		// A null separator becomes "", which strip and the length sums treat as having no
		// separator.
		mSeparator = separator == null ? "" : separator;
		mFormatting = true;
		setText(raw);
		mFormatting = false;
		reformat();
	}

	/** 去掉分隔符后的内容 */
	public String getNonSeparatorText() {
		return strip(getText().toString());
	}

	private String strip(String text) {
		if (mSeparator.length() == 0) {
			return text;
		}
		return text.replace(mSeparator, "");
	}

	/** 限制长度并按当前规则重排已有内容 */
	private void reformat() {
		if (mPattern == null) {
			return;
		}
		// With {4, 4, 4, 4} and " ", the cap is 16 + 3 × 1 = 19 characters.
		int max = maxRawLength() + (mPattern.length - 1) * mSeparator.length();
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		format(getText());
	}

	private int maxRawLength() {
		int max = 0;
		for (int len : mPattern) {
			max += len;
		}
		return max;
	}

	private void format(Editable s) {
		String text = s.toString();
		int cursor = Selection.getSelectionEnd(s);
		if (cursor < 0 || cursor > text.length()) {
			cursor = text.length();
		}
		String before = strip(text.substring(0, cursor));
		String after = strip(text.substring(cursor));
		// 删掉的是分隔符时，连同它前面的一个字符一起删
		if (mDeletedSeparator && before.length() > 0) {
			// Removing the separator alone would be undone at once by the regrouping, so the raw
			// character before it goes too: a backspace in "1234 |5678" gives "1235 678" with the
			// cursor after "123".
			before = before.substring(0, before.length() - 1);
		}
		String raw = before + after;
		int max = maxRawLength();
		if (raw.length() > max) {
			raw = raw.substring(0, max);
		}
		int rawCursor = Math.min(before.length(), raw.length());

		StringBuilder sb = new StringBuilder();
		int newCursor = 0;
		int index = 0;
		for (int group = 0; group < mPattern.length && index < raw.length(); group++) {
			if (group > 0) {
				sb.append(mSeparator);
			}
			int end = Math.min(index + mPattern[group], raw.length());
			for (; index < end; index++) {
				sb.append(raw.charAt(index));
				// The cursor lands right after the rawCursor-th raw character, before any
				// separator that follows it; a rawCursor of 0 leaves the cursor at 0.
				if (index + 1 == rawCursor) {
					newCursor = sb.length();
				}
			}
		}
		String formatted = sb.toString();
		// Replacing only when the text changed avoids an edit loop, and the flag makes the watcher
		// skip the callbacks this replace fires.
		if (!formatted.equals(text)) {
			mFormatting = true;
			s.replace(0, s.length(), formatted);
			mFormatting = false;
		}
		Selection.setSelection(s, Math.min(newCursor, s.length()));
	}

	private final SimpleTextWatcher mWatcher = new SimpleTextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// True only for a user edit that removes exactly the separator text and inserts
			// nothing, as a backspace or delete over a separator does.
			mDeletedSeparator = !mFormatting && mSeparator.length() > 0
					&& count == mSeparator.length() && after == 0
					&& s.subSequence(start, start + count).toString().equals(mSeparator);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mFormatting || mPattern == null) {
				return;
			}
			format(s);
			mDeletedSeparator = false;
		}
	};
}
