/*
 * Activity whose only job is to show the SetAlarmTime dialog when it is created.
 */
package br.com.lormetro.valsavia.AlarmFunction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

@SuppressLint("NewApi")
public class AlarmService extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Uses getFragmentManager, not the support manager, because the dialog is a platform
			// DialogFragment.
			SetAlarmTime alert = new SetAlarmTime();
			alert.show(getFragmentManager(), "Alarme");

	}

	
}
