package br.com.lormetro.valsavia.loaders;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.dados.AvaliacaoEstabelecimentoJsonPost;
import br.com.lormetro.valsavia.util.URL_COMMON;
import br.com.lormetro.valsavia.util.Util;

import org.json.JSONObject;

/**
 * Same flow as the rating task, but it sends free text under the key "sugestao" to its own path.
 */
public class AvaliaEstacionamentoComUmaSugestao extends AsyncTask <Object, Object, Object>{
	private String idDoEstacionamento;
	private String idDoUsuario;
	private String sugestaoDaAvaliacao;
	
	public AvaliaEstacionamentoComUmaSugestao (String idDoEstacionamento, String idDoUsuario, String sugestaoDaAvaliacao) {
		this.idDoEstacionamento = idDoEstacionamento;
		this.idDoUsuario = idDoUsuario;
		this.sugestaoDaAvaliacao = sugestaoDaAvaliacao;
	}
	@Override
	protected Object doInBackground(Object... params) {
		try
        {
            String urlDoPostDeAvaliacao = URL_COMMON.url_webService + URL_COMMON.pathFazerSugestaoEstabelecimento;
            
            JSONObject parametrosDaAvaliacao = new JSONObject();
            
            parametrosDaAvaliacao.put("codEstacionamento",idDoEstacionamento);
            parametrosDaAvaliacao.put("idUsuario", idDoUsuario);
            parametrosDaAvaliacao.put("sugestao", sugestaoDaAvaliacao);
            
            // A resposta do serviço é o sinal de sucesso; uma falha chega ao onPostExecute como null.
            return AvaliacaoEstabelecimentoJsonPost.postJSONfromURL(urlDoPostDeAvaliacao, parametrosDaAvaliacao);
        } catch(Exception e)
        {
        	 // Log.e lança NullPointerException se a mensagem for nula
        	 Log.e("ERRO",String.valueOf(e.getMessage()));
        	 // Failures are reported through a separate task, and the null result below tells
        	 // onPostExecute that the post failed.
        	 new AdapterDaCentralDeProblemas ("Deu Problema no doInBackground do AvaliaEstacionamentoComUmaSugestao",e.toString()).execute();
        }
        return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// Success only when the post answered; a failed post gets its own message.
		Toast.makeText(Util.contextoDaAplicacao,result != null ? "Problema reportado com Sucesso!" : "Não foi possível reportar o problema!",Toast.LENGTH_LONG).show();
	}
}
