/*
 * Runs a dictionary popup that translates an English word into a chosen language through a remote
 * JSON API and lists the meanings and example sentences it returns. The constructor builds the
 * dialog once: the language spinner, translate button and keyboard search action all lead to
 * getTranslate, while the two tabs only toggle the meanings pane. getTranslate clears the previous
 * result, shows a loading view and starts an asynchronous request whose callback fills the rows;
 * the lookups counter lets only the newest request reach the views. The language is kept in
 * preferences both as a code and as a spinner position, and a show with no stored position
 * preselects the device language and opens the spinner.
 */
package com.welvotor.dictionarylibrary;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.welvotor.dictionarylibrary.view.RowMeaning;
import com.rey.material.app.Dialog;
import com.rey.material.widget.EditText;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class DictionaryDialogGlobe {
    int adrate = 30;
    Activity activity;
    Dialog dialog;
    TrungstormsixHelper helper;
    EditText word_input;
    Spinner select_language;
    boolean is_show_popup = true;
    /** Counts the lookups started; only the answer to the latest one fills the dialog. */
    int lookups = 0;
    /**
     * Builds the dialog at once, so dialog and word_input are set before getTranslate or translate
     * use them without null checks.
     */
    public DictionaryDialogGlobe(Activity activity) {
        super();
        this.activity = activity;
        helper = new TrungstormsixHelper(activity);

        _initCustomeDialog();
    }

    /**
     * The null guard makes the view wiring run once, while the show listener set after it is
     * replaced on every call.
     */
    private void _initCustomeDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity);

            dialog.applyStyle(R.style.CustomeDialog).title("Translate English to...").contentView(R.layout.dialog_translate).cancelable(true);

            //config change language
            select_language = (Spinner) dialog.findViewById(R.id.chooseLanguage);
            // A stored position of -1, or none at all, leaves the spinner at its default row.
            int langSelected = helper.getIntPref("langPos", -1);
            if (langSelected != -1) {
                select_language.setSelection(langSelected);
            }

            select_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent,
                                           final View view, int position, long id) {

                    int langSelected = helper.getIntPref("langPos", -1);
                    // With no position stored yet, the chosen row's background is animated through
                    // four fixed colors and back over 800 ms before the choice is saved.
                    if (langSelected == -1) {
                        ValueAnimator colorAnimation = ValueAnimator.ofInt(
                                Color.parseColor("#00ff00"),
                                Color.parseColor("#00fff0"),
                                Color.parseColor("#f0ff0f"),
                                Color.parseColor("#f0af0f"),
                                view.getDrawingCacheBackgroundColor()
                        );


                        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                view.setBackgroundColor((Integer) animator.getAnimatedValue());
                            }

                        });
                        colorAnimation.setDuration(800);
                        colorAnimation.start();
                    }


                    // Codes are looked up by spinner position, so this array must list them in the
                    // same order as the spinner's entries; the code goes into requests and the
                    // position restores the spinner.
                    String[] languages = activity.getResources().getStringArray(R.array.size_values);
                    String lang = languages[position];
                    helper.setPrefString("lang", lang);
                    helper.setIntPref("langPos", position);
                    // Repeats the current word in the newly chosen language; any lookup still
                    // running is then dropped by the lookups check in its callback.
                    if (!word_input.getText().toString().equals("")) {
                        getTranslate(word_input.getText().toString());
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            //config change label
            dialog.findViewById(R.id.tab1).setOnTouchListener(new View.OnTouchListener() {
                // Touching tab1 shows the meanings pane and marks tab1 pressed; returning false
                // lets the touch go on to the view's normal handling.
                public boolean onTouch(View v, MotionEvent ev) {
                    dialog.findViewById(R.id.tab1).setPressed(true);
                    dialog.findViewById(R.id.tab2).setPressed(false);
                    dialog.findViewById(R.id.meaningWrapper).setVisibility(View.VISIBLE);
                    return false;
                }
            });
            // Touching tab2 hides the meanings pane and leaves the examples in view.
            dialog.findViewById(R.id.tab2).setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent ev) {
                    dialog.findViewById(R.id.tab1).setPressed(false);
                    dialog.findViewById(R.id.tab2).setPressed(true);
                    dialog.findViewById(R.id.meaningWrapper).setVisibility(View.GONE);
                    return false;
                }
            });

            //config button translate
            word_input = (EditText) dialog.findViewById(R.id.word);

            IconicsImageView translate = (IconicsImageView) dialog.findViewById(R.id.translate);
            translate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getTranslate(word_input.getText().toString());
                }
            });
            word_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the search action starts a lookup; other actions return false so their
                    // default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        getTranslate(word_input.getText().toString());
                        handled = true;
                    }
                    return handled;
                }
            });

            //set audio icon
            ((IconicsImageView) dialog.findViewById(R.id.playAudio)).setImageDrawable(
                    helper.createIcon(
                            GoogleMaterial.Icon.gmd_volume_up,
                            25,
                            activity.getResources().getColor(R.color.primary_light)
                    )
            );
        }


        // This listener acts only while no spinner position is stored, so it prompts for a
        // language on the first show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                int langSelected = helper.getIntPref("langPos", -1);
                if (langSelected == -1) {
                    Locale loc = Locale.getDefault();

                    String language = loc.getLanguage();
                    if (!language.equals("")) {
                        // Codes are cut to two letters, the length of the array's entries; only
                        // a language with no two-letter code is changed by it.
                        language = language.substring(0, 2);
                    }


                    String[] languages = activity.getResources().getStringArray(R.array.size_values);


                    // indexOf gives -1 when the device language is not in the array.
                    int position = Arrays.asList(languages).indexOf(language);

                    // Any -1 here, from indexOf or from a stored -1, is clamped to 0, the first
                    // entry; a device language missing from the array therefore selects position
                    // 0.
                    position = Math.max(helper.getIntPref("langPos", position), 0);
                    select_language.setSelection(position);
                    // Opens the spinner so the user confirms or changes the preselected language.
                    select_language.performClick();
                }
            }
        });

    }


    private void loadInterstitialAd() {
        Random random = new Random();
        int cool = random.nextInt(100);
    }

    DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    public void getTranslate(final String word) {
        boolean hasInternet = helper.isInternetConnected();
        // Without a connection only a toast is shown and the dialog is not opened.
        if (!hasInternet) {
            helper.toast("Please check your internet!");
        } else {
            // hide keyboard
            dialog.show();

            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the input field's window token.
            imm.hideSoftInputFromWindow(word_input.getWindowToken(), 0);

            String lang = helper.getprefString("lang");


            // Old rows and examples are removed and the not-found and tab views hidden before the
            // request, so a new word's results never mix with the last one's; loading stays
            // visible until the callback hides it.
            LinearLayout meaning = (LinearLayout) dialog.findViewById(R.id.meaning);
            meaning.removeAllViews();
            LinearLayout examples = (LinearLayout) dialog.findViewById(R.id.examples);
            examples.removeAllViews();
            dialog.findViewById(R.id.cannotfound).setVisibility(View.GONE);
            dialog.findViewById(R.id.tabWrapper).setVisibility(View.GONE);
            dialog.findViewById(R.id.loadingDic).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.playAudio).setVisibility(View.GONE);
            loadInterstitialAd();
            // Each call takes the next number. If lookups 3 and 4 start close together, answer 3
            // finds lookups at 4 and returns without touching the views.
            final int lookup = ++lookups;
            // The trimmed word is URL-encoded, the source language is fixed to English and the
            // target is the saved code; the reply is parsed as a JSON object.
            Ion.with(activity)
                    .load("https://glosbe.com/gapi_v0_1/translate?from=eng&dest=" + lang + "&format=json&phrase=" + Uri.encode(word.trim()) + "&page=1&pretty=false&tm=true")
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // A later lookup, such as the one the language spinner repeats,
                            // replaces this one, so its answer is dropped.
                            if (lookup != lookups) {
                                return;
                            }
                            // A null result skips all parsing, so only the loading view is hidden
                            // and no not-found message appears.
                            if (result != null) {
                                try {
                                    String status = result.get("result").getAsString();


                                    // Any status other than ok fills nothing but still hides the
                                    // loading view.
                                    if (status.equals("ok")) {
                                        JsonArray tuc = result.getAsJsonArray("tuc");
                                        int size = tuc.size();

                                        // tab1
                                        LinearLayout meaning = (LinearLayout) dialog.findViewById(R.id.meaning);
                                        Log.v("meaning", "size" + tuc.toString());

                                        if (size > 0) {
                                            for (int i = 0; i < size; i++) {
                                                RowMeaning rowMeaning = new RowMeaning(activity);
                                                // Entries with neither phrase nor meanings are
                                                // skipped, and an entry with only meanings gets a
                                                // row with a null phrase.
                                                if (tuc.get(i).getAsJsonObject().get("phrase") != null || tuc.get(i).getAsJsonObject().get("meanings") != null) {
                                                    if (tuc.get(i).getAsJsonObject().get("phrase") != null) {
                                                        rowMeaning.setPhrase(
                                                                tuc.get(i).getAsJsonObject().get("phrase").getAsJsonObject(),
                                                                tuc.get(i).getAsJsonObject().get("meanings")
                                                        );
                                                    } else {
                                                        rowMeaning.setPhrase(
                                                                null,
                                                                tuc.get(i).getAsJsonObject().get("meanings")
                                                        );
                                                    }
                                                    meaning.addView(rowMeaning);
                                                }
                                            }

                                            // The listener is set again on each lookup with
                                            // entries, so the icon always plays the word just
                                            // looked up.
                                            dialog.findViewById(R.id.playAudio).setOnTouchListener(new View.OnTouchListener() {
                                                public boolean onTouch(View v, MotionEvent ev) {
                                                    // one tap gives several touch events; only its
                                                    // first plays the word
                                                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                                                        speechWord(word);
                                                    }
                                                    v.setPressed(true);
                                                    return false;
                                                }
                                            });
                                            dialog.findViewById(R.id.playAudio).setVisibility(View.VISIBLE);


                                        } else if (!word.toLowerCase().equals(word)) {
                                            // nothing found, retry in lower case
                                            translate(word.toLowerCase());
                                            // Returns before the examples and before the loading
                                            // view is hidden, because the retry starts its own
                                            // lookup. "Paris" with no entries retries as "paris";
                                            // an all-lowercase word goes to the not-found branch
                                            // instead, so there is at most one retry.
                                            return;
                                        } else {
                                            // Reached only when a word already in lower case has
                                            // no entries.
                                            dialog.findViewById(R.id.cannotfound).setVisibility(View.VISIBLE);
                                        }

                                        // tab2
                                        final JsonArray exampleArray = result.getAsJsonArray("examples");

                                        LinearLayout examples = (LinearLayout) dialog.findViewById(R.id.examples);

                                        // Each example is shown as HTML: the first field, a line
                                        // break, an arrow, then the second field in italics. A
                                        // missing field throws and lands in the catch, which shows
                                        // not-found.
                                        for (int i = 0; i < exampleArray.size(); i++) {
                                            TextView tvExample = new TextView(activity);
                                            tvExample.setBackgroundResource(R.drawable.border_bottom);
                                            tvExample.setText(Html.fromHtml(
                                                    exampleArray.get(i).getAsJsonObject().get("first").getAsString() + "<br>"
                                                            + " -> " + "<i>" + exampleArray.get(i).getAsJsonObject().get("second").getAsString() + "</i>"
                                            ));
                                            examples.addView(tvExample);

                                        }

                                        // The tabs appear only when there are both examples and
                                        // meanings; otherwise they stay hidden.
                                        if (exampleArray.size() == 0) {
                                            TextView tvExample = new TextView(activity);
                                            tvExample.setText("No example found!");
                                            examples.addView(tvExample);
                                        } else if (size > 0) {
                                            dialog.findViewById(R.id.tabWrapper).setVisibility(View.VISIBLE);
                                        }

                                        // The pane keeps its visibility from the last tab touch
                                        // across lookups, so the pressed states are set from it to
                                        // match what is shown.
                                        if (dialog.findViewById(R.id.meaningWrapper).getVisibility() == View.VISIBLE) {
                                            dialog.findViewById(R.id.tab1).setPressed(true);
                                            dialog.findViewById(R.id.tab2).setPressed(false);
                                        } else {
                                            dialog.findViewById(R.id.tab1).setPressed(false);
                                            dialog.findViewById(R.id.tab2).setPressed(true);
                                        }
                                        Ion.with(activity)
                                                .load("http://lookup.example/apiv1/api/looked-up?word=" + Uri.encode(word.trim()) + "&lang=" + lang);
                                    }
                                } catch (Exception e2) {
                                    // Any parsing error, such as a missing field or a wrong type,
                                    // shows the not-found message; rows already added stay in
                                    // place.
                                    dialog.findViewById(R.id.cannotfound).setVisibility(View.VISIBLE);
                                }
                            }
                            // Reached on every path except a stale answer and the lower-case
                            // retry.
                            dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Stores the flag in is_show_popup, then runs the normal lookup.
     */
    public void getTranslate(final String word, final boolean is_show_popup) {
        this.is_show_popup = is_show_popup;
        getTranslate(word);
    }

    /**
     * Streams the word's pronunciation from a remote audio service. The player prepares
     * asynchronously and starts once ready, so the call returns at once.
     */
    public void speechWord(String word) {
        final MediaPlayer mediaPlayer;
        try {
            // Create a data source and set it
            mediaPlayer = new MediaPlayer();
            // Line breaks become dots, then the word is URL-encoded, so spaces become plus signs.
            mediaPlayer.setDataSource("http://lookup.example/get_audios1.php?q=" + URLEncoder.encode(word.replace('\n', '.'), "UTF-8"));
            // Prepare asynchronously and set OnPreparedListener
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the pressed look that the audio icon's touch listener set.
                    dialog.findViewById(R.id.playAudio).setPressed(false);
                    // With no error listener set, a playback error also ends here, so the player
                    // is released either way.
                    mediaPlayer.release();
                }
            });

        } catch (IOException e) {
            // A failing setDataSource is only printed, and nothing plays.
            e.printStackTrace();
        }
    }
    /**
     * Entry point for outside callers. A blank or whitespace-only word just opens the dialog;
     * otherwise the trimmed word is put in the input with the cursor at its end and looked up from
     * there, so the field shows the word being translated.
     */
    public void translate(String word) {

        word = word.trim();
        if (word.isEmpty()) {

            dialog.show();

        } else {
            word_input.setText(word);
            word_input.setSelection(word.length());
            getTranslate(word_input.getText().toString());

        }
    }
}
