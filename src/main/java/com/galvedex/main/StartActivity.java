/*
 * Acts as the launch screen: it prepares first-time game data, opens MainActivity and finishes.
 * onStart also runs a background sync, and when that completes, its onPostExecute opens
 * MainActivity again and finishes this activity.
 */
package com.galvedex.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorririx.Connection;
import com.privelin.factory.ServiceFactory;
import com.privelin.sync.SyncService;

public class StartActivity extends AppCompatActivity {

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ServiceFactory.getInstance().getGameService(this).InitializeFirstTimeUsage();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        new SynchroniseTask().execute();
    }

    private class SynchroniseTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Syncs only when the connection check passes. Any exception from syncing is
            // swallowed, so onPostExecute still runs.
            if (Connection.getConnection(context)) {
                try {
                    SyncService service = new SyncService(context);
                    service.SyncAll();
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            Intent toMainActivity = new Intent(StartActivity.this, MainActivity.class);
            StartActivity.this.startActivity(toMainActivity);
            StartActivity.this.finish();
        }
    }

}
