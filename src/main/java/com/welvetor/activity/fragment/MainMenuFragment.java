/*
 * Shows the main menu: three clickable entries (home, favorites, search) and two grids filled from
 * the local category database. The view is inflated in onCreateView. onViewCreated then binds the
 * widgets and only afterwards builds the adapters, because setupAdapters needs both grids already
 * looked up. onClick routes clicks by view id to Navigator, and the other lifecycle overrides only
 * call super.
 */
package com.welvetor.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvetor.activity.MainActivity;
import com.welvetor.adapter.CategoryAdapter;
import com.welvetor.app.Navigator;
import com.welvetor.db.CategoryDB;
import com.welvetor.ui.R;
import com.welvetor.view.CustomGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainMenuFragment extends Fragment implements
		OnClickListener {

	/**
	 * Set in onCreateView and read by bindViews, so it is valid only after the view has been
	 * inflated.
	 */
	private View rootView;

	private ImageView redFlagIcon;

	private RelativeLayout homeLayout;

	private LinearLayout favoriteLayout;

	private LinearLayout searchLayout;

	private CustomGridView categoryGrid;

	private CustomGridView specialGrid;

	private Activity activity;

	private MainActivity mainActivity;

	/**
	 * Replaced in setupAdapters by the rows the database returns for the category grid.
	 */
	private List categoryList;

	private List specialList;

	/**
	 * The list passed to categoryAdapter at construction; rows are then added through addItems.
	 */
	private LinkedList categoryItems;

	private LinkedList specialItems;

	private CategoryAdapter categoryAdapter = null;

	private CategoryAdapter specialAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanstate) {
		rootView = inflater.inflate(R.layout.list_main_menu, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cached here because onClick passes it to each of its Navigator calls.
		activity = getActivity();

		bindViews();
		setupAdapters();
	}

	private void bindViews() {
		redFlagIcon = (ImageView) rootView.findViewById(R.id.red_flag_icon);

		homeLayout = (RelativeLayout) rootView.findViewById(R.id.main_menu_home);
		homeLayout.setOnClickListener(this);

		favoriteLayout = (LinearLayout) rootView.findViewById(R.id.main_menu_favorite);
		favoriteLayout.setOnClickListener(this);

		searchLayout = (LinearLayout) rootView.findViewById(R.id.main_menu_search);
		searchLayout.setOnClickListener(this);

		categoryGrid = (CustomGridView) rootView.findViewById(R.id.category_area_content);
		
		specialGrid = (CustomGridView) rootView.findViewById(R.id.special_area_content);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.main_menu_search:
			Navigator.startSearchActivity(activity);
			break;
			
		case R.id.main_menu_home:
			// Home starts no activity; it sends a menu broadcast through Navigator instead.
			Navigator.sendMenuBroadcast(activity, 0, 0);
			break;

		case R.id.main_menu_favorite:
			Navigator.startFavorActivity(activity);
			break;

		default:
			break;
		}

	}

	private void setupAdapters() {
		mainActivity = (MainActivity) getActivity();
		categoryList = new ArrayList();
		categoryItems = new LinkedList();
		// The last argument, 1 here and 2 for the special adapter, is the same value passed to
		// CategoryDB.getList for that grid's rows.
		categoryAdapter = new CategoryAdapter(activity, categoryItems,
				R.layout.list_main_menu_category, 1);
		categoryGrid.setAdapter(categoryAdapter);
		// Categories are laid out three per row, specials two per row.
		categoryGrid.setNumColumns(3);

		specialList = new ArrayList();
		specialItems = new LinkedList();
		specialAdapter = new CategoryAdapter(activity, specialItems,
				R.layout.list_main_menu_special, 2);
		specialGrid.setAdapter(specialAdapter);
		specialGrid.setNumColumns(2);

		// Both queries use CategoryDB.getInstance with the same arguments, and the rows are added
		// only after the adapters are attached to their grids.
		categoryList = CategoryDB.getInstance(activity, true).getList(1);
		specialList = CategoryDB.getInstance(activity, true).getList(2);
		categoryAdapter.addItems(categoryList);
		specialAdapter.addItems(specialList);
	}
}
