/*
 * Drives the map screen through Robolectric to check the search intent, the duration menu and its
 * custom submenu, the parked-time countdown with its notifications, and the settings list. Each
 * test opens the map with abreOMapa from TesteDoMapa, then clicks views on the shared mapa
 * activity. Results are read back from the static fields of MapaActivity and from the two
 * repositories. The helpers here find list rows by their visible text, so changing an option label
 * in the app breaks them. Effects that arrive later, such as a new parking search, are checked
 * through conditions handed to Aparelho.espera, while countdown timers are moved forward with
 * idleFor on the main looper.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.lormetro.valsavia.enums.TipoDaPesquisa;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Busca por endereço, menu da duração, contagem do tempo estacionado e configurações. */
public class MenusTest extends TesteDoMapa {

	/**
	 * Delivers an ACTION_SEARCH intent to the activity that is already running, through newIntent,
	 * so the search reaches the same mapa instance and its map state instead of a rebuilt screen.
	 */
	private void pesquisa(String texto) {
		controle.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, texto));
	}

	/** Toca na linha da lista cujo texto é esse. */
	private void tocaNaLinha(ListView lista, int idDoTexto, int idDoContainer, String texto) {
		// Each row is built fresh by the adapter's getView with a null convertView, so the loop
		// reads the text the adapter would show without the list being laid out or scrolled; the
		// first row whose text matches exactly is the one clicked.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View linha = lista.getAdapter().getView(i, null, lista);
			if (texto.equals(((TextView) linha.findViewById(idDoTexto)).getText().toString())) {
				// The click goes to the container view whose id the caller passes, not to the text
				// view that was matched.
				linha.findViewById(idDoContainer).performClick();
				return;
			}
		}
		// A label that no row shows fails the test here, naming the missing text, rather than at
		// some later assertion.
		throw new AssertionError("sem a linha " + texto);
	}

	private void escolheDuracao(String texto) {
		// Reads whichever AlertDialog was shown last, so it must be called right after the
		// duration menu has been opened.
		ListView lista = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listaDasOpcoesDeDuracao);
		tocaNaLinha(lista, R.id.textViewDaDescricaoDaOpcaoDeDuracao, R.id.containerDoItemDaListaDoMenuDaDuracao, texto);
	}

	/** Escolhe "30 minutos" no menu da duração e espera a busca com esse preço. */
	private void escolheTrintaMinutos() throws Exception {
		mapa.findViewById(R.id.btnDuracao).performClick();
		escolheDuracao("30 minutos");
		// A Paulista Center price of 12.0 is the sign that the search made with the 30 minute
		// choice has arrived; callers rely on this wait before opening the next menu.
		Aparelho.espera(() -> "12.0".equals(RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Estacionamento Paulista Center").getPreco()));
	}

	private void escolheConfiguracao(String titulo) {
		// The settings list sits in the activity layout, not in a dialog, so it is looked up on
		// mapa.
		ListView lista = (ListView) mapa.findViewById(R.id.listaDasOpcoesDeConfiguracao);
		tocaNaLinha(lista, R.id.textViewDoTituloDaOpcao, R.id.containerDoItemDolayoutDoTemplateDaListaDasOpcoesDeConfiguracao, titulo);
	}

	@Test
	public void aBuscaPorEnderecoLevaACameraAteLaEBuscaOsEstacionamentosDeLa() throws Exception {
		abreOMapa();
		mapa.findViewById(R.id.btnBusca).performClick();
		// a sugestão "Rua da Glória, 400 - Liberdade, São Paulo - SP, Brasil" vai com acentos ao geocoding
		assertEquals(null, RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Garagem Liberdade"));
		pesquisa("glória");
		// The camera has to reach the geocoded point at zoom 17 before the parking search around
		// it is checked.
		Aparelho.espera(() -> MapaActivity.mMap.getCameraPosition().target.equals(new LatLng(-23.5582, -46.6352)));
		assertEquals(17f, MapaActivity.mMap.getCameraPosition().zoom, 0);
		Aparelho.espera(() -> RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Garagem Liberdade") != null);
	}

	@Test
	public void umEnderecoDesconhecidoAvisa() throws Exception {
		abreOMapa();
		pesquisa("Rua Que Não Existe");
		// An address the geocoder cannot resolve only raises this toast; the camera stays on the
		// device position given by Aparelho.LATITUDE and Aparelho.LONGITUDE.
		Aparelho.espera(() -> "Endereço não encontrado!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new LatLng(Aparelho.LATITUDE, Aparelho.LONGITUDE), MapaActivity.mMap.getCameraPosition().target);
	}

	@Test
	public void aDuracaoEscolhidaEGuardadaMantidaEBuscaDeNovo() throws Exception {
		abreOMapa();
		mapa.findViewById(R.id.textViewDaDuracao).performClick();
		// The duration menu lists eight rows, the Personalizar option among them.
		assertEquals(8, ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listaDasOpcoesDeDuracao)).getAdapter().getCount());
		escolheDuracao("1 hora");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Choosing 1 hora stores 60, the duration in minutes, and closes the dialog before the new
		// search is awaited.
		assertEquals(60, RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida());
		// a busca nova traz o preço de 1 hora
		Aparelho.espera(() -> "12.0".equals(RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Estacionamento Paulista Center").getPreco()));
		Aparelho.espera(() -> "1 hora".equals(MapaActivity.txtLblStatusPrecoEscolhido.getText().toString()));

		// reiniciado, o app lembra da escolha
		Aparelho.reinicia();
		// After Aparelho.reinicia and a fresh abreOMapa, both the stored 60 and the 1 hour price
		// are expected back without choosing again.
		abreOMapa();
		assertEquals(60, RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida());
		assertEquals("12.0", RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Estacionamento Paulista Center").getPreco());
	}

	@Test
	public void personalizarAbreOSubmenuComNoMinimo30Minutos() throws Exception {
		abreOMapa();
		// Starts from a known choice of 30 minutes so the values the submenu opens with can be
		// asserted.
		escolheTrintaMinutos();
		mapa.findViewById(R.id.btnDuracao).performClick();
		escolheDuracao("Personalizar");
		AlertDialog submenu = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) submenu.findViewById(R.id.timePickerSubMenuDaDuracao);
		TextView rotulo = (TextView) submenu.findViewById(R.id.textViewDoDuracaoEscolhidaDoSubMenuDaDuracao);
		// abre na duração escolhida, 0:30, e a guarda como estava
		assertEquals(0, (int) picker.getCurrentHour());
		assertEquals(30, (int) picker.getCurrentMinute());
		assertEquals("30 minutos", rotulo.getText().toString());
		assertEquals(30, RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida());
		// Setting 10 minutes while the hour is 0 would make a duration under the minimum, so the
		// picker is pulled back to 30 and the label keeps 30 minutos.
		picker.setCurrentMinute(10);
		assertEquals(30, (int) picker.getCurrentMinute());
		assertEquals("30 minutos", rotulo.getText().toString());
		// With hour 2 and minute 30 the search button stores 2 * 60 + 30 = 150 minutes, and the
		// new search prices Paulista Center at 36.0.
		picker.setCurrentHour(2);
		submenu.findViewById(R.id.buttonDaBuscaDoSubMenuDaDuracao).performClick();
		assertEquals(150, RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida());
		Aparelho.espera(() -> "36.0".equals(RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Estacionamento Paulista Center").getPreco()));
		// Cancel closes the submenu; Aparelho.anda(0) is run before isShowing is read.
		submenu.findViewById(R.id.buttonCancelarDoSubMenuDaDuracao).performClick();
		Aparelho.anda(0);
		assertFalse(submenu.isShowing());
	}

	@Test
	public void aContagemDoTempoEstacionadoAvisaAos15MinutosENoFim() throws Exception {
		abreOMapa();
		escolheTrintaMinutos();
		// The alarm button opens the sliding layer titled TEMPO ESTACIONADO; SugestaoTest shows
		// the same layer with another title after parking.
		mapa.findViewById(R.id.btnAlarm).performClick();
		assertTrue(layer(R.id.slidingLayerDaAlarmeDoTempoEstacionado).isOpened());
		assertEquals("TEMPO ESTACIONADO", ((TextView) mapa.findViewById(R.id.textViewTituloDoStartDoAlarmeDoTempoEstacionado)).getText().toString());
		// o picker abre na duração escolhida, 0:30
		TimePicker picker = (TimePicker) mapa.findViewById(R.id.timePickerDoStartDoAlarmeDoTempoEstacionado);
		assertEquals(0, (int) picker.getCurrentHour());
		assertEquals(30, (int) picker.getCurrentMinute());
		assertEquals("30 minutos", ((TextView) mapa.findViewById(R.id.textViewDoDuracaoEscolhidaDoStartDoAlarmeDoTempoEstacionado)).getText().toString());
		((Button) mapa.findViewById(R.id.buttonDoInicioDoStartDoAlarmeDoTempoEstacionado)).performClick();

		assertFalse(layer(R.id.slidingLayerDaAlarmeDoTempoEstacionado).isOpened());
		assertEquals(View.VISIBLE, mapa.findViewById(R.id.layoutDaBarraDoAlarmeDoTempoEstacionado).getVisibility());
		assertEquals(View.INVISIBLE, mapa.findViewById(R.id.layoutDaToolbarInferior).getVisibility());
		TextView contador = (TextView) mapa.findViewById(R.id.textViewDoContadorDoCronometroDoAlarme);
		// The count starts at the chosen 30 minutes, so ten idle minutes on the main looper leave
		// 20 minutos.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals("20 minutos", contador.getText().toString());

		NotificationManager nm = (NotificationManager) mapa.getSystemService(Context.NOTIFICATION_SERVICE);
		// Five more minutes leave 30 - 10 - 5 = 15, the point at which the first notification is
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		List<Notification> avisos = shadowOf(nm).getAllNotifications();
		assertEquals("Faltam 15 minutos para o prazo acabar!", shadowOf(avisos.get(0)).getContentText().toString());

		// no último minuto, a contagem é em segundos
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14 * 60 + 30));
		assertEquals("30 segundos", contador.getText().toString());

		// One more minute passes the end: the notification at index 0 carries the expiry text, the
		// bar hides and the lower toolbar comes back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("O prazo do estacionamento venceu!", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
		assertEquals(View.INVISIBLE, mapa.findViewById(R.id.layoutDaBarraDoAlarmeDoTempoEstacionado).getVisibility());
		assertEquals(View.VISIBLE, mapa.findViewById(R.id.layoutDaToolbarInferior).getVisibility());
	}

	@Test
	public void oIconeDeFecharCancelaAContagemECancelarFechaOLayer() throws Exception {
		abreOMapa();
		mapa.findViewById(R.id.btnAlarm).performClick();
		mapa.findViewById(R.id.buttonDoInicioDoStartDoAlarmeDoTempoEstacionado).performClick();
		// Closing the bar stops the count: the text captured right after it stays the same through
		// five idle minutes.
		mapa.findViewById(R.id.imageViewDoIconeDeFecharDoCronometroDoAlarme).performClick();
		assertEquals(View.INVISIBLE, mapa.findViewById(R.id.layoutDaBarraDoAlarmeDoTempoEstacionado).getVisibility());
		TextView contador = (TextView) mapa.findViewById(R.id.textViewDoContadorDoCronometroDoAlarme);
		String parado = contador.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(parado, contador.getText().toString());

		mapa.findViewById(R.id.btnAlarm).performClick();
		// The cancel button of the start layer closes the layer without starting a count.
		mapa.findViewById(R.id.buttonDoCancelamentoDoStartDoAlarmeDoTempoEstacionado).performClick();
		assertFalse(layer(R.id.slidingLayerDaAlarmeDoTempoEstacionado).isOpened());

		// com a contagem correndo a tela é recriada; a contagem recomeçada na tela nova fecha, no fim, a barra dela
		mapa.findViewById(R.id.btnAlarm).performClick();
		mapa.findViewById(R.id.buttonDoInicioDoStartDoAlarmeDoTempoEstacionado).performClick();
		// recreate builds a new activity instance, so mapa must be read again from controle before
		// any view lookup, or clicks would go to the destroyed screen.
		controle.recreate();
		mapa = controle.get();
		mapa.findViewById(R.id.btnAlarm).performClick();
		mapa.findViewById(R.id.buttonDoInicioDoStartDoAlarmeDoTempoEstacionado).performClick();
		assertEquals(View.VISIBLE, mapa.findViewById(R.id.layoutDaBarraDoAlarmeDoTempoEstacionado).getVisibility());
		// Three idle hours cover the count started on the new screen; the check is that its end
		// hides the bar of the new screen, not of the destroyed one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
		assertEquals(View.INVISIBLE, mapa.findViewById(R.id.layoutDaBarraDoAlarmeDoTempoEstacionado).getVisibility());
	}

	@Test
	public void asPreferenciasSaoGuardadasMantidasEBuscamDeNovo() throws Exception {
		abreOMapa();
		mapa.findViewById(R.id.imgConfiguracoes).performClick();
		assertTrue(layer(R.id.slidingLayerDasConfiguracoes).isOpened());
		escolheConfiguracao("Preferências");
		assertTrue(layer(R.id.slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento).isOpened());
		// The marker map size is saved and the map emptied, so getting back to the same size shows
		// that choosing PERTO launched a new search.
		int buscasAntes = RepositorioDeEstacionamentos.markersDoMapa.size();
		RepositorioDeEstacionamentos.markersDoMapa.clear();
		mapa.findViewById(R.id.buttonDePreferenciaNaBuscaPorEstacionamentosPertos).performClick();
		assertFalse(layer(R.id.slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento).isOpened());
		assertFalse(layer(R.id.slidingLayerDasConfiguracoes).isOpened());
		// PERTO is stored as the search type; the restart below checks that it is kept.
		assertEquals(TipoDaPesquisa.PERTO, RepositorioDePreferencias.newInstance().getParametroEscolhidoParaTipoDePesquisa());
		Aparelho.espera(() -> RepositorioDeEstacionamentos.markersDoMapa.size() == buscasAntes);

		Aparelho.reinicia();
		abreOMapa();
		assertEquals(TipoDaPesquisa.PERTO, RepositorioDePreferencias.newInstance().getParametroEscolhidoParaTipoDePesquisa());
	}

	@Test
	public void tutorialTipoDeVeiculoECompartilhar() throws Exception {
		abreOMapa();
		mapa.findViewById(R.id.imgConfiguracoes).performClick();
		escolheConfiguracao("Tutorial");
		assertTrue(layer(R.id.slidingLayerDoTutorial).isOpened());

		escolheConfiguracao("Tipo de Veículo");
		assertTrue(layer(R.id.slidingLayerDoTipoDeVeiculo).isOpened());
		// Emptied so that any marker appearing afterwards must come from the search launched by
		// choosing Moto.
		RepositorioDeEstacionamentos.markersDoMapa.clear();
		mapa.findViewById(R.id.buttonDePreferenciaPorMotoNaBuscaPorTipoDeVeiculo).performClick();
		assertFalse(layer(R.id.slidingLayerDoTipoDeVeiculo).isOpened());
		assertFalse(layer(R.id.slidingLayerDasConfiguracoes).isOpened());
		Aparelho.espera(() -> !RepositorioDeEstacionamentos.markersDoMapa.isEmpty());

		mapa.findViewById(R.id.imgConfiguracoes).performClick();
		escolheConfiguracao("Compartilhar");
		// Compartilhar starts a chooser whose wrapped intent carries the share text in EXTRA_TEXT.
		Intent escolha = shadowOf(mapa).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Recomendo, app para economizar"));
	}
}
