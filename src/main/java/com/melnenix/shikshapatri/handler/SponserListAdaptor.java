package com.melnenix.shikshapatri.handler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a sponsor, showing its name.
 */
public class SponserListAdaptor extends ArrayAdapter<Sponser> {

	public SponserListAdaptor(Activity context, ArrayList<Sponser> sponsers) {
		// simple_list_item_1 has a single TextView as its root, which is what lets getView cast
		// the row.
		super(context, android.R.layout.simple_list_item_1, sponsers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and fills it with the item's toString.
		// Overwriting the text shows the name instead.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getSponserName());
		return row;
	}
}
