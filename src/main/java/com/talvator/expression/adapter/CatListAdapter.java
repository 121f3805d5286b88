/*
 * Adapts a list of Cat objects to grid cells built from item_grid_cat. Each cell shows the title
 * as HTML, an icon chosen by whether the category has an id, and a background that marks the
 * selected category. The constructor stores the caller's list reference, so later changes to that
 * list show once the adapter is told to refresh.
 */
package com.talvator.expression.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.expression.R;
import com.talvator.expression.db.Cat;
import com.welvotor.helper.TrungstormsixHelper;

import java.util.ArrayList;

public class CatListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Cat> cats;

	public CatListAdapter(Activity activity, ArrayList<Cat> cats) {
		this.activity = activity;
		this.cats = cats;

	}

	@Override
	public int getCount() {
		return cats.size();
	}

	@Override
	public Object getItem(int location) {
		return cats.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched lazily on the first getView and reused afterwards, and a
		// recycled convertView skips inflation.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_grid_cat, null);
		TextView tt = (TextView) convertView.findViewById(R.id.catTitle);

		tt.setText(Html.fromHtml(TrungstormsixHelper.firstUpperCase(cats.get(position).getTitle())));

		ImageView img = (ImageView) convertView.findViewById(R.id.catImg);
		// A null id selects the grammar icon and any non-null id selects the technology icon. Both
		// branches set an image, so a recycled cell never keeps the previous icon.
		if (cats.get(position).getId() == null)
			img.setImageResource(R.drawable.ic_english_grammar);

		else
			img.setImageResource(R.drawable.ic_technology);

		if (cats.get(position).getIs_selected() == true) {
			convertView
					.setBackgroundResource(R.drawable.shadow_bottom_old_selected);

		} else {
			convertView.setBackgroundResource(R.drawable.shadow_bottom);
		}

		return convertView;
	}

}
