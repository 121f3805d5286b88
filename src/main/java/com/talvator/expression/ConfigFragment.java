/*
 * Settings page that reads a repeat flag and a waiting time from the "ielts" shared preferences
 * and shows them in a toggle and a text field. Save writes both back, then replaces this fragment
 * in frame_container with IdiomsViewPager, built from the same word list and position. The list
 * and position travel through the saved-instance bundle, so they survive a system recreation,
 * which goes through the empty constructor. When the fragment is destroyed it hides the soft
 * keyboard.
 */
package com.talvator.expression;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.talvator.expression.model.Voc;
import com.welvotor.helper.CommonHelper;

import java.util.ArrayList;

/**
 * The lint check is suppressed because of the constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class ConfigFragment extends Fragment {
	ArrayList<Voc> vocs;
	int pos;
	CommonHelper myhelper;

	/**
	 * The system uses this constructor on recreation, so vocs and pos stay null and 0 until
	 * restored from the bundle.
	 */
	public ConfigFragment() {
	}

	public ConfigFragment(ArrayList<Voc> vocs, int pos) {
		this.vocs = vocs;
		this.pos = pos;
	}

	EditText waiting_time;
	SharedPreferences pr;
	Editor ed;
	ToggleButton toggle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_pages, container,
				false);
		// recreated by the system: the list and position come back from the saved state
		if (savedInstanceState != null) {
			vocs = (ArrayList<Voc>) savedInstanceState.getSerializable("vocs");
			pos = savedInstanceState.getInt("pos");
		}
		// The preference editor is created once here and reused by the save handler.
		pr = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);
		ed = pr.edit();
		// Defaults to true when the flag has never been saved.
		Boolean isRepeat = pr.getBoolean("isRepeat", true);

		toggle = (ToggleButton) rootView.findViewById(R.id.isRepeat);
		toggle.setChecked(isRepeat);
		waiting_time = (EditText) rootView.findViewById(R.id.waitingTime);
		// Defaults to 8 when no waiting time has been saved.
		Integer waitingTime = pr.getInt("waiting_time", 8);
		waiting_time.setText(waitingTime.toString());
		// Puts the cursor after the shown number so typing appends to it.
		waiting_time.setSelection(waiting_time.getText().length());

		Button save = (Button) rootView.findViewById(R.id.button1);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed.putBoolean("isRepeat", toggle.isChecked());
				// The toggle is committed first so it persists even if the number below fails to
				// parse.
				ed.commit();
				// a field that is empty or no number keeps the saved waiting time
				try {
				// "12" saves 12; an empty field throws and the old stored value stays.
				ed.putInt("waiting_time",
						Integer.parseInt(waiting_time.getText().toString()));
				} catch (NumberFormatException e) {
				}
				ed.commit();

				// go back to the pager at the saved position
				Fragment fragment = new IdiomsViewPager(vocs, pos);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			}
		});

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreateView.
		outState.putSerializable("vocs", vocs);
		outState.putInt("pos", pos);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception while hiding the keyboard is ignored, so destruction always completes.
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(waiting_time.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

}
