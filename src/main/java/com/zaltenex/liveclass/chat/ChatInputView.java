/*
 * Plain view helper, not a fragment, that inflates the chat input bar into the activity's root
 * layout and shows or hides it together with the soft keyboard. The constructor looks up the root
 * by id, so the activity's content must already be set. setPresenter must follow before any tap on
 * send, because the click handler calls the presenter directly.
 */
package com.zaltenex.liveclass.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

/**
 * The chat input bar, laid over the bottom of the class; hidden until shown.
 */
public class ChatInputView implements BaseView<ChatInputPresenter> {
    private ChatInputPresenter presenter;
    private final View layout;
    private final EditText editText;

    public ChatInputView(LiveClassActivity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.lc_liveclass_root);
        // The root is passed only for layout params, and the bar is hidden before it is added, so
        // it never appears until show.
        layout = LayoutInflater.from(activity).inflate(R.layout.lc_chat_input, root, false);
        layout.setVisibility(View.GONE);
        root.addView(layout);
        editText = (EditText) layout.findViewById(R.id.lc_chat_input_edit);
        layout.findViewById(R.id.lc_chat_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.send(editText.getText().toString());
            }
        });
    }

    @Override
    public void setPresenter(ChatInputPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The layout's visibility is the only showing state, and no separate flag is kept.
     */
    final boolean isShowing() {
        return layout.getVisibility() == View.VISIBLE;
    }

    final void show() {
        layout.setVisibility(View.VISIBLE);
        // The editor takes focus before showSoftInput is asked to open the keyboard for it.
        editText.requestFocus();
        inputMethod().showSoftInput(editText, 0);
    }

    final void hide() {
        // The keyboard is dismissed using the editor's window token first, and only then is the
        // bar removed from layout.
        inputMethod().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        layout.setVisibility(View.GONE);
    }

    final void clearInput() {
        editText.setText("");
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
