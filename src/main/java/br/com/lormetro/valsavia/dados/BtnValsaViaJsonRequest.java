/*
 * Appends four path segments to the service base and search path, downloads the result and maps
 * the JSON to EstabelecimentoVO with Gson.
 */
package br.com.lormetro.valsavia.dados;

import android.content.Context;

import br.com.lormetro.valsavia.VO.EstabelecimentoVO;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.util.URL_COMMON;
import br.com.lormetro.valsavia.util.Util;

import com.google.gson.Gson;

/**
 * Pede ao serviço os estacionamentos próximos de um ponto, para um tipo de pesquisa e uma duração.
 */
public class BtnValsaViaJsonRequest {

	/**
	 * Os estacionamentos próximos, ou null quando o pedido falha.
	 */
	public static EstabelecimentoVO getJSONfromURL(Context context, int tipoDaPesquisa, int minutos, double latitude, double longitude) {
		try {
			// For example, tipo 1 and 60 minutes at -23.5, -46.6 gives the base followed by
			// "estacionamentos/1/60/-23.5/-46.6".
			String url = URL_COMMON.url_webService + URL_COMMON.pathBuscaEstacionamentosProximos
					+ tipoDaPesquisa + "/" + minutos + "/" + latitude + "/" + longitude;
			return new Gson().fromJson(DownloadDataFromURL.downloadUrl(url), EstabelecimentoVO.class);
		} catch (Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no getJSONfromURL do BtnValsaViaJsonRequest", Util.getStackTrace(e)).execute();
			return null;
		}
	}
}
