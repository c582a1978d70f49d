/*
 * Keeps a process-wide static map from each EstacionamentoOco to its map Marker, and answers three
 * lookups over it: by id, by title, and by a latitude/longitude rectangle. Each lookup scans every
 * entry of the map, so its cost grows with the number of markers. The id and title lookups return
 * a single key or null. The rectangle lookup returns a new list, optionally leaving out entries
 * whose status is "0".
 */
package br.com.lormetro.valsavia.repositorio;

import br.com.lormetro.valsavia.VO.EstacionamentoOco;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepositorioDeEstacionamentos {
	/**
	 * Public, static and without an initializer, so it stays null until some code assigns it.
	 */
	public static LatLng ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa;
	/**
	 * Hashmap que representa os markers existentes no mapa.
	 */
	public static ConcurrentHashMap<EstacionamentoOco, Marker> markersDoMapa = new ConcurrentHashMap<EstacionamentoOco, Marker>();

	
	/**
	 * Linear scan over the map's keys. When no key has the id, including when the map is empty,
	 * the result is null. The loop does not break, so if several keys share an id the one seen
	 * last wins, and ConcurrentHashMap does not fix its iteration order.
	 */
	public static EstacionamentoOco buscaEstacionamentoOcoPor(int idDoEstacionamento) {
		EstacionamentoOco estacionamentoOcoDoRetorno = null;
		
		for (Map.Entry<EstacionamentoOco, Marker> pairs : markersDoMapa.entrySet()) {
	       EstacionamentoOco estacionamentoOcoParaComparacao = pairs.getKey();

	       if (estacionamentoOcoParaComparacao.getIdDoEstacionamento() == idDoEstacionamento) {
	    	   estacionamentoOcoDoRetorno = estacionamentoOcoParaComparacao;
	       }
	    }
		
		return estacionamentoOcoDoRetorno;
	}
	
	/**
	 * Same scan as the id lookup, but matched with String.equals: exact and case-sensitive, so a
	 * null argument matches nothing and the result is null.
	 */
	public static EstacionamentoOco buscaEstacionamentoOcoPor(String nomeDoEstacionamento) {
		EstacionamentoOco estacionamentoOcoDoRetorno = null;
		
		for (Map.Entry<EstacionamentoOco, Marker> pairs : markersDoMapa.entrySet()) {
			EstacionamentoOco estacionamentoOcoParaComparacao = pairs.getKey();
			
			if (estacionamentoOcoParaComparacao.getTituloDoEstacionamento().equals(nomeDoEstacionamento)) {
				estacionamentoOcoDoRetorno = estacionamentoOcoParaComparacao;
			}
		}
		
		return estacionamentoOcoDoRetorno;
	}
	
	/**
	 * Both bounds are inclusive. Example: southwest (-23.6, -46.7) and northeast (-23.5, -46.6)
	 * admit a lot at (-23.55, -46.65) and also one lying exactly on an edge. The result is never
	 * null; with no match it is an empty list.
	 */
	public static List<EstacionamentoOco> buscaEstacionamentoOcoPor(LatLngBounds rangeDeLatitudeLongitude, boolean naoRetornaEstacionamentoFechados) {
		List<EstacionamentoOco> estacionamentoOcoDoRetorno = new ArrayList<EstacionamentoOco>();
		
		double menorLatitudeAoSul = rangeDeLatitudeLongitude.southwest.latitude;
		double maiorLatitudeAoNorte = rangeDeLatitudeLongitude.northeast.latitude;
		double menorLongitudeAoSul = rangeDeLatitudeLongitude.southwest.longitude;
		double maiorLongitudeAoNorte = rangeDeLatitudeLongitude.northeast.longitude;
		
		for (Map.Entry<EstacionamentoOco, Marker> pairs : markersDoMapa.entrySet()) {
			EstacionamentoOco estacionamentoOcoParaComparacao = pairs.getKey();
			
			if (estacionamentoOcoParaComparacao.getLatitude() >= menorLatitudeAoSul && estacionamentoOcoParaComparacao.getLatitude() <= maiorLatitudeAoNorte
				&&
				estacionamentoOcoParaComparacao.getLongitude() >= menorLongitudeAoSul && estacionamentoOcoParaComparacao.getLongitude() <= maiorLongitudeAoNorte) {
				
				// With the flag set, a status of "0" is left out; the details screen shows that
				// same value as FECHADO.
				if (naoRetornaEstacionamentoFechados) {
					if (!estacionamentoOcoParaComparacao.getStatusDoEstacionamento().equals("0")) {
						estacionamentoOcoDoRetorno.add(estacionamentoOcoParaComparacao);
					}
				}
				else {
					estacionamentoOcoDoRetorno.add(estacionamentoOcoParaComparacao);
				}
			}
		}
		
		return estacionamentoOcoDoRetorno;
	}
}
