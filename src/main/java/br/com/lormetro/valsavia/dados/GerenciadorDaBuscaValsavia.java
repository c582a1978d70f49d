/*
 * Picks parking suggestions near the map camera and steps through them one per call, animating the
 * camera and drawing a route to each one. A single shared instance keeps the last search point,
 * the zoom, the sorted result map and the index of the next suggestion.
 * mostraOProximoEstacionamentoDeAcordoComA seeds this state and asks
 * ePrecisoEfetuarUmaNovaBuscaValsavia whether the camera moved or zoomed enough to search again;
 * if not, it reuses the cached results. A search keeps only the repository's parkings inside the
 * visible region and sorts them with ParkingOrder by the preferred search type. destroy drops the
 * instance and the suggestion state kept in Util.
 */
package br.com.lormetro.valsavia.dados;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.lormetro.valsavia.VO.EstacionamentoOco;
import br.com.lormetro.valsavia.VO.RotaDoEstacionamento;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.callbacks.CallbackDoShowInfoDoBotaoValsavia;
import br.com.lormetro.valsavia.enums.TipoDaPesquisa;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.TopBannerVisibility;
import br.com.lormetro.valsavia.util.Util;
import br.com.valsavia.android.enums.RelevanciaEnum;
import br.com.valsavia.android.modelo.ParkingVO;
import br.com.valsavia.android.order.ParkingOrder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe/Objeto que gerencia a busca dos estacionamentos do Valsavia. Todas as expecificidades em relaçao ao gerenciamento da busca / processo dos estacionamentos estao localizadas aqui.
 * 
 */
public class GerenciadorDaBuscaValsavia {

	private GoogleMap mapa;
	private LatLng posicaoAtual;
	private float zoomAtual;
	/**
	 * Suggestions keyed 0 to n-1 in the order ParkingOrder returned, so contadorDaOpcao indexes
	 * straight into it.
	 */
	private Map<Integer, EstacionamentoOco> estacionamentosProximos = new HashMap<Integer, EstacionamentoOco>();
	private Toast mensagemDaOpcao;
	/**
	 * Zero-based index of the suggestion to show on the next call; right after a suggestion is
	 * shown it holds that suggestion's one-based number.
	 */
	private int contadorDaOpcao = 0;
	/**
	 * Camera target compared against posicaoAtual to decide on a new search; when it is null,
	 * setPosicaoAtual seeds it from the camera target.
	 */
	public static LatLng novaPosicaoAtual;
	/**
	 * Camera zoom captured at the start of each call and compared against zoomAtual.
	 */
	private float novoZoomAtual;
	private static GerenciadorDaBuscaValsavia instance;

	/**
	 * Lazily creates the shared instance, so every caller sees the same state until destroy clears
	 * it.
	 */
	public static final GerenciadorDaBuscaValsavia newInstance() {
		if (instance == null) {
			instance = new GerenciadorDaBuscaValsavia();
		}
		return instance;
	}

	/**
	 * Destroi e zera todos os atributos estaticos.
	 * 
	 */
	public static final void destroy() {
		// Clears Util's current-suggestion id and position and removes the drawn trail, so a later
		// newInstance starts with no reference point, no cached results and a counter of zero.
		if (instance != null) {
			Util.idDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia = 0;
			Util.latitudeLongitudeDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia = null;
			Util.removeORastroDoProcessoDoBotaoValsavia();
			novaPosicaoAtual = null;
			instance = null;
		}
	}

