/*
 * Shows a short custom-layout toast placed near the bottom of the screen. Callers either go
 * through a lazily created singleton that keeps the context it was first given, or call the static
 * method with their own context.
 */
package com.welvetor.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetor.ui.R;

public class ToastUtil {
	/**
	 * This is set once, by the first getInstance call. Contexts passed in later calls are ignored
	 * because the instance already exists.
	 */
	private static Context appContext;
	private static ToastUtil instance;

	public static ToastUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ToastUtil(context);
		}

		return instance;
	}

	private ToastUtil(Context context) {
		appContext = context;
	}

	public void show(String message) {
		makeToast(appContext, message, false);
	}

	public static void showToast(Context context, String message) {
		makeToast(context, message, false);
	}

	private static void makeToast(Context context, String message,
	                              boolean showIcon) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, null);

		// Both callers pass false, so the icon keeps the visibility set in custom_toast.
		if (showIcon) {
			ImageView icon = (ImageView) layout.findViewById(R.id.toast_icon);
			icon.setVisibility(View.VISIBLE);
		}

		TextView msg = (TextView) layout.findViewById(R.id.toast_message);
		msg.setText(message);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0,
				CommonUtils.dpToPx(context, 70.0F));
		toast.setView(layout);
		toast.show();
	}
}
