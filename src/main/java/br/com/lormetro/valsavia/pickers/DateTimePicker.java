/*
 * The constructor stacks a DatePicker above a TimePicker and resets both to now. get builds a
 * Calendar from both pickers and returns one field of it. reset can be called again to return to
 * the current moment.
 */
package br.com.lormetro.valsavia.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Um DatePicker e um TimePicker lado a lado; get lê um campo do Calendar da data e hora escolhidas.
 */
public class DateTimePicker extends LinearLayout {

	private final DatePicker datePicker;
	private final TimePicker timePicker;

	/**
	 * The AttributeSet form lets this view be inflated from XML.
	 */
	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		addView(datePicker);
		addView(timePicker);
		reset();
	}

	public int get(int campo) {
		Calendar calendario = Calendar.getInstance();
		// Seconds are set to zero. Months stay 0-based in both DatePicker and Calendar, so
		// get(Calendar.MONTH) for March is 2.
		calendario.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return calendario.get(campo);
	}

	/** Volta os dois pickers para a data e hora de agora. */
	public void reset() {
		Calendar agora = Calendar.getInstance();
		datePicker.updateDate(agora.get(Calendar.YEAR), agora.get(Calendar.MONTH), agora.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(agora.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(agora.get(Calendar.MINUTE));
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}
}
