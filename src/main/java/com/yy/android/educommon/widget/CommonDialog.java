/*
 * The constructor inflates the layout, looks up the title, message, both buttons and the divider,
 * and makes the dialog the click handler of both buttons. Text setters store the text and then
 * recompute which buttons and divider are visible. Listener setters only store the callbacks,
 * which onClick picks by the tapped button. Builder creates its dialog in its own constructor, so
 * every builder call changes that same instance, and create() and show() both return it.
 */
package com.yy.android.educommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.android.educommon.R$id;
import com.yy.android.educommon.R$style;
import com.zaltenex.android.kaota.R;

/**
 * Prompt with a title, a message and up to two buttons. A button shows only once it has text; the
 * divider shows when both do. A click runs the button's listener, if any, then dismisses the
 * dialog. The left button reports BUTTON_NEGATIVE, the right one BUTTON_POSITIVE.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private View divider;
    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;

    public CommonDialog(Context context) {
        // The dialog is themed with the common_dialog style before the content view is set.
        super(context, R$style.common_dialog);
        setContentView(R.layout.common_dialog);
        titleView = (TextView) findViewById(R$id.common_dialog_tv_title);
        messageView = (TextView) findViewById(R$id.common_dialog_tv_message);
        leftButton = (Button) findViewById(R$id.comment_dialog_left_button);
        rightButton = (Button) findViewById(R$id.comment_dialog_right_button);
        divider = findViewById(R$id.common_dialog_divider);
        leftButton.setOnClickListener(this);
        // Both buttons share this one handler; onClick tells them apart by comparing the view.
        rightButton.setOnClickListener(this);
    }

    /**
     * Overrides Dialog.setTitle without calling super, so the text goes only to the layout's title
     * view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
        // Visibility is recomputed after every text change, so a button with no text hides at
        // once. Until either text setter runs, the layout alone decides what is visible.
        updateButtons();
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
        updateButtons();
    }

    /**
     * A null listener is allowed: the click then only dismisses the dialog.
     */
    public void setLeftButtonClickListener(OnButtonClickListener listener) {
        leftListener = listener;
    }

    public void setRightButtonClickListener(OnButtonClickListener listener) {
        rightListener = listener;
    }

    /**
     * A button is shown only when its text is non-empty. Example: left "Cancel" and right "" give
     * a visible left button, a hidden right button and a hidden divider.
     */
    private void updateButtons() {
        boolean hasLeft = leftButton.getText().length() > 0;
        boolean hasRight = rightButton.getText().length() > 0;
        leftButton.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        divider.setVisibility(hasLeft && hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left button is handled as the right button. Only the two buttons
        // are registered, so that is the right one.
        if (v == leftButton) {
            if (leftListener != null) {
                leftListener.onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (rightListener != null) {
            rightListener.onButtonClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        // Dismiss runs after the listener returns, so the listener still sees a showing dialog. It
        // also runs when no listener is set.
        dismiss();
    }

    public interface OnButtonClickListener {
        void onButtonClick(CommonDialog dialog, int which);
    }

    /**
     * Sets up one dialog; create() hands it out and show() shows it too. Negative is the left
     * button, positive the right one.
     */
    public static class Builder {
        private final Context context;
        private final CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
            // The dialog is built here, so repeated create() calls return the same instance, not
            // new ones.
            this.dialog = new CommonDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int titleId) {
            // The resource-id overloads resolve the string through the context and then delegate
            // to the CharSequence version.
            return setTitle(context.getString(titleId));
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setLeftButton(CharSequence text, OnButtonClickListener listener) {
            dialog.setLeftButtonText(text);
            dialog.setLeftButtonClickListener(listener);
            return this;
        }

        public Builder setLeftButton(int textId, OnButtonClickListener listener) {
            return setLeftButton(context.getString(textId), listener);
        }

        public Builder setRightButton(CharSequence text, OnButtonClickListener listener) {
            dialog.setRightButtonText(text);
            dialog.setRightButtonClickListener(listener);
            return this;
        }

        public Builder setRightButton(int textId, OnButtonClickListener listener) {
            return setRightButton(context.getString(textId), listener);
        }

        /**
         * The negative and positive names only forward to the left and right setters.
         */
        public Builder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
            return setLeftButton(text, listener);
        }

        public Builder setNegativeButton(int textId, OnButtonClickListener listener) {
            return setLeftButton(textId, listener);
        }

        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            return setRightButton(text, listener);
        }

        public Builder setPositiveButton(int textId, OnButtonClickListener listener) {
            return setRightButton(textId, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public CommonDialog create() {
            return dialog;
        }

        public CommonDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
