/* Stand-in for the old QQ SDK's IUiListener: how the QQ app's answer is handed back. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object result);

    void onError(UiError error);

    void onCancel();
}
