/*
 * A JavaScript-enabled WebView that treats a touch released without moving past the slop as a
 * click. On that click, if a TextSelectionListener is set, it loads a URL formatted from a
 * Base64-decoded template filled with the tap position. putTextSelectionListener also exposes the
 * listener to page scripts under TextSelectionListener.INTERFACE_NAME, so taps do nothing until it
 * is called. Long clicks are disabled and handed to Web1.
 */
package com.welvotor.dictionarylibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class WebViewBase extends WebView {

    /**
     * 20 dp in pixels, e.g. 40 px at density 2.0. It is set during field initialization, after
     * super has run.
     */
    private final float touchSlop = 20.0F * getResources().getDisplayMetrics().density;

    private boolean touchMoved;
    /**
     * Stored in view pixels on ACTION_DOWN and compared against on each later move.
     */
    float downX;
    float downY;

    private TextSelectionListener textSelectionListener;
    /**
     * Stays 1.0 until init reads the real display density.
     */
    private float density = 1.0F;

    public WebViewBase(Context context) {
        super(context);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init();
    }

    private void handleTap() {
        if(this.textSelectionListener != null) {
            // Dividing by pxToDp(density) cancels the density scale when density equals
            // densityDpi/160. E.g. at 320 dpi and density 2.0, downX 300 gives 150 / 1.0 = 150.
            float x = this.pxToDp(this.downX) / this.pxToDp(this.density);
            float y = this.pxToDp(this.downY) / this.pxToDp(this.density);

            String e = "fuckyou";

            try {
                // Flag 0 is Base64.DEFAULT; if decoding throws, e keeps its earlier value.
                e = new String(Base64.decode("amF2YXNjcmlwdDphbmRyb2lkLnNlbGVjdGlvbi5zZWxlY3RXb3JkQXQoJWYsICVmKTs=", 0), "UTF-8");
            } catch (Exception ignored) { ; }

            // The string's two %f slots receive x and y, with dots as decimal separators. This runs
            // only when a selection listener has been registered.
            this.loadUrl(String.format(Locale.US, e, x, y));
        }

    }

    // Converts pixels to dp using the display's density bucket.
    private float pxToDp(float px) {
        // Reads the display on every call. E.g. 480 dpi gives 3.0, so 300 px becomes 100.
        Display display = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float logicalDensity = metrics.densityDpi / 160.0F;
        return px / logicalDensity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked, so pointer actions fall through to super.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.touchMoved = false;
                break;
            // A still release is consumed here and never reaches super.
            case MotionEvent.ACTION_UP:
                if(!this.touchMoved) {
                    this.performClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Keep mostly horizontal drags from being taken over by the parent.
                if(Math.abs(x - this.downX) > Math.abs(y - this.downY) + 20.0F) {
                    this.requestDisallowInterceptTouchEvent(true);
                }

                // Past the slop on either axis the gesture counts as moved, so ACTION_UP falls
                // through to super instead of clicking.
                if(Math.abs(event.getX() - this.downX) > this.touchSlop || Math.abs(event.getY() - this.downY) > this.touchSlop) {
                    this.touchMoved = true;
                }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Runs the tap handling before the normal click dispatch.
        this.handleTap();
        return super.performClick();
    }

    public void putTextSelectionListener(TextSelectionListener textSelectionListener) {
        this.textSelectionListener = textSelectionListener;
        // A WebView injects added interfaces into the next page it loads, not the current one.
        this.addJavascriptInterface(this.textSelectionListener, TextSelectionListener.INTERFACE_NAME);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void init() {
        // Read before JavaScript is configured so that handleTap's divisor reflects the real
        // display.
        this.density = this.getContext().getResources().getDisplayMetrics().density;
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.setLongClickable(false);
        this.setOnLongClickListener(new Web1(this));
    }

}
