/*
 * Adapts a list of Blinds to list rows, showing each entry's getBlinds() text in the shared
 * settings_listitem layout.
 */
package com.galvedex.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbedex.game.Blinds;
import com.renritor.R;

import java.util.ArrayList;

public class BlindAdapter extends ArrayAdapter<Blinds> {

	private ArrayList<Blinds> blindslist;

	public BlindAdapter(Context context, ArrayList<Blinds> blindslist) {
		super(context, R.layout.settings_listitem, blindslist);
		this.blindslist = blindslist;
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

		Blinds blinds = blindslist.get(position);
		if (blinds != null) {
			TextView nametext = convertView.findViewById(R.id.txtvsettings);

			if (nametext != null) {
				nametext.setText(blinds.getBlinds());
			}
		}

		return convertView;
	}

}
