/*
 * Settings screen that loads its preferences from R.xml.settings and styles the Sherlock action
 * bar with up navigation, a title, an icon and a gray background.
 */
package br.com.lormetro.valsavia.telas;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import br.com.lormetro.valsavia.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

@SuppressLint("NewApi")
public class PreferenciasActivity extends SherlockPreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   
	    
	    addPreferencesFromResource(R.xml.settings);

	    ActionBar ab = getSupportActionBar();
	    ab.setDisplayHomeAsUpEnabled(true);
	    ab.setTitle("Configurações");
	    ab.setIcon(R.drawable.marcadorheader);
	    
	    ab.setBackgroundDrawable(new ColorDrawable( getResources().getColor(R.color.gray)));

	}

}
