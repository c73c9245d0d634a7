package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/*
 adapter for custom grid view
 */
public class LabelAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so creating a second adapter replaces the names every instance counts.
	 */
	public static String[] names;
	public TextView textView;

	public LabelAdapter(Context context, String[] names) {
		this.context = context;
		LabelAdapter.names = names;
	}

	@Override
	public final int getCount() {
		return names.length;
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	/**
	 * Builds a new labelled TextView when there is no recycled view; a recycled view gets the new
	 * label. The label is the name from names at this position.
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		textView = new TextView(context);
		String name;
		if (view == null) {
			name = names[i];
			textView.setText(name);
			textView.setPadding(6, 6, 6, 6);
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			textView.setSingleLine();
			// Sizes are raw pixels, not dp.
			textView.setWidth(250);
			textView.setHeight(150);
			return textView;
		}
		((TextView) view).setText(names[i]);
		return view;
	}

}
