// A stand-in for the phone's system extension: the visible height of the soft keyboard window,
// from android.view.inputmethod.InputMethodManager.
package com.huawei.android.view.inputmethod;

import android.view.inputmethod.InputMethodManager;

public class InputMethodManagerEx {
    public static int getInputMethodWindowVisibleHeight(InputMethodManager manager) {
        return manager.getInputMethodWindowVisibleHeight();
    }
}