	/**
	 * Mostra o proximo estacionamento sugerido no mapa passado.
	 * 
	 */
	public synchronized void mostraOProximoEstacionamentoDeAcordoComA(GoogleMap mapa) {

		try {
			// Without a location fix the call does nothing, since both the route and the callback
			// start from getMyLocation.
			if (mapa.getMyLocation() != null) {
				this.mapa = mapa;
				novoZoomAtual = mapa.getCameraPosition().zoom;
				// This only fills posicaoAtual and zoomAtual while they are still unset. Later
				// changes are picked up by ePrecisoEfetuarUmaNovaBuscaValsavia.
				setPosicaoAtual(novaPosicaoAtual, novoZoomAtual);
				if (ePrecisoEfetuarUmaNovaBuscaValsavia()) {
					estacionamentosProximos = this
							.buscaOsEstacionamentosMaisProximos(mapa);
				}

				// Wraps after index 4: with seven results, calls show suggestions 1 to 5 and the
				// sixth call returns to the first.
				gerenciaOContadorDasOpcoesValsavia();

				if (estacionamentosProximos != null) {
					if (estacionamentosProximos.size() > 0) {
						if (estacionamentosProximos.size() == 1) {
							contadorDaOpcao = 0;
						}

						// Handles fewer than five results: with three, index 3 wraps back to 0.
						if (contadorDaOpcao >= estacionamentosProximos.size()) {
							contadorDaOpcao = 0;
						}

						EstacionamentoOco estacionamento = estacionamentosProximos
								.get(contadorDaOpcao);
						double latitudeDoProximoEstacionamento = estacionamento
								.getLatitude();
						double longitudeDoProximoEstacionamento = estacionamento
								.getLongitude();
						LatLng proximoEstacionamento = new LatLng(
								latitudeDoProximoEstacionamento,
								longitudeDoProximoEstacionamento);

						Util.removeORastroDoProcessoDoBotaoValsavia();
						// Incremented before the callback and toast are built so both carry the
						// one-based number; index 0 shows "Sugestão 1 / 3" when there are three
						// results.
						contadorDaOpcao++;
						// The label caps at 5, matching the wrap after index 4.
						String totalDeEstacionamentos = String
								.valueOf((estacionamentosProximos.size() > 5) ? "5"
										: estacionamentosProximos.size());

						TopBannerVisibility topBanner = new TopBannerVisibility(
								Util.contextoDaAplicacao,
								MapaActivity.txtLblStatusFaixaPreco,
								MapaActivity.txtLblStatusPrecoEscolhido,
								MapaActivity.progressBar);
						topBanner.loadingStatusBar(true);
						MapaActivity.containerDaRotaDoEstacionar
								.setVisibility(View.INVISIBLE);
						// The callback receives zoomAtual before the nudge below, because the
						// float is copied here, while the route and the camera animation use the
						// nudged value.
						CallbackDoShowInfoDoBotaoValsavia callbackDoShowInfoDoBotaoValsavia = new CallbackDoShowInfoDoBotaoValsavia(
								estacionamento.getMarkerDoEstacionamento(),
								new LatLng(mapa.getMyLocation().getLatitude(),
										mapa.getMyLocation().getLongitude()),
								proximoEstacionamento, zoomAtual, mapa,
								contadorDaOpcao, totalDeEstacionamentos,
								topBanner);

						// When the stored zoom equals the camera zoom, the target becomes 0.005
						// higher, so the animation's target zoom differs from the current one.
						if (zoomAtual == mapa.getCameraPosition().zoom) {
							zoomAtual += 0.005;
						}

						// Cancelling the previous toast makes rapid presses replace the message
						// instead of queueing several.
						if (mensagemDaOpcao != null) {
							mensagemDaOpcao.cancel();
						}
						RotaDoEstacionamento
								.newInstance()
								.geraRotaDoEstacionamento(
										new LatLng(mapa.getMyLocation()
												.getLatitude(), mapa
												.getMyLocation().getLongitude()),
										proximoEstacionamento, zoomAtual, mapa,
										estacionamento
												.getMarkerDoEstacionamento());
						mensagemDaOpcao = Toast.makeText(
								Util.contextoDaAplicacao, "Sugestão "
										+ contadorDaOpcao + " / "
										+ totalDeEstacionamentos,
								Toast.LENGTH_SHORT);
						mensagemDaOpcao.show();
						// Publishes the shown suggestion in Util statics; destroy clears them
						// again.
						Util.idDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia = estacionamento
								.getIdDoEstacionamento();
						Util.latitudeLongitudeDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia = proximoEstacionamento;
						// 600 ms animation; the callback is passed as the GoogleMap cancelable
						// callback and runs when the animation finishes or is cancelled.
						mapa.animateCamera(
								CameraUpdateFactory.newLatLngZoom(
										proximoEstacionamento, zoomAtual),
								600, callbackDoShowInfoDoBotaoValsavia);
					} else {
						// An empty map, which buscaOsEstacionamentosMaisProximos returns when no
						// markers exist or the search fails before adding any entry, ends here.
						if (mensagemDaOpcao != null) {
							mensagemDaOpcao.cancel();
						}
						Util.removeORastroDoProcessoDoBotaoValsavia();
						mensagemDaOpcao = Toast.makeText(
								Util.contextoDaAplicacao,
								"Não existem estacionamentos próximos.",
								Toast.LENGTH_LONG);
						mensagemDaOpcao.show();
					}
				} else {
					if (mensagemDaOpcao != null) {
						mensagemDaOpcao.cancel();
					}
					Util.removeORastroDoProcessoDoBotaoValsavia();
					mensagemDaOpcao = Toast.makeText(Util.contextoDaAplicacao,
							"Não existem estacionamentos próximos.",
							Toast.LENGTH_LONG);
					mensagemDaOpcao.show();
				}
			}
		} catch (Exception e) {
			// Any error clears the trail and sends the stack trace to AdapterDaCentralDeProblemas;
			// the fields keep whatever values they had reached.
			Util.removeORastroDoProcessoDoBotaoValsavia();
			new AdapterDaCentralDeProblemas(
					"Deu Problema no mostraOProximoEstacionamentoDeAcordoComA",
					Util.getStackTrace(e)).execute();
		}
	}

