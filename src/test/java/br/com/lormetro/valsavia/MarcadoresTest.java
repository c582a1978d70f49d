/*
 * Checks marker states by reading one pixel of each marker's icon and comparing it with four fixed
 * colors. The service data is edited before abreOMapa, so the first search already returns the
 * edited values.
 */
package br.com.lormetro.valsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import br.com.lormetro.valsavia.enums.TipoDoMarker;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.MarkersFactory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * O estado do marcador, pela cor do ícone que o usuário vê: fechado vence lotado, lotado vence
 * promoção, promoção vence aberto; capacidade 0 nunca é lotado; promoção ilegível não conta.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarcadoresTest extends TesteDoMapa {

	private static final int VERDE = Color.rgb(46, 158, 62);
	private static final int LARANJA = Color.rgb(240, 140, 0);
	private static final int VERMELHO = Color.rgb(211, 47, 47);
	private static final int CINZA = Color.rgb(117, 117, 117);

	private int cor(String titulo) {
		Bitmap icone = marcador(titulo).getIcon().bitmap;
		// Reads the pixel at x 4, a quarter of the way down. OR-ing in 0xFF000000 forces full
		// alpha, so a pixel such as 0x80D32F2F compares equal to VERMELHO; the RGB must still
		// match exactly.
		return icone.getPixel(4, icone.getHeight() / 4) | 0xFF000000;
	}

	@Test
	public void oIconeSegueOEstadoDoEstacionamento() throws Exception {
		servico.getEstacionamento(4).vagasOcupadas = 60; // fechado e lotado
		servico.getEstacionamento(2).vagasOcupadas = 50; // em promoção e lotado
		servico.getEstacionamento(3).capacidade = 0; // capacidade 0 com 40 ocupadas
		servico.getEstacionamento(10).precoPromocaoHora = 7.25; // "14.5" por 2 horas: ilegível como inteiro
		servico.getEstacionamento(11).precoPromocaoHora = 6; // "12"
		servico.getEstacionamento(5).precoHora = 6.025; // "12.05" por 2 horas
		abreOMapa();
		assertEquals(CINZA, cor("Auto Park Consolação"));
		assertEquals(VERMELHO, cor("Garagem MASP"));
		assertEquals(VERDE, cor("Park Trianon"));
		assertEquals(VERDE, cor("Estacionamento Alameda Santos"));
		assertEquals(LARANJA, cor("Garagem Itapeva"));
		assertEquals(VERDE, cor("Estacionamento Paulista Center"));
		// All nine markers still appear, so none of these states hides a parking.
		assertEquals(9, MapaActivity.mMap.getMarcadores().size());
		// o preço 12.05 fica escrito como é, não vira 125
		assertEquals("12.05", RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor(5).getPreco());
		// This marker's icon must not match the one drawn for "$125", the text that dropping the
		// decimal point from 12.05 would give.
		assertFalse(marcador("Estapar Bela Vista").getIcon().bitmap.sameAs(
				MarkersFactory.getMarkerEstacionamentoDeAcordoComO(TipoDoMarker.MARKER_ESTACIONAMENTO_ABERTO, "$125")));
	}
}
