/*
 * Rings the alarm in a dialog and schedules later alarms through AlarmManager. onCreateDialog
 * wakes the screen, starts the sound through getAlarmUri and playSound, and adds two buttons that
 * stop the shared player. One button then closes the host activity; the other first reschedules
 * fifteen minutes ahead. setAlarm and dismissFor15Minutes register the same alarmIntent with
 * request code 0, so each new schedule supersedes the last.
 */
package br.com.lormetro.valsavia.AlarmFunction;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;

@SuppressLint({ "NewApi", "ValidFragment" })
public class SetAlarmTime extends DialogFragment {

	// Assigned in playSound before onCreateDialog returns, then used by both buttons and by
	// onDestroy.
	private MediaPlayer mMediaPlayer;
	// Implicit intent matched only by this action string.
	private Intent alarmIntent = new Intent(
			"br.com.lormetro.valsavia.AlarmFunction.AlarmService");

	public void setAlarm(Context context, int tempoParaNovoAlarme) {
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this intent and request code,
		// so an alarm set before with it no longer fires.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context.getApplicationContext(), 0, alarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

		Calendar cal = Calendar.getInstance();
		
		// Converts minutes to seconds, so 30 becomes 1800 seconds from now; 0 means five seconds
		// from now.
		if(tempoParaNovoAlarme != 0){
			cal.add(Calendar.SECOND, tempoParaNovoAlarme*60);
		}else {
			cal.add(Calendar.SECOND, 5);
		}

		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				pendingIntent);

		Toast.makeText(context.getApplicationContext(), "Alarme Criado, você será avisado",
				Toast.LENGTH_SHORT).show();
	}

	// Sets the window flags first so the dialog can light the screen and show over the lock
	// screen; the sound starts while the dialog is still being built.
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Alarme Valsavia");
		builder.setMessage("Alarme Valsavia - Estacionamento");
		builder.setPositiveButton("Ok desligar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mMediaPlayer.stop();
						getActivity().finish();
					}
				});

		Context context = getActivity().getApplicationContext();
		Uri notificationUri = getAlarmUri();
		playSound(context, notificationUri);

		builder.setNegativeButton("Adiar em 15 minutos",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mMediaPlayer.stop();
						dismissFor15Minutes(getActivity());
						getActivity().finish();

					}
				});

		// Create the AlertDialog object and return it
		return builder.create();
	}

	@SuppressLint("NewApi")
	private void playSound(Context context, Uri alert) {

		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(context, alert);

			final AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			// Use the device depended alarm sound, instead of ringing sound
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				// On the alarm stream, the alarm volume controls loudness; if that volume is 0,
				// the player is never prepared or started.
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}

		} catch (IOException e) {
			// An unreadable sound only leaves the alarm silent; the dialog still appears.
			System.out.println("OOPS");
		}
	}

	// Reaches the host through getActivity, so this must run while the fragment is attached.
	private void dismissFor15Minutes(Context context) {
		AlarmManager am = (AlarmManager) getActivity()
				.getBaseContext()
				.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 15);

		PendingIntent pi = PendingIntent.getActivity(getActivity()
				.getBaseContext(), 0, alarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);

		Toast.makeText(getActivity().getBaseContext(),
				"Alarme adiado para 15 minutos", Toast.LENGTH_SHORT).show();
	}

	// Tries the default alarm sound, then the notification sound, then the ringtone; it returns
	// null only if all three are unset.
	private Uri getAlarmUri() {
		Uri alert = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		return alert;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Releases the player however the dialog went away: a button, back or a recreation.
		mMediaPlayer.release();
		getActivity().finish();

	}

}
