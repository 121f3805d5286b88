/*
 * Feeds a ViewPager with one IdiomDetailFragment per Voc, and the page count follows the list
 * size. getItem builds a fresh fragment and hands it the full list plus the page index.
 */
package com.talvator.expression.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;

import com.talvator.expression.IdiomDetailFragment;
import com.talvator.expression.model.Voc;

import java.util.ArrayList;

public class VocsPagerAdapter extends FragmentStatePagerAdapter {

	int position;
    ArrayList<Voc> vocs;
    
	public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> vocs) {
		super(fm);
        this.vocs = vocs;
	}
	
	
	@Override
	public int getCount() {
		return vocs.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	}
	
	
	
	@Override
	public Fragment getItem(int index) {
		Log.v("d", Integer.toString(index));
		// The pager calls this when it needs a fragment it does not already hold, and it restores
		// any saved state into the returned instance.
		IdiomDetailFragment fragment = new IdiomDetailFragment();
		fragment.set(vocs, index);
		return fragment;
	}
}
