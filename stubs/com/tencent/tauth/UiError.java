/* Stand-in for the old QQ SDK's UiError: a failure reported by or about the QQ app. */
package com.tencent.tauth;

public class UiError {
    public String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
