/*
 * Exercises the Valsavia suggestion flow on the map: the button picks a parking lot among those
 * visible, draws one route to it and cycles through up to five suggestions, each announced by a
 * toast. After the user chooses to park, positions fed through Aparelho.posicao are tracked until
 * one falls near the lot. That arrival sends one stay to the fake service, counted in
 * vagasOcupadas, and opens the parked-time layer. Tests share the map state of TesteDoMapa and
 * read the current suggestion back through the marker whose info window is shown.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import br.com.lormetro.valsavia.enums.TipoDaPesquisa;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** O botão Valsavia sugere um estacionamento, e o motorista estaciona lá. */
public class SugestaoTest extends TesteDoMapa {

	/**
	 * The suggested lot is the marker whose info window is open.
	 */
	private Marker sugestaoNaTela() {
		return MapaActivity.mMap.getMarcadorDaJanelaDeInformacao();
	}

	@Test
	public void oBotaoValsaviaSugereOMelhorEstacionamentoVisivelETracaARota() throws Exception {
		abreOMapa();
		// Each click is followed by Aparelho.anda before the toast, marker and route are read.
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(100);
		// BARATO, entre os seis abertos da região visível (o fechado fica de fora): o Park Trianon,
		// $18 por 2 horas, é o mais barato dos que estão perto uns dos outros
		assertEquals("Sugestão 1 / 5", ShadowToast.getTextOfLatestToast());
		assertEquals("Park Trianon", sugestaoNaTela().getTitle());
		assertNotNull(sugestaoNaTela());
		// The suggestion's position must equal the static field on Util.
		assertEquals(sugestaoNaTela().getPosition(), Util.latitudeLongitudeDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia);
		assertEquals(1, MapaActivity.mMap.getLinhas().size());
		assertEquals(View.VISIBLE, MapaActivity.containerDaOpcaoDeEstacionarDoProcessoDoValsavia.getVisibility());
		assertTrue(MapaActivity.btnParaAli.isEnabled());
		assertEquals(View.VISIBLE, MapaActivity.txtLblStatusPrecoEscolhido.getVisibility());
		// The closed Auto Park Consolação is never suggested, even though it lies in the visible
		// region.
		assertFalse("Auto Park Consolação".equals(sugestaoNaTela().getTitle()));
	}

	@Test
	public void asSugestoesCiclamAteCincoEVoltamParaAPrimeira() throws Exception {
		abreOMapa();
		String primeira = null;
		// Five clicks count from 1 / 5 to 5 / 5; the text view, the image view and btnParaAli all
		// act as the same button.
		for (int i = 1; i <= 5; i++) {
			MapaActivity.textViewDoValsavia.performClick();
			Aparelho.anda(50);
			assertEquals("Sugestão " + i + " / 5", ShadowToast.getTextOfLatestToast());
			if (i == 1) {
				primeira = sugestaoNaTela().getTitle();
			}
			// uma rota por vez
			assertEquals(1, MapaActivity.mMap.getLinhas().size());
		}
		// The sixth click wraps back to 1 / 5 and to the same lot as the first.
		MapaActivity.imageViewDoValsavia.performClick();
		Aparelho.anda(50);
		assertEquals("Sugestão 1 / 5", ShadowToast.getTextOfLatestToast());
		assertEquals(primeira, sugestaoNaTela().getTitle());
	}

