/*
 * Runs when the camera animation to the Valsavia suggestion ends. It needs a non-null banner and
 * MapaActivity's static container to exist already, and it touches views from the map's callback
 * thread.
 */
package br.com.lormetro.valsavia.callbacks;

import android.view.View;

import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.TopBannerVisibility;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Quando a câmera chega à sugestão do botão Valsavia: mostra a janela de informação dela, tira o
 * banner do estado de carregando e mostra a opção de Estacionar.
 */
public class CallbackDoShowInfoDoBotaoValsavia implements GoogleMap.CancelableCallback {

	private final Marker markerDoEstacionamento;
	private final TopBannerVisibility topBanner;

	public CallbackDoShowInfoDoBotaoValsavia(Marker markerDoEstacionamento, LatLng posicaoAtual,
			LatLng proximoEstacionamento, float zoomAtual, GoogleMap mapa, int contadorDaOpcao,
			String totalDeEstacionamentos, TopBannerVisibility topBanner) {
		this.markerDoEstacionamento = markerDoEstacionamento;
		this.topBanner = topBanner;
	}

	@Override
	public void onFinish() {
		// A null marker is allowed; it only skips the info window, and the banner and container
		// steps still run.
		if (markerDoEstacionamento != null) {
			markerDoEstacionamento.showInfoWindow();
		}
		topBanner.loadingStatusBar(false);
		MapaActivity.containerDaOpcaoDeEstacionarDoProcessoDoValsavia.setVisibility(View.VISIBLE);
	}

	/**
	 * A cancelled animation leaves the banner loading and the park option hidden.
	 */
	@Override
	public void onCancel() {
	}
}
