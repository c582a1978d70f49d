package br.com.lormetro.valsavia.dados;

import android.content.Context;

import br.com.lormetro.valsavia.util.URL_COMMON;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * Pedidos REST ao serviço pelo Apache HttpClient. O contexto pode ser null.
 */
public class RestTools {

	public RestTools(Context context) {
	}

	/**
	 * A resposta do detalhe do estacionamento desse código, com o corpo ainda por ler.
	 */
	public HttpResponse get(String codigo) throws IOException {
		return HttpClients.createDefault().execute(new HttpGet(URL_COMMON.url_webService + URL_COMMON.pathDetalheDoEstacionamento + codigo));
	}
}
