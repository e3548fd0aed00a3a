/*
 * Shows every stored location in a list and lets the user delete one through a dialog. The rows
 * come from the location handler's getAllLocations, and the same list object backs the adapter, so
 * removing from it and notifying the adapter updates the screen. Deleting also clears the game
 * service so its lists are read again.
 */
package com.galvedex.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alvanix.sqlite.LocationHandler;
import com.welbedex.game.Location;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public class LocationFragment extends Fragment {

	private Context context;
	private LocationHandler handler;
	private ArrayList<Location> list;
	private LocationAdapter adapter;
	/**
	 * The location last tapped; the click handler sets it and the dialog callback reads it later.
	 */
	private Location location;

	@Override
	public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState)
			{
		final View view = inflater.inflate(R.layout.settings_location,
				container, false);

		context = getActivity();
		handler = new LocationHandler(context);
		list = handler.getAllLocations();

		final ListView listView = view
				.findViewById(R.id.lvlocationsettings);
		adapter = new LocationAdapter(context, list);
		listView.setAdapter(adapter);

		// The dialog offers a single item, so item is always 0 here; the location is removed from
		// the list after the delete branch runs.
		listView.setOnItemClickListener((parent, v, position, id) -> {
            location = list.get(position);

			final CharSequence[] items = {getString(R.string.delete)};

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					context, R.style.DialogStyle);
			builder.setTitle("Opties");
			builder.setItems(items, (dialog, item) -> {
				if (getString(R.string.delete).equals(items[item])) {
					handler.deleteLocation(location);
					// New game reads the service's lists, so they are reloaded.
					ServiceFactory.getInstance().getGameService(context).Clear();
					Toast.makeText(
							context,
							getString(R.string.location) + " "
									+ location.getName()
									+ " " + getString(R.string.lochasbeendel),
							Toast.LENGTH_SHORT).show();
				}
				list.remove(location);
				adapter.notifyDataSetChanged();
			});
			builder.create().show();
		});
		return view;
	}
}
