/*
 * Debug screen whose controls are built at runtime. Each addButton or addEditText call appends a
 * view to the llyt_container group, so the views appear in call order. One button opens
 * StubActivity. Another starts a QQ share through QQApi. A third opens a QQ chat for the uin typed
 * in the text field. The Tencent instance and listener are created once in onCreate.
 * onActivityResult reuses them so the share result reaches the same logging listener.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.share.QQApi;

public class TestActivity extends BaseActivity {

    Tencent tencent;
    IUiListener listener;

    /**
     * Appends the uin to the chat URI without encoding it and hands the URI to whichever app
     * handles ACTION_VIEW; an empty field yields an empty uin parameter.
     */
    final void openQqChat(String uin) {
        final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void addButton(String title, View.OnClickListener listener) {
        Button btn = new Button(this);
        btn.setText(title);
        btn.setOnClickListener(listener);
        getContainer().addView(btn);
    }

    private EditText addEditText() {
        EditText inputView = new EditText(this);
        getContainer().addView(inputView);
        return inputView;
    }

    /**
     * Looks the container up again on every call, so it only works once setContentView has
     * inflated act_test.
     */
    private ViewGroup getContainer() {
        return (ViewGroup) getContentRoot().findViewById(com.zaltenex.android.kaota.R.id.llyt_container);
    }

    /**
     * The first child of android.R.id.content is the root inflated by setContentView, so this
     * returns null-based failures if called before onCreate sets the layout.
     */
    private ViewGroup getContentRoot() {
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code paired with one of these two result codes is forwarded to the
        // listener; every other result is passed to super and otherwise ignored.
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104)) {
            Tencent.handleResultData(data, listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltenex.android.kaota.R.layout.act_test);

        addButton("Open BaseUploadActivity", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StubActivity.class);
                startActivity(intent);
            }
        });

        // Both fields are assigned before any share button can be clicked, and onActivityResult
        // depends on listener being non-null here.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        listener = new IUiListener() {
            @Override
            public void onCancel() {
                Log.d("TestActivity", "onCancel");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d("TestActivity", "onError");
            }

            @Override
            public void onComplete(Object o) {
                Log.d("TestActivity", "onComplete");
            }
        };
        addButton("Test qq share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQApi.shareDefaultToQq(tencent, TestActivity.this, listener);
            }
        });

        addButton("Test wx share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Final so the anonymous listener below can read it; it is added before the chat button,
        // so it sits just above it in the container.
        final EditText text = addEditText();

        addButton("Test open qq chat", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQqChat(text.getText().toString());
            }
        });
    }
}
