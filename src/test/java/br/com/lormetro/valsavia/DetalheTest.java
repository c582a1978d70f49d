/*
 * Drives the parking detail panel the way a user would: through the marker, its info window and
 * the panel's list. Each screen is checked against the service's data. The helpers find rows and
 * menu options by their visible text. linha builds every row fresh from the adapter, and temLinha
 * turns linha's AssertionError into a boolean. What the app sent (notes, problem reports and error
 * reports) is read back through servico.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.lormetro.valsavia.dados.InfoEstabelecimentoJsonRequest;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.util.URL_COMMON;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Os detalhes do estacionamento, a avaliação, o relato de problema e a central de problemas. */
public class DetalheTest extends TesteDoMapa {

	/** O usuário toca no marcador e depois na sua janela de informação. */
	private View abreODetalhe(String titulo) throws Exception {
		// Clicking the marker's view shows its info window. The title check catches a click that
		// opened a different marker.
		marcador(titulo).vista.performClick();
		View janela = MapaActivity.mMap.getJanelaDeInformacao();
		assertEquals(titulo, ((TextView) janela.findViewById(R.id.textViewDoTituloDoInfoWindow)).getText().toString());
		// The layer opens on the click itself, but its list arrives later from the service. The
		// wait below is what makes the returned view complete, and a detail that never loads fails
		// it after 10 s.
		janela.performClick();
		assertTrue(layer(R.id.slidingLayerDoDetalheDoEstacionamento).isOpened());
		Aparelho.espera(() -> layer(R.id.slidingLayerDoDetalheDoEstacionamento).findViewById(R.id.listaDosItemsDoDetalheDoEstacionamento) != null);
		return layer(R.id.slidingLayerDoDetalheDoEstacionamento);
	}

	private String texto(View raiz, int id) {
		// Throws ClassCastException when the view is not a TextView, and NullPointerException when
		// the id is absent under raiz.
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}

