/*
 * Both public methods go through envia. envia sets a JSON content type, writes the body, checks
 * the status and returns the response text read by DownloadDataFromURL.leTexto, and it disconnects
 * on every path.
 */
package br.com.lormetro.valsavia.dados;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Envia ao serviço um JSON por POST, ou um PUT sem corpo. Uma resposta de erro vira IOException.
 */
public class AvaliacaoEstabelecimentoJsonPost {

	public static String postJSONfromURL(String url, JSONObject parametros) throws IOException {
		return envia(url, "POST", parametros.toString().getBytes("UTF-8"));
	}

	public static String putJSONfromURL(String url) throws IOException {
		return envia(url, "PUT", new byte[0]);
	}

	private static String envia(String url, String metodo, byte[] corpo) throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		try {
			conexao.setRequestMethod(metodo);
			conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// Needed by both methods: the output stream is opened and closed even for the
			// zero-byte PUT body.
			conexao.setDoOutput(true);
			OutputStream saida = conexao.getOutputStream();
			saida.write(corpo);
			saida.close();
			// Reading the code completes the request. Any status of 400 or more throws before the
			// body is read, with a message such as "PUT <url> respondeu 404".
			if (conexao.getResponseCode() >= 400) {
				throw new IOException(metodo + " " + url + " respondeu " + conexao.getResponseCode());
			}
			return DownloadDataFromURL.leTexto(conexao.getInputStream());
		} finally {
			conexao.disconnect();
		}
	}
}
