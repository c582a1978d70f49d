/*
 * Details screen for one parking lot. onCreate reads the lot code "Cod" and its status
 * "StatusDoEstacionamento" from the intent extras. Each onStart runs InfoEstacinamentoTask for
 * that code. When the result is not null, the header is filled from the first item of its data
 * list: photo, name, rating, open or closed text, capacity and occupied spaces.
 */
package br.com.lormetro.valsavia.telas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoVO;
import br.com.lormetro.valsavia.app.ValsaviaApp;
import br.com.lormetro.valsavia.dados.ImageLoader;
import br.com.lormetro.valsavia.loaders.InfoEstacinamentoTask;

public class InformacoesEstacionamentoActivity extends Activity {
	RatingBar rbAvaliacao;
	ProgressBar pbOcupacao;
	Button btnEstacionar;
	Context contextParaOsDialogs;
	ImageLoader imageLoader;
	ValsaviaApp app;
	/**
	 * Null when the intent has no extras or no "Cod" key; it is passed to the task unchanged.
	 */
	String codEstabelecimento;
	/**
	 * Compared against "0" while the header is filled, so the launching intent must carry this
	 * extra for that step to work.
	 */
	private String statusDoEstacionamento;
	Dialog loading;
	ProgressDialog mProgressDialog;
	DetalhesEstacionamentoVO detalhes;
	private ListView listaDosItemsDoDetalheDoEstacionamento;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_informacoes_estacionamento);
		
		contextParaOsDialogs = this;
    	app = (ValsaviaApp) getApplication();
    	
    	imageLoader = new ImageLoader(getApplicationContext());
    	
	    // getExtras returns null when the intent carries no extras, and getString returns null for
	    // a missing key.
	    Bundle codigoEstacionamento = getIntent().getExtras();
	    if(codigoEstacionamento !=null)
	    {
	      codEstabelecimento =codigoEstacionamento.getString("Cod");
	      System.out.println("o cÃ³digo foi o "+codEstabelecimento);
	    }
	    
	    Bundle bundleDoStatusDoEstacionamento = getIntent().getExtras();
	    if(bundleDoStatusDoEstacionamento !=null) {
	      statusDoEstacionamento =bundleDoStatusDoEstacionamento.getString("StatusDoEstacionamento");
	      System.out.println("o cÃ³digo foi o "+codEstabelecimento);
	    }

	    
	    listaDosItemsDoDetalheDoEstacionamento = (ListView) findViewById(R.id.listaDosItemsDoDetalheDoEstacionamento);
	}
	
	/**
	 * onStart runs each time the screen becomes visible, so coming back to it loads the details
	 * again. A new task is built each time because an AsyncTask can be executed only once.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		

		InfoEstacinamentoTask detalhesInfo = new InfoEstacinamentoTask(
				getApplicationContext(), codEstabelecimento) {
			// Runs on the UI thread when the load ends, so the screen is not held while it runs. A
			// failed load (null) leaves the header unfilled.
			@Override
			protected void onPostExecute(DetalhesEstacionamentoVO resultado) {
				detalhes = resultado;
				if (detalhes != null) {
					alimentaODetalheDoEstacionamento();
				}
			}
		};
		detalhesInfo.execute();
	}

	/**
	 * Both steps read detalhes, so this is only called after a non-null result has arrived.
	 */
	private void alimentaODetalheDoEstacionamento() {
		setupDoCabecalhoDoEstacionamento();
		setupDoDetalheDoEstacionamento();
	}

	private void setupDoDetalheDoEstacionamento() {
	}

	/**
	 * Reads only index 0 of detalhes.data, so the result needs at least one entry.
	 */
	private void setupDoCabecalhoDoEstacionamento() {
		
		ImageView fotoEstabelecimento = (ImageView) findViewById(R.id.imgFotoEstacionamento);
		TextView textViewNomeDoEstacionamento = (TextView) findViewById(R.id.textViewNomeDoEstacionamento);
		RatingBar ratingBarDoEstacionamento = (RatingBar) findViewById(R.id.ratingBarDoEstacionamento);
		
		LinearLayout containerDoStatusDoEstacionamento = (LinearLayout) findViewById(R.id.containerDoStatusDoEstacionamento);
		// Looked up inside the status container, not in the whole layout.
		TextView textViewDoStatusDoEstacionamento = (TextView) containerDoStatusDoEstacionamento.findViewById(R.id.textViewDoStatusDoEstacionamento);
		TextView textViewDaQuantidadeDeVagasDoEstacionamento = (TextView) containerDoStatusDoEstacionamento.findViewById(R.id.textViewDaQuantidadeDeVagasDoEstacionamento);
		TextView textViewDaQuantidadeDeVagasOcupadasDoEstacionamento = (TextView) containerDoStatusDoEstacionamento.findViewById(R.id.textViewDaQuantidadeDeVagasOcupadasDoEstacionamento);
		TextView textViewDaDistanciaDoEstacionamento = (TextView) containerDoStatusDoEstacionamento.findViewById(R.id.textViewDaDistanciaDoEstacionamento);
		
		
		imageLoader.DisplayImage(detalhes.data.get(0).imagem, fotoEstabelecimento);
		textViewNomeDoEstacionamento.setText(detalhes.data.get(0).getNome());
		
		Log.i("DEBUG", "avaliacaoDoEstacionamentoParseada: " + detalhes.data.get(0).getAvaliacao());

		// Halves the value before it goes to the bar: 7 becomes 3.5 and 10 becomes 5.
		float avaliacaoDoEstacionamentoParseada = detalhes.data.get(0).getAvaliacao()/2.0F;

		// Zero or negative ratings become 0.5, so the bar never shows empty.
		if (avaliacaoDoEstacionamentoParseada <= 0) {
			avaliacaoDoEstacionamentoParseada = 0.5f;
		}
		ratingBarDoEstacionamento.setRating(avaliacaoDoEstacionamentoParseada);
		
		// Only the exact string "0" shows FECHADO; any other value shows ABERTO. The same "0" is
		// what the lot repository filters out as closed.
		textViewDoStatusDoEstacionamento.setText(statusDoEstacionamento.equals("0") ? "FECHADO" : "ABERTO");
		textViewDaQuantidadeDeVagasDoEstacionamento.setText(String.valueOf(detalhes.data.get(0).getCapacidade()));
		textViewDaQuantidadeDeVagasOcupadasDoEstacionamento.setText(String.valueOf(detalhes.data.get(0).getVagasOcupadas()));
		
		
	}
	
	private class PostAvaliationChange extends AsyncTask<Void,String,String> {
		boolean responseJsonAvaliacao;
		@Override
		protected void onPreExecute() {
			
			  mProgressDialog = new ProgressDialog(getApplicationContext());
                          mProgressDialog.setTitle("Enviando AvaliaÃ§Ã£o");
                          mProgressDialog.setMessage("Loading...");
                          mProgressDialog.setIndeterminate(false);
                          mProgressDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			super.onPostExecute(result);
		}
	}
	
	}
