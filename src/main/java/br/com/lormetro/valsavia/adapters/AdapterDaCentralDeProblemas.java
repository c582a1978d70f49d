/*
 * execute logs the title and description at once at error level under the VALSAVIA tag. It then
 * posts them as JSON to the service's problems path on a new thread, so a caller on the main
 * thread does no network work. The log line stays even when the post fails.
 */
package br.com.lormetro.valsavia.adapters;

import android.util.Log;

import br.com.lormetro.valsavia.dados.AvaliacaoEstabelecimentoJsonPost;
import br.com.lormetro.valsavia.util.URL_COMMON;

import org.json.JSONObject;

/**
 * Central de problemas: registra no log e envia ao serviço, em segundo plano, o título e a
 * descrição (em geral a pilha) de cada exceção capturada. Uma falha do próprio envio só vai para o
 * log, nunca é reportada de novo.
 */
public class AdapterDaCentralDeProblemas {

	private final String titulo;
	private final String descricao;

	public AdapterDaCentralDeProblemas(String titulo, String descricao) {
		this.titulo = titulo;
		this.descricao = descricao;
	}

	public void execute() {
		Log.e("VALSAVIA", titulo + "\n" + descricao);
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject problema = new JSONObject();
					// A null titulo or descricao is left out of the body, because org.json removes
					// a key that is put with null.
					problema.put("titulo", titulo);
					problema.put("descricao", descricao);
					AvaliacaoEstabelecimentoJsonPost.postJSONfromURL(URL_COMMON.url_webService + URL_COMMON.pathCentralDeProblemas, problema);
				} catch (Exception e) {
					Log.e("VALSAVIA", "Não foi possível enviar o problema: " + e);
				}
			}
		}, "CentralDeProblemas").start();
	}
}
