/*
 * Covers parts the map uses outside the menus: the Teste main program that prints four corners
 * around a point, the task that loads markers, the task that swaps a loading view for content, the
 * GoogleXML geocoder by address and by coordinate, and fonts chosen by view tag. Tests that need
 * the map call abreOMapa from TesteDoMapa. The two task tests first call
 * Aparelho.tarefasNoExecutorDoAndroid, then check the views both before and after the task's work
 * finishes. GoogleXML is driven only through its setters, lerXML and getters.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lormetro.valsavia.VO.EstacionamentoVO;
import br.com.lormetro.valsavia.loaders.ObterDetalhesAsyncTask;
import br.com.lormetro.valsavia.loaders.ObterMarkersAsyncTask;
import br.com.lormetro.valsavia.loaders.ValsaviaReturnDataTask;
import br.com.lormetro.valsavia.telas.InformacoesEstacionamentoActivity;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;
import br.com.valsavia.common.google.geolocalizacao.GoogleXML;
import br.com.valsavia.common.teste.Teste;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Os cantos do Teste, as tarefas dos marcadores e do carregando, a geocodificação e as fontes por tag. */
public class OutrosTest extends TesteDoMapa {

	@Test
	public void oTesteImprimeOsQuatroCantosEmVoltaDoPonto() {
		// System.out is swapped for a buffer to capture what Teste.main prints, and put back in
		// finally so a failure does not leave later tests writing into the buffer.
		PrintStream saidaOriginal = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(saida));
		try {
			Teste.main(new String[0]);
		} finally {
			System.setOut(saidaOriginal);
		}
		// The captured output, trimmed, must split on newline into exactly four corner lines.
		String[] cantos = saida.toString().trim().split("\n");
		assertEquals(4, cantos.length);
		// latitude -23.5577 mais e menos 0,008, com o sinal mantido
		assertTrue(cantos[0].startsWith("-23.5657"));
		assertTrue(cantos[1].startsWith("-23.5497"));
		// longitude -46.639198769123 mais e menos 0,008, cortada em nove caracteres
		assertTrue(cantos[0].endsWith(", -46.631198") && cantos[1].endsWith(", -46.631198"));
		// -46.639198769123 + 0.008 = -46.631198769123 and - 0.008 = -46.647198769123; the first
		// two corners carry the first longitude, the last two the second.
		assertTrue(cantos[2].endsWith(", -46.647198") && cantos[3].endsWith(", -46.647198"));
	}

	@Test
	public void aTarefaDosMarcadoresRodaABuscaEDesenhaOsPrecos() throws Exception {
		abreOMapa();
		// Called before any task is built, so both tasks run through the executor Aparelho sets
		// up.
		Aparelho.tarefasNoExecutorDoAndroid();
		int antes = MapaActivity.mMap.getMarcadores().size();
		ValsaviaReturnDataTask busca = new ValsaviaReturnDataTask(Aparelho.LATITUDE, Aparelho.LONGITUDE, MapaActivity.txtLblStatusFaixaPreco,
				MapaActivity.txtLblStatusPrecoEscolhido, MapaActivity.progressBar, MapaActivity.mMap);
		// numa rede lenta a thread principal não espera a busca
		Aparelho.servicoLento(2000);
		new ObterMarkersAsyncTask(mapa, MapaActivity.mMap, null, busca).execute();
		Aparelho.anda(500);
		assertEquals(antes, MapaActivity.mMap.getMarcadores().size());
		// os marcadores da busca trocam os que havia, e a tarefa desenha mais um de preço para cada estacionamento
		Aparelho.espera(() -> MapaActivity.mMap.getMarcadores().size() == 2 * antes);
		// Counts markers titled Auto Park Consolação, the closed lot; 2 means both its lot marker
		// and its price marker are drawn.
		int doFechado = 0;
		for (Marker m : MapaActivity.mMap.getMarcadores()) {
			doFechado += m.getTitle().equals("Auto Park Consolação") ? 1 : 0;
		}
		assertEquals(2, doFechado);
	}

	@Test
	public void aTarefaDoCarregandoMostraOCarregandoEDepoisOConteudo() throws Exception {
		Aparelho.tarefasNoExecutorDoAndroid();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformacoesEstacionamentoActivity.class).putExtra("Cod", "1").putExtra("StatusDoEstacionamento", "1");
		InformacoesEstacionamentoActivity tela = Robolectric.buildActivity(InformacoesEstacionamentoActivity.class, intent).setup().get();
		FrameLayout carregando = new FrameLayout(tela);
		FrameLayout conteudo = new FrameLayout(tela);
		// Right after execute, before the work ends, the loading frame is visible and the content
		// gone; when it ends the two swap.
		new ObterDetalhesAsyncTask(tela, carregando, conteudo).execute(new EstacionamentoVO());
		assertEquals(View.VISIBLE, carregando.getVisibility());
		assertEquals(View.GONE, conteudo.getVisibility());
		Aparelho.espera(() -> conteudo.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, carregando.getVisibility());
	}

	@Test
	public void oGoogleXMLGeocodificaPorEnderecoEPorCoordenada() {
		// GoogleXML is filled through setters, queried with lerXML and the query kind, and its
		// results are read back as strings.
		GoogleXML porEndereco = new GoogleXML();
		porEndereco.setEndereco("Rua da Glória");
		porEndereco.setNumero("400");
		porEndereco.setCidade("São Paulo");
		porEndereco.lerXML(GoogleXML.CONSULTA_POR_ENDERECO);
		assertEquals("-23.5582", porEndereco.getLatitude());
		assertEquals("-46.6352", porEndereco.getLongitude());
		// em maiúsculas, com acentos: os caracteres vão codificados na consulta
		porEndereco.setEndereco("RUA DA GLÓRIA");
		porEndereco.setCidade("SÃO PAULO");
		// Latitude is set back to null so the next assertion passes only if the second query
		// writes it again.
		porEndereco.setLatitude(null);
		porEndereco.lerXML(GoogleXML.CONSULTA_POR_ENDERECO);
		assertEquals("-23.5582", porEndereco.getLatitude());

		GoogleXML porCoordenada = new GoogleXML();
		porCoordenada.setLatitude("-23.5662");
		porCoordenada.setLongitude("-46.6901");
		porCoordenada.lerXML(GoogleXML.CONSULTA_POR_COORDENADA);
		// The reverse query fills the CEP and the street number range, and the latitude of the
		// address found, -23.5663, which differs from the -23.5662 asked.
		assertEquals("05406-050", porCoordenada.getCep());
		assertEquals("1000", porCoordenada.getFaixaNumero());
		assertEquals("-23.5663", porCoordenada.getLatitude());
	}

	@Test
	public void semCepNemNumeroOGoogleXMLUsaOsValoresPadrao() {
		// o Marco Zero não tem número nem CEP: "Marco Zero, Brasil"
		GoogleXML porCoordenada = new GoogleXML();
		porCoordenada.setLatitude("-23.5505");
		porCoordenada.setLongitude("-46.6340");
		porCoordenada.lerXML(GoogleXML.CONSULTA_POR_COORDENADA);
		// With no CEP or number in the answer, the defaults are 0 for the CEP and 0*100 for the
		// number range.
		assertEquals("0", porCoordenada.getCep());
		assertEquals("0*100", porCoordenada.getFaixaNumero());
	}

	@Test
	public void asFontesVemDaTagDeCadaTexto() {
		// The activity is built but not set up: only a Context for the views is needed.
		MapaActivity contexto = Robolectric.buildActivity(MapaActivity.class).get();
		LinearLayout raiz = new LinearLayout(contexto);
		TextView simples = new TextView(contexto);
		simples.setTag("DESCRICAO_SIMPLES");
		Button normal = new Button(contexto);
		normal.setTag("");
		TextView semTag = new TextView(contexto);
		LinearLayout dentro = new LinearLayout(contexto);
		TextView aninhado = new TextView(contexto);
		aninhado.setTag("DESCRICAO_SIMPLES");
		dentro.addView(aninhado);
		raiz.addView(simples);
		raiz.addView(normal);
		raiz.addView(semTag);
		raiz.addView(dentro);
		android.graphics.Typeface padrao = semTag.getTypeface();

		// setFonte walks the tree, nested groups included: tag DESCRICAO_SIMPLES gets the thin
		// condensed face, an empty tag the normal face, and a view with no tag keeps the face it
		// had.
		CustomFontsFactory.setFonte(raiz, contexto);
		assertEquals(CustomFontsFactory.getHelveticaFinaCondensada(), simples.getTypeface());
		assertEquals(CustomFontsFactory.getHelveticaNormal(), normal.getTypeface());
		assertEquals(CustomFontsFactory.getHelveticaFinaCondensada(), aninhado.getTypeface());
		assertSame(padrao, semTag.getTypeface());
		// Backs up the checks above: if both getters returned equal faces, the tag checks could
		// not tell them apart.
		assertFalse(CustomFontsFactory.getHelveticaFinaCondensada().equals(CustomFontsFactory.getHelveticaNormal()));
	}
}
