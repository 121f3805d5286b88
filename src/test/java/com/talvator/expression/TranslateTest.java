/*
 * Covers the dictionary lookup reached from an idiom page. Tapping a word span, or calling
 * translate directly, opens a dialog that loads meanings and examples, offers a language spinner
 * and a speaker button, and keeps the chosen language in shared preferences under "lang" and
 * "langPos". shown() waits until the loading view is gone, lays out the dialog and collects the
 * visible text under the meaning and examples containers. It prefixes "cannot found " when that
 * label is visible. The last test sends synthetic touches to the library web view to check when it
 * loads a URL and which long-press listener it installs.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotor.dictionarylibrary.TextSelectionListener;
import com.welvotor.dictionarylibrary.WebViewBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A tapped word opens the dictionary dialog; the web view's taps. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /** Opens the pager on "let the cat out of the bag", with no language chosen yet. */
    static IdiomsActivity pager() {
        // Index 0 opens the first category and its first idiom, and page() then brings up the
        // pager.
        IdiomsActivity idioms = BrowseTest.openCategory(0);
        BrowseTest.openIdiom(idioms, 0);
        BrowseTest.page(idioms);
        return idioms;
    }

    static void tapWord(IdiomsActivity idioms, String word) {
        // Only the fragment whose user-visible hint is set is searched, which is the page
        // currently shown in the pager.
        for (android.support.v4.app.Fragment f : idioms.getSupportFragmentManager().getFragments()) {
            if (f instanceof IdiomDetailFragment && f.getUserVisibleHint()) {
                TextView text = (TextView) f.getView().findViewById(R.id.word);
                Spanned spans = (Spanned) text.getText();
                for (ClickableSpan span : spans.getSpans(0, spans.length(), ClickableSpan.class)) {
                    // The span's covered text must equal the word exactly; the first such span is
                    // clicked directly on the word's TextView.
                    if (spans.subSequence(spans.getSpanStart(span), spans.getSpanEnd(span)).toString().equals(word)) {
                        span.onClick(text);
                        return;
                    }
                }
            }
        }
        // Thrown when no visible page has a span covering exactly that text.
        throw new AssertionError("no tappable " + word);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the lookup and returns the meanings and examples the dialog lists. */
    static String shown() {
        Dialog dialog = dialog();
        // The lookup finishes asynchronously; the hidden loading view marks that the results are
        // filled in.
        App.await(() -> dialog.findViewById(R.id.loadingDic).getVisibility() == View.GONE);
        App.layout(dialog.getWindow().getDecorView());
        List<String> texts = new ArrayList<String>();
        for (int id : new int[] {R.id.meaning, R.id.examples}) {
            texts(dialog.findViewById(id), texts);
        }
        // For an unknown word this gives "cannot found [No example found!]".
        return (dialog.findViewById(R.id.cannotfound).getVisibility() == View.VISIBLE ? "cannot found " : "") + texts;
    }

    static void texts(View view, List<String> into) {
        // A TextView is kept only while visible, and every LinearLayout is walked whatever its
        // visibility. Children of any other view type are not visited.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof LinearLayout) {
            for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
                texts(((LinearLayout) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void tappedWordShowsItsMeaningsAndExamplesAndTheSpeakerPlaysIt() {
        IdiomsActivity idioms = pager();
        tapWord(idioms, "cat");
        assertTrue(dialog().isShowing());
        // Each translation is followed by its English meaning, one pair per language result.
        assertTrue(shown().startsWith("[chat, a small animal kept as a pet, matou, a small animal kept as a pet"));
        // Every shown() call waits and reads the dialog again, so the three calls see the same
        // finished lookup.
        assertTrue(shown().contains("The cat sleeps.") && shown().endsWith("Le chat dort.]"));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tabWrapper).getVisibility());

        String audio = "http://lookup.example/get_audios1.php?q=cat";
        // Registers a 500 ms duration with no preparation delay for the audio source, so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects the shadow of each player created, so the checks below can see exactly one
        // started player with that source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View speaker = dialog().findViewById(R.id.playAudio);
        assertEquals(View.VISIBLE, speaker.getVisibility());
        tap(speaker);
        App.await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(audio), players.get(0).getDataSource());
        assertEquals(1, players.size());
    }

    @Test
    public void firstUseTakesTheDeviceLanguage() {
        // The default locale is set before the pager opens. With no stored language, the lookup
        // uses Spanish and saves "es".
        Locale.setDefault(new Locale("es", "ES"));
        IdiomsActivity idioms = pager();
        tapWord(idioms, "cat");
        App.await(() -> shown().startsWith("[gato"));
        assertEquals("es", idioms.getSharedPreferences(idioms.getPackageName(), 0).getString("lang", ""));
    }

    @Test
    public void unknownWordSaysCannotFoundAndCapitalisedOneIsRetriedInLowerCase() {
        IdiomsActivity idioms = pager();
        // translate() is called directly, bypassing the spans.
        idioms.translate("zebra");
        assertEquals("cannot found [No example found!]", shown());
        // A capitalised word with no entry is retried in lower case, and the input field then
        // shows the lower-case form.
        idioms.translate("Secret");
        assertTrue(shown().startsWith("[secret, something kept hidden"));
        assertEquals("secret", ((com.rey.material.widget.EditText) dialog().findViewById(R.id.word)).getText().toString());
    }

    @Test
    public void changingTheLanguageRepeatsTheLookupAndIsKept() {
        IdiomsActivity idioms = pager();
        // commit() writes synchronously, so the stored French choice is in place before the lookup
        // reads it.
        idioms.getSharedPreferences(idioms.getPackageName(), 0).edit()
                .putString("lang", "fr").putInt("langPos", 0).commit();
        idioms.translate("cat");
        shown();
        Spinner languages = (Spinner) dialog().findViewById(R.id.chooseLanguage);
        assertEquals("German", languages.getItemAtPosition(1));
        // Selecting position 1 triggers a new lookup and stores both the language code and the
        // position.
        languages.setSelection(1);
        App.await(() -> shown().startsWith("[Katze"));
        assertEquals("de", idioms.getSharedPreferences(idioms.getPackageName(), 0).getString("lang", ""));
        assertEquals(1, idioms.getSharedPreferences(idioms.getPackageName(), 0).getInt("langPos", 0));
    }

    @Test
    public void emptyWordOnlyOpensTheDialogAndNoNetworkOnlyToasts() {
        IdiomsActivity idioms = pager();
        // A blank word only opens the dialog, with an empty field and no lookup.
        idioms.translate("  ");
        assertTrue(dialog().isShowing());
        assertEquals("", ((com.rey.material.widget.EditText) dialog().findViewById(R.id.word)).getText().toString());
        dialog().dismiss();
        // Idles two seconds so the dismissal settles before the offline call.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        ConnectivityManager cm = (ConnectivityManager) idioms.getSystemService(ConnectivityManager.class);
        // A null active network counts as offline, so translate only shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        idioms.translate("cat");
        // No new dialog is created, so the latest dialog is the dismissed one, and that is why it
        // is not showing.
        assertFalse(dialog().isShowing());
        assertEquals("Please check your internet!", QuizTest.toast());
    }

    @Test
    public void webViewTapRunsTheSelectionScriptOnlyWithAListenerAndLongPressIsTaken() {
        IdiomsActivity idioms = pager();
        WebViewBase web = new WebViewBase(idioms);
        // Without a selection listener, a tap loads nothing.
        tap(web);
        assertNull(shadowOf(web).getLastLoadedUrl());
        // Once a listener is set, a tap loads a URL. A later tap under a changed default locale
        // must load the same URL.
        web.putTextSelectionListener(new TextSelectionListener());
        tap(web);
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        String url = shadowOf(web).getLastLoadedUrl();
        Locale.setDefault(Locale.GERMANY);
        tap(web);
        assertTrue(url.equals(shadowOf(web).getLastLoadedUrl()));
        View.OnLongClickListener longPress = shadowOf(web).getOnLongClickListener();
        assertTrue(longPress instanceof com.welvotor.dictionarylibrary.Web1);
        // The installed long-press listener returns true, which consumes the event.
        assertTrue(longPress.onLongClick(web));
    }

    /**
     * Sends a down and an up 50 ms apart, one pixel apart, which is close enough to count as a tap
     * rather than a drag.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 41, 60, 0));
    }
}
