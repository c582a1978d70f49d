/*
 * Builds the fixed settings menu for the map screen and wires each row to its own action. The
 * constructor fills a list of five OpcaoDeConfiguracao entries, and the BaseAdapter methods expose
 * that list to a ListView. getView inflates a row and picks a click listener by comparing the row
 * title with the literal titles used in the constructor. "Preferências" and "Tipo de Veículo" fill
 * and open their own SlidingLayer panels, "Tutorial" hands its layer to TutorialPrincipal, and
 * "Compartilhar" opens the system share chooser. The choice buttons in the panels close the
 * panels, call GerenciadorDaBuscaValsavia.destroy() and start a new parking search through
 * MapaActivity.
 */
package br.com.lormetro.valsavia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.OpcaoDeConfiguracao;
import br.com.lormetro.valsavia.dados.GerenciadorDaBuscaValsavia;
import br.com.lormetro.valsavia.enums.TipoDaPesquisa;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;
import br.com.lormetro.valsavia.ui.TutorialPrincipal;
import br.com.lormetro.valsavia.util.Util;

import com.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

public class AdapterDaListaDasOpcoesDeConfiguracao extends BaseAdapter {

	/**
	 * Built once in the constructor and never changed afterwards, so getCount, getItem and
	 * getItemId always see the same five entries in the same order.
	 */
	private List<OpcaoDeConfiguracao> opcoes;

	/**
	 * Created from the constructor's Context; inflates both the list rows and the panel layouts
	 * that the click listeners place into the sliding layers.
	 */
	private LayoutInflater mInflater;
	
	/**
	 * The layer that holds the settings menu itself; the choice buttons close it together with
	 * their own panel.
	 */
	private SlidingLayer slidingLayerDaConfiguracao;
	
	private SlidingLayer slidingLayerDoTutorial;

	private SlidingLayer slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento;

	private SlidingLayer slidingLayerDoTipoDeVeiculo;
	
	private FragmentActivity activity;

	/**
	 * Clears the three sub-panel layers before any row exists, so stale children do not survive
	 * when the adapter is rebuilt. The configuration layer is not cleared here, because it hosts
	 * the list this adapter feeds.
	 */
	public AdapterDaListaDasOpcoesDeConfiguracao(Context context, final SlidingLayer slidingLayerDaConfiguracao,
			final SlidingLayer slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento,
			final SlidingLayer slidingLayerDoTipoDeVeiculo, final SlidingLayer slidingLayerDoTutorial, FragmentActivity activity) {

		mInflater = LayoutInflater.from(context);

		this.slidingLayerDaConfiguracao = slidingLayerDaConfiguracao;

		this.slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento = slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento;
		
		this.slidingLayerDoTipoDeVeiculo = slidingLayerDoTipoDeVeiculo;
		
		this.slidingLayerDoTutorial = slidingLayerDoTutorial;
		
		this.activity = activity;
		
		slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.removeAllViews();
		
		slidingLayerDoTipoDeVeiculo.removeAllViews();
		
		slidingLayerDoTutorial.removeAllViews();

		opcoes = new ArrayList<OpcaoDeConfiguracao>();

		// The titles given here are matched by string equality in getView, so renaming one of them
		// also drops its click handler unless the matching check in getView is changed too.
		opcoes.add(new OpcaoDeConfiguracao(1L, "Preferências", "O sistema indicará o estacionamento baseando-se nessas escolhas."));

		opcoes.add(new OpcaoDeConfiguracao(2L, "Tutorial", "Aqui você poderá aprender mais sobre como usar o aplicativo."));

		opcoes.add(new OpcaoDeConfiguracao(3L, "Tipo de Veículo", "Escolha o seu tipo de veículo para busca."));

		opcoes.add(new OpcaoDeConfiguracao(4L, "Compartilhar", "Compartilhe no Facebook, Twitter, E-mail e SMS"));

		// This entry matches none of the titles checked in getView, so its row is drawn with empty
		// text and gets no click listener.
		opcoes.add(new OpcaoDeConfiguracao(5L, "", ""));

	}

	public int getCount() {

		return opcoes.size();
	}

