/*
 * Checks the map screen as a user meets it: markers and prices after the first search, and the
 * first-use tutorial. It also checks a new search when the camera leaves the search box, the
 * warnings for missing internet and GPS, and the order in which back closes layers before asking
 * to exit. Most tests start from abreOMapa. Those about startup conditions change the shadowed
 * network or location service first and then build MapaActivity themselves.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.telas.MapaActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** O mapa com os estacionamentos próximos, e o botão voltar. */
public class MapaTest extends TesteDoMapa {

	@Test
	public void oMapaMostraOsEstacionamentosProximosComSeusPrecos() throws Exception {
		abreOMapa();
		assertEquals(new LatLng(Aparelho.LATITUDE, Aparelho.LONGITUDE), MapaActivity.mMap.getCameraPosition().target);
		assertEquals(17f, MapaActivity.mMap.getCameraPosition().zoom, 0);
		// os 9 estacionamentos a até 2 km, um marcador cada, com o preço de 2 horas
		assertEquals(9, MapaActivity.mMap.getMarcadores().size());
		// The price for two hours is kept as text with a decimal part, "24.0" rather than "24".
		assertEquals("24.0", RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Estacionamento Paulista Center").getPreco());
		assertEquals("2 horas", MapaActivity.txtLblStatusPrecoEscolhido.getText().toString());
		assertEquals(View.GONE, MapaActivity.progressBar.getVisibility());
	}

	@Test
	public void oPrimeiroUsoAbreOTutorial() throws Exception {
		mapa = Robolectric.buildActivity(MapaActivity.class).setup().get();
		Aparelho.anda(100);
		assertTrue(layer(R.id.slidingLayerDoTutorial).isOpened());
		assertNotNull(mapa.findViewById(R.id.textViewDoTituloDoTutorial));
		// no segundo uso, não abre mais
		MapaActivity segundoUso = Robolectric.buildActivity(MapaActivity.class).setup().get();
		Aparelho.anda(100);
		assertFalse(((SlidingLayer) segundoUso.findViewById(R.id.slidingLayerDoTutorial)).isOpened());
	}

	@Test
	public void umaPanoramicaQueSaiDaCaixaDe1kmBuscaDeNovo() throws Exception {
		abreOMapa();
		// o fim da animação inicial pôs a base da busca no aparelho; 0,005 grau a mais fica dentro da caixa de 1 km
		MapaActivity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-23.5664, -46.6559), 17), 10, null);
		Aparelho.anda(0);
		assertEquals(new LatLng(Aparelho.LATITUDE, Aparelho.LONGITUDE), RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa);
		// Pinheiros, a 3 km: a base muda e os estacionamentos de lá chegam
		MapaActivity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-23.5663, -46.6903), 17), 10, null);
		Aparelho.anda(0);
		assertEquals(new LatLng(-23.5663, -46.6903), RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa);
		// The new parkings arrive later from the service, so only this check waits.
		Aparelho.espera(() -> RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor("Estacionamento Pinheiros") != null);
	}

	@Test
	public void semInternetAvisaOUsuario() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MapaActivity.class).setup();
		Aparelho.espera(() -> "A Internet não está conectada!".equals(ShadowToast.getTextOfLatestToast()));
		// The marker map stays empty, so nothing from a search reached the screen.
		assertTrue(RepositorioDeEstacionamentos.markersDoMapa.isEmpty());
	}

	@Test
	public void comOGpsDesligadoPedeParaLigar() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is disabled; the network provider is left as it was.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MapaActivity primeira = Robolectric.buildActivity(MapaActivity.class).setup().get();
		// The prompt is already showing when setup returns, with no rounds run.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialogo);
		assertEquals("Para maior precisão da sua localização, ative o GPS do seu aparelho.", shadowOf(dialogo).getMessage().toString());
		// a tela fechada e aberta de novo, no mesmo processo, também pergunta
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Finishing the first screen and building a fresh one checks that the prompt is not
		// limited to once per process.
		primeira.finish();
		Robolectric.buildActivity(MapaActivity.class).setup();
		// Comparing instances rules out finding the dismissed first dialog again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialogo && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void voltarSemLayerAbertoPerguntaSeSaiESimFechaOApp() throws Exception {
		abreOMapa();
		mapa.onBackPressed();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja sair do Valsavia?", shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// numa tela recriada, o sim fecha a tela nova
		controle.recreate();
		mapa = controle.get();
		mapa.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One round lets the positive button's work run before isFinishing is read.
		Aparelho.anda(0);
		assertTrue(mapa.isFinishing());
	}

	@Test
	public void voltarFechaOsLayersNaOrdemDoOnBackPressed() throws Exception {
		abreOMapa();
		// o detalhe aberto fecha primeiro, mesmo com o alarme aberto por baixo
		mapa.findViewById(R.id.btnAlarm).performClick();
		// The first marker's info window is opened directly instead of through a click.
		MapaActivity.mMap.getMarcadores().get(0).showInfoWindow();
		MapaActivity.mMap.getJanelaDeInformacao().performClick();
		assertTrue(MapaActivity.slidingLayerDoDetalheDoEstacionamento.isOpened());
		mapa.onBackPressed();
		assertFalse(layer(R.id.slidingLayerDoDetalheDoEstacionamento).isOpened());
		assertTrue(layer(R.id.slidingLayerDaAlarmeDoTempoEstacionado).isOpened());
		mapa.onBackPressed();
		assertFalse(layer(R.id.slidingLayerDaAlarmeDoTempoEstacionado).isOpened());
		// No dialog at all shows that these two presses only closed layers.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// com as configurações: sub-layer e layer fecham juntos no mesmo toque
		mapa.findViewById(R.id.imgConfiguracoes).performClick();
		assertTrue(layer(R.id.slidingLayerDasConfiguracoes).isOpened());
		// One press closes the settings layer together with any sub-layer, so the next press
		// reaches the exit question.
		mapa.onBackPressed();
		assertFalse(layer(R.id.slidingLayerDasConfiguracoes).isOpened());
		mapa.onBackPressed();
		assertEquals("Deseja sair do Valsavia?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
