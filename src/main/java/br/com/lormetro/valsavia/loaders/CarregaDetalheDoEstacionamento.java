/*
 * Loads one parking lot's details and shows them in a sliding layer. The task looks up the lot by
 * name in the repository, wires the "back to map" and "rate" buttons, and fetches the details by
 * the lot's id in doInBackground, keeping the result in the detalhes field. onPostExecute then
 * uses that field: if it is non-null it fills the header and the item list, puts the detail view
 * into the layer and opens it; if it is null it empties and closes the layer and shows a toast.
 * The header's distance, rating, status and occupancy colours are all derived from the fetched
 * details and the lot's own fields.
 */
package br.com.lormetro.valsavia.loaders;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoVO;
import br.com.lormetro.valsavia.VO.EstacionamentoOco;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.adapters.AdapterDaListaDoDetalheDoEstacionamento;
import br.com.lormetro.valsavia.dados.ImageLoader;
import br.com.lormetro.valsavia.dados.InfoEstabelecimentoJsonRequest;
import br.com.lormetro.valsavia.dialogos.MenuDaAvaliacaoDoEstacionamento;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.model.LatLng;
import com.slidinglayer.SlidingLayer;

import java.util.concurrent.ExecutionException;

/**
 * Takes no real input through execute; everything comes from the constructor. The only thing
 * passed from doInBackground to onPostExecute is a one-element array holding the lot.
 */
public class CarregaDetalheDoEstacionamento extends AsyncTask<Object[], Object, Object[]>{
	/**
	 * Written by doInBackground and read by onPostExecute and the setup methods; null here is the
	 * signal that the fetch failed.
	 */
	private DetalhesEstacionamentoVO detalhes;
	private final SlidingLayer slidingLayerDoDetalheDoEstacionamento;
	private String nomeDoEstacionamento;
	private View viewDoDetalhe;
	private View viewDoLoadDoDetalhe;
	private ListView listaDosItemsDoDetalheDoEstacionamento;
	private ImageLoader imageLoader;

