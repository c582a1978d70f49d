/*
 * Checks the app's other activities one by one, each built by Robolectric: the splash timing, the
 * details header filled from the service, the duration calculator with its date and time dialog,
 * the alarm time screen, the preferences screen and the alarm that rings, snoozes or stops. Unlike
 * the other test classes it does not extend TesteDoMapa. It therefore names RobolectricTestRunner
 * itself and calls Aparelho.reinicia before every test. Results are read from views, from the
 * shadows of system services and from the intents that were started.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.preference.ListPreference;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.lormetro.valsavia.AlarmFunction.AlarmService;
import br.com.lormetro.valsavia.AlarmFunction.SetAlarmTime;
import br.com.lormetro.valsavia.pickers.DateTimePicker;
import br.com.lormetro.valsavia.telas.DucaraoActivity;
import br.com.lormetro.valsavia.telas.InformacoesEstacionamentoActivity;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.telas.PreferenciasActivity;
import br.com.lormetro.valsavia.telas.Splash;
import br.com.lormetro.valsavia.telas.TempoDeAlarmeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** Splash, tela de detalhes, calculadora de duração, horário do alarme, preferências e alarme. */
@RunWith(RobolectricTestRunner.class)
public class TelasTest {

	@Before
	public void preparaOAparelho() throws Exception {
		// Runs before each test so every test starts from the state Aparelho.reinicia sets up.
		Aparelho.reinicia();
	}

