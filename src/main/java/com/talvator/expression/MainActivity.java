package com.talvator.expression;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talvator.expression.adapter.CatListAdapter;
import com.talvator.expression.db.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Launcher: opens the idiom database and shows its categories in a grid. A tap opens
 * IdiomsActivity with the tapped position as "catid", an index into Model.getAllCats().
 */
public class MainActivity extends AppCompatActivity {

	public static Model model;
	/**
	 * Idioms updated after this date show the "new" mark; null when no idiom is dated.
	 */
	public static Date newDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cats);
		model = new Model(this);
		try {
			newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.getNewDate());
		} catch (Exception e) {
			newDate = null;
		}

		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new CatListAdapter(this, model.getAllCats()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, IdiomsActivity.class);
				intent.putExtra("catid", position);
				startActivity(intent);
			}
		});
	}
}
