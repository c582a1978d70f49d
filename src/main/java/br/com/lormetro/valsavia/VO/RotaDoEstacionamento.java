package br.com.lormetro.valsavia.VO;

import android.widget.Toast;

import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.TopBannerVisibility;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.tyczj.mapnavigator.Directions;
import com.tyczj.mapnavigator.Navigator;

import java.util.ArrayList;
import java.util.List;

/***
 * Esta classe representa o processo de gerar uma rota 
 * (desenhar as LINHAS, e apresentar um InfoWindow) no mapa entre a posição atual do usuário e o estacionamento
 * escolhido.<br>
 * A classe centraliza como será o comportamento da instancia da classe Navigator em relação aos processos do botão VALSAVIA.
 */
public class RotaDoEstacionamento {

	/** A instância da classe {@link RotaDoEstacionamento}*/
	private static RotaDoEstacionamento instance;
	
	/** {@link TopBannerVisibility} CONTÉM métodos para  "LIGAR/DESLIGAR" a visibilidade da progress bar */
	private TopBannerVisibility topBanner;
	
	/** 
	 * Com a chamada do método desta classe: <br>
	 * public void geraRotaDoEstacionamento(LatLng posicaoAtual, LatLng proximoEstacionamento, float zoomAtual, GoogleMap mapa, Marker marker) <br>
	 * Este mecanismo mantém as "LINHAS" desenhadas no mapa entre a POSIÇÃO ATUAL do usuário e a POSIÇÃO DO
	 * ESTACIONAMENTO. 
	 */
    private List<Polyline> listaDasLinhasDesenhadasNoMapa = new ArrayList<Polyline>();
    
	/**
	 * Utilizada com auxiliar no processo de REMOÇÃO DAS LINHAS DESENHADAS NO MAPA.
	 */
	private List<Polyline> listaDasLinhasDesenhadasNoMapaBuffer = new ArrayList<Polyline>();
	
	 /**
	  * Retorna a instância criada de {@link RotaDoEstacionamento}
	  */
	 public final static RotaDoEstacionamento newInstance() {
	 // Created on the first call; every later call returns the same object, so the route lines it
	 // holds carry over from one route to the next.
	 if (instance == null) {
	 instance = new RotaDoEstacionamento();
	 }
	 return instance;
	 }
	
