// A stand-in for the part of the Alipay SDK's obfuscated class com.alipay.sdk.k.a that
// b.java (a Runnable that shows a loading dialog) reads: whether the dialog may be
// cancelled (b), the dialog once made (c), and the Context it is made in (d). The dialog is a
// plain Dialog with no content.
package com.alipay.sdk.k;

import android.app.Dialog;
import android.content.Context;

class a {

    boolean b;
    a_2 c;
    Context d;

    class a_2 extends Dialog {
        a_2(Context context) {
            super(context);
        }
    }
}