	/**
	 * The name is the key used for the repository lookup, and viewDoDetalhe is the view that is
	 * filled in and later placed into the sliding layer.
	 */
	public CarregaDetalheDoEstacionamento(final String nomeDoEstacionamento,
										  final SlidingLayer slidingLayerDoDetalheDoEstacionamento,
										  final View viewDoDetalhe,
										  final View viewDoLoadDoDetalhe){
		this.nomeDoEstacionamento = nomeDoEstacionamento;
		this.slidingLayerDoDetalheDoEstacionamento = slidingLayerDoDetalheDoEstacionamento;
		this.viewDoDetalhe = viewDoDetalhe;
		this.viewDoLoadDoDetalhe = viewDoLoadDoDetalhe;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object[] doInBackground(Object[]... params) {
		// The id of this lot is used three times: for the details request, for the rating menu,
		// and for the list adapter.
		final EstacionamentoOco estacionamentoOco = RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor(nomeDoEstacionamento);
		TextView textViewVoltarAoMapaDoDetalheDoEstacionamento = null;
		TextView textViewAvaliarDoDetalheDoEstacionamento = null;

		//Setup do TextView de voltar ao mapa do detalhe do estacionamento
		{
			textViewVoltarAoMapaDoDetalheDoEstacionamento = (TextView)viewDoDetalhe.findViewById(R.id.textViewVoltarAoMapaDoDetalheDoEstacionamento);
			textViewVoltarAoMapaDoDetalheDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

			// Closing the layer is animated because closeLayer is called with true.
			textViewVoltarAoMapaDoDetalheDoEstacionamento.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					slidingLayerDoDetalheDoEstacionamento.closeLayer(true);
				}
			});
		}

		//Setup do textView de Avaliar do detalhe do estacionamento
		{
			textViewAvaliarDoDetalheDoEstacionamento = (TextView)viewDoDetalhe.findViewById(R.id.textViewAvaliarDoDetalheDoEstacionamento);
			textViewAvaliarDoDetalheDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

			textViewAvaliarDoDetalheDoEstacionamento.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener captures estacionamentoOco, so the menu is opened with the id
					// of the lot this task loaded, turned into a string.
					MenuDaAvaliacaoDoEstacionamento.newInstance(String.valueOf(estacionamentoOco.getIdDoEstacionamento())).showMenu(true);
				}
			});
		}

		// Whatever this request leaves in detalhes decides which branch onPostExecute takes.
		detalhes = InfoEstabelecimentoJsonRequest.getJSONfromURL(String.valueOf(estacionamentoOco.getIdDoEstacionamento()));

		// Wrapped so that onPostExecute can read the lot back as parametros[0].
		Object[] parametros = {estacionamentoOco};
		return parametros;
	}

	@Override
	protected void onPostExecute(Object[] parametros) {
		super.onPostExecute(parametros);

		if(detalhes != null) {
			EstacionamentoOco estacionamentoOco = (EstacionamentoOco)parametros[0];

			alimentaODetalheDoEstacionamento(viewDoDetalhe, estacionamentoOco);
			// Clearing the layer first leaves the detail view as its only child. It also detaches
			// viewDoDetalhe if an earlier run left it there, since addView refuses a view that
			// already has a parent.
			slidingLayerDoDetalheDoEstacionamento.removeAllViews();
			slidingLayerDoDetalheDoEstacionamento.addView(viewDoDetalhe);
			slidingLayerDoDetalheDoEstacionamento.openLayer(true);
		}
		else{
			// On failure the layer is emptied as well as closed, so no stale details stay inside
			// it.
			slidingLayerDoDetalheDoEstacionamento.removeAllViews();
			slidingLayerDoDetalheDoEstacionamento.closeLayer(true);
			Toast.makeText(Util.contextoDaAplicacao, "Não foi possível abrir o Estacionamento!", Toast.LENGTH_LONG).show();
		}
	}

	private void buscaODetalheDoEstacionamento(String codigoDoEstacionamento){
		InfoEstacinamentoTask detalhesInfo = new InfoEstacinamentoTask(Util.contextoDaAplicacao, codigoDoEstacionamento);
		AsyncTask<Void, Void, DetalhesEstacionamentoVO> getDetalhes = detalhesInfo.execute();
		try {
			detalhes = getDetalhes.get();
		}
		catch(InterruptedException ex){
			new AdapterDaCentralDeProblemas("Deu Problema no buscaODetalheDoEstacionamento do CarregaDetalheDoEstacionamento", ex.toString()).execute();
		}
		catch(ExecutionException ex){
			new AdapterDaCentralDeProblemas("Deu Problema no buscaODetalheDoEstacionamento do CarregaDetalheDoEstacionamento", ex.toString()).execute();
		}
		catch(Exception ex){
			new AdapterDaCentralDeProblemas("Deu Problema no buscaODetalheDoEstacionamento do CarregaDetalheDoEstacionamento", ex.toString()).execute();
		}
	}

	/**
	 * The header is filled from detalhes and the lot. The list gets the id as a string and the
	 * lot's coordinates as a LatLng.
	 */
	private void alimentaODetalheDoEstacionamento(final View viewDoDetalhe, final EstacionamentoOco estacionamentoOco){
		String idDoEstacionamento = String.valueOf(estacionamentoOco.getIdDoEstacionamento());
		setupDoCabecalhoDoEstacionamento(viewDoDetalhe, estacionamentoOco);
		setupDoDetalheDoEstacionamento(viewDoDetalhe, idDoEstacionamento, new LatLng(estacionamentoOco.getLatitude(), estacionamentoOco.getLongitude()));
	}

	private void setupDoDetalheDoEstacionamento(final View viewDoDetalhe, final String idDoEstacionamento, final LatLng latLngDoEstacionamento){
		listaDosItemsDoDetalheDoEstacionamento = (ListView)viewDoDetalhe.findViewById(R.id.listaDosItemsDoDetalheDoEstacionamento);
		// The adapter receives the whole detalhes object, so the list rows come from the same
		// fetched data as the header.
		listaDosItemsDoDetalheDoEstacionamento.setAdapter(new AdapterDaListaDoDetalheDoEstacionamento(viewDoDetalhe.getContext(), idDoEstacionamento, detalhes, latLngDoEstacionamento));
	}

	/**
	 * Every value from detalhes is read from its first element, data.get(0), so that list must
	 * hold at least one entry. The status views are looked up inside
	 * containerDoStatusDoEstacionamento rather than in the whole detail view.
	 */
	private void setupDoCabecalhoDoEstacionamento(final View viewDoDetalhe, final EstacionamentoOco estacionamentoOco){
		final ImageView fotoEstabelecimento = (ImageView)viewDoDetalhe.findViewById(R.id.imgFotoEstacionamento);
		final TextView textViewNomeDoEstacionamento = (TextView)viewDoDetalhe.findViewById(R.id.textViewNomeDoEstacionamento);
		final RatingBar ratingBarDoEstacionamento = (RatingBar)viewDoDetalhe.findViewById(R.id.ratingBarDoEstacionamento);
		TextView textViewDoTituloStatusDoEstacionamento;
		TextView textViewDoStatusDoEstacionamento;
		TextView textViewDoTituloDaQuantidadeDeVagasDoEstacionamento;
		TextView textViewDaQuantidadeDeVagasDoEstacionamento;
		TextView textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento;
		TextView textViewDaQuantidadeDeVagasOcupadasDoEstacionamento;
		TextView textViewDoTituloDaDistanciaDoEstacionamento;
		TextView textViewDaDistanciaDoEstacionamento;
		final LinearLayout containerDoStatusDoEstacionamento = (LinearLayout)viewDoDetalhe.findViewById(R.id.containerDoStatusDoEstacionamento);

		//Carrega a textView referente ao cabeçalho do status
		{
			textViewDoTituloStatusDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDoTituloStatusDoEstacionamento);
			textViewDoStatusDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDoStatusDoEstacionamento);
		}

		//Carrega a textView referente ao cabeçalho da quantidade de vagas
		{
			textViewDoTituloDaQuantidadeDeVagasDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDoTituloDaQuantidadeDeVagasDoEstacionamento);
			textViewDaQuantidadeDeVagasDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDaQuantidadeDeVagasDoEstacionamento);
		}

		//Carrega a textView referente ao cabeçalho da quantidade de vagas ocupadas
		{
			textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento);
			textViewDaQuantidadeDeVagasOcupadasDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento);
		}

		//Carrega a textView referente ao cabeçalho da distância do estacionamento em relação ao usuário
		{
			textViewDoTituloDaDistanciaDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDoTituloDaDistanciaDoEstacionamento);
			textViewDaDistanciaDoEstacionamento = (TextView)containerDoStatusDoEstacionamento.findViewById(R.id.textViewDaDistanciaDoEstacionamento);
		}

		//Alimenta a foto do Estacionamento
		imageLoader = new ImageLoader(Util.contextoDaAplicacao);
		// The image is loaded by ImageLoader from the first entry's imagem field into the header
		// photo view.
		imageLoader.DisplayImage(detalhes.data.get(0).imagem, fotoEstabelecimento);

		//Alimenta o Nome do Estacionamento
		textViewNomeDoEstacionamento.setText(detalhes.data.get(0).getNome());

		//Calcula a distância em relação ao usuário e alimenta o text view correspondente
		Location localizacaoDoEstacionamento = new Location("");
		// The provider string is empty because the Location only carries the lot's coordinates for
		// the distanceTo call below.
		localizacaoDoEstacionamento.setLatitude(estacionamentoOco.getLatitude());
		localizacaoDoEstacionamento.setLongitude(estacionamentoOco.getLongitude());

		// Needs the map's own location fix; without one the distance stays blank.
		if (MapaActivity.mMap.getMyLocation() != null) {
			float distanciaEmMetros = MapaActivity.mMap.getMyLocation().distanceTo(localizacaoDoEstacionamento);

			textViewDaDistanciaDoEstacionamento.setText(formataDescricaoDaDistanciaDoEstacionamentoParaOUsuario(distanciaEmMetros));
		}

		//Alimenta a Avaliação do Estacionamento
		{
			// The score is halved to fit the rating bar, and anything at or below zero becomes 0.
			// For example, 7 gives 3.5 stars and -2 gives 0.
			float avaliacaoDoEstacionamentoParseada = detalhes.data.get(0).getAvaliacao() / 2.0f;
			avaliacaoDoEstacionamentoParseada = avaliacaoDoEstacionamentoParseada <= 0.0f ? 0.0f : avaliacaoDoEstacionamentoParseada;
			ratingBarDoEstacionamento.setRating(avaliacaoDoEstacionamentoParseada);
		}

		//Alimenta o Status do Estacionamento
		{
			// Only the exact string "0" means closed; any other value, including an empty string,
			// shows ABERTO.
			String statusLiteralDoEstacionamento = estacionamentoOco.getStatusDoEstacionamento().equals("0") ? "FECHADO" : "ABERTO";
			textViewDoStatusDoEstacionamento.setText(statusLiteralDoEstacionamento);

			// Only the open state is recoloured, to green with black text; a closed lot keeps the
			// colours the layout already has.
			if(statusLiteralDoEstacionamento.equals("ABERTO")){
				textViewDoTituloStatusDoEstacionamento.setBackgroundResource(R.color.verde_valsavia);
				textViewDoStatusDoEstacionamento.setBackgroundResource(R.color.verde_valsavia);
				textViewDoTituloStatusDoEstacionamento.setTextColor(Color.BLACK);
				textViewDoStatusDoEstacionamento.setTextColor(Color.BLACK);
			}
		}

		//Alimenta a Quantidade de vagas e o status correspondente
		{
			textViewDaQuantidadeDeVagasDoEstacionamento.setText(String.valueOf(detalhes.data.get(0).getCapacidade()));
			textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setText(String.valueOf(detalhes.data.get(0).getVagasOcupadas()));

			// Checking capacity first keeps the division below from running with a zero divisor.
			if(detalhes.data.get(0).getCapacidade() > 0) {
				// For example, 45 occupied out of 50 gives 4500 / 50 = 90, which is red. 35 out of
				// 50 gives 70, which is yellow. Anything under 60 keeps the default colours.
				double porcentagemDaOcupacao = (detalhes.data.get(0).getVagasOcupadas() * 100) / detalhes.data.get(0).getCapacidade();

				if(porcentagemDaOcupacao >= 90.0) {
					textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento.setBackgroundColor(Color.RED);
					textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setBackgroundColor(Color.RED);
					textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento.setTextColor(Util.contextoDaAplicacao.getResources().getColor(R.color.white_overlay));
					textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setTextColor(Util.contextoDaAplicacao.getResources().getColor(R.color.white_overlay));
				}
				else if(porcentagemDaOcupacao >= 60.0) {
					textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento.setBackgroundColor(Color.YELLOW);
					textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setBackgroundColor(Color.YELLOW);
					textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento.setTextColor(Color.BLACK);
					textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setTextColor(Color.BLACK);
				}
			}
		}

		//Seta a fonte dos TextViews do status
		{
			textViewDoTituloStatusDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDoTituloDaQuantidadeDeVagasDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDoTituloDaQuantidadeDeVagasOcupadasDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDoTituloDaDistanciaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

			textViewDoStatusDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDaQuantidadeDeVagasDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDaDistanciaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
		}
	}

	/**
	 * Below one kilometre the metres are rounded; otherwise whole kilometres are shown. For
	 * example, 850.4 m gives "850 m", 1000 m gives 1.0 km and so "1 km", and 2600 m rounds 2.6 to
	 * "3 km".
	 */
	private String formataDescricaoDaDistanciaDoEstacionamentoParaOUsuario(float distanciaEmMetros) {
		float distanciaEmKilometros = distanciaEmMetros / 1000.0f;

		return distanciaEmKilometros < 1 ? Math.round(distanciaEmMetros) + " m" : Math.round(distanciaEmKilometros) + " km";
	}
}
