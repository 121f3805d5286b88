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
		Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
		if (cursor != null) {
			IdiomDetailFragment.show(findViewById(android.R.id.content), new Model(this).cursorToVoc(cursor));
			setTitle(cursor.getString(1));
			cursor.close();
		}
	}
}
