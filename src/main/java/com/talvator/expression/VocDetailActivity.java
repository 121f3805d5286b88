/*
 * Looks up the idiom named by the intent's data URI through the content resolver and shows it with
 * IdiomDetailFragment.show inside this activity's own copy of the fragment layout.
 */
package com.talvator.expression;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvator.expression.db.Model;

/**
 * Shows the idiom whose CountryContentProvider URI the intent carries.
 */
public class VocDetailActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_idiom_detail);
		// An idioms/<id> URI reaches CountryContentProvider.getCWord; an unmatched URI gives null,
		// and the screen stays empty.
		Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
		if (cursor != null) {
			Model model = new Model(this);
			IdiomDetailFragment.show(findViewById(android.R.id.content), model.cursorToVoc(cursor));
			// The title comes from column 1 of the same cursor.
			setTitle(cursor.getString(1));
			cursor.close();
			model.close();
		}
	}
}
