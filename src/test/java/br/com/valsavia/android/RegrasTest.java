/*
 * Tests ParkingOrder's sort under each RelevanciaEnum, the price and coordinate fallbacks of
 * ParkingVO, RelevanciaEnum.getFromCode and the two Geolocalizacao helpers. lote places a lot due
 * north of the driver at a given number of meters, and ordem sorts the lots and returns their
 * codes, so each sort check reads as an expected order of codes.
 */
package br.com.valsavia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.valsavia.android.enums.RelevanciaEnum;
import br.com.valsavia.android.modelo.ParkingVO;
import br.com.valsavia.android.order.ParkingOrder;
import br.com.valsavia.common.util.Geolocalizacao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** As regras da ordenação dos estacionamentos e da geometria em que a sugestão se apoia. */
public class RegrasTest {

	// o motorista; 0,001 grau de latitude são 111 m, e getDistanciaAlvo dá metros
	private static final String LAT = "-23.5600";
	private static final String LNG = "-46.6500";

	private static ParkingVO lote(int codigo, String preco, double metrosAoNorte) {
		// 111195 m is one degree on a sphere of radius 6371 km; for example, 240 m north gives a
		// latitude of about -23.557842.
		return new ParkingVO(codigo, preco, String.valueOf(-23.56 + metrosAoNorte / 111195.0), LNG);
	}

	private static List<Integer> ordem(RelevanciaEnum preferencia, ParkingVO... lotes) {
		List<Integer> codigos = new ArrayList<Integer>();
		// Copied into an ArrayList so sort gets a list of its own rather than the fixed-size
		// Arrays.asList view.
		for (ParkingVO p : new ParkingOrder(preferencia).sort(new ArrayList<ParkingVO>(Arrays.asList(lotes)), LAT, LNG)) {
			codigos.add(p.getCodEstacionamento());
		}
		return codigos;
	}

	@Test
	public void baratoDeixaOPrecoDecidirAte250DeDistancia() {
		// os dois na faixa de 0 a 250 m: o mais barato primeiro; em faixas diferentes: o mais perto primeiro
		assertEquals(Arrays.asList(2, 1), ordem(RelevanciaEnum.BARATO, lote(1, "20", 50), lote(2, "10", 240)));
		// At 350 m, lot 2 is outside the 0 to 250 m band that holds lot 1, so the nearer lot 1
		// leads even though it costs 20.
		assertEquals(Arrays.asList(1, 2), ordem(RelevanciaEnum.BARATO, lote(1, "20", 50), lote(2, "10", 350)));
	}

	@Test
	public void meioTermoDeixaOPrecoDecidirSoAte50() {
		// At 60 and 90 m, both between 50 and 100, the cheaper lot 2 leads; at 150 m it falls past
		// 100, and the nearer lot 1 leads.
		assertEquals(Arrays.asList(2, 1), ordem(RelevanciaEnum.MEIO_TERMO, lote(1, "20", 60), lote(2, "10", 90)));
		assertEquals(Arrays.asList(1, 2), ordem(RelevanciaEnum.MEIO_TERMO, lote(1, "20", 60), lote(2, "10", 150)));
		// sem preferência, a ordem é a do meio termo
		assertEquals(Arrays.asList(1, 2), ordem(null, lote(1, "20", 60), lote(2, "10", 150)));
	}

	@Test
	public void aOrdemNaoDependeDaOrdemDeEntrada() {
		// A e B, e B e C, estão a menos da margem um do outro, mas A e C não; a ordem é a mesma em qualquer entrada
		assertEquals(Arrays.asList(2, 1, 3), ordem(RelevanciaEnum.MEIO_TERMO, lote(1, "30", 10), lote(2, "20", 40), lote(3, "10", 80)));
		// Reversed input must still give 2, 1, 3: the lots at 10 and 40 m go by price, and the one
		// at 80 m comes after them.
		assertEquals(Arrays.asList(2, 1, 3), ordem(RelevanciaEnum.MEIO_TERMO, lote(3, "10", 80), lote(2, "20", 40), lote(1, "30", 10)));
		// The same check at the BARATO scale: 10 and 200 m go by price, and 400 m comes last.
		assertEquals(Arrays.asList(2, 1, 3), ordem(RelevanciaEnum.BARATO, lote(1, "30", 10), lote(2, "20", 200), lote(3, "10", 400)));
		assertEquals(Arrays.asList(2, 1, 3), ordem(RelevanciaEnum.BARATO, lote(3, "10", 400), lote(2, "20", 200), lote(1, "30", 10)));
	}

