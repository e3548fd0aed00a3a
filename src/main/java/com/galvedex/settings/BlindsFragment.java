/*
 * Lists every saved blind level from BlindsHandler and lets the user delete one through a one-item
 * tap menu. The fragment keeps the same ArrayList the BlindAdapter renders, so removing an entry
 * from it and notifying the adapter updates the screen without reading the database again.
 */
package com.galvedex.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alvanix.sqlite.BlindsHandler;
import com.welbedex.game.Blinds;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public class BlindsFragment extends Fragment {

	ArrayList<Blinds> list;
	BlindsHandler handler;
	BlindAdapter adapter;
	Blinds blinds;

	Context context;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.settings_blinds, container, false);

		context = getActivity();


		handler = new BlindsHandler(context);
		list = handler.getAllBlinds();

		ListView blindslist = rootView.findViewById(R.id.lvblindssettings);

		adapter = new BlindAdapter(context, list);
		blindslist.setAdapter(adapter);

		blindslist.setOnItemClickListener((parent, view, position, id) -> {
			final CharSequence[] items = {getString(R.string.delete)};
			// Kept in a field so the dialog listener, which runs later, acts on the tapped entry;
			// a newer tap replaces it.
			blinds = list.get(position);

			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);

			builder.setTitle("Opties");

			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {

					// Compares the chosen item's text with the localized delete label instead of
					// relying on the index.
					if (getString(R.string.delete).equals(items[item])) {

						// Deletes the stored row through BlindsHandler, and the toast then names
						// the level that was removed.
						handler.deleteBlind(blinds);
						// New game reads the service's lists, so they are reloaded.
						ServiceFactory.getInstance().getGameService(context).Clear();
						Toast.makeText(context, getString(R.string.blinds) + " " + blinds.getBlinds() + " " + getString(R.string.lochasbeendel),
								Toast.LENGTH_SHORT).show();
					}

					// Removes the same object from the shared list, and notifyDataSetChanged
					// redraws the ListView from it.
					list.remove(blinds);
					adapter.notifyDataSetChanged();
				}

			});

			builder.create().show();

		});

		return rootView;

	}


}
