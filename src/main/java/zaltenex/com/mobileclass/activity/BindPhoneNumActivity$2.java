/*
 * Listens to a text field and, after each edit, has the activity recompute whether submit may be
 * pressed; the before and on-change callbacks do nothing, and BindPhoneNumActivity$3 reuses it
 * unchanged.
 */
package zaltenex.com.mobileclass.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether submit may be pressed as the phone field changes.
 */
class BindPhoneNumActivity$2 implements TextWatcher {
	final BindPhoneNumActivity activity;

	BindPhoneNumActivity$2(BindPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once the Editable already holds the new text, so the check sees the current value.
		this.activity.updateSubmitButtonState();
	}
}