	@Test
	public void pertoOrdenaSoPelaDistancia() {
		// The price of 1 against 90 plays no part: the lot at 10 m leads.
		assertEquals(Arrays.asList(1, 2), ordem(RelevanciaEnum.PERTO, lote(1, "90", 10), lote(2, "1", 20)));
	}

	@Test
	public void semPrecoValeMilEAPromocaoSubstituiOPreco() {
		// The "-" price ranks above 999, so the farther lot 2 leads; both lots lie within 250 m.
		assertEquals(Arrays.asList(2, 1), ordem(RelevanciaEnum.BARATO, lote(1, "-", 10), lote(2, "999", 20)));
		ParkingVO emPromocao = lote(2, "30", 20);
		emPromocao.setPrecoPromocao("5");
		// The promotion of 5 takes the place of 30, so lot 2 beats the 10 of lot 1.
		assertEquals(Arrays.asList(2, 1), ordem(RelevanciaEnum.BARATO, lote(1, "10", 10), emPromocao));
		// promoção ilegível ou zero: vale o preço
		emPromocao.setPrecoPromocao("cinco");
		// The unreadable promotion falls back to 30, so lot 1 at 10 leads again.
		assertEquals(Arrays.asList(1, 2), ordem(RelevanciaEnum.BARATO, lote(1, "10", 10), emPromocao));
	}

	@Test
	public void coordenadaIlegivelFicaMuitoLonge() {
		ParkingVO semCoordenada = new ParkingVO(1, "1", "?", LNG);
		// The "?" latitude makes the distance exactly 1000000 m, so a readable lot, here one at
		// 900 m, comes first.
		assertEquals(1000000.0, semCoordenada.getDistanciaAlvo(-23.56, -46.65), 0);
		assertEquals(Arrays.asList(2, 1), ordem(RelevanciaEnum.PERTO, semCoordenada, lote(2, "1", 900)));
	}

	@Test
	public void relevanciaPeloCodigo() {
		assertEquals(RelevanciaEnum.PERTO, RelevanciaEnum.getFromCode((short) 2));
		assertNull(RelevanciaEnum.getFromCode(null));
		assertNull(RelevanciaEnum.getFromCode((short) 0));
		try {
			RelevanciaEnum.getFromCode((short) 7);
			// The catch does not take an AssertionError, so reaching this line fails the test.
			throw new AssertionError("o código 7 devia ser recusado");
		} catch (IllegalArgumentException esperado) {
			assertEquals("Invalid code: 7", esperado.getMessage());
		}
	}

	@Test
	public void distanciaEmQuilometros() {
		// 0.01 degree of latitude is 0.01 × 111.195 ≈ 1.112 km, checked to within 1 m.
		assertEquals(1.112, Geolocalizacao.GeoCalculadorDistancia(-23.56, -46.65, -23.55, -46.65), 0.001);
		// o mesmo ponto está a zero, mesmo quando o arredondamento passa o cosseno de 1
		assertEquals(0.0, Geolocalizacao.GeoCalculadorDistancia(-23.5027, -46.65, -23.5027, -46.65), 0);
	}

	/**
	 * 200 shifts each coordinate by 0.002 degree and 50000 by 0.5, and the list holds, in absolute
	 * values, (lat+, lng-), (lat-, lng-), (lat+, lng+), (lat-, lng+); index 3 for 23, 46 is 22.5,
	 * 46.5.
	 */
	@Test
	public void osQuatroCantosMantemOSinalECortamEmNoveCaracteres() {
		// entrada com mais de 8 caracteres: o resultado é cortado (não arredondado) em 9; a soma e a
		// subtração são no valor absoluto, então a longitude "menos" fica mais a leste
		assertEquals(Arrays.asList("-23.574368, -46.679323", "-23.570369, -46.679323", "-23.574368, -46.683323", "-23.570369, -46.683323"),
				Geolocalizacao.GeoCalculador(200, "-23.572369", "-46.681323"));
		// entrada curta: o resultado fica inteiro
		assertEquals("22.5, 46.5", Geolocalizacao.GeoCalculador(50000, "23", "46").get(3));
	}
}
