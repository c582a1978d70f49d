/*
 * Builds the rows of a parking-detail list from the first entry of a details response, and renders
 * each row as one of four inflated layouts. The constructor flattens the details into an ordered
 * list of items (header rows, value rows and two action rows) and numbers them in sequence.
 * getCount, getItem and getItemId read that list by position. getView picks the layout from the
 * item's flags and wires click handlers: the phone row opens the dialer, the ESTACIONAR row starts
 * a route on MapaActivity's shared map and starts GPS tracking, and the INFORMAR PROBLEMA row
 * opens the evaluation menu. Those handlers later use the id, name and coordinates the constructor
 * stored.
 */
package br.com.lormetro.valsavia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoDiasFuncVO;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoFaixaDePrecosVO;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoPromocaoVO;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoVO;
import br.com.lormetro.valsavia.VO.EstacionamentoOco;
import br.com.lormetro.valsavia.VO.ItemDoDetalheDaListaDoEstacionamento;
import br.com.lormetro.valsavia.VO.RotaDoEstacionamento;
import br.com.lormetro.valsavia.dialogos.MenuDaAvaliacaoDoEstacionamento;
import br.com.lormetro.valsavia.gps.GPSDoProcessoDeEstacionar;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter utilizado para popular a lista com os dados
 * do detalhe do estacionamento.
 */
public class AdapterDaListaDoDetalheDoEstacionamento extends BaseAdapter {

	//Lista com dados a ser populada na lista
	private List<ItemDoDetalheDaListaDoEstacionamento> opcoes;

	//Variável responsável por inflar as views
	private LayoutInflater mInflater;

	//Contexto utilizado para o click do botão de ligar
	private Context context;

	//ID do estacionamento atual
	private String idDoEstacionamento;

	//Latitude e longitude do estacionamento
	private LatLng latLngDoEstacionamento;

	//Nome do estacionamento atual;
	private String nomeDoEstacionamento;

