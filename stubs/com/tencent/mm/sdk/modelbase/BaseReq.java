/* Stand-in for the old WeChat SDK's BaseReq: a request to the WeChat app, written out as Intent extras. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_TRANSACTION = "wx_transaction";

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt(EXTRA_TYPE, getType());
        b.putString(EXTRA_TRANSACTION, transaction);
    }
}
