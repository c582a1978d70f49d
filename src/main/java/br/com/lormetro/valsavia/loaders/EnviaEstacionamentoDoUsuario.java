/*
 * Sends the user's chosen parking lot and time to the web service as a single PUT on a background
 * thread, with no result for the caller. The URL is the service base, then the path, then user id,
 * lot id and minutes separated by "/". Any exception is reported through
 * AdapterDaCentralDeProblemas instead of being thrown.
 */
package br.com.lormetro.valsavia.loaders;

import android.os.AsyncTask;
import android.util.Log;

import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.dados.AvaliacaoEstabelecimentoJsonPost;
import br.com.lormetro.valsavia.util.URL_COMMON;

public class EnviaEstacionamentoDoUsuario extends AsyncTask<Object, Object, Object>{
	/**
	 * The user id is fixed at "0" and never changed, so every request carries it as its first path
	 * segment.
	 */
	private String idDoUsuario = "0";
	private String idDoEstacionamento;
	private String tempoEmMinutos;

	public EnviaEstacionamentoDoUsuario(String idDoEstacionamento, String tempoEmMinutos) {
		this.idDoEstacionamento = idDoEstacionamento;
		this.tempoEmMinutos = tempoEmMinutos;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		try {
			// For example, lot "12" and time "30" give the base plus the path followed by
			// "0/12/30". The values are joined as they are, with no encoding.
			String urlDoPutDoEstacionamento = URL_COMMON.url_webService + URL_COMMON.pathEnviaEstacionamentoDoUsuario
					+ idDoUsuario + "/" + idDoEstacionamento + "/" + tempoEmMinutos;
			Log.i("TESTE", urlDoPutDoEstacionamento);

			AvaliacaoEstabelecimentoJsonPost.putJSONfromURL(urlDoPutDoEstacionamento);
		}
		catch(Exception ex){
			new AdapterDaCentralDeProblemas("Deu Problema no doInBackground do EnviaEstacionamentoDoUsuario", ex.toString()).execute();
		}
		// The task has no result, so null is always returned whether the PUT succeeded or failed.
		return null;
	}
}
