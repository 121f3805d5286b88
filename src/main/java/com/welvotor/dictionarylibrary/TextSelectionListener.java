/*
 * Exposes @JavascriptInterface methods for a WebView's JavaScript under INTERFACE_NAME: selected
 * words are ignored, and script errors are printed to standard error.
 */
package com.welvotor.dictionarylibrary;

import android.webkit.JavascriptInterface;

@SuppressWarnings("UnusedDeclaration")
public class TextSelectionListener {
    public static final String INTERFACE_NAME = "TextSelection";

    @SuppressWarnings("UnusedDeclaration")
    @JavascriptInterface
    public void jsSelectWord(String word) {
    }

    @SuppressWarnings("UnusedDeclaration")
    @JavascriptInterface
    public void jsError(String error) {
        System.err.println("Javascript error: " + error);
    }
}
