package br.com.lormetro.valsavia.loaders;

import android.os.AsyncTask;
import android.widget.Toast;

import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.dados.AvaliacaoEstabelecimentoJsonPost;
import br.com.lormetro.valsavia.util.URL_COMMON;
import br.com.lormetro.valsavia.util.Util;

import org.json.JSONObject;

/**
 * Posts a user's rating of a parking lot off the main thread. All three values go to the server as
 * JSON strings.
 */
public class AvaliaEstacionamentoComUmaNota extends AsyncTask <Object, Object, Object>{
	private String idDoEstacionamento;
	private String idDoUsuario;
	private String notaDaAvaliacao;
	
	public AvaliaEstacionamentoComUmaNota (String idDoEstacionamento, String idDoUsuario, String notaDaAvaliacao) {
		this.idDoEstacionamento = idDoEstacionamento;
		this.idDoUsuario = idDoUsuario;
		this.notaDaAvaliacao = notaDaAvaliacao;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try
        {
            String urlDoPostDeAvaliacao = URL_COMMON.url_webService + URL_COMMON.pathFazerAvaliacaoEstabelecimento;
            
            JSONObject parametrosDaAvaliacao = new JSONObject();
            
            // Keys are sent exactly as written, so renaming one changes the request body.
            parametrosDaAvaliacao.put("codEstacionamento", idDoEstacionamento);
            parametrosDaAvaliacao.put("idUsuario", idDoUsuario);
            parametrosDaAvaliacao.put("notaAvaliacao", notaDaAvaliacao);
            
            // A resposta do serviço é o sinal de sucesso; uma falha chega ao onPostExecute como null.
            return AvaliacaoEstabelecimentoJsonPost.postJSONfromURL(urlDoPostDeAvaliacao, parametrosDaAvaliacao);
        } catch(Exception e)
        {
        	// The exception is reported and not rethrown, so onPostExecute still runs, with null.
        	new AdapterDaCentralDeProblemas ("Deu Problema no doInBackground do AvaliaEstacionamentoComUmaNota",e.toString()).execute();
        }
        return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// Success only when the post answered; a failed post gets its own message.
		Toast.makeText(Util.contextoDaAplicacao,result != null ? "Estacionamento Avaliado com Sucesso!" : "Não foi possível avaliar o Estacionamento!", Toast.LENGTH_LONG).show();
	}
}
