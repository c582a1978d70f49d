/*
 * Screen where the user picks a start and an end date-time through a dialog that wraps a
 * DateTimePicker. Tapping either label sets setando_inicio and opens the same dialog, whose OK
 * handler reads that flag to decide which DateTime to fill and which label to update. Once both
 * values exist, the span between them is shown as hours and minutes. The OK button on the screen
 * only finishes the activity.
 */
package br.com.lormetro.valsavia.telas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.pickers.DateTimePicker;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressLint("NewApi")
public class DucaraoActivity extends Activity {
	
	/**
	 * Null until picked in the dialog; atualizarDuracao shows nothing until both are set.
	 */
	DateTime data_inicio;
	DateTime data_fim;
	TextView txtTempo;
	TextView txtTempoTotal;
	TextView txtDataInicio;
	TextView txtDataFim;
	TextView txtDataInicioResultado;
	TextView txtDataFimResultado;
	int hora_inicio = -1;
	int hora_fim = -1;
	int minuto_inicio = -1;
	int minuto_fim = -1;
	/**
	 * True when the start label was tapped last and false for the end label. The dialog reads it
	 * only when its OK is pressed, so it must be set before the dialog opens.
	 */
	boolean setando_inicio = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ducarao);
		txtTempo  = (TextView) findViewById(R.id.txtTempo);
		
		txtTempoTotal   = (TextView) findViewById(R.id.txtTempoTotal);
		// Starts empty; it gets text only after both dates exist.
		txtTempoTotal.setText("");
		
		txtDataInicio = (TextView) findViewById(R.id.txtDataInicio);
		
		txtDataFim   = (TextView) findViewById(R.id.txtDataFim);
		
		txtDataInicioResultado = (TextView) findViewById(R.id.txtDataInicioResultado);
		
		txtDataFimResultado   = (TextView) findViewById(R.id.txtDataFimResultado);

		
		txtDataInicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before opening the dialog, because the dialog's OK handler decides from this
				// flag which field it fills.
				setando_inicio = true;
				showDateTimeDialog(txtDataInicioResultado);
			}
		});
		
		txtDataFim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setando_inicio = false;
				showDateTimeDialog(txtDataFimResultado);
			}
		});

		
		final Button btnOk = (Button) findViewById(R.id.btnOk);
    	btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	DucaraoActivity.this.finish();
            }
        });
		
    	
	}
	
	/**
	 * Hours are whole hours and minutes are total minutes taken mod 60. Example: 10:15 to 12:50
	 * gives 2 hours and 155 minutes, and 155 % 60 = 35, so "2h35m". An end before the start makes
	 * both parts negative, since Java's % keeps the sign: 12:50 to 10:15 shows "-2h-35m".
	 */
	private void atualizarDuracao() {

		if (data_inicio != null && data_fim != null) {
			int horas = Hours.hoursBetween(data_inicio, data_fim).getHours();
			int minutos = Minutes.minutesBetween(data_inicio, data_fim).getMinutes();
			
			txtTempoTotal.setText(Integer.toString(horas) + "h" + Integer.toString(minutos % 60) + "m");
		}
	}
	
	/**
	 * Builds a new dialog on each call. destino is the label that receives the formatted value,
	 * while setando_inicio picks the field that stores it.
	 */
	private void showDateTimeDialog(final TextView destino) {
		// Create the dialog
		final Dialog mDateTimeDialog = new Dialog(this);
		// Inflate the root layout
		final LinearLayout mDateTimeDialogView = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		// Grab widget instance
		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);

		Settings.System.getString(
				DucaraoActivity.this.getContentResolver(),
				Settings.System.TIME_12_24);

		// Update the TextViews when the "OK" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDateTimePicker.clearFocus();
						// Short style is locale-dependent, so the text shown varies with the
						// device locale.
						DateTimeFormatter fmt = DateTimeFormat.shortDateTime();

						if (DucaraoActivity.this.setando_inicio) {
							// Calendar months start at 0 but Joda months start at 1, so March
							// arrives as 2 and becomes 3. Seconds and milliseconds end up 0, and
							// the default time zone applies.
							data_inicio = new DateTime(mDateTimePicker.get(Calendar.YEAR),
									mDateTimePicker.get(Calendar.MONTH) + 1,
									mDateTimePicker.get(Calendar.DAY_OF_MONTH),
									mDateTimePicker.get(Calendar.HOUR_OF_DAY),
									mDateTimePicker.get(Calendar.MINUTE));
						
							destino.setText(fmt.print(data_inicio));
						}
						else {
							data_fim = new DateTime(mDateTimePicker.get(Calendar.YEAR),
									mDateTimePicker.get(Calendar.MONTH) + 1,
									mDateTimePicker.get(Calendar.DAY_OF_MONTH),
									mDateTimePicker.get(Calendar.HOUR_OF_DAY),
									mDateTimePicker.get(Calendar.MINUTE));
							destino.setText(fmt.print(data_fim));
						}
						
						
						
						// Runs after either edit, so the total follows whichever side changed.
						atualizarDuracao();

						

						mDateTimeDialog.dismiss();
					}
				});

		// Cancel the dialog when the "Cancel" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Cancel leaves the stored dates and labels as they were.
						mDateTimeDialog.cancel();
					}
				});

		// Reset Date and Time pickers when the "Reset" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDateTimePicker.reset();
					}
				});

		
		// Setup TimePicker
		mDateTimePicker.setIs24HourView(true);
		// No title on the dialog window
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the dialog content view
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		// Display the dialog
		mDateTimeDialog.show();
	}

}
