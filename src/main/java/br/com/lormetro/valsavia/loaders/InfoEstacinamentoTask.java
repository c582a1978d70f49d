/*
 * Runs the parking-details request for one establishment code on a background thread and returns
 * the parsed DetalhesEstacionamentoVO as the task result. The onPreExecute and onPostExecute
 * overrides only call super, so a caller gets the value through get().
 * CarregaDetalheDoEstacionamento's buscaODetalheDoEstacionamento does this and blocks until the
 * result arrives.
 */
package br.com.lormetro.valsavia.loaders;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoVO;
import br.com.lormetro.valsavia.dados.InfoEstabelecimentoJsonRequest;

public class InfoEstacinamentoTask extends AsyncTask<Void, Void, DetalhesEstacionamentoVO> 
{
	Context _context;
	String _codigoEstabelecimento;

	public InfoEstacinamentoTask(Context contexto, String codigoEstabelecimento)
	{
		_context = contexto;
		_codigoEstabelecimento = codigoEstabelecimento;
	}

	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected DetalhesEstacionamentoVO doInBackground(Void... params) 
	{
		// The code is passed to the request as it is; whatever the request returns, including
		// null, becomes the task result.
		DetalhesEstacionamentoVO data = InfoEstabelecimentoJsonRequest.getJSONfromURL(_codigoEstabelecimento);
		return data;
	}


	protected void onPostExecute(DetalhesEstacionamentoVO result) 
	{	
		super.onPostExecute(result);
	}
}
