// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which can't be had here. Only the
// members the app calls. No QQ app is ever installed: a share never reaches QQ.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
