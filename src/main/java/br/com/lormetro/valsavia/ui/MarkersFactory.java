package br.com.lormetro.valsavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.enums.TipoDoMarker;
import br.com.lormetro.valsavia.util.Util;

/**
 * Builds map marker bitmaps for each parking state, with a number drawn on top.
 */
public class MarkersFactory {
	
	private static Bitmap markerEstacionamentoAberto;
	private static Bitmap markerEstacionamentoFechado;
	private static Bitmap markerEstacionamentoEmPromocao;
	private static Bitmap markerEstacionamentoLotado;
	
	/**
	 * Faco somente uma vez o load dos bitmaps, pois posteriormente
	 * cada cópia será feita em memória. A mecânica dessa classe irá
	 * fazer somente as operações de escrita sobre a imagem. 
	 * */
	public static void fazOLoadEstaticoDosMarcadores(){
		
		// Requires Util.contextoDaAplicacao to be set. It must run before
		// getMarkerEstacionamentoDeAcordoComO, which copies these bitmaps.
		markerEstacionamentoAberto = BitmapFactory.decodeResource(Util.contextoDaAplicacao.getResources(), R.drawable.marker_estacionamento_aberto).copy(Bitmap.Config.ARGB_8888, true);
		markerEstacionamentoEmPromocao = BitmapFactory.decodeResource(Util.contextoDaAplicacao.getResources(), R.drawable.marker_estacionamento_em_promocao).copy(Bitmap.Config.ARGB_8888, true);
		markerEstacionamentoLotado = BitmapFactory.decodeResource(Util.contextoDaAplicacao.getResources(), R.drawable.marker_estacionamento_lotado).copy(Bitmap.Config.ARGB_8888, true);
		markerEstacionamentoFechado = BitmapFactory.decodeResource(Util.contextoDaAplicacao.getResources(), R.drawable.marker_estacionamento_fechado).copy(Bitmap.Config.ARGB_8888, true);
	}
	
	
	/**
	 * Returns a new mutable copy each call, so drawing text never alters the cached base bitmap.
	 * Any type not listed falls back to the open marker.
	 */
	public static Bitmap getMarkerEstacionamentoDeAcordoComO(TipoDoMarker tipoDoMarker, String textoDoMarker) {
		
		Bitmap markerEstacionamentoBuffer = null;
		
		if(tipoDoMarker.equals(TipoDoMarker.MARKER_ESTACIONAMENTO_ABERTO)){
			
			
			markerEstacionamentoBuffer = markerEstacionamentoAberto.copy(Bitmap.Config.ARGB_8888, true);
			
		}else if(tipoDoMarker.equals(TipoDoMarker.MARKER_ESTACIONAMENTO_EM_PROMOCAO)){
			
			markerEstacionamentoBuffer = markerEstacionamentoEmPromocao.copy(Bitmap.Config.ARGB_8888, true);
			
			
		}else if(tipoDoMarker.equals(TipoDoMarker.MARKER_ESTACIONAMENTO_LOTADO)){
			
			markerEstacionamentoBuffer = markerEstacionamentoLotado.copy(Bitmap.Config.ARGB_8888, true);
			
		}else if(tipoDoMarker.equals(TipoDoMarker.MARKER_ESTACIONAMENTO_FECHADO)){
			
			markerEstacionamentoBuffer = markerEstacionamentoFechado.copy(Bitmap.Config.ARGB_8888, true);
			
		}else{
			
			markerEstacionamentoBuffer = markerEstacionamentoAberto.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		//Retira os zeros decimais do fim do texto, para que valores
		//como 50.0 sejam exibidos sem as casas decimais (12.05 fica como está)
		textoDoMarker = textoDoMarker.replaceAll("\\.0+$", "");
		
		//MUDAO DA COR DO TEXTO
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());
		paint.setTextAlign(Align.CENTER);
		// 15 dp converted to pixels for the current screen density.
		paint.setTextSize(convertToPixels(Util.contextoDaAplicacao, 15));
		
		//Fazo um cálculo de tamanho especifico para o text que pode engordar
		Rect textRect = new Rect();
		paint.getTextBounds(textoDoMarker, 0, textoDoMarker.length(), textRect);
		
		//Crio o objeto responsável pela escrita do marcador
		Canvas canvas = new Canvas(markerEstacionamentoBuffer);
		
		// If the text at 15 dp reaches within 4 px of the bitmap width, it switches to 9 dp. The
		// text is not measured again after the switch.
		if(textRect.width() >=(canvas.getWidth() - 4)){
			
			paint.setTextSize(convertToPixels(Util.contextoDaAplicacao, 9));
		}
				
		// Align.CENTER makes x the center of the text, not its left edge.
		int xPos = canvas.getWidth() / 2;
		// y is the text baseline, set a little above the middle, e.g. height 96 → 48 − 8 = 40.
		int yPos = (canvas.getHeight() / 2) - (canvas.getHeight() / 12);
		
		/*
		 * Esse detalhe é para não sobrescrever o X do marker de estacionamento 
		 * fechado
		 * */
		if(!tipoDoMarker.equals(TipoDoMarker.MARKER_ESTACIONAMENTO_FECHADO)){
			canvas.drawText(textoDoMarker, xPos, yPos, paint);
		}
		
		return markerEstacionamentoBuffer;
	}
	
	
	/**
	 * Converts density independent pixels to device specific pixels.
	 * @param context Context - Context of the launching activity
	 * @param nDP int - density independent value
	 * @return int - number of pixels correlating to the value passed into the nDP arguement
	 */
	private static int convertToPixels(Context context, int nDP)
	{
	    final float conversionScale = context.getResources().getDisplayMetrics().density;
	 
	    // Adding 0.5 rounds to the nearest pixel, e.g. 15 dp at density 1.5 → 22.5 + 0.5 → 23.
	    return (int) ( (nDP * conversionScale) + 0.5f) ;
	 
	}
	
}