	/**
	 * Treats a null position and a zoom of 0 as unset and fills each only once, preferring the
	 * passed value and falling back to the camera; when the passed position is null it also seeds
	 * novaPosicaoAtual from the camera target, so later comparisons have both points.
	 */
	private void setPosicaoAtual(LatLng posicaoAtualPassada,
			float zoomAtualPassado) {
		if (posicaoAtual == null) {
			if (posicaoAtualPassada == null) {
				posicaoAtual = mapa.getCameraPosition().target;
				novaPosicaoAtual = mapa.getCameraPosition().target;
			} else {
				posicaoAtual = posicaoAtualPassada;
			}
		}
		if (zoomAtual == 0) {
			if (zoomAtualPassado == 0) {
				zoomAtual = mapa.getCameraPosition().zoom;
			} else {
				zoomAtual = zoomAtualPassado;
			}
		}
	}

	/**
	 * Returns true when the cached results must be rebuilt; each branch that returns true also
	 * resets the counter to 0, so a new list starts at its first suggestion.
	 */
	private boolean ePrecisoEfetuarUmaNovaBuscaValsavia() {
		boolean retorno = false;

		// The flag is consumed once: that call skips every check and reuses the cached list, and
		// clearing it makes the next call check again.
		if (Util.aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia) {
			Util.aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia = false;
		} else {

			Log.i("DEBUG",
					"posicaoAtuallatitude " + posicaoAtual.latitude + " - "
							+ novaPosicaoAtual.latitude
							+ " ? "
							+ (posicaoAtual.latitude != novaPosicaoAtual.latitude));
			Log.i("DEBUG",
					"posicaoAtuallongitude " + posicaoAtual.longitude + " - "
							+ novaPosicaoAtual.longitude
							+ " ? "
							+ (posicaoAtual.longitude != novaPosicaoAtual.longitude));

			// A new point inside the bounds Util computes with 0.02f around posicaoAtual counts as
			// the same place and does not trigger a search.
			LatLngBounds rangeDaPosicaoAtual = Util
					.calculaRangeEmKilometrosEmVoltaDeUmPontoDeAcordoComA(
							0.02f, posicaoAtual);
			double menorLatitudeAoSul = rangeDaPosicaoAtual.southwest.latitude;
			double maiorLatitudeAoNorte = rangeDaPosicaoAtual.northeast.latitude;
			double menorLongitudeAoSul = rangeDaPosicaoAtual.southwest.longitude;
			double maiorLongitudeAoNorte = rangeDaPosicaoAtual.northeast.longitude;
			if ((novaPosicaoAtual.latitude >= menorLatitudeAoSul)
					&& (novaPosicaoAtual.latitude <= maiorLatitudeAoNorte)
					&& (novaPosicaoAtual.longitude >= menorLongitudeAoSul)
					&& (novaPosicaoAtual.longitude <= maiorLongitudeAoNorte)) {
				// Nao faca nada. A posicao eh parecida.
			} else {
				// The new point becomes the reference for later movement checks.
				posicaoAtual = novaPosicaoAtual;
				contadorDaOpcao = 0;
				retorno = true;
			}

			// Any zoom difference, however small, forces a new search, because the candidates come
			// from the visible region.
			if (zoomAtual != novoZoomAtual) {
				zoomAtual = novoZoomAtual;
				contadorDaOpcao = 0;
				retorno = true;
			}

			// An absent or empty cache also forces a search, so a previous no-results state is
			// retried.
			if (estacionamentosProximos == null) {
				contadorDaOpcao = 0;
				retorno = true;
			}

			if (estacionamentosProximos.size() <= 0) {
				contadorDaOpcao = 0;
				retorno = true;
			}
		}
		return retorno;
	}

