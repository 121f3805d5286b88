/*
 * Drives the quiz opened from the list screen's test button, and checks the feedback toasts and
 * the tested flag saved to the database. testedWords opens the app's "idiom" database file
 * read-only and joins the words with tested = 1, so assertions see what the quiz saved, not its
 * in-memory state. answer() reads the asked idiom from the first entry of the activity's vocs list
 * and clicks a button that matches or differs from it.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The quiz started from the list screen's test button. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    static testActivity startQuiz() {
        IdiomsActivity idioms = BrowseTest.openCategory(2);
        idioms.findViewById(R.id.test).performClick();
        // Opening with argument 2 yields the catId of 3 asserted below.
        return (testActivity) App.next(idioms);
    }

    static String testedWords() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("idiom").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // ORDER BY id keeps the joined string stable. Each word ends in ';', so no tested rows
        // gives "" and split counts the rows.
        Cursor c = db.rawQuery("SELECT word FROM en_en WHERE tested = 1 ORDER BY id", null);
        StringBuilder words = new StringBuilder();
        while (c.moveToNext()) {
            words.append(c.getString(0)).append(';');
        }
        db.close();
        return words.toString();
    }

    /** Taps the choice that is (or is not) the asked idiom and returns the asked word. */
    static String answer(testActivity quiz, boolean right) {
        // The asked idiom is the head of vocs and is captured before the click can change the
        // list.
        String asked = quiz.vocs.get(0).getWord();
        LinearLayout answers = (LinearLayout) quiz.findViewById(R.id.answers);
        for (int i = 0; i < answers.getChildCount(); i++) {
            Button b = (Button) answers.getChildAt(i);
            // With right false, the first button whose label differs from the asked word is
            // clicked.
            if (b.getText().toString().equals(asked) == right) {
                b.performClick();
                return asked;
            }
        }
        // Reached when no button fits the request, for example when asking for a wrong choice
        // while every label equals the asked word.
        throw new AssertionError("no such choice");
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void testButtonAsksTheCategoryAndARightAnswerMarksItTested() {
        testActivity quiz = startQuiz();
        assertEquals(3, quiz.catId);
        // Each question offers three answer buttons, and its text is the idiom's meaning.
        assertEquals(3, ((LinearLayout) quiz.findViewById(R.id.answers)).getChildCount());
        String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
        assertEquals(quiz.vocs.get(0).getMean(), question);
        String asked = answer(quiz, true);
        assertEquals("Right!", toast());
        assertEquals(asked + ";", testedWords());
    }

    @Test
    public void wrongAnswerSaysTheRightOneAndStillMarksIt() {
        testActivity quiz = startQuiz();
        String asked = answer(quiz, false);
        assertEquals("Wrong! The answer is: " + asked, toast());
        // A wrong answer still marks the idiom as tested.
        assertEquals(asked + ";", testedWords());
    }

    @Test
    public void quizStartsOverWhenEveryIdiomIsTested() {
        testActivity quiz = startQuiz();
        // Two right answers leave two words marked. Together with the reset after the third
        // answer, this shows the category holds three idioms.
        answer(quiz, true);
        answer(quiz, true);
        assertEquals(2, testedWords().split(";").length);
        // Answering the last untested idiom shows the start-over toast, clears every tested flag
        // and asks a fresh three-choice question.
        answer(quiz, true);
        assertEquals("You have answered every idiom. Starting over!", toast());
        assertEquals("", testedWords());
        assertEquals(3, ((LinearLayout) quiz.findViewById(R.id.answers)).getChildCount());
    }
}
