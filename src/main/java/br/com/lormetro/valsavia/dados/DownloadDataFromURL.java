/*
 * Reads an HTTP response body fully into a UTF-8 string. downloadUrl opens the connection, and
 * leTexto does the reading; leTexto is package-visible so that AvaliacaoEstabelecimentoJsonPost
 * can reuse it.
 */
package br.com.lormetro.valsavia.dados;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Baixa o texto de uma URL.
 */
public class DownloadDataFromURL {

	public static String downloadUrl(String strUrl) throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(strUrl).openConnection();
		try {
			// getInputStream throws IOException for an error status, so callers get an exception
			// rather than an error page.
			return leTexto(conexao.getInputStream());
		} finally {
			conexao.disconnect();
		}
	}

	static String leTexto(InputStream entrada) throws IOException {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int lidos; (lidos = entrada.read(buffer)) != -1;) {
			saida.write(buffer, 0, lidos);
		}
		entrada.close();
		return saida.toString("UTF-8");
	}
}