	/**
	 * Ao chamar esse método pelo botão VALSAVIA, é traçada a rota entre a posição atual do usuário e o estacionamento
	 * indicado, e o InfoWindow do marcador do estacionamento é exibido. <br>
	 * Sem conexão com a Internet, os botões são reabilitados e o usuário é avisado. <br>
	 * 
	 * @param posicaoAtual - A instância de LatLng que modela a Latitude e a Longitude de onde você está ATUALMENTE
	 * @param proximoEstacionamento - A instância de LatLng que modela a Latitude e a Longitide do ESTACIONAMENTO 
	 * @param zoomAtual - O nível do zoom da câmera atual do mapa, usado como largura da linha da rota
	 * @param mapa - A instância do tipo GoogleMap		
	 * @param marker - O marcador do ESTACIONAMENTO
	 */
	public void geraRotaDoEstacionamento(final LatLng posicaoAtual , LatLng proximoEstacionamento , float zoomAtual, 
			final GoogleMap mapa    , final Marker marker){
		
		// The VALSAVIA controls stay disabled until the path listener or the offline branch turns
		// them back on.
		MapaActivity.btnParaAli.setEnabled(false);
		MapaActivity.imageViewDoValsavia.setEnabled(false);
		MapaActivity.textViewDoValsavia.setEnabled(false);
		
		// The listener below reads this field, not a local, so a newer call that replaces the
		// banner before an older path arrives makes that older listener switch off the newer
		// banner.
		this.topBanner = new TopBannerVisibility(Util.contextoDaAplicacao ,
		MapaActivity.txtLblStatusFaixaPreco ,
		MapaActivity.txtLblStatusPrecoEscolhido ,
		MapaActivity.progressBar);
		
		this.topBanner.loadingStatusBar(true);
    
		/*
		 * REMOVE A ROTA ANTERIOR
		 */
		removeLinhasDaRotaDoMapa();
		
		/*
		 * GERA UMA INSTANCIA DO NAVEGADOR
		 */
		if (Util.existeConexaoComAInternet()){
				
		    final Navigator navegadorDoProcessoDoValsavia = new Navigator(mapa,posicaoAtual,proximoEstacionamento);
		    // The zoom level becomes the line width, so a camera zoom of 15 gives a width of 15.
		    navegadorDoProcessoDoValsavia.setPathLineWidth(zoomAtual);
		    navegadorDoProcessoDoValsavia.setMode(0, 0, 0);
		    navegadorDoProcessoDoValsavia.findDirections(false);
		    
		    navegadorDoProcessoDoValsavia.setOnPathSetListener(new Navigator.OnPathSetListener() {
				@Override
				public void onPathSetListener(Directions directions) {
					/*
					 * GUARDA AS LINHAS DA ROTA DESENHADAS NO MAPA
					 */
					for (Polyline p : navegadorDoProcessoDoValsavia.getPathLines()) {
						// Kept so that the next call to removeLinhasDaRotaDoMapa can take these
						// lines off the map.
						addLinhaDaRota(p);
					}
					
					// On the online branch, the controls are re-enabled only here, once a path has
					// been set.
					MapaActivity.btnParaAli.setEnabled(true);
					MapaActivity.imageViewDoValsavia.setEnabled(true);
					MapaActivity.textViewDoValsavia.setEnabled(true);
					
					/*
					 * DESLIGA A VISIBILIDADE DA PROGRESS BAR POIS A ROTA FOI TERMINADA	
					 */
					topBanner.loadingStatusBar(false);
				}
			});
    
		    MapaActivity.textViewDoBotaoDeCancelarRotaDoEstacionar.performClick();
		     
		    marker.showInfoWindow();
		    // Stored so that the next route removal can hide this info window.
		    Util.markerAcionadoPeloBotaoValsavia = marker;
		    
			/*
			 * SINALIZA QUE A MOVIMENTAÇÃO DA CÂMERA FOI CAUSADA PELO BOTÃO VALSAVIA
			 */
			Util.aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia = true;
			
		}else{
			
			// No Navigator is created offline, so the controls are re-enabled at once.
			MapaActivity.btnParaAli.setEnabled(true);
			MapaActivity.imageViewDoValsavia.setEnabled(true);
			MapaActivity.textViewDoValsavia.setEnabled(true);
					 
			Toast.makeText(Util.contextoDaAplicacao, "A Internet não está conectada!", Toast.LENGTH_LONG).show();
			this.topBanner.loadingStatusBar(false);
		}
		
	}
	
	/**
	 * Inclui dentro da LISTA 'listaDasLinhasDesenhadasNoMapa' 
	 */
	private void addLinhaDaRota(Polyline p) {
		this.listaDasLinhasDesenhadasNoMapa.add(p);
	}
	
	/**
	 * Remove do mapa todas as LINHAS DESENHADAS da rota e esconde o InfoWindow do marcador
	 * acionado pelo botão VALSAVIA.
	 */
	public void removeLinhasDaRotaDoMapa() {
	    // Lines are copied to the buffer instead of being removed here, because removing from the
	    // list during this for-each would throw ConcurrentModificationException.
	    for (Polyline p : this.listaDasLinhasDesenhadasNoMapa) {
	        p.remove();
	        this.listaDasLinhasDesenhadasNoMapaBuffer.add(p);
	    }
	    
	    /*
	     * REMOVE AS LINHAS DA LISTA ATUAL DE LINHAS DESENHADAS NO MAPA
	     */
	    for (Polyline p : this.listaDasLinhasDesenhadasNoMapaBuffer) {
	        // Every entry was just copied into the buffer, so the list is empty after this loop.
	        this.listaDasLinhasDesenhadasNoMapa.remove(p);
	    }
	    
	   // This stays null until the first online route sets it.
	   if (Util.markerAcionadoPeloBotaoValsavia != null){
		   Util.markerAcionadoPeloBotaoValsavia.hideInfoWindow();
	   }
	    
	}
	
}
