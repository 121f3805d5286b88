package com.welvotor.dictionarylibrary;

import android.view.View;

/**
 * Long-press listener of WebViewBase: it consumes the press, so the web view's own long-press
 * handling (text selection) does not start.
 */
public class Web1 implements View.OnLongClickListener {

    public Web1(WebViewBase webView) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
