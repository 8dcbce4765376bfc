/*
 * Rejects any edit whose result does not fully match the regular expression in filter, putting
 * back the text from before the edit. beforeTextChanged saves the current text, and
 * afterTextChanged checks the new text and restores the saved text when the check fails.
 */
package cn.com.op40.android.basic.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {
	/**
	 * Saved before each change and restored when the change is rejected.
	 */
	private String oldTextValue;// 贴错前的数据
	private int minLen;
	private int maxLen;
	private int textLen;
	private String filter;
	private String editType;
	private String defaultValue;
	private EditText editText;

	public EditTextWatcher(String editType, String filter,
			String defaultValue, int minLen, int maxLen, int textLen,
			EditText editText) {
		this.minLen = minLen;
		this.maxLen = maxLen;
		this.textLen = textLen;
		this.filter = filter;
		this.editType = editType;
		this.defaultValue = defaultValue;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Editable editable = editText.getText();
		oldTextValue = editable.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// String.matches tests the whole text, so with a filter of [0-9]{0,4}, typing a fifth
		// digit after 1234 fails the test and 1234 is put back.
		if (!s.toString().matches(filter)) {
			// The watcher is removed before setText so the restore does not trigger this check
			// again, and a new watcher with the same settings is attached afterwards.
			editText.removeTextChangedListener(this);
			editText.setText(oldTextValue);// 改回原内容
			// 将光标移到原内容末尾
			editText.setSelection(oldTextValue.length());
			editText.addTextChangedListener(new EditTextWatcher(editType,
					filter, defaultValue, minLen, maxLen, textLen, editText));
		}

	}
}
