/*
 * get builds a connection manager that registers only the plain http scheme and builds a client on
 * it. It returns the raw response for the detail path with the code appended, and the caller reads
 * the entity.
 */
package br.com.lormetro.valsavia.dados;

import android.content.Context;

import br.com.lormetro.valsavia.util.URL_COMMON;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;

/**
 * Pedidos REST ao serviço pelo Apache HttpClient, só por http: o android-all traz classes antigas de
 * org.apache.http.conn.ssl que não servem à fábrica de SSL do HttpClient. O contexto pode ser null.
 */
public class RestTools {

	public RestTools(Context context) {
	}

	/**
	 * A resposta do detalhe do estacionamento desse código, com o corpo ainda por ler.
	 */
	public HttpResponse get(String codigo) throws IOException {
		// Because only http is registered, a service base starting with https has no socket
		// factory, and the request fails with an IOException.
		BasicHttpClientConnectionManager conexoes = new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return HttpClientBuilder.create().setConnectionManager(conexoes).build()
				.execute(new HttpGet(URL_COMMON.url_webService + URL_COMMON.pathDetalheDoEstacionamento + codigo));
	}
}
