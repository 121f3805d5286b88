/*
 * Adapts a list of Voc entries to rows from item_list_idiom, each showing the word, an optional
 * note, a favourite icon and a "new" marker. Tapping the icon flips the entry's like value in
 * memory, writes it through the Model built in the constructor, and redraws the icon. The marker
 * appears when the entry's updated timestamp is later than MainActivity.newDate.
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

import com.talvator.expression.MainActivity;
import com.talvator.expression.R;
import com.talvator.expression.db.Model;
import com.talvator.expression.model.Voc;
import com.welvotor.helper.TrungstormsixHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Voc> vocs;
	private Model model;

	public CustomListAdapter(Activity activity, ArrayList<Voc> vocs) {
		this.activity = activity;
        this.vocs = vocs;
        model = new Model(activity);
	}
    
	@Override
	public int getCount() {
		return vocs.size();
	}

	@Override
	public Object getItem(int location) {
		return vocs.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,final ViewGroup parent) {
		
		if (inflater == null)
			inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_list_idiom, null);
		TextView tt = (TextView)convertView.findViewById(R.id.lblListHeader);
		tt.setText(Html.fromHtml(TrungstormsixHelper.firstUpperCase(vocs.get(position).getWord())));
		
		TextView mean =  (TextView)convertView.findViewById(R.id.mean);
        String note = vocs.get(position).getNote(); 
        // A null or empty note hides the mean view. Both branches set visibility, so a recycled
        // row does not keep a previous entry's note.
        if(note!=null && !note.isEmpty()){
		mean.setText(Html.fromHtml(TrungstormsixHelper.firstUpperCase(note)));
		mean.setVisibility(View.VISIBLE);
        }
        else 
        	mean.setVisibility(View.GONE);

		
		ImageView like =  (ImageView)convertView.findViewById(R.id.like);
		setImage(like,vocs.get(position).getLike());
		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// toggle the favourite flag and persist it
				vocs.get(position).setLike((vocs.get(position).getLike()+1)%2);
				model.updateVote(vocs.get(position).getId(),vocs.get(position).getLike());
				setImage((ImageView)view,vocs.get(position).getLike());
			}
		});
        TextView newMark = (TextView)convertView.findViewById(R.id.newIdiom);
        try{
			// The timestamp is parsed with the yyyy-MM-dd HH:mm:ss pattern. A null updated value
			// or a null newDate raises NullPointerException, a string that does not match raises
			// ParseException, and both cases hide the marker.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date updated =sdf.parse(vocs.get(position).getUpdated());
			if(updated.after(MainActivity.newDate)){
				newMark.setVisibility(View.VISIBLE);
			} else {
				newMark.setVisibility(View.GONE);
			} 
        	} catch (NullPointerException e){
        		newMark.setVisibility(View.GONE);
        	} catch (ParseException e) {
        		newMark.setVisibility(View.GONE);
        		e.printStackTrace();
        	}
		return convertView;
	}
	
	private void setImage(ImageView like, int islike){
		// Only the value 1 shows the filled favourite icon; every other value shows the outline.
		if (islike == 1)
			like.setImageResource(R.drawable.ic_action_favorite);
		else
			like.setImageResource(R.drawable.ic_action_favorite_outline);
	}
}
