/*
 * Walks the idiom screens from the category grid: the list in IdiomsActivity, the drawer that
 * switches category, the IdiomsViewPager with its wrapping buttons and timed auto-scroll, the
 * settings screen, likes and the "new" mark. Helpers tap by position, flush fragment transactions
 * and lay the window out before each check, since list rows and pager pages exist as child views
 * only once laid out. The expected texts are the words of the bundled database's categories:
 * position 2 holds three money idioms.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Categories, the idiom list, the pager, settings, favourites and the "new" mark. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static IdiomsActivity openCategory(int position) {
        MainActivity main = App.start();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // The click goes through the grid's listener, whose position becomes the "catid" extra.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return (IdiomsActivity) App.next(main);
    }

    static Fragment shown(IdiomsActivity activity) {
        // Fragment changes are queued, so they are run and the window laid out before the frame's
        // fragment is read.
        activity.getFragmentManager().executePendingTransactions();
        App.layout(activity.getWindow().getDecorView());
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static ListView list(IdiomsActivity activity) {
        assertTrue(shown(activity) instanceof IdiomsListFragment);
        return (ListView) activity.findViewById(R.id.list);
    }

    static String rowText(ListView list, int row, int id) {
        // Only laid-out rows are children, so row must be one that fits on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps an idiom of the list and returns the pager it opens. */
    static IdiomsViewPager openIdiom(IdiomsActivity activity, int row) {
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(row), row, row);
        return (IdiomsViewPager) shown(activity);
    }

    /** The counter and the word of the page the pager shows. */
    static String page(IdiomsActivity activity) {
        shown(activity);
        String word = "";
        // The page whose user-visible hint is set is taken as the shown one; with none, the word
        // part stays empty.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IdiomDetailFragment && f.getUserVisibleHint()) {
                word = ((TextView) f.getView().findViewById(R.id.word)).getText().toString();
            }
        }
        // Gives for example "2/3 break the bank": the counter, a space, then the word.
        return ((TextView) activity.findViewById(R.id.current)).getText() + " " + word;
    }

    /** Runs the drawer's slide, which moves on only as the window is drawn. */
    static void settle(IdiomsActivity activity) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        // Forty frames of 20 ms, about 0.8 s, are drawn, because the drawer slide moves on only
        // when the window draws.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static void click(IdiomsActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void categoryTapListsItsIdiomsAndTheDrawerSwitchesCategory() {
        IdiomsActivity idioms = openCategory(2);
        // Grid position 2 is the "money" category, with three idioms.
        assertEquals("money", idioms.getSupportActionBar().getTitle().toString());
        ListView list = list(idioms);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Cost an arm and a leg", rowText(list, 0, R.id.lblListHeader));

        ListView drawer = (ListView) idioms.findViewById(R.id.list_slidermenu);
        assertEquals(4, drawer.getAdapter().getCount());
        // The fourth drawer row switches the same activity to "weather".
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        assertEquals("weather", idioms.getSupportActionBar().getTitle().toString());
        assertEquals("Under the weather", rowText(list(idioms), 0, R.id.lblListHeader));
        openIdiom(idioms, 0);
        idioms.onBackPressed();
        // Back from the pager returns to the list of the category chosen in the drawer, not the
        // one the grid opened.
        assertEquals("Under the weather", rowText(list(idioms), 0, R.id.lblListHeader));
    }

    @Test
    public void backOnTheListOpensTheDrawerThenCloses() {
        IdiomsActivity idioms = openCategory(0);
        list(idioms);
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) idioms.findViewById(R.id.drawer_layout);
        // The first back on the list opens the drawer instead of leaving.
        idioms.onBackPressed();
        settle(idioms);
        assertTrue(drawer.isDrawerOpen(idioms.findViewById(R.id.list_slidermenu)));
        assertFalse(idioms.isFinishing());
        // With nextShowAd set a minute ahead, the second back finishes the activity.
        new com.welvotor.helper.TrungstormsixHelper(idioms).setLongPref("nextShowAd", System.currentTimeMillis() + 60000);
        idioms.onBackPressed();
        assertTrue(idioms.isFinishing());
    }

    @Test
    public void tappedIdiomOpensThePagerWhoseButtonsWrap() {
        IdiomsActivity idioms = openCategory(2);
        openIdiom(idioms, 1);
        assertEquals("2/3 break the bank", page(idioms));
        click(idioms, R.id.next);
        assertEquals("3/3 money talks", page(idioms));
        click(idioms, R.id.next);
        // Next on the last page wraps to the first: 3/3 becomes 1/3.
        assertEquals("1/3 cost an arm and a leg", page(idioms));
        click(idioms, R.id.prev);
        // Prev on the first page wraps back to 3/3.
        assertEquals("3/3 money talks", page(idioms));
        idioms.onBackPressed();
        assertTrue(shown(idioms) instanceof IdiomsListFragment);
    }

    @Test
    public void settingsAreSavedAndAutoScrollStopsAtTheEndWithoutRepeat() {
        IdiomsActivity idioms = openCategory(2);
        openIdiom(idioms, 1);
        click(idioms, R.id.config);
        assertTrue(shown(idioms) instanceof ConfigFragment);
        ((ToggleButton) idioms.findViewById(R.id.isRepeat)).setChecked(false);
        ((EditText) idioms.findViewById(R.id.waitingTime)).setText("3");
        // Saving stores repeat off and a three-second wait in the "ielts" preferences, then
        // returns to the page that was shown.
        click(idioms, R.id.button1);
        SharedPreferences pr = idioms.getSharedPreferences("ielts", 0);
        assertFalse(pr.getBoolean("isRepeat", true));
        assertEquals(3, pr.getInt("waiting_time", 0));
        assertEquals("2/3 break the bank", page(idioms));

        click(idioms, R.id.auto_scroll);
        assertEquals("2/3 break the bank", page(idioms));
        // Each 3 s step moves one page: 2/3, then 3/3, then 1/3.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("3/3 money talks", page(idioms));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("1/3 cost an arm and a leg", page(idioms));
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        // With repeat off, nine more seconds leave the page at 1/3.
        assertEquals("1/3 cost an arm and a leg", page(idioms));
    }

    @Test
    public void backFromSettingsReturnsToTheSavedIdiom() {
        IdiomsActivity idioms = openCategory(0);
        IdiomsViewPager pager = openIdiom(idioms, 0);
        click(idioms, R.id.next);
        click(idioms, R.id.next);
        click(idioms, R.id.auto_scroll);
        click(idioms, R.id.config);
        assertTrue(shown(idioms) instanceof ConfigFragment);
        // Auto-scroll is on, yet twenty seconds on the settings screen leave the pager's position
        // at 2.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(2, pager.position);
        idioms.onBackPressed();
        // Back restores the pager on the third idiom, position 2.
        assertEquals("3/3 the elephant in the room", page(idioms));
    }

    /** Saves the activity's state and starts it again from that state, as the system does. */
    static IdiomsActivity recreate(IdiomsActivity activity) {
        android.os.Bundle state = new android.os.Bundle();
        // State is saved as the system does before a rebuild, then a new activity is set up from
        // it with the same intent.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        IdiomsActivity again = org.robolectric.Robolectric.buildActivity(IdiomsActivity.class, activity.getIntent()).setup(state).get();
        App.layout(again.getWindow().getDecorView());
        return again;
    }

    @Test
    public void recreatedPagerAndSettingsKeepTheirIdiomsAndAnEmptyWaitingTimeIsNotSaved() {
        // Recreated three times: on the list, on the pager and on settings, each keeping its
        // idiom.
        IdiomsActivity idioms = recreate(openCategory(2));
        openIdiom(idioms, 1);
        idioms = recreate(idioms);
        assertEquals("2/3 break the bank", page(idioms));
        click(idioms, R.id.next);
        assertEquals("3/3 money talks", page(idioms));
        click(idioms, R.id.config);
        idioms = recreate(idioms);
        assertTrue(shown(idioms) instanceof ConfigFragment);
        ((EditText) idioms.findViewById(R.id.waitingTime)).setText("");
        click(idioms, R.id.button1);
        // getInt's default of 8 is what comes back when the key was never written, so an empty
        // field leaves nothing stored.
        assertEquals(8, idioms.getSharedPreferences("ielts", 0).getInt("waiting_time", 8));
        assertEquals("3/3 money talks", page(idioms));
    }

    @Test
    public void heartTogglesLikeKeptInTheDatabase() {
        IdiomsActivity idioms = openCategory(1);
        ListView list = list(idioms);
        list.getChildAt(2).findViewById(R.id.like).performClick();
        ListView drawer = (ListView) idioms.findViewById(R.id.list_slidermenu);
        // Choosing the same category again reloads the list, so the heart below shows the stored
        // like, not the tapped view.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        ImageView heart = (ImageView) list(idioms).getChildAt(2).findViewById(R.id.like);
        assertEquals(R.drawable.ic_action_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("in a nutshell", MainActivity.model.getLikeVocs().get(0).getWord());
        heart.performClick();
        // A second tap removes the like, leaving no liked idiom.
        assertTrue(MainActivity.model.getLikeVocs().isEmpty());
    }

    @Test
    public void onlyIdiomsUpdatedAfterNewDateShowTheNewMark() {
        ListView list = list(openCategory(3));
        // In category 3 only the first idiom is dated after newDate.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.newIdiom).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.newIdiom).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.newIdiom).getVisibility());
    }
}
