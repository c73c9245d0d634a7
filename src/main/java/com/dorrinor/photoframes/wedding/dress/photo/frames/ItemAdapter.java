/*
 * List adapter for helper Item objects. Each row is inflated from R.layout.items when none is
 * recycled, shows the item's title and loads its image URL with Ion, showing the logo while
 * loading and an error image on failure.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import helper.Item;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * These hold the views of the row bound last, since getView overwrites them on each call.
	 */
	ImageView imageView;
	TextView textView;

	ArrayList<Item> items = new ArrayList<Item>();

	public ItemAdapter(Context c, ArrayList<Item> all_items) {
		context = c;
		// The caller's list is kept by reference, replacing the empty one above.
		items = all_items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.items, parent, false);

		imageView = convertView.findViewById(R.id.image_orignal);
		textView = convertView.findViewById(R.id.text);

		textView.setText(items.get(position).getTitle());

		// load the item image with placeholder and error images
		Ion.with(imageView)
				.placeholder(R.drawable.logo)
				.error(R.drawable.error_img)
				.load(items.get(position).getImageUrl());

		return convertView;
	}

}
