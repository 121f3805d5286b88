/*
 * Makes the words of a TextView tappable. init splits the view's text with a US-locale word
 * BreakIterator and attaches one ClickableSpan to each segment that starts with a letter or digit.
 * Tapping a span passes its word to the listener and flags the span as selected, so the next
 * redraw paints a highlight behind it. It also schedules a runnable that clears the flag and
 * redraws after 500 ms.
 */
package com.welvotor.dictionarylibrary;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.text.BreakIterator;
import java.util.Locale;

public class CustomSpanWordUtils {
    /**
     * Each span keeps its own word and selected flag, so a tap highlights only the word that was
     * touched.
     */
    public static ClickableSpan getClickableSpan(final String word, final TranslateWordListenner listenner){
        return new ClickableSpan() {
            final String mWord;
            boolean selected = false;
            {
                mWord = word;
            }
            @Override
            public void onClick(View widget) {
                try {

                    System.out.println(mWord);
                    listenner.translateWord(mWord);
                    selected = true;
                    widget.invalidate();
                    // Removing the pending clear before posting a new one means repeated taps
                    // within 500 ms restart the timer instead of stacking clears.
                    widget.removeCallbacks(clearSelected);
                    clearSelected.setView(widget);
                    widget.postDelayed(clearSelected, 500);
                } catch (Exception e) {
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setUnderlineText(false); // set to false to remove underline
                if (selected) {
                    ds.bgColor = Color.parseColor("#a8d1ff"); // you can use custom click effect color here
                    // The flag is reset while drawing, so the highlight shows on one redraw only;
                    // the runnable's invalidate then repaints the word without it.
                    selected = false;
                }
            }
            ClearSelectedRunable clearSelected = new ClearSelectedRunable();
            class ClearSelectedRunable implements Runnable{
                private View widget;
                public void run() {
                    selected = false;
                    if(widget != null){
                        widget.invalidate();
                    }
                }
                public void setView(View widget) {
                    this.widget = widget;
                }
            };

        };
    }
    public static void init(final TextView txt, final TranslateWordListenner listenner){

        String content = txt.getText().toString();

        txt.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast throws ClassCastException unless the TextView already holds Spannable text.
        Spannable spans = (Spannable) txt.getText();
        BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
        iterator.setText(content);
        int start = iterator.first();
        for (int end = iterator.next();
             end != BreakIterator.DONE;
             start = end, end = iterator.next()) {
            String word = content.substring(start, end);
            // Segments include spaces and punctuation, and only those starting with a letter or
            // digit get a span; for "Hi, you" the segments are "Hi", ",", " " and "you", so spans
            // cover 0–2 and 4–7.
            if (Character.isLetterOrDigit(word.charAt(0))) {

                ClickableSpan clickSpan = getClickableSpan(word, listenner);

                spans.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
