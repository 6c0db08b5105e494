/*
 * A Dialog whose look comes from R.style.Dialog and the custom_dialog layout, built through
 * CustomDialogBuilder. Callers chain the setters and then call create. create fills the icon,
 * title, message and two buttons, and connects each button to its DialogInterface listener.
 */
package com.welvetor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.ui.R;

/**
 * 自定义样式的对话框（布局 custom_dialog）
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The text setters take resource ids and resolve them through context when they are called.
	 */
	public static class CustomDialogBuilder {
		private Context context;
		/**
		 * Stays 0 unless setIcon is called.
		 */
		private int icon;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public CustomDialogBuilder(Context context) {
			this.context = context;
		}

		public CustomDialogBuilder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public CustomDialogBuilder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public CustomDialogBuilder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		public CustomDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			this.positiveText = context.getString(text);
			this.positiveListener = listener;
			return this;
		}

		public CustomDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			this.negativeText = context.getString(text);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 按钮点击交给对应的监听器，对话框是否关闭由监听器决定
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Inflated without a parent, because setContentView below makes it the dialog's whole
			// content.
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((ImageView) layout.findViewById(R.id.title_icon)).setImageResource(icon);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);

			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener receives the dialog and BUTTON_POSITIVE, as with the platform's
					// DialogInterface.OnClickListener.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The negative button passes BUTTON_NEGATIVE, so a single listener could serve
					// both buttons.
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
