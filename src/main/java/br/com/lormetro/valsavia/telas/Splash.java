/*
 * Shows the splash layout, then waits about a second on a background thread, starts MapaActivity
 * and finishes itself.
 */
package br.com.lormetro.valsavia.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;

public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Started in onPostCreate, so the wait begins only after onCreate has set the layout.
		new Aguarde().execute();
	}

	class Aguarde extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeping on the background thread keeps the UI thread free to draw the splash.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interruption is reported, and control still falls through to open the map.
				new AdapterDaCentralDeProblemas("Deu Problema no doInBackground do Aguarde", e.toString()).execute();
			}
			Intent i = new Intent();
			i.setClass(getApplicationContext(), MapaActivity.class);
			startActivity(i);
			// Finishing takes the splash off the back stack, so Back from the map does not return
			// here.
			finish();
			return null;
		}
	}
}
