/*
 * Displays one meaning entry: the inflated row_meaning layout shows a main phrase text and appends
 * one TextView per sub-meaning taken from a JSON array, rendering each sub-meaning's text as HTML.
 * Sub-meanings are deduplicated by their text through a list that lives as long as the view. So
 * repeated setPhrase calls on the same instance also skip texts that an earlier call added.
 */
package com.talvator.expression.View;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvator.expression.R;

import java.util.ArrayList;
import java.util.List;

public class RowMeaning extends LinearLayout {

	List<String> addedTexts = new ArrayList<String>();
    Context mContext;
	public RowMeaning(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meaning, this, true);
        
	}
	public RowMeaning(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  inflater.inflate(R.layout.row_meaning, this, true);
 }
	
	/**
	 * A null phrase hides the whole main-meaning wrapper rather than clearing its text, and a
	 * non-null phrase must hold a "text" member. When submeanings is non-null it must be a JSON
	 * array of objects that each have a "text" member, or Gson's getAs calls throw.
	 */
	public void setPhrase(JsonObject phrase,JsonElement submeanings){
		
		if(phrase != null){
			TextView mainMeaning = (TextView)findViewById(R.id.mainMeaning);
			mainMeaning.setText(phrase.get("text").getAsString());
		}
		else{
			findViewById(R.id.mainMeaningwrapper).setVisibility(View.GONE);
		}
	
		LinearLayout sub_meanings = (LinearLayout)findViewById(R.id.subMeanings);
		
		
		if(submeanings!=null){
			JsonArray subMeanings = submeanings.getAsJsonArray();
			for (int i=0;i<subMeanings.size();i++){
				if(subMeanings.get(i)!=null){
					JsonObject subMeaning = subMeanings.get(i).getAsJsonObject();
					TextView sub_meaning = new TextView(this.getContext());
					sub_meaning.setBackgroundResource(R.drawable.border_bottom);
					// skip sub-meanings already shown
					if(addedTexts == null || !addedTexts.contains(subMeaning.get("text").getAsString()) ){
					addedTexts.add(subMeaning.get("text").getAsString());
					sub_meaning.setText(Html.fromHtml(subMeaning.get("text").getAsString()));
					sub_meanings.addView(sub_meaning);
					}
				}
               
			}

		}

	}

}
