/*
 * Renders one dictionary meaning as a row by inflating row_meaning into itself. It can show a main
 * phrase and then adds one bordered TextView for each sub-meaning in a Gson array. addedTexts
 * lives as long as the row, so across repeated setPhrase calls on the same instance each distinct
 * sub-meaning text is added only once.
 */
package com.welvotor.dictionarylibrary.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvotor.dictionarylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class RowMeaning extends LinearLayout {

    Context mContext;
    /**
     * Holds the raw "text" of every sub-meaning already added and is never cleared, so a second
     * setPhrase call adds only entries it has not seen.
     */
    List<String> addedTexts = new ArrayList<>();

    public RowMeaning(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root with attachToRoot true makes the inflated children part of this
        // layout, which is why setPhrase can find mainMeaning and subMeanings with findViewById.
        inflater.inflate(R.layout.row_meaning, this, true);

    }

    public RowMeaning(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meaning, this, true);

    }

    /**
     * A null mainPhrase hides the whole main-meaning wrapper, and a later one shows it again. A
     * non-null array must be a JsonArray of objects that each have a string "text" member, or Gson
     * throws.
     */
    public void setPhrase(JsonObject mainPhrase, JsonElement array) {
        if(mainPhrase!= null) {
            TextView mainPhraseTV = (TextView) findViewById(R.id.mainMeaning);
            mainPhraseTV.setText(mainPhrase.get("text").getAsString());
            findViewById(R.id.mainMeaningwrapper).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.mainMeaningwrapper).setVisibility(GONE);
        }

        LinearLayout subMeanings = (LinearLayout) findViewById(R.id.subMeanings);

        if (array != null) {
            JsonArray synonymArr = array.getAsJsonArray();
            for (int i = 0; i < synonymArr.size(); i++) {
                if (synonymArr.get(i) != null) {
                    JsonObject row = synonymArr.get(i).getAsJsonObject();

                    TextView tv = new TextView(getContext());
                    tv.setBackgroundResource(R.drawable.border_bottom);
                    // skip sub meanings that were already shown
                    if (addedTexts == null || !addedTexts.contains(row.get("text").getAsString())) {
                        addedTexts.add(row.get("text").getAsString());
                        // Duplicates are judged on the raw string but shown after HTML parsing, so
                        // two entries that differ only in markup both appear.
                        tv.setText(Html.fromHtml(row.get("text").getAsString()));


                        subMeanings.addView(tv);
                    }
                }
            }


        }
    }


}
