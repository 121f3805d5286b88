package com.talvator.expression;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvator.expression.adapter.CustomListAdapter;
import com.talvator.expression.db.Cat;
import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;
import com.welvotor.helper.TrungstormsixHelper;

import java.util.ArrayList;

/**
 * Fragment that lists the idioms of one category
 */
public class IdiomsListFragment extends Fragment {
	/**
	 * Lists the idioms of one category and opens IdiomsViewPager at the tapped entry.
	 */
	private CustomListAdapter adapter;
	private ListView listView;
    ArrayList<Voc> vocs;
	ArrayList<Cat> types;
	TrungstormsixHelper helper;
	Fragment fragment = null;
    /**
     * Empty constructor as per the Fragment documentation
     */
    public IdiomsListFragment() {}

	// database model shared with MainActivity
	Model datasource = MainActivity.model;
    /**
     * Builds the idiom list for the category passed in the arguments
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		helper = new TrungstormsixHelper(getActivity());
		// A missing "catID" argument falls back to category 1.
		int catId = getArguments().getInt("catID", 1);

		try{
			vocs = datasource.getIdiomsByCat(catId);
		}catch(NullPointerException NE){
			// fall back to a fresh model if the shared one is missing
			datasource = new Model(getActivity());
			vocs = datasource.getIdiomsByCat(catId);
			datasource.close();
		}


        // The layout we are going to inflate for this Fragment
        View rootView = inflater.inflate(
                R.layout.fragment_list_vocs, container, false);

		listView = (ListView) rootView.findViewById(R.id.list);
		adapter = new CustomListAdapter(getActivity(), vocs);
		listView.setAdapter(adapter);

		// Selecting an idiom opens the pager at that position
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,	final int position, long id) {

				// The pager receives the same list and the tapped index, so its pages follow the
				// order of this list.
				fragment = new IdiomsViewPager(vocs,position);

				if (fragment != null) {
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
					// The last tapped row is stored per category, so each category restores its
					// own scroll position.
					helper.setIntPref("voc_position_"+catId, position);
				}

			}
		});

		// With no saved position the list starts at row 0.
		listView.setSelection(helper.getIntPref("voc_position_"+catId,0));

        return rootView;
    }
}
