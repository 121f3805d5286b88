/*
 * Exercises the model's write and read calls against the database the app itself opens. Before
 * each test the app is started and its static model is taken from MainActivity; tests then call
 * the update methods and read the results back through the query methods. Two helpers flatten
 * results into printed lists: one from Voc lists to words, one from a cursor column. The expected
 * counts, ids and words all come from the bundled data, so changing that data means changing these
 * numbers.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upkeep calls of Model on the bundled database, as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Set afresh by open() before every test.
     */
    Model model;

    @Before
    public void open() {
        // The static field is read only after App.start(), which is the order this setup relies
        // on.
        App.start();
        model = MainActivity.model;
    }

    static List<String> words(List<Voc> vocs) {
        List<String> words = new ArrayList<String>();
        for (Voc v : vocs) {
            words.add(v.getWord());
        }
        return words;
    }

    static List<String> column(Cursor c, int column) {
        List<String> values = new ArrayList<String>();
        // Runs from the first row until past the last, so an empty cursor gives an empty list. The
        // cursor is left where it ends.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            values.add(c.getString(column));
        }
        return values;
    }

    @Test
    public void updateCatUpdatesAnExistingCategoryAndInsertsANewOne() {
        // Id 1 exists and is renamed, while id 9 does not and is added. This takes the four
        // launcher categories to the five counted below.
        model.updateCat(1, "pets");
        model.updateCat(9, "travel");
        assertEquals("pets", model.getCatById(1).getTitle());
        assertEquals("travel", model.getCatById(9).getTitle());
        assertEquals(5, model.getAllCats().size());
    }

    @Test
    public void updateIdiomUpdatesOrInsertsAndLinksEachCategoryOnce() {
        // The identical second call must neither duplicate the idiom nor its link to category 3.
        // The listing shows it once, ahead of the two money idioms already there.
        model.updateIdiom(7, "cost a fortune", "to be very expensive", "It cost a fortune.", "2026-12-15 10:00:00", 3, 0);
        model.updateIdiom(7, "cost a fortune", "to be very expensive", "It cost a fortune.", "2026-12-15 10:00:00", 3, 0);
        assertEquals("[cost a fortune, break the bank, money talks]", words(model.getIdiomsByCat(3)).toString());

        model.updateIdiom(20, "rain cats and dogs", "to rain very hard", "It is raining cats and dogs.", "2026-12-16 09:00:00", 4, 1);
        // Idiom 20 is linked to category 4 twice and then updated with category 1. Category 4
        // still lists four idioms and category 1 gains it as its fourth entry, so an update adds a
        // category link without dropping the old one.
        model.updateCatVoc(4, 20);
        model.updateIdiom(20, "rain cats and dogs", "to rain very hard", "It is raining cats and dogs.", "2026-12-16 09:00:00", 1, 1);
        assertEquals(4, model.getIdiomsByCat(4).size());
        assertEquals("rain cats and dogs", model.getIdiomsByCat(1).get(3).getWord());
        // The final updateIdiom argument lands in is_pro, and like stays 0.
        assertEquals(1, model.getIdiomById(20).getIs_pro());
        assertEquals(0, model.getIdiomById(20).getLike());
        // The newest date now comes from the inserted row, because it is later than every bundled
        // date.
        assertEquals("2026-12-16 09:00:00", model.getMaxDate());
    }

    @Test
    public void datesGiveTheNewestAndTheNewMarkLimit() {
        assertEquals("2026-12-10 08:15:00", model.getMaxDate());
        // getNewDate is an older cut-off than getMaxDate. addNoteColumn must leave the dates
        // untouched.
        assertEquals("2026-10-01 12:00:00", model.getNewDate());
        model.addNoteColumn();
        assertEquals("2026-12-10 08:15:00", model.getMaxDate());
    }

    @Test
    public void updateNoteAndUpdateExampleKeepOneRowEach() {
        // Ids are passed as strings. For id 3 the note is replaced while the word stays; id 30
        // gets a note stored and read back too.
        model.updateNote("3", "heard at a meeting");
        model.updateNote("30", "a note of its own");
        assertEquals("heard at a meeting", model.getWord("3").getNote());
        assertEquals("the elephant in the room", model.getWord("3").getWord());
        assertEquals("a note of its own", model.getWord("30").getNote());

        // A second example for the same id leaves the first text in place, so only one row per
        // idiom survives. getExps takes a ready SQL list such as "(1,12)".
        model.updateExample(12, "Their quarrel was a storm in a teacup.");
        model.updateExample(12, "A second example.");
        assertEquals("[Who let the cat out of the bag?, Their quarrel was a storm in a teacup.]",
                column(model.getExps("(1,12)"), 1).toString());
        model.updateExample(3, "Nobody named the elephant in the room.");
        // For idiom 3 the only example is the one just added.
        assertEquals("[Nobody named the elephant in the room.]", column(model.getExps("(3)"), 1).toString());
    }

    @Test
    public void likedIdiomsAndWordLookups() {
        // Voting 1 marks an idiom as liked and 0 unmarks it. Both like queries list the words in
        // the same order.
        model.updateVote("6", 1);
        model.updateVote("2", 1);
        assertEquals("[hold your horses, in a nutshell]", words(model.getLikeVocs()).toString());
        assertEquals("[hold your horses, in a nutshell]", column(model.getLikeWords(), 1).toString());
        model.updateVote("6", 0);
        assertEquals("[hold your horses]", words(model.getLikeVocs()).toString());

        // A fragment such as "mon" matches only one bundled word.
        assertEquals("[money talks]", column(model.getCWords(new String[] {"mon"}), 1).toString());
        // A hit returns a cursor already on its row, with the id in column 0. A miss gives null,
        // not an empty cursor.
        assertEquals("6", model.getCWordByWord("in a nutshell").getString(0));
        assertNull(model.getCWordByWord("in a walnut"));
        assertNull(model.getCWord("99"));
    }
}
