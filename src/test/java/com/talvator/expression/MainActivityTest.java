/*
 * Launches the main screen, checks that the category grid lists four titles in order and renders
 * the whole window into a PNG file. It then taps the third tile and checks that the next started
 * activity is the idiom list, carrying the tapped position as its category id.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher shows the bundled database's categories; the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startShowsCategoriesAndTapOpensThatCategory() throws Exception {
        MainActivity main = App.start();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        String[] titles = {"Animals", "Food", "Money", "Weather"};
        assertEquals(titles.length, grid.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.catTitle)).getText().toString());
        }
        // The native graphics mode set on the class is what lets the drawn bitmap hold real
        // pixels. The relative path resolves against the test's working directory.
        screenshot(main.getWindow().getDecorView(), new File("target/screen.png"));

        // Position and id are both 2, so the catid check below cannot tell which of the two the
        // screen puts into the extra.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IdiomsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("catid", -1));
    }

    static void screenshot(View view, File file) throws Exception {
        // The size comes from the laid-out view; a view not yet measured has width or height zero,
        // and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
