package com.zaltenex.liveclass.widget;

import android.content.Context;

/**
 * 在线课堂:Dialog 样式构造类
 *
 *
 */
public class CommonDialog$Builder {

	private final CommonDialog$CommonDialogParams params;

	/**
	 * Setters only record values in params. create() applies them to a new dialog.
	 */
	public CommonDialog$Builder(Context context) {
		this.params = new CommonDialog$CommonDialogParams(context);
	}

	/**
	 * 设置确认按钮文字及事件
	 */
	public CommonDialog$Builder setPositiveButton(int textId, CommonDialog$OnButtonClickListener listener) {
		// The text is looked up from the resource at the moment this is called, using the params
		// context.
		params.positiveText = params.context.getText(textId);
		params.positiveListener = listener;
		return this;
	}

	/**
	 * 设置提示内容
	 */
	public CommonDialog$Builder setMessage(CharSequence text) {
		this.params.message = text;
		return this;
	}
	
	/**
	 * 创建对话框
	 */
	public CommonDialog create() {
		CommonDialog commonDialog = new CommonDialog(this.params.context);
		this.params.apply(commonDialog);
		commonDialog.setCancelable(this.params.cancelable);
		// Cancelable dialogs also close on an outside touch. Non-cancelable ones leave that
		// setting at the dialog's default.
		if (this.params.cancelable) {
			commonDialog.setCanceledOnTouchOutside(true);
		}
		return commonDialog;
	}

	/**
	 * 设置取消按钮文字及事件
	 */
	public CommonDialog$Builder setNegativeButton(int textId, CommonDialog$OnButtonClickListener listener) {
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
