/*
 * Pages through a caller-supplied list of fragments, one page for each element.
 */
package com.welvetor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList fragments = null;
	
	public FragmentListPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}
	

	@Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
    	// An out-of-range position falls back to the first fragment instead of throwing; for
    	// example, position 5 with three fragments returns element 0. An empty list still throws
    	// on get(0).
    	return position < fragments.size() ? (Fragment)fragments.get(position) : (Fragment)fragments.get(0);
    }
}
