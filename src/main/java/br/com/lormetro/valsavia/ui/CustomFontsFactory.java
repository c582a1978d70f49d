package br.com.lormetro.valsavia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Classe responsável por carregar de fontes
 * a parte do tablet/celular e também o método
 * onde de fato é feita a "substituição" das
 * fontes. */
public class CustomFontsFactory {
	/**
	 * Must match the length of pathDasFontes. The load loop indexes both arrays with the same
	 * counter.
	 */
	private static final int QUANTIDADE_DE_FONTES_CUSTOMIZADAS = 5;
	
	//Constantes para as fontes
	private static final int HELVETICA_NORMAL = 0;
	/**
	 * Each index selects the same position in pathDasFontes, so the two lists must keep the same
	 * order.
	 */
	private static final int HELVETICA_NEGRITO_CONDENSADA = 1;
	private static final int HELVETICA_CONDENSADA = 2;
	private static final int HELVETICA_PEQUENA_CONDENSADA = 3;
	private static final int HELVETICA_FINA_CONDENSADA = 4;
	
	//Instância da fábrica de fontes
	private static CustomFontsFactory instance;
	
	private static boolean asFontesForamCarregadas = false;
	
	//Vetor que conterá todas as fontes que serão substituidas
	private static Typeface[] fontes  = new Typeface[QUANTIDADE_DE_FONTES_CUSTOMIZADAS];
	
	//Nessa lista é obrigatorio se manter a ordem com as fontes finais[tanto o filename quanto a extensão]
	private static String[] pathDasFontes = 
		{				
			"fonts/helveticaCn.otf" , "fonts/HelveticaNeueLTStd-BdCn.otf",
			"fonts/HelveticaNeueLTStd-Cn.otf", "fonts/HelveticaNeueLTStd-LtCn.otf",
			"fonts/HelveticaNeueLTStd-ThCn.otf"
					
		};
	
	/**
	 * Implemento o padrão Singleton com contrutor
	 * privado.
	 * */
	public static final CustomFontsFactory newInstance(Context context) {
		
		// Fonts load only on the first call. The static getters return null until newInstance or
		// setFonte has run.
		if(instance == null)
			instance =  new CustomFontsFactory(context);
		return instance;
	}
	
	private CustomFontsFactory(Context context) {
		processaLoadDasFontes(context);
	}
	
	/**
	 * 
	 * @return Typeface - contendo a fonte para customização 
	 * do sistema. 
	 * */
	public static Typeface getHelveticaNormal(){
		return fontes[HELVETICA_NORMAL];
	}
	
	public static Typeface getHelveticaNegritoCondensada(){
		return fontes[HELVETICA_NEGRITO_CONDENSADA];
	}
	
	public static Typeface getHelveticaCondensada(){
		return fontes[HELVETICA_CONDENSADA];
	}
	
	public static Typeface getHelveticaPequenaCondensada(){
		return fontes[HELVETICA_PEQUENA_CONDENSADA];
	}
	
	public static Typeface getHelveticaFinaCondensada(){
		return fontes[HELVETICA_FINA_CONDENSADA];
	}
	
	
	/**
	 * Reloads all five typefaces from assets on every call.
	 */
	private static void processaLoadDasFontes(Context context){
		
			for(int i = 0; i < QUANTIDADE_DE_FONTES_CUSTOMIZADAS; i++){
			
				fontes[i] = Typeface.createFromAsset(context.getAssets(), pathDasFontes[i]);
			}
		
		asFontesForamCarregadas = true;
	}
	
	/**
	 * Carrega as fontes e faz a varredura no viewGroup,
	 * setando a fonte nos TextViews e botões encontrados,
	 * descendo recursivamente nos ViewGroups filhos.
	 * */
	public static void setFonte(ViewGroup viewGroup, Context context){
		
		// Runs on every call, including each recursive call for a nested ViewGroup.
		processaLoadDasFontes(context);
		
		int quantidadeDeChildren = viewGroup.getChildCount();
		
		for(int i = 0; i < quantidadeDeChildren; i++){
			
			View viewCujaFonteSeraModificada = viewGroup.getChildAt(i);
			
			// Button extends TextView, so buttons also arrive here and get their font from their
			// tag.
			if(viewCujaFonteSeraModificada instanceof TextView){ //PARA OS TEXTVIEWS
				
				TextView textViewCujaFonteSeraModificada = (TextView) viewCujaFonteSeraModificada;
				setFonteDeAcordoComAQualificacaoDo(textViewCujaFonteSeraModificada);
				
			}else if(viewCujaFonteSeraModificada instanceof Button){ //PARA OS BOTÕES
				
				((Button) viewCujaFonteSeraModificada).setTypeface(CustomFontsFactory.getHelveticaNormal());
				
			}else if(viewCujaFonteSeraModificada instanceof ImageView){ //PARA AS IMAGENS
				
				ImageView imageViewCujaFonteSeraModificada = (ImageView) viewCujaFonteSeraModificada;
				
			}else if(viewCujaFonteSeraModificada instanceof ViewGroup){
				
				// Recurses into child layouts. A TextView is never a ViewGroup, so the earlier
				// branches do not hide this one.
				setFonte((ViewGroup)viewCujaFonteSeraModificada, context);
			}
		}
	}
	
	
	private static void setFonteDeAcordoComAQualificacaoDo(TextView textViewCujaFonteSeraModificada){
		
		// A null tag leaves the typeface unchanged. A non-empty tag must be a String, or the cast
		// below fails.
		if(textViewCujaFonteSeraModificada.getTag() != null){
			
			if(textViewCujaFonteSeraModificada.getTag().equals("")){
				
				textViewCujaFonteSeraModificada.setTypeface(fontes[HELVETICA_NORMAL]);
				
			}else if(((String)textViewCujaFonteSeraModificada.getTag()).equals("DESCRICAO_SIMPLES")){
				
				textViewCujaFonteSeraModificada.setTypeface(fontes[HELVETICA_FINA_CONDENSADA]);
			}
		}
	}
}
