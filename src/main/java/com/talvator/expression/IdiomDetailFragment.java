package com.talvator.expression;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvator.expression.model.Voc;
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.TranslateWordListenner;

import java.util.ArrayList;

/**
 * One page of IdiomsViewPager: the idiom's word, meaning and example. Each word of them can be
 * tapped to translate it.
 */
public class IdiomDetailFragment extends Fragment {

	Voc voc;

	public void set(ArrayList<Voc> vocs, int index) {
		this.voc = vocs.get(index);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// recreated by the system: the idiom comes back from the saved state
		if (savedInstanceState != null) {
			voc = (Voc) savedInstanceState.getSerializable("voc");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("voc", voc);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_idiom_detail, container, false);
		TranslateWordListenner listenner = new TranslateWordListenner() {
			@Override
			public void translateWord(String word) {
				((IdiomsActivity) getActivity()).translate(word);
			}
		};
		for (TextView txt : show(rootView, voc)) {
			CustomSpanWordUtils.init(txt, listenner);
		}
		return rootView;
	}

	/**
	 * Fills the word, meaning and example views under root and returns them.
	 */
	static TextView[] show(View root, Voc voc) {
		TextView[] views = {(TextView) root.findViewById(R.id.word),
				(TextView) root.findViewById(R.id.mean), (TextView) root.findViewById(R.id.example)};
		String[] texts = {voc.getWord(), voc.getMean(), voc.getExample()};
		for (int i = 0; i < views.length; i++) {
			views[i].setText(Html.fromHtml(texts[i] == null ? "" : texts[i]), TextView.BufferType.SPANNABLE);
		}
		return views;
	}
}
