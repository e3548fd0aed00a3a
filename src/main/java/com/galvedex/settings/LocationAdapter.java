/*
 * Adapts a list of Location objects to list rows, showing each entry's getName() text in the
 * shared settings_listitem layout.
 */
package com.galvedex.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbedex.game.Location;
import com.renritor.R;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<Location> {

	private ArrayList<Location> locationlist;

	public LocationAdapter(Context context, ArrayList<Location> locationlist) {
		super(context, R.layout.settings_listitem, locationlist);
		this.locationlist = locationlist;
	}

	/**
	 * Reuses convertView when the ListView passes one and otherwise inflates a new row. A null
	 * entry, or a layout without txtvsettings, leaves a reused row showing its earlier text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.settings_listitem, null);

		}

		Location location = locationlist.get(position);
		if (location != null) {
			TextView nametext = convertView.findViewById(R.id.txtvsettings);

			if (nametext != null) {
				nametext.setText(location.getName());
			}
		}

		return convertView;
	}

}