	public Object getItem(int i) {

		return opcoes.get(i);
	}

	/**
	 * Returns the id stored in the entry, not the position: position 0 gives 1 and position 4
	 * gives 5.
	 */
	public long getItemId(int i) {

		return opcoes.get(i).getId();
	}

	/**
	 * Each call inflates a new row and ignores convertView, so each row built gets its own newly
	 * created listener objects.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View lView = mInflater.inflate(R.layout.template_da_lista_das_opcoes_de_configuracao,
				null);

		OpcaoDeConfiguracao opcaoDeConfiguracao = opcoes.get(position);

		TextView tituloDaOpcao = (TextView) lView
				.findViewById(R.id.textViewDoTituloDaOpcao);

		TextView descricaoDaOpcao = (TextView) lView
				.findViewById(R.id.textViewDaDescricaoDaOpcao);

		tituloDaOpcao.setText(opcaoDeConfiguracao.getTituloDaOpcao());

		descricaoDaOpcao.setText(opcaoDeConfiguracao.getDescricaoDaOpcao());
		
		tituloDaOpcao.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
		
		descricaoDaOpcao.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
		
		// Stays null for any title not matched below; the null check near the end then skips
		// attaching a listener to the row.
		View.OnClickListener listenerDosItensDasOpcoesDeConfiguracao = null;

		if (opcaoDeConfiguracao.getTituloDaOpcao().equals("Preferências")) {

			listenerDosItensDasOpcoesDeConfiguracao = new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The panel content is inflated again on every click instead of once, so the
					// listeners and typefaces below always attach to the view that is currently
					// shown.
					View viewDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento = mInflater.inflate(R.layout.configuracao_da_preferencia_do_modo_de_busca_do_estacionamento, null);

					// Removing the old children before adding the new view keeps the layer to a
					// single copy of the layout. Otherwise findViewById on the layer could return
					// a view from an earlier inflation.
					slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.removeAllViews();

					slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.addView(viewDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento);

					// The lookups go through the layer rather than the inflated view; this works
					// only because the new view was added just above and is now the layer's only
					// child.
					TextView textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes = (TextView) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes);

					textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					// The back link closes only this panel, leaving the settings menu open
					// underneath it.
					textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
									.closeLayer(true);
						}
					});

					TextView textViewheaderDaPreferenciaDoModoDeBuscaDoEstacionamento = (TextView) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.textViewheaderDaPreferenciaDoModoDeBuscaDoEstacionamento);

					TextView textViewTituloDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento = (TextView) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.textViewTituloDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento);

					TextView textViewDescricaoDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento = (TextView) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.textViewDescricaoDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento);

					Button buttonDePreferenciaNaBuscaPorEstacionamentosBaratos = (Button) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.buttonDePreferenciaNaBuscaPorEstacionamentosBaratos);

					Button buttonDePreferenciaNaBuscaPorEstacionamentosNoMeioTermo = (Button) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.buttonDePreferenciaNaBuscaPorEstacionamentosNoMeioTermo);

					Button buttonDePreferenciaNaBuscaPorEstacionamentosPertos = (Button) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.buttonDePreferenciaNaBuscaPorEstacionamentosPertos);

					TextView textViewDicaDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento = (TextView) slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento
							.findViewById(R.id.textViewDicaDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento);
					
					textViewheaderDaPreferenciaDoModoDeBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					textViewTituloDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					textViewDescricaoDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					// Each of the three preference buttons runs the same steps with a different
					// TipoDaPesquisa value. The choice is set on RepositorioDePreferencias,
					// persisted through Util, and both layers are closed. Then the search manager
					// is destroyed before MapaActivity.buscaEstacionamentos runs with the button's
					// context, so the new search starts after the previous manager is torn down.
					buttonDePreferenciaNaBuscaPorEstacionamentosBaratos.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							RepositorioDePreferencias.newInstance().setTipoDaPesquisa(TipoDaPesquisa.BARATO);

							Util.persisteAsConfiguracoesEscolhidas();
							
							slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.closeLayer(true);

							slidingLayerDaConfiguracao.closeLayer(true);

							GerenciadorDaBuscaValsavia.destroy();
							
							MapaActivity.buscaEstacionamentos(v.getContext());

						}
					});

					buttonDePreferenciaNaBuscaPorEstacionamentosNoMeioTermo.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							RepositorioDePreferencias.newInstance().setTipoDaPesquisa(TipoDaPesquisa.MEIO_TERMO);
							
							Util.persisteAsConfiguracoesEscolhidas();

							slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.closeLayer(true);

							slidingLayerDaConfiguracao.closeLayer(true);

							GerenciadorDaBuscaValsavia.destroy();
							
							MapaActivity.buscaEstacionamentos(v.getContext());
						}
					});

					buttonDePreferenciaNaBuscaPorEstacionamentosPertos.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							RepositorioDePreferencias.newInstance().setTipoDaPesquisa(TipoDaPesquisa.PERTO);
							
							Util.persisteAsConfiguracoesEscolhidas();

							slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.closeLayer(true);

							slidingLayerDaConfiguracao.closeLayer(true);

							GerenciadorDaBuscaValsavia.destroy();
							
							MapaActivity.buscaEstacionamentos(v.getContext());

						}
					});
					
					buttonDePreferenciaNaBuscaPorEstacionamentosBaratos.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					buttonDePreferenciaNaBuscaPorEstacionamentosNoMeioTermo.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					buttonDePreferenciaNaBuscaPorEstacionamentosPertos.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					textViewDicaDoCorpoDaConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					// Opening the layer comes last, after the content is in place and every
					// listener is attached.
					slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.openLayer(true);
				}
			};
		}

		// Follows the same inflate, remove, add and lookup pattern as the preferences panel, but
		// on its own layer, slidingLayerDoTipoDeVeiculo.
		if (opcaoDeConfiguracao.getTituloDaOpcao().equals("Tipo de Veículo")) {

			listenerDosItensDasOpcoesDeConfiguracao = new OnClickListener() {

				public void onClick(View v) {

					View viewDaOpcaoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento = mInflater
							.inflate(
									R.layout.configuracao_do_tipo_de_veiculo_da_busca_do_estacionamento,
									null);

					slidingLayerDoTipoDeVeiculo.removeAllViews();

					slidingLayerDoTipoDeVeiculo
							.addView(viewDaOpcaoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento);

					TextView textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes = (TextView) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes);

					textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					textViewVoltarAoMapaDaSecaoDaTelaDasConfiguracoes
							.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									slidingLayerDoTipoDeVeiculo
											.closeLayer(true);
								}
							});

					TextView textViewheaderDoTipoDeVeiculoDaBuscaDoEstacionamento = (TextView) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.textViewheaderDoTipoDeVeiculoDaBuscaDoEstacionamento);

					TextView textViewTituloDoCorpoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento = (TextView) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.textViewTituloDoCorpoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento);

					TextView textViewDescricaoDoCorpoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento = (TextView) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.textViewDescricaoDoCorpoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento);

					Button buttonDePreferenciaPorCarroGrandeNaBuscaPorTipoDeVeiculo = (Button) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.buttonDePreferenciaPorCarroGrandeNaBuscaPorTipoDeVeiculo);

					Button buttonDePreferenciaPorCarroPadraoNaBuscaPorTipoDeVeiculo = (Button) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.buttonDePreferenciaPorCarroPadraoNaBuscaPorTipoDeVeiculo);

					Button buttonDePreferenciaPorMotoNaBuscaPorTipoDeVeiculo = (Button) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.buttonDePreferenciaPorMotoNaBuscaPorTipoDeVeiculo);

					TextView textViewDicaDoCorpoDaConfiguracaoDaBuscaPorTipoDeVeiculo = (TextView) slidingLayerDoTipoDeVeiculo
							.findViewById(R.id.textViewDicaDoCorpoDaConfiguracaoDaBuscaPorTipoDeVeiculo);

					textViewheaderDoTipoDeVeiculoDaBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					textViewTituloDoCorpoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					textViewDescricaoDoCorpoDaConfiguracaoDoTipoDeVeiculoDaBuscaDoEstacionamento.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					// The three vehicle buttons carry identical bodies. They close the vehicle
					// panel and the settings menu, destroy the search manager and start a search;
					// none of them passes or stores which button was pressed.
					buttonDePreferenciaPorCarroGrandeNaBuscaPorTipoDeVeiculo
							.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									slidingLayerDoTipoDeVeiculo
											.closeLayer(true);

									slidingLayerDaConfiguracao
											.closeLayer(true);

									GerenciadorDaBuscaValsavia.destroy();
									
									MapaActivity.buscaEstacionamentos(v.getContext());

								}
							});

					buttonDePreferenciaPorCarroPadraoNaBuscaPorTipoDeVeiculo
							.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									slidingLayerDoTipoDeVeiculo
											.closeLayer(true);

									slidingLayerDaConfiguracao
											.closeLayer(true);

									GerenciadorDaBuscaValsavia.destroy();
									
									MapaActivity.buscaEstacionamentos(v.getContext());

								}
							});

					buttonDePreferenciaPorMotoNaBuscaPorTipoDeVeiculo
							.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									slidingLayerDoTipoDeVeiculo
											.closeLayer(true);

									slidingLayerDaConfiguracao
											.closeLayer(true);

									GerenciadorDaBuscaValsavia.destroy();
									
									MapaActivity.buscaEstacionamentos(v.getContext());

								}
							});
					
					buttonDePreferenciaPorCarroGrandeNaBuscaPorTipoDeVeiculo.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());
					
					buttonDePreferenciaPorCarroPadraoNaBuscaPorTipoDeVeiculo.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());
					
					buttonDePreferenciaPorMotoNaBuscaPorTipoDeVeiculo.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());
					
					textViewDicaDoCorpoDaConfiguracaoDaBuscaPorTipoDeVeiculo.setTypeface(CustomFontsFactory.getHelveticaPequenaCondensada());

					slidingLayerDoTipoDeVeiculo.openLayer(true);
				}
			};

		}
		
		// A new TutorialPrincipal is built on each click around the tutorial layer, and
		// mostraTutorial gets the shared inflater to build its content.
		if (opcaoDeConfiguracao.getTituloDaOpcao().equals("Tutorial")) {
			
			listenerDosItensDasOpcoesDeConfiguracao = new OnClickListener() {

				public void onClick(View v) {
					
					new TutorialPrincipal(slidingLayerDoTutorial).mostraTutorial(mInflater);

				}
			};
		}

		if (opcaoDeConfiguracao.getTituloDaOpcao().equals("Compartilhar")) {

			listenerDosItensDasOpcoesDeConfiguracao = new OnClickListener() {

				public void onClick(View v) {

					// Any exception raised while building or launching the share intent is caught
					// here, so a failed share does not leave the click handler by throwing.
					try {
						
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Aplicativo para encontrar estacionamentos");
						sendIntent.putExtra(Intent.EXTRA_TITLE, "Aplicativo para encontrar estacionamentos");
						sendIntent.putExtra(Intent.EXTRA_TEXT, "Recomendo, app para economizar na hora de achar uma vaga de estacionamento: www.vagas.example");
						sendIntent.setType("text/plain");
						// Started from Util.contextoDaAplicacao rather than from the clicked view,
						// and the chooser lets the user pick the target app for the plain-text
						// message.
						Util.contextoDaAplicacao.startActivity(Intent.createChooser(sendIntent, "ValsaVia"));
						
					} catch (Exception e) {

						// The failure message and the stack trace text from Util.getStackTrace are
						// handed to AdapterDaCentralDeProblemas, and execute() is called on it.
						new AdapterDaCentralDeProblemas("Deu Problema no Compartilhar do Facebook",
								Util.getStackTrace(e)).execute();
					}

				}
			};

		}

		// The listener goes on the row's RelativeLayout container rather than on the returned root
		// view, so the clickable area is whatever that container covers in the template.
		if (listenerDosItensDasOpcoesDeConfiguracao != null) {

			RelativeLayout itemDoListView = (RelativeLayout) lView.findViewById(R.id.containerDoItemDolayoutDoTemplateDaListaDasOpcoesDeConfiguracao);

			itemDoListView.setOnClickListener(listenerDosItensDasOpcoesDeConfiguracao);

		}

		return lView;

	}

}
