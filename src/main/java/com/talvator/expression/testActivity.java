package com.talvator.expression;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;
import com.welvotor.helper.TrungstormsixHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Quiz over the untested idioms of the category in the "catId" extra: the question shows one
 * idiom's meaning and the choices are the words of it and up to five others. Every answer marks
 * the question tested; when none is left the marks are cleared and the quiz starts over.
 */
public class testActivity extends AppCompatActivity {

	Model model;
	int catId;
	ArrayList<Voc> vocs;
	TextView question;
	LinearLayout answers;
	TrungstormsixHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		question = (TextView) findViewById(R.id.question);
		answers = (LinearLayout) findViewById(R.id.answers);
		helper = new TrungstormsixHelper(this);
		model = new Model(this);
		catId = getIntent().getIntExtra("catId", 0);
		nextQuestion();
	}

	void nextQuestion() {
		vocs = model.getTestVocsByCat(catId);
		if (vocs.isEmpty()) {
			model.updateTested(0L, 0);
			helper.toast("You have answered every idiom. Starting over!");
			vocs = model.getTestVocsByCat(catId);
		}
		answers.removeAllViews();
		if (vocs.isEmpty()) {
			question.setText("No idiom in this category.");
			return;
		}
		question.setText(Html.fromHtml(vocs.get(0).getMean()));
		ArrayList<Voc> choices = new ArrayList<Voc>(vocs);
		Collections.shuffle(choices);
		for (final Voc choice : choices) {
			Button button = new Button(this);
			button.setText(choice.getWord());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(choice);
				}
			});
			answers.addView(button);
		}
	}

	void answer(Voc choice) {
		Voc asked = vocs.get(0);
		if (choice == asked) {
			helper.toast("Right!");
		} else {
			helper.toast("Wrong! The answer is: " + asked.getWord());
		}
		model.updateTested(Long.valueOf(asked.getId()), 1);
		nextQuestion();
	}

	@Override
	protected void onDestroy() {
		model.close();
		super.onDestroy();
	}
}