	private void gerenciaOContadorDasOpcoesValsavia() {
		if (contadorDaOpcao > 4) {
			contadorDaOpcao = 0;
		}
	}

	private Map<Integer, EstacionamentoOco> buscaOsEstacionamentosMaisProximos(
			GoogleMap mapa) {
		Map<Integer, EstacionamentoOco> estacionamentosProximos = new HashMap<Integer, EstacionamentoOco>();
		try {
			List<ParkingVO> estacionamentos = new ArrayList<ParkingVO>();

			if (RepositorioDeEstacionamentos.markersDoMapa != null
					&& RepositorioDeEstacionamentos.markersDoMapa.size() > 0) {
				// Only parkings inside the visible region are candidates; each is turned into a
				// ParkingVO with its coordinates as strings, as ParkingOrder takes them.
				LatLngBounds latitudeLongitudeDaCamera = mapa.getProjection()
						.getVisibleRegion().latLngBounds;

				for (EstacionamentoOco estacionamentoOcoDoLaco : RepositorioDeEstacionamentos
						.buscaEstacionamentoOcoPor(latitudeLongitudeDaCamera,
								true)) {
					ParkingVO parkingVOBuffer = new ParkingVO(
							estacionamentoOcoDoLaco.getIdDoEstacionamento(),
							estacionamentoOcoDoLaco.getPreco(),
							String.valueOf(estacionamentoOcoDoLaco
									.getLatitude()), String
									.valueOf(estacionamentoOcoDoLaco
											.getLongitude()));
					estacionamentos.add(parkingVOBuffer);
				}

				// Stays BARATO when the preference matches none of the three types.
				RelevanciaEnum relevanciaEnum = RelevanciaEnum.BARATO;
				TipoDaPesquisa parametroDePesquisa = RepositorioDePreferencias
						.newInstance()
						.getParametroEscolhidoParaTipoDePesquisa();

				if (TipoDaPesquisa.BARATO.equals(parametroDePesquisa)) {
					relevanciaEnum = RelevanciaEnum.BARATO;
				}

				if (TipoDaPesquisa.MEIO_TERMO.equals(parametroDePesquisa)) {
					relevanciaEnum = RelevanciaEnum.MEIO_TERMO;
				}

				if (TipoDaPesquisa.PERTO.equals(parametroDePesquisa)) {
					relevanciaEnum = RelevanciaEnum.PERTO;
				}

				ParkingOrder ordenador = new ParkingOrder(relevanciaEnum);
				// The sort uses the camera target, not the user location, as its reference, and
				// overwriting posicaoAtual makes the next movement check measure from this point.
				posicaoAtual = mapa.getCameraPosition().target;
				List<ParkingVO> novaOrdem = ordenador.sort(estacionamentos,
						String.valueOf(posicaoAtual.latitude),
						String.valueOf(posicaoAtual.longitude));
				// A fresh list always starts at its first suggestion.
				contadorDaOpcao = 0;

				for (int i = 0; i < novaOrdem.size(); i++) {
					ParkingVO parkingVOBuffer = novaOrdem.get(i);
					EstacionamentoOco estacionamentoOcoBuffer = new EstacionamentoOco();
					estacionamentoOcoBuffer.setIdDoEstacionamento(parkingVOBuffer
							.getCodEstacionamento());
					estacionamentoOcoBuffer.setLatitude(Double
							.valueOf(parkingVOBuffer.getLatitude()));
					estacionamentoOcoBuffer.setLongitude(Double
							.valueOf(parkingVOBuffer.getLongitude()));
					// The marker is found by id through the repository so that the route and the
					// callback can work on it.
					estacionamentoOcoBuffer
							.setMarkerDoEstacionamento(RepositorioDeEstacionamentos.markersDoMapa
									.get(RepositorioDeEstacionamentos
											.buscaEstacionamentoOcoPor(estacionamentoOcoBuffer
													.getIdDoEstacionamento())));
					estacionamentosProximos.put(i, estacionamentoOcoBuffer);
				}
			}
		} catch (Exception e) {
			new AdapterDaCentralDeProblemas(
					"Deu Problema no buscaOsEstacionamentosMaisProximos",
					Util.getStackTrace(e)).execute();
		}
		// After an exception this returns whatever entries were added before it, possibly none.
		return estacionamentosProximos;

	}

}
