/*
 * parse walks routes, legs and steps and decodes each step's polyline with decodificaPolyline. It
 * appends the points as string lat/lng maps, so all legs of a route end up in one list in travel
 * order.
 */
package br.com.lormetro.valsavia.dados;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lê a resposta da Google Directions API: cada rota vira a lista dos seus pontos, cada ponto um
 * mapa com "lat" e "lng".
 */
public class DirectionsJSONParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
		List<List<HashMap<String, String>>> rotas = new ArrayList<List<HashMap<String, String>>>();
		// A missing routes, legs, steps or polyline key throws JSONException, and an empty routes
		// array gives an empty result.
		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> caminho = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					for (double[] ponto : decodificaPolyline(polyline)) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("lat", Double.toString(ponto[0]));
						hm.put("lng", Double.toString(ponto[1]));
						caminho.add(hm);
					}
				}
			}
			rotas.add(caminho);
		}
		return rotas;
	}

	/** O formato de polyline codificada do Google: deltas de 1e-5 graus em blocos de 5 bits. */
	private List<double[]> decodificaPolyline(String codificada) {
		List<double[]> pontos = new ArrayList<double[]>();
		int indice = 0, lat = 0, lng = 0;
		while (indice < codificada.length()) {
			int[] valor = new int[2];
			for (int eixo = 0; eixo < 2; eixo++) {
				int b, deslocamento = 0, resultado = 0;
				do {
					// Each character minus 63 is a 6-bit chunk: the low 5 bits are data, least
					// significant first, and bit 0x20 means another chunk follows.
					b = codificada.charAt(indice++) - 63;
					resultado |= (b & 0x1f) << deslocamento;
					deslocamento += 5;
				} while (b >= 0x20);
				// Zigzag sign: an odd result is negative, so 3 gives ~1 = -2 and 4 gives 2.
				valor[eixo] = ((resultado & 1) != 0 ? ~(resultado >> 1) : (resultado >> 1));
			}
			// Values are deltas from the previous point, so they are summed; a running lat of
			// 3850000 becomes 38.5 degrees.
			lat += valor[0];
			lng += valor[1];
			pontos.add(new double[] { lat / 1E5, lng / 1E5 });
		}
		return pontos;
	}
}