	/**
	 * Método construtor que recebe um VO contendo as variéveis a serem
	 * carregadas na lista do adapter.
	 * @param context
	 * @param detalheDoEstacionamento
	 */
	public AdapterDaListaDoDetalheDoEstacionamento(Context context, String idDoEstacionamento, DetalhesEstacionamentoVO detalheDoEstacionamento, LatLng latLngDoEstacionamento) {
		// The inflater and context are kept for getView and for starting the dial activity; every
		// field of this class is assigned only inside this constructor.
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.idDoEstacionamento = idDoEstacionamento;
		// These coordinates are used only when tracking starts after ESTACIONAR is tapped; the
		// route itself is drawn to coordinates looked up by the parking's name at click time.
		this.latLngDoEstacionamento = latLngDoEstacionamento;

		// The order of the add calls below is the order of the rows on screen, so moving a block
		// here moves it in the list.
		this.opcoes = new ArrayList<ItemDoDetalheDaListaDoEstacionamento>();

		// The counter is pre-incremented before every add, so ids start at 1 and rise by one per
		// row. With two price bands, the address header gets 1, the address 2, ESTACIONAR 3,
		// PREÇOS 4, the bands 5 and 6, and the opening-hours header 7.
		int contadorDoId = 0;

		//Armazenando o nome do estacionamento selecionado
		this.nomeDoEstacionamento = detalheDoEstacionamento.data.get(0).getNome();

		// Only data.get(0) is ever read, so the details must hold at least one entry or the
		// constructor throws. The address spans two lines: street "Rua A", number "10", district
		// "Centro", city "Cidade" and uf "SP" give "Rua A, n.º 10" and "Centro, Cidade - SP".
		String enderecoDoEstacionamento = detalheDoEstacionamento.data.get(0).endereco + ", n.º " + detalheDoEstacionamento.data.get(0).numero + "\n" + detalheDoEstacionamento.data.get(0).bairro + ", " + detalheDoEstacionamento.data.get(0).cidade + " - " + detalheDoEstacionamento.data.get(0).uf;

		// - Endereço
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, true, "ENDEREÇO", null));
		// Across this constructor, header rows pass true as the first flag and the two action rows
		// pass true as the second. The address block and ESTACIONAR also pass true as the third
		// flag, which every other row leaves false.
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, true, enderecoDoEstacionamento, null));

		// - Botão de ESTACIONAR
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, true, true, "ESTACIONAR", null));

		// - Preços
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false,"PREÇOS", null));

		// Após isso o contador muda de acordo com a quantidade de faixas de preços do estacionamento
		for(DetalhesEstacionamentoFaixaDePrecosVO preco : detalheDoEstacionamento.data.get(0).getPrecos()){
			// Each price band adds one row, with the time type as description and the formatted
			// price as content. An empty price list leaves the PREÇOS header with nothing under
			// it.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, preco.tipoTempo, preco.getPrecoFormatado()));
		}

		// - Horário de funcionamento
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false,"HORÁRIO DE FUNCIONAMENTO", null));

		// Caso não tenha definido o horário de funcionamento, exibe como fechado
		if(detalheDoEstacionamento.data.get(0).getHorarioFuncionamento().size() == 0)
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, "FECHADO" , null));

		// When the schedule list is empty, the FECHADO row above is its only entry and this loop
		// adds nothing; otherwise each day yields one row with the day name as description.
		for(DetalhesEstacionamentoDiasFuncVO horario : detalheDoEstacionamento.data.get(0).getHorarioFuncionamento()){
			String horarioDeFuncionamento;

			//Preparando a string dos horários de funcionamento
			if(horario.getFullTime().equals("true")){
				// getFullTime() is compared as text with "true", so it must not be null. A
				// full-time day shows "24 Horas" whatever its start and end times are.
				horarioDeFuncionamento = "24 Horas";
			}else if(horario.getDas() == null){
				horarioDeFuncionamento = "Fechado";
			}else if(horario.getDas().equals("00:00")){
				// A day with no start time or a start of "00:00" counts as closed, and the end
				// time is never checked. So "00:00" to "06:00" still shows "Fechado".
				horarioDeFuncionamento = "Fechado";
			}else{
				// Otherwise the two times are joined: das "08:00" and ate "18:00" give "08:00 às
				// 18:00".
				horarioDeFuncionamento = horario.getDas() + " às " + horario.getAte();
			}
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, horario.getDia(), horarioDeFuncionamento));
		}

		// - Formas de Pagamento
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "FORMA DE PAGAMENTO", null));
		// The payment method is stored as the description with null content, so getView fills only
		// the description text for this row.
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, detalheDoEstacionamento.data.get(0).getFormaPgto(), null));

		// - Telefone
		if(detalheDoEstacionamento.data.get(0).getTelefone() != null){
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "TELEFONE", null));
			// The seven-argument constructor puts the phone number in the description, "LIGAR" in
			// the content and true in the last flag. getView wires the dial listener only when the
			// item has a button in its content and its content equals "LIGAR", and it dials the
			// description, so all three values depend on each other.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, detalheDoEstacionamento.data.get(0).getTelefone(), "LIGAR", true));
		}

		// - Promoções
		boolean existemPromocoesNesseEstacionamento = !detalheDoEstacionamento.data.get(0).getPromocoes().isEmpty();
		// The promotions header appears only when at least one promotion exists; each promotion
		// then adds one row carrying just its description.
		if(existemPromocoesNesseEstacionamento){
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "PROMOÇÕES", null));
			for(DetalhesEstacionamentoPromocaoVO promocao : detalheDoEstacionamento.data.get(0).getPromocoes()){
				opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, promocao.getDescricao(), null));
			}
		}

		// - Sem parar
		if(detalheDoEstacionamento.data.get(0).getSemParar() > 0){
			// Any value above zero counts as present, and the row shows only "Possui", never the
			// number itself.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "SEM PARAR", null));
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, "Possui", null));
		}

		// - Tolerância
		int tempoDeTolerancia = detalheDoEstacionamento.data.get(0).getTolerancia();
		if(tempoDeTolerancia > 0){
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "TOLERÂNCIA", null));
			// The tolerance is shown in minutes, so 15 gives "15 minutos"; zero or a negative
			// value leaves the whole block out.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, tempoDeTolerancia + " minutos", null));
		}

		// - Seguro
		if(detalheDoEstacionamento.data.get(0).getSeguro() > 0){
			// This uses the same rule as Sem parar: a value above zero adds the header and a
			// "Possui" row.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "SEGURO", null));
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, "Possui", null));
		}

		// - Informações Adicionais
		if(detalheDoEstacionamento.data.get(0).getObservacao() != null && !(detalheDoEstacionamento.data.get(0).getObservacao().equals(""))){
			// A null note and an empty note both skip this block.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "INFORMAÇÕES ADICIONAIS", null));
			// The extra flag is true only for notes longer than 45 characters: a 60-character note
			// gives true and a 30-character note gives false.
			opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, false, false, detalheDoEstacionamento.data.get(0).getObservacao().length() > 45, detalheDoEstacionamento.data.get(0).getObservacao(), null));
		}

		// - Sugestões e críticas
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, true, false, false, "SUGESTÕES E CRÍTICAS", null));
		// This is always the last row. getView recognises it by its exact description, so this
		// text must match the string checked there.
		opcoes.add(new ItemDoDetalheDaListaDoEstacionamento(++contadorDoId, false, true, false, "INFORMAR PROBLEMA", null));

	}

	@Override
	public int getCount() {
		// Quantidade total de linhas que serão preenchidas no adapter
		return opcoes.size();
	}

	@Override
	public Object getItem(int position) {
		return opcoes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// This returns the id from the constructor's counter. Since ids start at 1 and rise by one
		// per row, position 0 gives id 1 and position n gives n + 1.
		return opcoes.get(position).getId();
	}



	/**
	 * All four row layouts are inflated on every call and convertView is never reused; only one
	 * view is returned and the rest are discarded. Because each call starts from fresh views, the
	 * visibility, colours and listeners set below never carry over from one row to another.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//Definindo os tipos de linhas que foram criados para a lista,
		//as outras foram feitas a partir da padrão
		View viewDoItemDefault = mInflater.inflate(R.layout.template_da_lista_do_detalhe_do_estacionamento, null);
		View viewDoItemDefaultComBotaoNoConteudo = mInflater.inflate(R.layout.template_da_lista_do_detalhe_do_estacionamento_com_botao_no_conteudo, null);
		View viewDoItemDeInformacaoAdicional = mInflater.inflate(R.layout.template_da_lista_da_info_adicional_do_detalhe_do_estacionamento, null);
		View viewDoItemDeBotao = mInflater.inflate(R.layout.template_do_botao_da_lista_do_detalhe_do_estacionamento, null);

		ItemDoDetalheDaListaDoEstacionamento itemDoDetalheDaListaDoEstacionamento = opcoes.get(position);

		//-- INSTANCIA DOS LAYOUTS
		RelativeLayout itemDoListView = (RelativeLayout) viewDoItemDefault.findViewById(R.id.containerDoItemDoDetalheDoEstacionamento);
		RelativeLayout itemDoListViewComBotaoNoConteudo = (RelativeLayout) viewDoItemDefaultComBotaoNoConteudo.findViewById(R.id.containerDoItemDoDetalheDoEstacionamentoComBotaoNoConteudo);
		RelativeLayout itemDoListViewComInformacaoAdicional = (RelativeLayout) viewDoItemDeInformacaoAdicional.findViewById(R.id.containerDoItemDoDetalheDoEstacionamentoDaOpcaoDeInformacaoAdicional);
		RelativeLayout itemDoBotaoDoListView = (RelativeLayout) viewDoItemDeBotao.findViewById(R.id.containerDoBotaoDoItemDoDetalheDoEstacionamento);

		//Esses são os dois textos normais, titulo e endereço
		TextView textViewDaDescricaoDaOpcao = (TextView) viewDoItemDefault.findViewById(R.id.textViewDaDescricaoDaOpcao);
		TextView textViewDoConteudoDaOpcao = (TextView) viewDoItemDefault.findViewById(R.id.textViewDoConteudoDaOpcao);

		//Texto normal com botão no conteúdo do item
		TextView textViewDaDescricaoDaOpcaoComBotaoNoConteudo = (TextView) viewDoItemDefaultComBotaoNoConteudo.findViewById(R.id.textViewDaDescricaoDaOpcaoComBotaoNoConteudo);
		TextView textViewDoConteudoDaOpcaoComBotaoNoConteudo = (TextView) viewDoItemDefaultComBotaoNoConteudo.findViewById(R.id.textViewDoConteudoDaOpcaoComBotaoNoConteudo);

		//Texto grande das info adicionais
		TextView textViewDaDescricaoDaOpcaoDeInformacaoAdicional = (TextView) viewDoItemDeInformacaoAdicional.findViewById(R.id.textViewDaDescricaoDaOpcaoDeInformacaoAdicional);
		TextView textViewDoConteudoDaOpcaoDeInformacaoAdicional = (TextView) viewDoItemDeInformacaoAdicional.findViewById(R.id.textViewDoConteudoDaOpcaoDeInformacaoAdicional);

		//Esse é o texto da opção!
		TextView textViewDaOpcaoDeSugestoesECriticas = (TextView) viewDoItemDeBotao.findViewById(R.id.textViewDaOpcaoDeSugestoesECriticas);
		TextView textViewDaOpcaoEstacionar = (TextView) viewDoItemDeBotao.findViewById(R.id.textViewDaOpcaoEstacionar);

		//Definindo a visibilidade padrão
		textViewDaDescricaoDaOpcao.setVisibility(View.VISIBLE);
		textViewDoConteudoDaOpcao.setVisibility(View.VISIBLE);
		// Both action texts start hidden; only the button branch below reveals the one that
		// matches the row.
		textViewDoConteudoDaOpcaoDeInformacaoAdicional.setVisibility(View.VISIBLE);
		textViewDaOpcaoDeSugestoesECriticas.setVisibility(View.INVISIBLE);
		textViewDaOpcaoEstacionar.setVisibility(View.INVISIBLE);

		//Definindo descrição do item
		if(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem() != null){
			// The text is written into whichever layout getView will return for a non-button row:
			// the dynamic-size layout first, then the button-in-content layout, then the default.
			// This mirrors the priority of the final return expression.
			if(itemDoDetalheDaListaDoEstacionamento.possuiTamanhoDinamico()){
				//Para os casos que os Layouts tem tamanho dinamico
				textViewDaDescricaoDaOpcaoDeInformacaoAdicional.setText(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem());
				textViewDaDescricaoDaOpcaoDeInformacaoAdicional.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			}else if (itemDoDetalheDaListaDoEstacionamento.possuiBotaoNoConteudo()){
				//Para os casos que possuem botão no conteúdo do item
				textViewDaDescricaoDaOpcaoComBotaoNoConteudo.setText(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem());
				textViewDaDescricaoDaOpcaoComBotaoNoConteudo.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
				// In the button-in-content layout, the description (the phone number) is drawn
				// bold and blue.
				textViewDaDescricaoDaOpcaoComBotaoNoConteudo.setTextColor(Color.BLUE);
			} else {
				//Para os demais casos
				textViewDaDescricaoDaOpcao.setText(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem());
				textViewDaDescricaoDaOpcao.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			}
		}

		//Definindo conteudo do item
		if(itemDoDetalheDaListaDoEstacionamento.getConteudoDoItem() != null){
			if(itemDoDetalheDaListaDoEstacionamento.possuiTamanhoDinamico()){
				//Para os casos que os Layouts tem tamanho dinamico
				textViewDoConteudoDaOpcaoDeInformacaoAdicional.setText(itemDoDetalheDaListaDoEstacionamento.getConteudoDoItem());
				textViewDoConteudoDaOpcaoDeInformacaoAdicional.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
			}else if (itemDoDetalheDaListaDoEstacionamento.possuiBotaoNoConteudo()){
				//Para os casos que possuem botão no conteúdo do item
				textViewDoConteudoDaOpcaoComBotaoNoConteudo.setText(itemDoDetalheDaListaDoEstacionamento.getConteudoDoItem());
				textViewDoConteudoDaOpcaoComBotaoNoConteudo.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
			} else {
				//Para os demais casos
				textViewDoConteudoDaOpcao.setText(itemDoDetalheDaListaDoEstacionamento.getConteudoDoItem());
				textViewDoConteudoDaOpcao.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
			}
		}

		// getConteudoDoItem() is dereferenced here without a null check, so any item with a button
		// in its content must carry non-null content; in the constructor only the phone row does.
		if(itemDoDetalheDaListaDoEstacionamento.possuiBotaoNoConteudo() && itemDoDetalheDaListaDoEstacionamento.getConteudoDoItem().equals("LIGAR")){
			/**
			 * Listener de click do botao ligar.
			 */
			OnClickListener listenerDoItemDoDetalheDoEstacionamento = new OnClickListener() {

				@Override
				public void onClick(View v) {
					String numeroDoTelefone = itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem();
					// ACTION_DIAL opens the dialer with the number filled in, for example "tel:"
					// followed by the digits; the user still has to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + numeroDoTelefone));
					context.startActivity(intent);

				}
			};
			// The listener goes on the whole container of the button-in-content layout, so tapping
			// anywhere on the phone row dials.
			itemDoListViewComBotaoNoConteudo.setOnClickListener(listenerDoItemDoDetalheDoEstacionamento);
		}

		// Header rows keep the default layout but get the plain condensed font and a grey
		// background. This runs after the description branch above, so its font replaces the one
		// set there.
		if(itemDoDetalheDaListaDoEstacionamento.eUmDivisor()){
			textViewDaDescricaoDaOpcao.setText(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem() );
			textViewDaDescricaoDaOpcao.setTypeface(CustomFontsFactory.getHelveticaCondensada());
			itemDoListView.setBackgroundColor(Util.contextoDaAplicacao.getResources().getColor(R.color.cinza_fundo_lista));
		}

		// For button rows, the action is chosen by the exact description text, ESTACIONAR or
		// INFORMAR PROBLEMA, as written in the constructor.
		if(itemDoDetalheDaListaDoEstacionamento.eUmBotao()){
			itemDoBotaoDoListView.setVisibility(View.VISIBLE);
			itemDoListView.setVisibility(View.INVISIBLE);

			//Definindo o comportamento do botão de estacionar
			if(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem().equals("ESTACIONAR")){

				/**
				 * Listener do botão de ESTACIONAR.
				 */
				OnClickListener listenerDoItemDoDetalheDoEstacionamento = new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Sem a posição do usuário não há rota: o toque não faz nada, como no botão Valsavia.
						if (MapaActivity.mMap.getMyLocation() == null) return;

						// idDoEstacionamento must parse as an integer, or Integer.valueOf throws
						// before the preference, route or tracking change.
						RepositorioDePreferencias.newInstance().setEstacionamentoEscolhidoParaNoProcessoDeEstacionar(Integer.valueOf(idDoEstacionamento));
						// The parking is looked up by name, not id. The object found supplies the
						// route's destination and is the key for its marker in markersDoMapa.
						EstacionamentoOco estacionamentoOco = RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor(nomeDoEstacionamento);

						//Posição atual do usuário, baseada no gps do dispositivo
						LatLng posicaoAtualDoUsuario = new LatLng(MapaActivity.mMap.getMyLocation().getLatitude(), MapaActivity.mMap.getMyLocation().getLongitude());

						//Gerando a rota do estacionamento selecionado
						RotaDoEstacionamento.newInstance().geraRotaDoEstacionamento(posicaoAtualDoUsuario,
								new LatLng(estacionamentoOco.getLatitude(), estacionamentoOco.getLongitude()),
								MapaActivity.mMap.getCameraPosition().zoom,
								MapaActivity.mMap,
								RepositorioDeEstacionamentos.markersDoMapa.get(estacionamentoOco));

						//Retornando à localização do usuário
						MapaActivity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posicaoAtualDoUsuario, MapaActivity.mMap.getCameraPosition().zoom), 10, null);

						//Ocultando o botão das opções de processo do valsavia
						MapaActivity.containerDaOpcaoDeEstacionarDoProcessoDoValsavia.setVisibility(View.INVISIBLE);

						//Exibindo o rodapé das rotas do estacionamento
						MapaActivity.containerDaRotaDoEstacionar.setVisibility(View.VISIBLE);

						//Fechando o layer de detalhe do estacionamento
						MapaActivity.slidingLayerDoDetalheDoEstacionamento.closeLayer(true);

						//Instanciando o classe que cuidará do GPS do estacionamento
						GPSDoProcessoDeEstacionar.newInstance(null).cancela();
						// Cancelling, through an instance obtained with null, comes before
						// starting tracking with this parking's coordinates; keep that order so
						// the cancel does not run after the new start.
						GPSDoProcessoDeEstacionar.newInstance(latLngDoEstacionamento).starta();

					}
				};

				// Only the ESTACIONAR row receives this listener on the button container.
				itemDoBotaoDoListView.setOnClickListener(listenerDoItemDoDetalheDoEstacionamento);
			}

			// The report row shows only its own text and, when tapped, opens the evaluation menu
			// for this parking's id.
			if(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem().equals("INFORMAR PROBLEMA")){
				textViewDaDescricaoDaOpcao.setVisibility(View.INVISIBLE);
				textViewDoConteudoDaOpcao.setVisibility(View.INVISIBLE);
				textViewDaOpcaoEstacionar.setVisibility(View.INVISIBLE);
				textViewDaOpcaoDeSugestoesECriticas.setVisibility(View.VISIBLE);
				textViewDaOpcaoDeSugestoesECriticas.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

				/**
				 * Listener do botão de INFORMAR PROBLEMAS.
				 */
				OnClickListener listenerDoItemDoDetalheDoEstacionamento = new OnClickListener() {

					@Override
					public void onClick(View v) {
						MenuDaAvaliacaoDoEstacionamento.newInstance(idDoEstacionamento).showMenu(false);
					}
				};

				itemDoBotaoDoListView.setOnClickListener(listenerDoItemDoDetalheDoEstacionamento);
			}

			// The visibility for ESTACIONAR is set in a separate check from its listener; it
			// reveals only the ESTACIONAR text and hides the other three.
			if(itemDoDetalheDaListaDoEstacionamento.getDescricaoDoItem().equals("ESTACIONAR")){
				textViewDaDescricaoDaOpcao.setVisibility(View.INVISIBLE);
				textViewDoConteudoDaOpcao.setVisibility(View.INVISIBLE);
				textViewDaOpcaoDeSugestoesECriticas.setVisibility(View.INVISIBLE);
				textViewDaOpcaoEstacionar.setVisibility(View.VISIBLE);
				textViewDaOpcaoEstacionar.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			}
		}

		//Definindo estilo das opções com fundo escuro
		if(itemDoDetalheDaListaDoEstacionamento.possuiBackGroundEscuro()){
			// Rows with a dark background get white text, bold content, and the dark colour on
			// both the default and the button container.
			textViewDaDescricaoDaOpcao.setTextColor(Color.WHITE);
			textViewDoConteudoDaOpcao.setTextColor(Color.WHITE);
			textViewDoConteudoDaOpcao.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
			itemDoListView.setBackgroundColor(Util.contextoDaAplicacao.getResources().getColor(R.color.preto_claro));
			itemDoBotaoDoListView.setBackgroundColor(Util.contextoDaAplicacao.getResources().getColor(R.color.preto_claro));
			// On the button container, this drawable replaces the background colour set on the
			// line before, so the bordered drawable is what shows.
			itemDoBotaoDoListView.setBackgroundDrawable(Util.contextoDaAplicacao.getResources().getDrawable(R.drawable.borda_quadrada_cinza_fundo_preto));
		}

		// Layout priority is button first, then dynamic size, then button in content, else
		// default. For example, the phone row is not a button, so unless it has a dynamic size it
		// returns the button-in-content layout.
		return itemDoDetalheDaListaDoEstacionamento.eUmBotao()?viewDoItemDeBotao:itemDoDetalheDaListaDoEstacionamento.possuiTamanhoDinamico()?viewDoItemDeInformacaoAdicional:itemDoDetalheDaListaDoEstacionamento.possuiBotaoNoConteudo()?viewDoItemDefaultComBotaoNoConteudo:viewDoItemDefault;
	}

}
