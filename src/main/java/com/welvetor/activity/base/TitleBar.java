/*
 * Title bar fragment inflated from base_title. onCreateView looks up its views and wires the back
 * button to BackClickListener with an interval of 500. The setters then change those views, so
 * they can only be called after onCreateView. Setting a title hides the logo and shows the
 * scrolling title text.
 */
package com.welvetor.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.ui.R;
import com.welvetor.view.ScrollingTextView;

/**
 * The TitleBar class.
 */
public class TitleBar extends Fragment {

	/** The root view. */
	private View rootView;

	/** The logo view. */
	private ImageView logoView;
	
	/** The back button. */
	private ImageView backButton;
	
	/** The title text. */
	private ScrollingTextView titleText;
	
	/** The right icon button. */
	private ImageView rightIcon;

	/** The backLocked. */
	boolean backLocked = false;

	/** The right icon text button. */
	private TextView rightIconText;

	/** The main icon button. */
	private ImageView mainIcon;

	/** The right text button. */
	private TextView rightText;

	/** The right layout. */
	private RelativeLayout rightLayout;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.base_title, container, false);
		backButton = (ImageView) rootView.findViewById(R.id.top_title_back);
		logoView = (ImageView) rootView.findViewById(R.id.top_title_logo);
		titleText = (ScrollingTextView) rootView.findViewById(R.id.top_title_text);
		rightLayout = (RelativeLayout) rootView.findViewById(R.id.top_title_rightLy);
		rightIconText = (TextView) rootView.findViewById(R.id.top_title_right_Icontext);
		rightIcon = (ImageView) rootView.findViewById(R.id.top_title_right_leftIcon);
		mainIcon = (ImageView) rootView.findViewById(R.id.top_title_main);
		rightText = (TextView) rootView.findViewById(R.id.top_title_right_text);
		// BackClickListener reads backLocked on each click; while it is true the back button does
		// nothing.
		backButton.setOnClickListener(new BackClickListener(this, 500L));
		return rootView;
	}
	
	public void setTitle(String title) {
		this.logoView.setVisibility(View.GONE);
		this.titleText.setVisibility(View.VISIBLE);
		// A null or empty title still hides the logo and shows the text view, keeping whatever
		// text it already had.
		if(title != null && !"".equals(title))
			this.titleText.setText(title);
	}

	public void setTitle(String title, int textSize) {
		setTitle(title);
		// setTextSize(float) takes textSize in scaled pixels (sp).
		titleText.setTextSize(textSize);
		RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		// Places the title right of the back button and left of the right-hand views.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.top_title_back);
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.top_title_rightLy);
		// addRule stores one anchor per verb, so this LEFT_OF replaces the previous one and
		// top_title_main is the anchor kept.
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.top_title_main);
		titleText.setLayoutParams(layoutParams);
	}

	public void showBackButton(boolean show) {
		// GONE rather than INVISIBLE, so the hidden button frees its space in the layout.
		backButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
