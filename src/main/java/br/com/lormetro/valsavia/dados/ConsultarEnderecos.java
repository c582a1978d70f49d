/*
 * Requests Places predictions in Portuguese, limited to Brazil, and joins each one's text and id
 * with § for the caller to split.
 */
package br.com.lormetro.valsavia.dados;

import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.util.URL_COMMON;
import br.com.lormetro.valsavia.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sugestões de endereço pela Google Places Autocomplete API.
 */
public class ConsultarEnderecos {

	/**
	 * No máximo "maximo" sugestões, cada uma "descrição§place_id"; null quando a consulta falha.
	 */
	public ArrayList<String> autocomplete(String input, int maximo) {
		try {
			String url = URL_COMMON.url_googleApis + "place/autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8")
					+ "&language=pt-BR&components=country:br";
			JSONArray predicoes = new JSONObject(DownloadDataFromURL.downloadUrl(url)).getJSONArray("predictions");
			ArrayList<String> sugestoes = new ArrayList<String>();
			// Stops at whichever limit comes first: with 5 predictions and maximo 3 the list has 3
			// entries, and maximo 0 gives an empty list.
			for (int i = 0; i < predicoes.length() && i < maximo; i++) {
				JSONObject predicao = predicoes.getJSONObject(i);
				// A prediction missing either key throws JSONException, which discards the whole
				// list instead of skipping that entry.
				sugestoes.add(predicao.getString("description") + "§" + predicao.getString("place_id"));
			}
			return sugestoes;
		} catch (Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no autocomplete do ConsultarEnderecos", Util.getStackTrace(e)).execute();
			return null;
		}
	}
}