	@Test
	public void oSplashAbreOMapaDepoisDeUmSegundoESeFecha() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertNotNull(splash.findViewById(R.id.imageViewDoSplash));
		long inicio = System.currentTimeMillis();
		Intent[] proxima = new Intent[1];
		// The one-element array lets the lambda hand the started intent out; the condition stores
		// it as soon as the application shadow reports one.
		Aparelho.espera(() -> (proxima[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The wait must have lasted at least 900 ms from setup.
		assertTrue(System.currentTimeMillis() - inicio >= 900);
		assertEquals(MapaActivity.class.getName(), proxima[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aTelaDeDetalhesPreencheOCabecalhoPeloServico() throws Exception {
		Aparelho.tarefasNoExecutorDoAndroid();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformacoesEstacionamentoActivity.class)
				.putExtra("Cod", "5").putExtra("StatusDoEstacionamento", "1");
		// numa rede lenta a tela não espera a busca: o cabeçalho chega depois, pela thread principal
		Aparelho.servicoLento(2000);
		InformacoesEstacionamentoActivity tela = Robolectric.buildActivity(InformacoesEstacionamentoActivity.class, intent).setup().get();
		TextView nome = (TextView) tela.findViewById(R.id.textViewNomeDoEstacionamento);
		// With a slow service, setup returns while the name is still empty; the header is filled
		// later.
		assertEquals("", nome.getText().toString());
		Aparelho.espera(() -> "Estapar Bela Vista".equals(nome.getText().toString()));
		// A rating of 4 from the service, compared with a tolerance of 0.001.
		assertEquals(4f, ((RatingBar) tela.findViewById(R.id.ratingBarDoEstacionamento)).getRating(), 0.001);
		assertEquals("ABERTO", ((TextView) tela.findViewById(R.id.textViewDoStatusDoEstacionamento)).getText().toString());
		assertEquals("100", ((TextView) tela.findViewById(R.id.textViewDaQuantidadeDeVagasDoEstacionamento)).getText().toString());
		assertEquals("65", ((TextView) tela.findViewById(R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento)).getText().toString());
	}

	/** Escolhe data e hora no diálogo do DateTimePicker e toca em OK. */
	private void escolhe(DucaraoActivity tela, int campo, int ano, int mes, int dia, int hora, int minuto) {
		// Opens the DateTimePicker dialog by clicking the field; the picker's first child is the
		// DatePicker and its second the TimePicker, the order this helper depends on.
		tela.findViewById(campo).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		DateTimePicker picker = (DateTimePicker) dialogo.findViewById(R.id.DateTimePicker);
		((DatePicker) picker.getChildAt(0)).updateDate(ano, mes, dia);
		((TimePicker) picker.getChildAt(1)).setCurrentHour(hora);
		((TimePicker) picker.getChildAt(1)).setCurrentMinute(minuto);
		// SetDateTime confirms the chosen date and time.
		dialogo.findViewById(R.id.SetDateTime).performClick();
	}

	@Test
	public void aCalculadoraDaDuracaoSomaDoInicioAoFim() throws Exception {
		DucaraoActivity tela = Robolectric.buildActivity(DucaraoActivity.class).setup().get();
		escolhe(tela, R.id.txtDataInicio, 2027, Calendar.MARCH, 10, 9, 0);
		escolhe(tela, R.id.txtDataFim, 2027, Calendar.MARCH, 10, 11, 45);
		// 9:00 to 11:45 on the same day is 2 hours 45 minutes, shown as 2h45m.
		assertEquals("2h45m", ((TextView) tela.findViewById(R.id.txtTempoTotal)).getText().toString());

		// Cancel fecha sem mudar nada; Reset volta o picker para agora
		tela.findViewById(R.id.txtDataFim).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		DateTimePicker picker = (DateTimePicker) dialogo.findViewById(R.id.DateTimePicker);
		((TimePicker) picker.getChildAt(1)).setCurrentHour(3);
		// Reset puts the picker's hour back to the current hour of day, dropping the 3 just set.
		dialogo.findViewById(R.id.ResetDateTime).performClick();
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), picker.get(Calendar.HOUR_OF_DAY));
		// Cancel closes the dialog and the total stays 2h45m.
		dialogo.findViewById(R.id.CancelDialog).performClick();
		assertEquals("2h45m", ((TextView) tela.findViewById(R.id.txtTempoTotal)).getText().toString());

		// Ok finishes the screen.
		tela.findViewById(R.id.btnOk).performClick();
		assertTrue(tela.isFinishing());
	}

	@Test
	public void aCalculadoraContaAsHorasDaTardeEAceitaJaneiro() throws Exception {
		DucaraoActivity tela = Robolectric.buildActivity(DucaraoActivity.class).setup().get();
		escolhe(tela, R.id.txtDataInicio, 2027, Calendar.JANUARY, 31, 9, 0);
		escolhe(tela, R.id.txtDataFim, 2027, Calendar.JANUARY, 31, 14, 0);
		// 9:00 to 14:00 gives 5h0m: afternoon hours count on the 24-hour scale and minutes are not
		// padded; January, month 0 in Calendar, is accepted.
		assertEquals("5h0m", ((TextView) tela.findViewById(R.id.txtTempoTotal)).getText().toString());
	}

	@Test
	public void aTelaDoHorarioDoAlarmeMostraOHorarioEVoltaAoMapa() throws Exception {
		TempoDeAlarmeActivity tela = Robolectric.buildActivity(TempoDeAlarmeActivity.class).setup().get();
		Calendar agora = Calendar.getInstance();
		// The time box opens on the current hour and minute, each padded to two digits.
		assertEquals(String.format("%02d horas:%02d minutos", agora.get(Calendar.HOUR_OF_DAY), agora.get(Calendar.MINUTE)),
				((TextView) tela.findViewById(R.id.boxTime1)).getText().toString());
		assertEquals("Duração", tela.getActionBar().getTitle().toString());

		tela.findViewById(R.id.boxTime1).performClick();
		TimePickerDialog dialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 10:30 chosen in the dialog updates both the box text and the tpAlerta picker.
		dialogo.updateTime(10, 30);
		dialogo.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		Aparelho.anda(0);
		assertEquals("10 horas:30 minutos", ((TextView) tela.findViewById(R.id.boxTime1)).getText().toString());
		assertEquals(10, (int) ((TimePicker) tela.findViewById(R.id.tpAlerta)).getCurrentHour());

		// OK, na action bar, abre o mapa; a seta para cima volta a ele
		tela.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(MapaActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tela.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(MapaActivity.class.getName(), NavUtils.getParentActivityName(tela));
	}

	@Test
	public void asPreferenciasMostramOTipoDaPesquisaSobUmaActionBar() throws Exception {
		PreferenciasActivity tela = Robolectric.buildActivity(PreferenciasActivity.class).setup().get();
		ActionBar barra = tela.getActionBar();
		assertEquals("Configurações", barra.getTitle().toString());
		// The action bar shows the up arrow.
		assertTrue((barra.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		ListPreference tipo = (ListPreference) tela.findPreference("tipoDaPesquisa");
		// BARATO is the search type shown when nothing else has been stored.
		assertEquals("BARATO", tipo.getValue());
	}

	@Test
	public void oAlarmeTocaEDesligaOuAdia() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The default alarm ringtone is registered with a 60000 ms duration so ShadowMediaPlayer
		// can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		long antes = System.currentTimeMillis();
		// setAlarm with 30 schedules 30 minutes ahead: the trigger time must lie between the clock
		// before the call plus 1800000 ms and the clock after it plus the same.
		new SetAlarmTime().setAlarm(app, 30);
		long quando = shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
		assertTrue(quando >= antes + 30 * 60000 && quando <= System.currentTimeMillis() + 30 * 60000);
		Intent disparo = shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("br.com.lormetro.valsavia.AlarmFunction.AlarmService", disparo.getAction());

		// o disparo abre o AlarmService, que mostra o diálogo com o som do alarme
		AlarmService alarme = Robolectric.buildActivity(AlarmService.class, disparo).setup().get();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alarme Valsavia - Estacionamento", shadowOf(dialogo).getMessage().toString());
		// The negative button snoozes: it toasts, schedules a new alarm at least 14 minutes ahead
		// and finishes the activity.
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Aparelho.anda(0);
		assertEquals("Alarme adiado para 15 minutos", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(am).peekNextScheduledAlarm().triggerAtTime >= System.currentTimeMillis() + 14 * 60000);
		assertTrue(alarme.isFinishing());

		AlarmService deNovo = Robolectric.buildActivity(AlarmService.class, disparo).setup().get();
		// The positive button stops the alarm and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Aparelho.anda(0);
		assertTrue(deNovo.isFinishing());
		// com volume, o som toca; voltar fecha o diálogo e solta o player
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The alarm stream is set to its maximum volume so the player starts.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		AlarmService comVolta = Robolectric.buildActivity(AlarmService.class, disparo).setup().get();
		// The player is read by reflection from the mMediaPlayer field of the fragment tagged
		// Alarme.
		MediaPlayer player = ReflectionHelpers.getField(comVolta.getFragmentManager().findFragmentByTag("Alarme"), "mMediaPlayer");
		assertTrue(player.isPlaying());
		// Back on the dialog releases the player, which ends in state END.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		Aparelho.anda(0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
