/*
 * Turns a typed address into a map position and moves the camera there. The progress banner is
 * shown in onPreExecute. doInBackground takes the first autocomplete match and converts it to a
 * LatLng, falling back to (0, 0). onPostExecute treats a zero latitude as "not found" and shows a
 * toast; otherwise it animates the camera and hands the binder to the callback run when the
 * movement ends. The banner is hidden in both cases.
 */
package br.com.lormetro.valsavia.loaders;

import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.lormetro.valsavia.callbacks.CallbackDoFinalDaMovimentacaoDaCameraNaBuscaPorEndereco;
import br.com.lormetro.valsavia.dados.ConsultarEnderecos;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.TopBannerVisibility;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ConsultaEnderecoEscolhidoNaPesquisaPorEndereco extends AsyncTask<Object[], Object, Object[]>{
	private TopBannerVisibility topBanner;
	private GoogleMap mapa;
	private String enderecoQueSeraPesquisado;
	private IBinder binder;

	public ConsultaEnderecoEscolhidoNaPesquisaPorEndereco(final GoogleMap mapa,
														  final String enderecoQueSeraPesquisado,
														  final IBinder binder){
		this.mapa = mapa;
		this.enderecoQueSeraPesquisado = enderecoQueSeraPesquisado;
		this.binder = binder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The banner is built on the UI thread from the map screen's status views so that both
		// onPreExecute and onPostExecute can toggle the same instance.
		topBanner = new TopBannerVisibility(Util.contextoDaAplicacao, MapaActivity.txtLblStatusFaixaPreco, MapaActivity.txtLblStatusPrecoEscolhido, MapaActivity.progressBar);
		topBanner.loadingStatusBar(true);
	}

	@Override
	protected Object[] doInBackground(Object[]... arg0) {
		// (0, 0) is the "not found" value that onPostExecute checks through its latitude.
		LatLng localizacaoDoEnderecoEscolhido = new LatLng(0, 0);
		String opcaoDisponivelDeAcordoComAPesquisaParcialRealizada = procuraPorOpcoesDoEnderecoParcialPesquisado(enderecoQueSeraPesquisado);

		// A null result (no option list) and an empty string (an empty list) both skip the
		// geocoding step, so the position stays at (0, 0).
		if((opcaoDisponivelDeAcordoComAPesquisaParcialRealizada != null) && (!opcaoDisponivelDeAcordoComAPesquisaParcialRealizada.equals("")))
			localizacaoDoEnderecoEscolhido = Util.getLatitudeLongitudeDo(opcaoDisponivelDeAcordoComAPesquisaParcialRealizada);

		return new Object[]{localizacaoDoEnderecoEscolhido};
	}

	@Override
	protected void onPostExecute(Object[] result) {
		super.onPostExecute(result);

		LatLng localizacaoDoEnderecoEscolhido = (LatLng)result[0];
		// Any result whose latitude is exactly 0 is reported as not found, whether or not the
		// lookup actually ran.
		if(localizacaoDoEnderecoEscolhido.latitude == 0){
			Toast.makeText(Util.contextoDaAplicacao, "Endereço não encontrado!", Toast.LENGTH_LONG).show();
			topBanner.loadingStatusBar(false);
		}
		else{
			// Zooms to level 17 over 2000 ms. The binder is passed on to the callback that runs
			// when the camera stops.
			mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(localizacaoDoEnderecoEscolhido, 17.0f), 2000, new CallbackDoFinalDaMovimentacaoDaCameraNaBuscaPorEndereco(binder));
			topBanner.loadingStatusBar(false);
		}
	}

	private String procuraPorOpcoesDoEnderecoParcialPesquisado(final String enderecoParcialPesquisado){
		// Returns null when there is no list, the text before the first "§" of the first option
		// when there is one, and an empty string when the list is empty.
		ArrayList<String> opcoesDoEndereco = new ConsultarEnderecos().autocomplete(enderecoParcialPesquisado, 4);
		if (opcoesDoEndereco == null)
			return null;
		else {
			if (opcoesDoEndereco.size() > 0)
				return TextUtils.split(opcoesDoEndereco.get(0), "§")[0];
		}
		return "";
	}
}
