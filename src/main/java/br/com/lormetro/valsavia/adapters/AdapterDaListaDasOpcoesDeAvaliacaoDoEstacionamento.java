package br.com.lormetro.valsavia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.OpcaoDeAvaliacao;
import br.com.lormetro.valsavia.dialogos.MenuDaAvaliacaoDoEstacionamento;
import br.com.lormetro.valsavia.loaders.AvaliaEstacionamentoComUmaNota;
import br.com.lormetro.valsavia.loaders.AvaliaEstacionamentoComUmaSugestao;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds one of two fixed lists, chosen in the constructor: the rating menu or the problem report
 * menu. Each row either sends the choice or only dismisses the menu.
 */
public class AdapterDaListaDasOpcoesDeAvaliacaoDoEstacionamento extends BaseAdapter{

	private LayoutInflater mInflater; 
    private List<OpcaoDeAvaliacao> opcoes; 
    
    /*
     * IDENTIFICADOR DO ESTACIONAMENTO AVALIADO
     */
    private String idDoEstacionamento;
    
    /**
     * 
     * AdapterDaListaDasOpcoesDeAvaliacaoDoEstacionamento em um MENU de AVALIAÇÃO ou será para o MENU DE RELATÓRIO DE PROBLEMAS?
     * 
     * @param context
     * @param seraOMenuDeAvaliacaoQueSeraDisponiblizado
     * @param idDoEstacionamento
     */
    public AdapterDaListaDasOpcoesDeAvaliacaoDoEstacionamento(Context context , boolean seraOMenuDeAvaliacaoQueSeraDisponiblizado , String idDoEstacionamento){ 
        mInflater = LayoutInflater.from(context); 
        this.idDoEstacionamento = idDoEstacionamento;
    	
        /*
         * QUANDO "seraOMenuDeAvaliacaoQueSeraDisponiblizado" FOR TRUE O AdapterDaListaDasOpcoesDeAvaliacaoDoEstacionamento VAI 
         * FORNECER DADOS DE LISTA PARA O MENU DE AVALIACAO ("Cancelar, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10"). CASO FALSE A OPCAO DADA SERÁ REPORTAR PROBLEMA (
         * ESTACIONAMENTO NÃO EXISTE MAIS, O PREÇO ESTÁ INCORRETO, O HORÁRIO ESTÁ INCORRETO, MEU VEÍCULO FOI DANIFICADO, FURTARAM OBJETO(S) DO MEU VEÍCULO, Cancelar")
         */
        if (seraOMenuDeAvaliacaoQueSeraDisponiblizado){
            // This gives 11 items: "Cancelar" with id 1, then the grades "1" to "10" with ids 2 to
            // 11.
            opcoes = getOpcoesDoMenuDeAvaliacao();
        }else{
            // This gives 6 items with ids 1 to 6, and "Cancelar" comes last.
            opcoes = getOpcoesDoMenuDeInformarProblemas();
        }
    } 
  
    public int getCount() { 
        return opcoes.size();
    } 
  
    public Object getItem(int i) { 
        return opcoes.get(i); 
    } 
  
    public long getItemId(int i) { 
        return opcoes.get(i).getId(); 
    } 
  
