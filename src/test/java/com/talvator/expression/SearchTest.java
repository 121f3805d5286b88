/*
 * Checks the search side of the app: SearchableActivity given a query or a view URI, the
 * suggestion content provider, the detail screen and the category list screen. start() runs
 * App.start and then launches the given activity with the intent. rows() waits for the list's
 * adapter, forces layout and reads each row's header text. notFound() returns the "searching"
 * label's text only while it is visible, so "" means the message is hidden.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The search provider, SearchableActivity, VocDetailActivity and ListIdiomsActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static Activity start(Class<? extends Activity> cls, Intent intent) {
        App.start();
        return App.follow(intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_words);
        // Idles the main looper in 10 ms steps until an adapter exists, for at most 100 steps. If
        // none appears, the list is read anyway and yields no rows.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // A ListView creates its row views only during layout; without this, getChildCount would
        // be zero.
        App.layout(activity.getWindow().getDecorView());
        List<String> words = new ArrayList<String>();
        // Only rows that received views are read, so a result taller than the window would be cut
        // short.
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.lblListHeader)).getText().toString());
        }
        return words;
    }

    static String shownWord(Activity detail) {
        assertTrue(detail instanceof VocDetailActivity);
        return ((TextView) detail.findViewById(R.id.word)).getText() + " / "
                + ((TextView) detail.findViewById(R.id.mean)).getText();
    }

    static String notFound(Activity activity) {
        TextView searching = (TextView) activity.findViewById(R.id.searching);
        return searching.getVisibility() == View.VISIBLE ? searching.getText().toString() : "";
    }

    @Test
    public void searchShowsMatchesSortedWithoutRegardToCaseAndATapOpensTheIdiom() {
        Activity search = start(SearchableActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "st"));
        // "st" matches anywhere in the word and without regard to case. Sorting also ignores case:
        // "A storm" comes before "Cost", which comes before "Steal".
        assertEquals("[A storm in a teacup, Cost an arm and a leg, Steal Someone's Thunder]", rows(search).toString());
        assertEquals("", notFound(search));
        ListView list = (ListView) search.findViewById(R.id.lv_words);
        // Taps the third row, so the detail screen must show that idiom's word and meaning.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("Steal Someone's Thunder / to take the praise that someone else should get", shownWord(App.next(search)));
    }

    @Test
    public void searchWithoutMatchSaysNotFound() {
        Activity search = start(SearchableActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zebra"));
        assertTrue(rows(search).isEmpty());
        assertEquals("Can not found the idiom you requested. :(", notFound(search));
    }

    @Test
    public void suggestionsPutTheExactMatchFirstThenPrefixThenContaining() {
        App.start();
        // The provider's suggestion URI; the query's selection " ?" takes the typed text as its
        // single argument.
        Uri suggest = Uri.parse("content://" + CountryContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(suggest, null, " ?", new String[] {"money talks"}, null);
        List<String> words = new ArrayList<String>();
        while (c.moveToNext()) {
            words.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)) + "#"
                    + c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        }
        // An exact match yields a single row whose intent data id is the idiom id.
        assertEquals("[money talks#9]", words.toString());
        c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(suggest, null, " ?", new String[] {"a"}, null);
        c.moveToFirst();
        // For "a" there are eleven rows, and the first row's column 1 holds the word.
        assertEquals("a piece of cake", c.getString(1));
        assertEquals(11, c.getCount());
    }

    @Test
    public void viewIntentOpensTheIdiomAndCloses() {
        // The idiom id is appended to the content URI. The activity forwards that same URI to the
        // detail screen and finishes itself.
        Uri uri = Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "5");
        Activity search = start(SearchableActivity.class, new Intent(Intent.ACTION_VIEW, uri));
        assertTrue(search.isFinishing());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(uri, next.getData());
        assertEquals("spill the beans / to tell people secret information", shownWord(App.follow(next)));
    }

    @Test
    public void categoryListIsSortedAndEmptyCategorySaysNotFound() {
        // The catid extra selects the category, and its idioms come back sorted by word.
        Activity list = start(ListIdiomsActivity.class, new Intent().putExtra("catid", 4));
        assertEquals("[A storm in a teacup, Steal Someone's Thunder, Under the weather]", rows(list).toString());
        ListView view = (ListView) list.findViewById(R.id.lv_words);
        view.performItemClick(view.getChildAt(0), 0, 0);
        assertEquals("a storm in a teacup / a lot of anger about something unimportant", shownWord(App.next(list)));

        // An id with no idioms leaves the list empty and shows the not-found label instead.
        Activity empty = start(ListIdiomsActivity.class, new Intent().putExtra("catid", 99));
        assertEquals("Can not found the idiom you requested. :(", notFound(empty));
    }
}
