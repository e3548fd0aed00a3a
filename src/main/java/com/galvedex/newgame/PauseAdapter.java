/*
 * Shows each Pause as a row with its start and end times formatted by DateParser. getView reuses a
 * recycled row when the list view passes one and otherwise inflates pauserow, which every row uses
 * although listitem_history is given to the superclass. The adapter keeps the same list it hands
 * to the superclass and reads each row's pause from it by position.
 */
package com.galvedex.newgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbedex.game.Pause;
import com.dorririx.DateParser;
import com.renritor.R;

import java.util.ArrayList;

public class PauseAdapter extends ArrayAdapter<Pause>{

	private ArrayList<Pause> pauselist;
	private DateParser dateParser;

	public PauseAdapter(Context context, ArrayList<Pause> pauselist) {
		super(context, R.layout.listitem_history, pauselist);
		this.pauselist = pauselist;
		dateParser = new DateParser(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// look if we can reuse old views
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.pauserow, null);
		}
		// get the current pause
		Pause p = pauselist.get(position);
		// if the pause exists
		if (p != null) {
			TextView tvStartTime = v.findViewById(R.id.pauseStartTime);
			TextView tvEndTime = v.findViewById(R.id.pauseEndTime);
			tvStartTime.setText(dateParser.parseDateTime(p.getStartTime()));
			tvEndTime.setText(dateParser.parseDateTime(p.getEndTime()));
		}


		return v;
	}
}