	@Test
	public void depoisDeUmaPanoramicaASugestaoRecomecaComABuscaNova() throws Exception {
		abreOMapa();
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		assertEquals("Sugestão 2 / 5", ShadowToast.getTextOfLatestToast());
		// o usuário arrasta o mapa uns 100 m para o sul: sai da caixa de 20 m da última busca
		MapaActivity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-23.5623, -46.6559), 17.01f), 10, null);
		Aparelho.anda(0);
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		assertEquals("Sugestão 1 / 5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPreferenciaPertoSugereOMaisProximo() throws Exception {
		abreOMapa();
		// Set straight in the repository rather than through the settings screen, so the next
		// suggestion uses the nearest lot.
		RepositorioDePreferencias.newInstance().setTipoDaPesquisa(TipoDaPesquisa.PERTO);
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		// o Paulista Center fica a uns 60 m do aparelho, o mais perto de todos
		assertEquals("Estacionamento Paulista Center", sugestaoNaTela().getTitle());
	}

	@Test
	public void semEstacionamentoPertoAvisa() throws Exception {
		abreOMapa();
		// longe de todos os marcadores: nada na região visível
		MapaActivity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-23.60, -46.70), 17), 10, null);
		// Besides moving the camera away, lots south of -23.59 are dropped from the marker map so
		// none falls in the new visible region.
		RepositorioDeEstacionamentos.markersDoMapa.keySet().removeIf(e -> e.getLatitude() < -23.59);
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		assertEquals("Não existem estacionamentos próximos.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void estacionarAcompanhaOAparelhoEAoChegarEnviaAEstadiaEAbreOAlarme() throws Exception {
		abreOMapa();
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		Marker sugestao = sugestaoNaTela();
		int codigo = RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor(sugestao.getTitle()).getIdDoEstacionamento();
		// vagasOcupadas on the fake service counts stays sent; it is read before parking for
		// comparison afterwards.
		int ocupadasAntes = servico.getEstacionamento(codigo).vagasOcupadas;

		MapaActivity.textViewDoBotaoDaOpcaoDeEstacionarDoProcessoDoValsavia.performClick();
		assertEquals(View.VISIBLE, MapaActivity.containerDaRotaDoEstacionar.getVisibility());
		assertEquals(View.INVISIBLE, MapaActivity.containerDaOpcaoDeEstacionarDoProcessoDoValsavia.getVisibility());

		// ainda a caminho: nada é enviado
		Aparelho.posicao(Aparelho.LATITUDE + 0.0005, Aparelho.LONGITUDE);
		Aparelho.anda(100);
		assertEquals(ocupadasAntes, servico.getEstacionamento(codigo).vagasOcupadas);

		// dentro da caixa de 40 m do estacionamento
		Aparelho.posicao(sugestao.getPosition().latitude + 0.0002, sugestao.getPosition().longitude);
		Aparelho.espera(() -> servico.getEstacionamento(codigo).vagasOcupadas > ocupadasAntes);
		// uma chegada, pelo GPS e pela rede, é uma estadia só
		Aparelho.anda(300);
		assertEquals(ocupadasAntes + 1, servico.getEstacionamento(codigo).vagasOcupadas);
		assertTrue(layer(R.id.slidingLayerDaAlarmeDoTempoEstacionado).isOpened());
		assertEquals("Você achou uma vaga!", ((TextView) mapa.findViewById(R.id.textViewTituloDoStartDoAlarmeDoTempoEstacionado)).getText().toString());
		assertEquals(View.INVISIBLE, MapaActivity.containerDaRotaDoEstacionar.getVisibility());
		assertTrue(MapaActivity.mMap.getLinhas().isEmpty());
	}

	@Test
	public void cancelarTiraARotaEParaDeAcompanhar() throws Exception {
		abreOMapa();
		MapaActivity.btnParaAli.performClick();
		Aparelho.anda(50);
		// sem a posição do mapa (camada de localização desligada), estacionar e uma posição a caminho seguem sem mover a câmera
		MapaActivity.mMap.setMyLocationEnabled(false);
		MapaActivity.textViewDoBotaoDaOpcaoDeEstacionarDoProcessoDoValsavia.performClick();
		assertEquals(View.VISIBLE, MapaActivity.containerDaRotaDoEstacionar.getVisibility());
		Aparelho.posicao(Aparelho.LATITUDE + 0.0005, Aparelho.LONGITUDE);
		Aparelho.anda(100);
		Marker sugestao = sugestaoNaTela();
		int codigo = RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor(sugestao.getTitle()).getIdDoEstacionamento();
		int ocupadasAntes = servico.getEstacionamento(codigo).vagasOcupadas;

		// Cancelling removes the route and stops tracking: a position exactly on the lot
		// afterwards sends nothing.
		MapaActivity.textViewDoBotaoDeCancelarRotaDoEstacionar.performClick();
		assertTrue(MapaActivity.mMap.getLinhas().isEmpty());
		assertEquals(View.INVISIBLE, MapaActivity.containerDaRotaDoEstacionar.getVisibility());
		Aparelho.posicao(sugestao.getPosition().latitude, sugestao.getPosition().longitude);
		Aparelho.anda(300);
		assertEquals(ocupadasAntes, servico.getEstacionamento(codigo).vagasOcupadas);
	}
}
