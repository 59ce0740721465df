/*
 * The Builder's setters fill a CommonDialogParams, and create() then builds the dialog, lets the
 * params copy text, visibility and listeners into its views, and sets cancelability. The dialog's
 * views are looked up in the constructor, so apply can only run after construction. The
 * package-private listener fields are shared state, written by apply and read by onClick.
 */
package com.zaltenex.liveclass.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltenex.liveclass.R;

/**
 * 在线课堂:提示对话框. A message and up to two buttons: the positive one on the left, the negative
 * one on the right; a button shows only with its text. A click runs the button's listener, then
 * dismisses the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private View divider;
	OnButtonClickListener positiveListener;
	OnButtonClickListener negativeListener;

	public CommonDialog(Context context) {
		super(context, R.style.common_dialog);
		setContentView(R.layout.common_dialog);
		// The title view is hidden for every dialog, and nothing here shows it again.
		findViewById(R.id.common_dialog_tv_title).setVisibility(View.GONE);
		messageView = (TextView) findViewById(R.id.common_dialog_tv_message);
		positiveButton = (Button) findViewById(R.id.comment_dialog_left_button);
		negativeButton = (Button) findViewById(R.id.comment_dialog_right_button);
		divider = findViewById(R.id.common_dialog_divider);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this listener, so any click that is not the positive
		// button is treated as the negative one.
		if (v == positiveButton) {
			if (positiveListener != null) {
				positiveListener.onButtonClick(this, DialogInterface.BUTTON_POSITIVE);
			}
		} else if (negativeListener != null) {
			negativeListener.onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		// Dismissal runs after the listener returns, even when no listener was set.
		dismiss();
	}

	public interface OnButtonClickListener {
		/**
		 * index is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), depending on
		 * which button was pressed.
		 */
		void onButtonClick(CommonDialog dialog, int index);
	}

	/**
	 * What a Builder was given; not cancelable unless set so.
	 */
	static class CommonDialogParams {
		final Context context;
		CharSequence message;
		CharSequence positiveText;
		CharSequence negativeText;
		OnButtonClickListener positiveListener;
		OnButtonClickListener negativeListener;
		boolean cancelable;

		CommonDialogParams(Context context) {
			this.context = context;
		}

		void apply(CommonDialog dialog) {
			dialog.messageView.setText(message);
			dialog.positiveButton.setText(positiveText);
			// A button whose text was never set stays null here and is hidden. For example, with
			// only setPositiveButton called, just the left button shows.
			dialog.positiveButton.setVisibility(positiveText == null ? View.GONE : View.VISIBLE);
			dialog.positiveListener = positiveListener;
			dialog.negativeButton.setText(negativeText);
			dialog.negativeButton.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
			dialog.negativeListener = negativeListener;
			// The divider shows only when both buttons show. With one text null, it is hidden.
			dialog.divider.setVisibility(positiveText != null && negativeText != null ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 在线课堂:Dialog 样式构造类
	 *
	 *
	 */
	public static class Builder {

		private final CommonDialogParams params;

		public Builder(Context context) {
			this.params = new CommonDialogParams(context);
		}

		/**
		 * 设置确认按钮文字及事件
		 */
		public Builder setPositiveButton(int textId, OnButtonClickListener listener) {
			// The text is resolved from the resource id at once. An unknown id throws
			// Resources.NotFoundException here, not at create().
			params.positiveText = params.context.getText(textId);
			params.positiveListener = listener;
			return this;
		}

		/**
		 * 设置提示内容
		 */
		public Builder setMessage(CharSequence text) {
			this.params.message = text;
			return this;
		}
	
		/**
		 * 创建对话框
		 */
		public CommonDialog create() {
			// Each create() builds a new dialog from the same params, so dialogs made by one
			// Builder share listeners.
			CommonDialog commonDialog = new CommonDialog(this.params.context);
			this.params.apply(commonDialog);
			commonDialog.setCancelable(this.params.cancelable);
			// Touching outside closes the dialog only when it is cancelable. Otherwise the
			// dialog's default is left as it is.
			if (this.params.cancelable) {
				commonDialog.setCanceledOnTouchOutside(true);
			}
			return commonDialog;
		}

		/**
		 * 设置取消按钮文字及事件
		 */
		public Builder setNegativeButton(int textId, OnButtonClickListener listener) {
			params.negativeText = params.context.getText(textId);
			params.negativeListener = listener;
			return this;
		}
	
		/**
		 * Create and display the dialog.
		 */
		public CommonDialog show() {
			CommonDialog commonDialog = this.create();
			commonDialog.show();
			return commonDialog;
		}
	}
}
