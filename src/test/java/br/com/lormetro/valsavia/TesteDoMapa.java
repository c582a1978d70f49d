/*
 * Base for Robolectric tests that drive the map screen. Each test starts from a reset, positioned
 * Aparelho, then calls abreOMapa to build MapaActivity and wait for its search to settle. marcador
 * and layer only work after that call, since they read the map it opened.
 */
package br.com.lormetro.valsavia;

import android.view.View;

import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.telas.MapaActivity;

import com.google.android.gms.maps.model.Marker;
import com.slidinglayer.SlidingLayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servico.ServicoDoValsavia;

/**
 * Base dos testes que passam pela tela do mapa: um aparelho novo perto da Avenida Paulista e o
 * stand-in do serviço no ar.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteDoMapa {

	protected ServicoDoValsavia servico;
	protected ActivityController<MapaActivity> controle;
	protected MapaActivity mapa;

	@Before
	public void preparaOAparelho() throws Exception {
		// Runs before every test without opening the map, so a test can still change servico or
		// the position before it calls abreOMapa.
		Aparelho.reinicia();
		servico = Aparelho.servico();
		Aparelho.posicao(Aparelho.LATITUDE, Aparelho.LONGITUDE);
	}

	/** Abre o mapa, espera os marcadores da busca e fecha o tutorial do primeiro uso com um toque. */
	protected MapaActivity abreOMapa() throws Exception {
		controle = Robolectric.buildActivity(MapaActivity.class).setup();
		mapa = controle.get();
		// Both conditions must hold together, so a test starts only once nine markers exist and
		// the progress bar is hidden.
		Aparelho.espera(() -> RepositorioDeEstacionamentos.markersDoMapa.size() >= 9 && MapaActivity.progressBar.getVisibility() != View.VISIBLE);
		SlidingLayer tutorial = (SlidingLayer) mapa.findViewById(R.id.slidingLayerDoTutorial);
		if (tutorial.isOpened()) {
			tutorial.performClick();
		}
		return mapa;
	}

	protected Marker marcador(String titulo) {
		for (Marker m : MapaActivity.mMap.getMarcadores()) {
			if (m.getTitle().equals(titulo)) {
				return m;
			}
		}
		// Fails the test with the missing title; if titles repeat, the first match wins.
		throw new AssertionError("sem marcador " + titulo);
	}

	protected SlidingLayer layer(int id) {
		return (SlidingLayer) mapa.findViewById(id);
	}
}
