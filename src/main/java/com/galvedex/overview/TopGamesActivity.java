/*
 * Activity whose only step is to set the topgamesactivity layout as its content view.
 */
package com.galvedex.overview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renritor.R;

public class TopGamesActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topgamesactivity);
	}
}
