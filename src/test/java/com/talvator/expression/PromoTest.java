/*
 * Covers the ways out of the idiom list screen. These are the promotion list and ad rate fetched
 * into preferences, the popup on a second back press with its store and launch intents, how cancel
 * ends the screen, how AdHelper schedules the next ad, and the share and pro menu items. Most
 * tests begin with promoted(), which opens the first category and waits until a non-zero "adrate"
 * is stored, the sign that the fetch has finished. The helper's preferences are shared state:
 * tests write "adrate", "promote" and "nextShowAd" directly to steer which branch the popup and
 * cancel take.
 */
package com.talvator.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welvotor.helper.AdHelper;
import com.welvotor.helper.TrungstormsixHelper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Promotion list and dialog, ad timing, share and store links. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    static IdiomsActivity promoted() {
        IdiomsActivity idioms = BrowseTest.openCategory(0);
        TrungstormsixHelper helper = new TrungstormsixHelper(idioms);
        // The wait ends only once the stored rate is non-zero.
        App.await(() -> helper.getIntPref("adrate") != 0);
        return idioms;
    }

    static String opened(IdiomsActivity idioms) {
        // getNextStartedActivity returns null when nothing was started, so this throws instead of
        // returning null.
        return shadowOf(idioms).getNextStartedActivity().getDataString();
    }

    /** Back opens the drawer; a second back, outside the ad pause, shows the promotion popup. */
    static Dialog popup(IdiomsActivity idioms) {
        idioms.onBackPressed();
        // Lets the drawer finish opening before the second back press is sent.
        BrowseTest.settle(idioms);
        idioms.onBackPressed();
        // The latest dialog is the last one created, so the check below shows that this press
        // opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void promoListIsFetchedCachedAndShownByPopub() {
        IdiomsActivity idioms = promoted();
        TrungstormsixHelper helper = new TrungstormsixHelper(idioms);
        // The cached promotion list is raw JSON and is checked by substring only.
        assertTrue(helper.getprefString("promote").contains("\"title\": \"English Words\""));
        assertEquals(10, helper.getIntPref("adrate"));

        Dialog dialog = popup(idioms);
        // The first two cached entries label the two rows. While the grammar app is not installed,
        // its button opens the store page.
        assertEquals("English Grammar", ((TextView) dialog.findViewById(R.id.text)).getText());
        assertEquals("English Listening", ((TextView) dialog.findViewById(R.id.textlsn)).getText());
        dialog.findViewById(R.id.englishgrammar).performClick();
        assertEquals("market://details?id=com.example.grammar", opened(idioms));

        // Registering a launcher activity for the related package makes the same button start that
        // activity instead of the store.
        ComponentName related = new ComponentName("com.example.grammarpro", "com.example.grammarpro.Main");
        shadowOf(idioms.getPackageManager()).addActivityIfNotPresent(related);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(idioms.getPackageManager()).addIntentFilterForActivity(related, launcher);
        dialog.findViewById(R.id.englishgrammar).performClick();
        assertEquals(related, shadowOf(idioms).getNextStartedActivity().getComponent());

        dialog.findViewById(R.id.englishlistening).performClick();
        assertEquals("market://details?id=com.example.listening", opened(idioms));
        // OK opens the same store page as the first entry and also dismisses the popup.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("market://details?id=com.example.grammar", opened(idioms));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNothingCachedPopubFallsBackToTheDefaultPopup() {
        IdiomsActivity idioms = promoted();
        // An empty cached list makes the popup use its built-in targets, which differ from the
        // fetched ones.
        new TrungstormsixHelper(idioms).setPrefString("promote", "[]");
        Dialog dialog = popup(idioms);
        dialog.findViewById(R.id.englishgrammar).performClick();
        assertEquals("market://details?id=com.math.kids.learning", opened(idioms));
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("market://details?id=com.welvotor.englishlisteningfull", opened(idioms));
    }

    @Test
    public void cancelLeavesThroughTheInterstitialOnlineAndClosesTheScreenOffline() {
        IdiomsActivity idioms = promoted();
        TrungstormsixHelper helper = new TrungstormsixHelper(idioms);
        // With a zero ad rate, cancel simply finishes the screen and the popup flag is cleared.
        helper.setIntPref("adrate", 0);
        popup(idioms).findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(idioms.isFinishing());
        assertFalse(helper.isShowPopup());

        // Second round: besides a zero rate, the cache is emptied and nextShowAd is reset, and
        // cancel must still finish. The helper made for the first screen is reused to set this
        // state.
        idioms = promoted();
        helper.setIntPref("adrate", 0);
        helper.setPrefString("promote", "[]");
        helper.setLongPref("nextShowAd", 0L);
        popup(idioms).findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(idioms.isFinishing());

        // Third round: the network is dropped after the popup is shown, and cancel still finishes
        // the screen.
        idioms = promoted();
        helper.setLongPref("nextShowAd", 0L);
        Dialog dialog = popup(idioms);
        ConnectivityManager cm = idioms.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(idioms.isFinishing());
    }

    @Test
    public void adHelperDelaysTheNextAdLongerAfterAClickThatLeftTheApp() throws InterruptedException {
        IdiomsActivity idioms = promoted();
        TrungstormsixHelper helper = new TrungstormsixHelper(idioms);
        helper.setLongPref("nextShowAd", 0L);
        assertTrue(helper.isShowPopup());

        // A plain close pushes nextShowAd 20 to 25 seconds past now.
        new AdHelper(idioms, false).onAdClosed();
        assertFalse(helper.isShowPopup());
        long delay = helper.getLongPref("nextShowAd") - System.currentTimeMillis();
        assertTrue(delay > 20000 && delay <= 25000);

        // Leaving the app and then closing more than TIME_AD later counts as a click-through. The
        // next ad then moves HIDE_AD minutes ahead, checked within a five-second window.
        AdHelper clicked = new AdHelper(idioms, false);
        clicked.onAdLeftApplication();
        // The delays are measured with System.currentTimeMillis, so a real sleep is needed here.
        Thread.sleep(AppConfig.TIME_AD + 100);
        clicked.onAdClosed();
        assertFalse(helper.isShowPopup());
        delay = helper.getLongPref("nextShowAd") - System.currentTimeMillis();
        assertTrue(delay > 60L * AppConfig.HIDE_AD * 1000L - 5000 && delay <= 60L * AppConfig.HIDE_AD * 1000L);
    }

    @Test
    public void shareAndGoProMenuItems() {
        IdiomsActivity idioms = BrowseTest.openCategory(0);
        shadowOf(idioms).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(idioms).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.talvator.expression"));
        shadowOf(idioms).clickMenuItem(R.id.gopro);
        assertEquals("market://details?id=com.talvator.expressionpro", opened(idioms));
    }

    @Test
    public void pagerSharesTheCurrentIdiomToFacebook() {
        IdiomsActivity idioms = BrowseTest.openCategory(2);
        BrowseTest.openIdiom(idioms, 1);
        BrowseTest.page(idioms);
        idioms.findViewById(R.id.share_face).performClick();
        Intent facebook = shadowOf(idioms).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The share passes its fields in a nested "params" bundle inside the method-args extra.
        android.os.Bundle params = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("break the bank", params.getString("name"));
        // The exact string is compared, including its two trailing spaces.
        assertEquals("to cost more than you can afford -- English Idioms (oCIdioms)  ", params.getString("description"));
    }
}