    public View getView(int position, View convertView, ViewGroup parent) { 
        // The convertView passed in is not reused; each row gets a newly inflated view with its
        // own listener bound to this position's option.
        convertView = mInflater.inflate(R.layout.template_da_lista_da_avaliacao_do_estacionamento, null); 
        final OpcaoDeAvaliacao opcaoDeAvaliacao = opcoes.get(position);
        
        /**
         * ASSINALA O TEXTO E A FONTE DO TÍTULO DO ITEM DA LISTA
         */
        TextView textViewDoTituloDoItemDaListaDaAvaliacaoDoEstacionamento = (TextView) convertView.findViewById(R.id.textViewDoTituloDoItemDaListaDaAvaliacaoDoEstacionamento); 
        textViewDoTituloDoItemDaListaDaAvaliacaoDoEstacionamento.setText(opcaoDeAvaliacao.getDescricaoDaAvaliacao());
        textViewDoTituloDoItemDaListaDaAvaliacaoDoEstacionamento.setTypeface((CustomFontsFactory.getHelveticaNegritoCondensada()));
        
        /*
         * MUDA A COR CASO POSSUA as SEGUINTES DESCRICOES = Cancelar
         */
        if (opcaoDeAvaliacao.getDescricaoDaAvaliacao().equals("Cancelar")){
        	textViewDoTituloDoItemDaListaDaAvaliacaoDoEstacionamento.setTextColor(Color.RED);
        }
        
        /***
         * DEVE SER ASSOCIADO O EVENTO DE CLICK DE UM ITEM DA LISTA DO MENU DE OPCOES DE AVALIACAO
         */
        RelativeLayout itemDoListView = (RelativeLayout) convertView.findViewById(R.id.containerDoItemDaListaDaAvaliacaoDoEstacionamento); 
        
        View.OnClickListener listenerDosItensDasOpcoesDeAvaliacao = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	
                    // Cancelar sends nothing to the server; it only dismisses the menu.
                    if (opcaoDeAvaliacao.getDescricaoDaAvaliacao().equals("Cancelar")){
                    	
                    	MenuDaAvaliacaoDoEstacionamento menuDaAvaliacaoDoEstacionamento = MenuDaAvaliacaoDoEstacionamento.newInstance(idDoEstacionamento);
                    	menuDaAvaliacaoDoEstacionamento.dismissMenu();
                    	
                    }else{
                    	
                    	Log.i("DEBUG" , "idDoEstacionamento " + idDoEstacionamento + " ");
                    	
                    	/*
                    	 * ENVIA A AVALIAÇÃO CONFORME O TIPO DA OPÇÃO
                    	 */
                    	if (opcaoDeAvaliacao.getaOpcaoDeAvaliacaoEPorNota()){// CASO SEJA UMA NOTA A SER AVALIADA
                    		
                    		// The label is sent as the grade, so choosing 7 sends "7". The second
                    		// argument is "0" in both branches.
                    		new AvaliaEstacionamentoComUmaNota(idDoEstacionamento , "0", opcaoDeAvaliacao.getDescricaoDaAvaliacao()).execute();
                    	}else{
                    		
                    		new AvaliaEstacionamentoComUmaSugestao(idDoEstacionamento,"0",opcaoDeAvaliacao.getDescricaoDaAvaliacao()).execute();
                    	}
                    	
                    	MenuDaAvaliacaoDoEstacionamento menuDaAvaliacaoDoEstacionamento = MenuDaAvaliacaoDoEstacionamento.newInstance(idDoEstacionamento);
                    	menuDaAvaliacaoDoEstacionamento.dismissMenu();
                    }
            }
        };
        
        /*
         * IMPLEMENTA O LISTENER QUE A PRÓPRIA CLASSE GEROU  
         */
        itemDoListView.setOnClickListener(listenerDosItensDasOpcoesDeAvaliacao);
        
        return convertView; 
    } 
    
    /**
     * Fornece as opções do MENU DE INFORMAR PROBLEMAS do estacionamento, terminando com a opção "Cancelar".
     * 
     * @return opcoesBuffer
     */
    private List<OpcaoDeAvaliacao> getOpcoesDoMenuDeInformarProblemas(){
    	List<OpcaoDeAvaliacao> opcoesBuffer = new ArrayList<OpcaoDeAvaliacao>();
    	opcoesBuffer.add(new OpcaoDeAvaliacao(1, "Estacionamento não existe mais",false));
    	opcoesBuffer.add(new OpcaoDeAvaliacao(2, "O preço está incorreto",false));
    	opcoesBuffer.add(new OpcaoDeAvaliacao(3, "O horário está incorreto",false));
    	opcoesBuffer.add(new OpcaoDeAvaliacao(4, "Meu veículo foi danificado",false));
    	opcoesBuffer.add(new OpcaoDeAvaliacao(5, "Furtaram objeto(s) do meu veículo",false));
    	opcoesBuffer.add(new OpcaoDeAvaliacao(6, "Cancelar",false));
    	return opcoesBuffer;
    }
    
    /**
     * Fornece as opções do MENU DE AVALIAÇÃO: a opção "Cancelar" seguida das notas de 1 a 10.
     * 
     * @return opcoesBuffer
     */
    private List<OpcaoDeAvaliacao> getOpcoesDoMenuDeAvaliacao(){
    	List<OpcaoDeAvaliacao> opcoesBuffer = new ArrayList<OpcaoDeAvaliacao>();
    	int contadorDoId = 0;
    	
    	// The pre-increment makes the ids start at 1.
    	opcoesBuffer.add(new OpcaoDeAvaliacao(++contadorDoId, "Cancelar",false));
		// i runs from 1 to 10 inclusive, and String.valueOf gives the labels "1" to "10".
		for (int i = 1; i < 11; i++) {
			opcoesBuffer.add(new OpcaoDeAvaliacao(++contadorDoId, String.valueOf(i),true));
		}
    	return opcoesBuffer;
    }
}
