/*
 * Fetches one parking's details over HTTP through RestTools and parses the JSON body with Gson
 * into a DetalhesEstacionamentoVO. The context and the last status code are static, so the
 * constructor must run before getJSONfromURL, and getStatusCode reports only the most recent
 * request.
 */
package br.com.lormetro.valsavia.dados;

import android.content.Context;

import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoVO;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class InfoEstabelecimentoJsonRequest {

	/**
	 * Overwritten by each request; getStatusCode and toString read it.
	 */
	static int statusCode = 0;
	static Context _context;

	public InfoEstabelecimentoJsonRequest(Context context) {
		_context = context;
	}

	public static DetalhesEstacionamentoVO getJSONfromURL(
			String codigoEstabelecimento) {

		DetalhesEstacionamentoVO responseJsonEstabelecimento = null;
		Reader reader = null;

		RestTools restTools = new RestTools(_context);
		try {
			HttpResponse response = restTools.get(codigoEstabelecimento);
			statusCode = response.getStatusLine().getStatusCode();
			// Only a 200 response has its body read; for any other status the reader stays null.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				reader = new InputStreamReader(entity.getContent());
			}
		} catch (Exception e) {
			// Request errors and parse errors are reported separately to
			// AdapterDaCentralDeProblemas, so a failed request still goes on to the parse step.
			new AdapterDaCentralDeProblemas(
					"Deu Problema no getJSONfromURL", e.toString())
					.execute();
		}

		// converte o JSON da resposta em DetalhesEstacionamentoVO
		try {
			Gson gson = new Gson();
			responseJsonEstabelecimento = gson.fromJson(reader,
					DetalhesEstacionamentoVO.class);
		} catch (Exception e) {
			// A parse failure leaves the result null, which is then returned.
			new AdapterDaCentralDeProblemas(
					"Deu Problema no getJSONfromURL", e.toString())
					.execute();
		}

		return responseJsonEstabelecimento;
	}

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(int statusCode) {
		InfoEstabelecimentoJsonRequest.statusCode = statusCode;
	}

	@Override
	public String toString() {
		// Gives the last status code as text.
		return statusCode + "";
	}

}