	/** A linha da lista do detalhe cuja descrição é essa, como o usuário a vê. */
	private View linha(View detalhe, String descricao) {
		ListView lista = (ListView) detalhe.findViewById(R.id.listaDosItemsDoDetalheDoEstacionamento);
		ListAdapter adapter = lista.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView makes the adapter inflate each row anew, so rows are
			// found without layout or scrolling.
			View linha = adapter.getView(i, null, lista);
			// Rows use different layouts, so each of these ids is tried. Only a visible view whose
			// text is exactly equal counts, and the first matching row wins.
			for (int id : new int[] { R.id.textViewDaDescricaoDaOpcao, R.id.textViewDaDescricaoDaOpcaoComBotaoNoConteudo,
					R.id.textViewDaOpcaoEstacionar, R.id.textViewDaOpcaoDeSugestoesECriticas }) {
				TextView t = (TextView) linha.findViewById(id);
				if (t != null && t.getVisibility() == View.VISIBLE && descricao.equals(t.getText().toString())) {
					return linha;
				}
			}
		}
		// temLinha relies on this exact error type to report a missing row.
		throw new AssertionError("sem a linha " + descricao);
	}

	/** Toca na opção do menu de avaliação ou de problemas. */
	private void escolheNoMenu(String opcao) {
		// Acts on the most recent dialog, so it must run right after the click that opens the
		// menu.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView lista = (ListView) menu.findViewById(R.id.listaDasOpcoesDaAvaliacaoDoEstacionamento);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View linha = lista.getAdapter().getView(i, null, lista);
			// Only the first row whose title matches is clicked; "Cancelar" is matched the same
			// way as a grade.
			if (opcao.equals(texto(linha, R.id.textViewDoTituloDoItemDaListaDaAvaliacaoDoEstacionamento))) {
				linha.findViewById(R.id.containerDoItemDaListaDaAvaliacaoDoEstacionamento).performClick();
				return;
			}
		}
		throw new AssertionError("sem a opção " + opcao);
	}

	@Test
	public void oDetalheMostraOsDadosDoServico() throws Exception {
		abreOMapa();
		View detalhe = abreODetalhe("Estapar Bela Vista");
		assertEquals("Estapar Bela Vista", texto(detalhe, R.id.textViewNomeDoEstacionamento));
		// notas 7, 7 e 10: média 8, metade 4 estrelas
		assertEquals(4f, ((RatingBar) detalhe.findViewById(R.id.ratingBarDoEstacionamento)).getRating(), 0.001);
		assertEquals("ABERTO", texto(detalhe, R.id.textViewDoStatusDoEstacionamento));
		assertEquals("100", texto(detalhe, R.id.textViewDaQuantidadeDeVagasDoEstacionamento));
		assertEquals("65", texto(detalhe, R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento));
		assertEquals("126 m", texto(detalhe, R.id.textViewDaDistanciaDoEstacionamento));
		assertEquals("Rua Itapeva, n.º 80\nBela Vista, São Paulo - SP", texto(linha(detalhe, "Rua Itapeva, n.º 80\nBela Vista, São Paulo - SP"), R.id.textViewDaDescricaoDaOpcao));
		assertEquals("06:00 às 00:00", texto(linha(detalhe, "Todos os dias"), R.id.textViewDoConteudoDaOpcao));
		assertEquals("$ 28,00", texto(linha(detalhe, "2 horas"), R.id.textViewDoConteudoDaOpcao));
		linha(detalhe, "SEGURO");
		linha(detalhe, "SEM PARAR");

		// LIGAR abre o discador com o telefone
		View telefone = linha(detalhe, "(11) 3251-5000");
		telefone.findViewById(R.id.containerDoItemDoDetalheDoEstacionamentoComBotaoNoConteudo).performClick();
		// getNextStartedActivity removes the intent it returns, so a second call would not see
		// this dial intent again.
		Intent discador = shadowOf(mapa.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discador.getAction());
		assertEquals("tel:(11) 3251-5000", discador.getDataString());
	}

	private boolean temLinha(View detalhe, String descricao) {
		try {
			linha(detalhe, descricao);
			return true;
		} catch (AssertionError nao) {
			return false;
		}
	}

	@Test
	public void asLinhasDoDetalheSeguemOsDados() throws Exception {
		abreOMapa();
		// sem horário: FECHADO; sem telefone, promoções, tolerância, seguro ou observação: sem as seções
		View detalhe = abreODetalhe("Auto Park Consolação");
		// FECHADO must appear both as a list row and as the header status.
		assertTrue(temLinha(detalhe, "FECHADO"));
		assertEquals("FECHADO", texto(detalhe, R.id.textViewDoStatusDoEstacionamento));
		detalhe = abreODetalhe("Park Trianon");
		// These section headings are left out when their data is missing, so temLinha must return
		// false for each one.
		assertFalse(temLinha(detalhe, "TELEFONE"));
		assertFalse(temLinha(detalhe, "PROMOÇÕES"));
		assertFalse(temLinha(detalhe, "TOLERÂNCIA"));
		assertFalse(temLinha(detalhe, "INFORMAÇÕES ADICIONAIS"));
		// "00:00" é fechado naquele dia
		detalhe = abreODetalhe("Estacionamento Paulista Center");
		assertEquals("Fechado", texto(linha(detalhe, "Domingo"), R.id.textViewDoConteudoDaOpcao));
		assertTrue(temLinha(detalhe, "15 minutos"));
		// 24 horas, a promoção, e a observação longa (mais de 45 caracteres) na linha grande
		detalhe = abreODetalhe("Garagem MASP");
		assertEquals("24 Horas", texto(linha(detalhe, "Todos os dias"), R.id.textViewDoConteudoDaOpcao));
		assertTrue(temLinha(detalhe, "Segunda hora pela metade do preço"));
		// The long observation sits in its own view id, which linha does not search, so the rows
		// are scanned directly here.
		ListView lista = (ListView) detalhe.findViewById(R.id.listaDosItemsDoDetalheDoEstacionamento);
		boolean observacaoNaLinhaGrande = false;
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View l = lista.getAdapter().getView(i, null, lista);
			TextView grande = (TextView) l.findViewById(R.id.textViewDaDescricaoDaOpcaoDeInformacaoAdicional);
			// Matching by prefix keeps the check independent of the rest of the long text, and |=
			// keeps the result true once any row matches.
			observacaoNaLinhaGrande |= grande != null && grande.getText().toString().startsWith("Entrada pela rua lateral");
		}
		assertTrue(observacaoNaLinhaGrande);
		// uma observação curta fica na linha comum
		detalhe = abreODetalhe("Estapar Bela Vista");
		// linha finds the short observation, so it sits in one of the ordinary description views.
		assertTrue(temLinha(detalhe, "Coberto."));
	}

	@Test
	public void oCabecalhoColoreAOcupacaoEMedeADistancia() throws Exception {
		abreOMapa();
		// 40 de 40: vermelho
		View detalhe = abreODetalhe("Park Trianon");
		// The color is read from the background, which must be a ColorDrawable or the cast fails.
		assertEquals(Color.RED, ((ColorDrawable) detalhe.findViewById(R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento).getBackground()).getColor());
		// 65 de 100: amarelo
		detalhe = abreODetalhe("Estapar Bela Vista");
		assertEquals(Color.YELLOW, ((ColorDrawable) detalhe.findViewById(R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento).getBackground()).getColor());
		// 20 de 80: a cor do layout
		detalhe = abreODetalhe("Estacionamento Paulista Center");
		assertEquals(mapa.getResources().getColor(R.color.cinza_fundo_lista),
				((ColorDrawable) detalhe.findViewById(R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento).getBackground()).getColor());
		// a 1,5 km: em quilômetros, arredondado
		Aparelho.posicao(Aparelho.LATITUDE - 0.0135, Aparelho.LONGITUDE);
		detalhe = abreODetalhe("Estacionamento Paulista Center");
		assertEquals("2 km", texto(detalhe, R.id.textViewDaDistanciaDoEstacionamento));
		// sem a posição do mapa o detalhe abre sem a distância, e ESTACIONAR não traça rota
		MapaActivity.mMap.setMyLocationEnabled(false);
		detalhe = abreODetalhe("Park Trianon");
		assertEquals("", texto(detalhe, R.id.textViewDaDistanciaDoEstacionamento));
		linha(detalhe, "ESTACIONAR").findViewById(R.id.containerDoBotaoDoItemDoDetalheDoEstacionamento).performClick();
		assertTrue(MapaActivity.mMap.getLinhas().isEmpty());
	}

	@Test
	public void umDetalheQueNaoCarregaFechaOLayerEAvisa() throws Exception {
		abreOMapa();
		// Pointing the service URL at port 9 on the local host makes the detail request fail,
		// which sends the app down its error path.
		URL_COMMON.url_webService = "http://127.0.0.1:9/valsavia/";
		// abreODetalhe is not used here, since it would wait for a list that never loads.
		marcador("Garagem MASP").vista.performClick();
		MapaActivity.mMap.getJanelaDeInformacao().performClick();
		Aparelho.espera(() -> "Não foi possível abrir o Estacionamento!".equals(ShadowToast.getTextOfLatestToast()));
		// The layer the click opened is closed again once the load fails.
		assertFalse(layer(R.id.slidingLayerDoDetalheDoEstacionamento).isOpened());
	}

	@Test
	public void avaliarEnviaANotaEAMediaMudaNoDetalhe() throws Exception {
		abreOMapa();
		View detalhe = abreODetalhe("Garagem MASP");
		// This parking starts with one note, 9. The bar shows half the mean, so 9 / 2 = 4.5 stars.
		assertEquals(4.5f, ((RatingBar) detalhe.findViewById(R.id.ratingBarDoEstacionamento)).getRating(), 0.001);
		detalhe.findViewById(R.id.textViewAvaliarDoDetalheDoEstacionamento).performClick();
		assertEquals("Qual é a sua nota para este Estacionamento? (Onde 1 é Ruim e 10 é Excelente)",
				texto(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.textViewDoHeaderDoMenuDaAvaliacaoDoEstacionamento));
		escolheNoMenu("5");
		Aparelho.espera(() -> "Estacionamento Avaliado com Sucesso!".equals(ShadowToast.getTextOfLatestToast()));
		// Service entry 2 is this parking, as codEstacionamento "2" in the report test also shows.
		// One earlier note plus the new 5 makes 2.
		assertEquals(2, servico.getEstacionamento(2).notas.size());

		// notas 9 e 5: média 7, metade 3,5 estrelas
		detalhe.findViewById(R.id.textViewVoltarAoMapaDoDetalheDoEstacionamento).performClick();
		detalhe = abreODetalhe("Garagem MASP");
		assertEquals(3.5f, ((RatingBar) detalhe.findViewById(R.id.ratingBarDoEstacionamento)).getRating(), 0.001);

		// com o serviço fora do ar, a nota não é dada como avaliada
		URL_COMMON.url_webService = "http://127.0.0.1:9/valsavia/";
		// The same open detail is reused; only the rating request goes to the dead port.
		detalhe.findViewById(R.id.textViewAvaliarDoDetalheDoEstacionamento).performClick();
		escolheNoMenu("8");
		Aparelho.espera(() -> "Não foi possível avaliar o Estacionamento!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancelarNoMenuDeAvaliacaoNaoEnviaNada() throws Exception {
		abreOMapa();
		View detalhe = abreODetalhe("Garagem MASP");
		detalhe.findViewById(R.id.textViewAvaliarDoDetalheDoEstacionamento).performClick();
		escolheNoMenu("Cancelar");
		// Running for 200 ms gives any request time to reach the service before the count is read,
		// so a single note shows nothing was sent.
		Aparelho.anda(200);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, servico.getEstacionamento(2).notas.size());
	}

	@Test
	public void informarProblemaEnviaORelatoAoServico() throws Exception {
		abreOMapa();
		View detalhe = abreODetalhe("Garagem MASP");
		linha(detalhe, "INFORMAR PROBLEMA").findViewById(R.id.containerDoBotaoDoItemDoDetalheDoEstacionamento).performClick();
		// The problem menu uses the rating dialog's layout and ids, which is why escolheNoMenu
		// works for both menus.
		assertEquals("Selecione o problema que deseja reportar:",
				texto(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.textViewDoHeaderDoMenuDaAvaliacaoDoEstacionamento));
		assertEquals(6, ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listaDasOpcoesDaAvaliacaoDoEstacionamento)).getAdapter().getCount());
		escolheNoMenu("O preço está incorreto");
		Aparelho.espera(() -> "Problema reportado com Sucesso!".equals(ShadowToast.getTextOfLatestToast()));
		// The report reaches the service as JSON text, with the parking code sent as a string, not
		// a number.
		assertTrue(servico.problemasReportados.get(0).contains("\"sugestao\":\"O preço está incorreto\""));
		assertTrue(servico.problemasReportados.get(0).contains("\"codEstacionamento\":\"2\""));

		// com o serviço fora do ar, o problema não é dado como reportado
		URL_COMMON.url_webService = "http://127.0.0.1:9/valsavia/";
		// The detail from the first report is still open, so its row is clicked again.
		linha(detalhe, "INFORMAR PROBLEMA").findViewById(R.id.containerDoBotaoDoItemDoDetalheDoEstacionamento).performClick();
		escolheNoMenu("O preço está incorreto");
		Aparelho.espera(() -> "Não foi possível reportar o problema!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void umaExcecaoCapturadaChegaAoServicoComAPilha() throws Exception {
		// o código 999 não existe: 404, sem corpo, e o Gson falha
		assertNull(InfoEstabelecimentoJsonRequest.getJSONfromURL("999"));
		// The error report may reach the service after getJSONfromURL has already returned null,
		// so the test waits for it.
		Aparelho.espera(() -> !servico.relatoriosDeErro.isEmpty());
		// The report carries both the app's own message and the exception's text.
		assertTrue(servico.relatoriosDeErro.get(0).contains("Deu Problema no getJSONfromURL"));
		assertTrue(servico.relatoriosDeErro.get(0).contains("Exception"));
	}
}
