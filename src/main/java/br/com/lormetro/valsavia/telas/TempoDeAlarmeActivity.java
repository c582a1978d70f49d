/*
 * Shows a clock time in a text box and a TimePicker, starting from the device's current hour and
 * minute. Tapping the box opens a time dialog whose listener writes the chosen hour and minute
 * back into the fields hora and minuto, the box and the picker, so all three stay in step, and
 * onCreateDialog reads the same fields to seed the dialog. setCurrentTimeOnView looks up the views
 * that the listener methods later use, which is why onCreate calls it first. The action bar's up
 * arrow and its OK item both lead to MapaActivity.
 */
package br.com.lormetro.valsavia.telas;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import br.com.lormetro.valsavia.R;

import java.util.Calendar;

public class TempoDeAlarmeActivity extends Activity{
	
	private EditText boxTime1;
	private Button btnSalvar;
	private TimePicker tpAlerta;
	private DatePicker dataPicker1,dataPicker2;
	private EditText boxDate1,boxDate2;
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to pick which dialog to build.
	 */
	static final int TIME_DIALOG_ID=999;
	static final int DATA_DIALOG_ID1=111;
	static final int DATA_DIALOG_ID2=222;
	
	/**
	 * The current chosen time in 24-hour form (hour 0–23, minute 0–59), set from the clock at
	 * start and from the dialog later.
	 */
	int hora, minuto;
	int dataDayInitial, dataMonthInitial;
	int dataDayFinal, dataMonthFinal;
	
	
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tempo_de_alarme);
		
		final ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Duração");
        ab.setIcon(R.drawable.marcadorheader);
		
		 // Must come before addListenerOnText, which attaches to boxTime1, a field this call
		 // assigns; in the other order the listener call would hit a null view.
		 setCurrentTimeOnView();
		 addListenerOnText();
		 
		 addListenerOnBoxData1();
		 addListenerOnBoxData2();
		 
	}
	
	

	// display current time
	public void setCurrentTimeOnView() {
		tpAlerta = (TimePicker) findViewById(R.id.tpAlerta);
		btnSalvar=(Button) findViewById(R.id.btnAtivarAlarm);
		boxTime1=(EditText) findViewById(R.id.boxTime1);
		
		final Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY gives 0–23, so at 2:05 in the afternoon the box reads "14 horas:05 minutos".
		hora = c.get(Calendar.HOUR_OF_DAY);
		minuto = c.get(Calendar.MINUTE);

		// set current time into output textview
		boxTime1.setText(new StringBuilder().append(pad(hora))
				.append(" horas:").append(pad(minuto)).append(" minutos"));
		
		// set current time into timepicker
	    tpAlerta.setCurrentHour(hora);
	    tpAlerta.setCurrentMinute(minuto);
		
	}
	
	public void addListenerOnBoxData1() {
		
	}
	
	public void addListenerOnBoxData2() {
		
	}
	
	public void addListenerOnText() {
		 
		boxTime1.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
				  // showDialog builds the dialog once per id and then reuses it, so the hour and
				  // minute it starts with come from the first time it opens.
				  showDialog(TIME_DIALOG_ID);
						
			}
 
		});
		
	}
	
	  /**
	   * Called when the user confirms the dialog; it updates the fields first so the text, the
	   * picker and any later dialog seed all use the new values.
	   */
	  private TimePickerDialog.OnTimeSetListener timePickerListener = 
	            new TimePickerDialog.OnTimeSetListener() {
	        @Override
	        public void onTimeSet(TimePicker view, int selectedHour,
	                int selectedMinute) {
	        	
	            hora = selectedHour;
	            minuto = selectedMinute;
	 
	            // set current time into textview
	            boxTime1.setText(new StringBuilder().append(pad(hora)).append(" horas:")
	                    .append(pad(minuto)).append(" minutos"));
	 
	            // set current time into timepicker
	            tpAlerta.setCurrentHour(hora);
	            tpAlerta.setCurrentMinute(minuto);
	           
	 
	        }
	    };
	    
	    private DatePickerDialog.OnDateSetListener dataPickerListener=
	    new DatePickerDialog.OnDateSetListener() {
	    	
	    	@Override
	    	public void onDateSet(DatePicker view, int year,
	    			int monthOfYear, int dayOfMonth) {
	    		
	    		
	    		dataDayInitial=monthOfYear;
	    		dataMonthInitial=dayOfMonth;
	    		
	    		boxDate1.setText(new StringBuilder().append(dataDayInitial)
	    				.append("/").append(dataMonthInitial).append("/").append(1));
	    		
	    		 // set selected date into datepicker
	    		 dataPicker1.updateDate(1, dataMonthInitial, dataDayInitial);
	    		
	    			
	    		
	    	}
	    };
	    
	    private DatePickerDialog.OnDateSetListener data2PickerListener =
	    new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				dataDayFinal=monthOfYear;
				dataMonthFinal=dayOfMonth;
	    		
	    		boxDate1.setText(new StringBuilder().append(dataDayFinal)
	    				.append("/").append(dataDayFinal).append("/").append(1));
	    		
	    		 // set selected date into datepicker
	    		 dataPicker1.updateDate(1, dataMonthFinal, dataDayFinal);
				
			}
	    	
	    };
	    	
	    
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	        // The false argument asks for a 12-hour clock with AM/PM in the dialog, while hora
	        // itself stays in 0–23.
	        case TIME_DIALOG_ID:
	            // set time picker as current time
	        	
	            return new TimePickerDialog(this, timePickerListener, hora, minuto,
	                    false);
	        case DATA_DIALOG_ID1:
	        	return new DatePickerDialog(this, dataPickerListener, 1, dataMonthInitial, dataDayInitial);
	        case DATA_DIALOG_ID2:
	        	return new DatePickerDialog(this, data2PickerListener, 1, dataMonthInitial, dataDayInitial);
	 
	        }
	        // Any other id yields no dialog, and showDialog then shows nothing.
	        return null;
	    }
 
	    
	    /**
	     * Zero-pads to two digits for display: 7 becomes "07", 14 stays "14".
	     */
	    private static String pad(int c) {
			if (c >= 10)
				return String.valueOf(c);
			else
				return "0" + String.valueOf(c);
		}
	    
	    
	    @SuppressLint("NewApi")
		@Override
        public boolean onCreateOptionsMenu(Menu menu) {
    		// The item is added without an id, so its getItemId is Menu.NONE, which is what the
    		// first case in onOptionsItemSelected matches; the flags put it in the action bar with
    		// its text when there is room.
    		MenuItem mi1=menu.add("OK");
    		mi1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|
    				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            return super.onCreateOptionsMenu(menu);
        }
	    
	  		 
			@Override
	  		public boolean onOptionsItemSelected(MenuItem item) {
				switch (item.getItemId()) {
				
				// Starts MapaActivity with a plain intent, then still hands the item to the
				// superclass.
				case Menu.NONE:
					Intent i=new Intent();
					i.setClass(getApplicationContext(), MapaActivity.class);
					startActivity(i);
					return super.onOptionsItemSelected(item);
					
				case android.R.id.home: 
					// app icon in action bar clicked; go home
					Intent intent = new Intent(this, MapaActivity.class);
					// navigateUpTo takes the user up to MapaActivity and finishes this screen.
					NavUtils.navigateUpTo(this, intent);
					return true;
					
				default:
					return super.onOptionsItemSelected(item);
				}
			}
	    
	    

}
