package br.com.lormetro.valsavia.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.util.Util;

/**
 *  Classe responsável por exibir o crônometro 
 *  retroativo no widget inferior próximo ao 
 *  botão de modo de camera, para informar ao
 *  usuário quanto tempo falta para o limite do 
 *  estacionamento
 * */
public class AlarmeDoTempoEstacionado {

	private boolean alarmeEstaStartado = false;
	private long minutosParaBusca;
	private long milisegundosDoAlarme;
	/**
	 * Static, so there is one countdown across all instances. Restarting or cancelling always acts
	 * on the latest timer.
	 */
	private static CountDownTimer timerDoAlarme;
	private TextView textViewDoProgressoDoAlarme;
	private ImageView imageViewDoIconeDeFecharDoCronometroDoAlarme;
	
	private static AlarmeDoTempoEstacionado instance;
	
	private AlarmeDoTempoEstacionado(long minutosParaBusca, TextView textViewDoProgressoDoAlarme, ImageView imageViewDoIconeDeFecharDoCronometroDoAlarme){
		// Converts minutes to milliseconds, e.g. 30 → 1,800,000.
		this.milisegundosDoAlarme = minutosParaBusca * MILISEGUNDOS_POR_MINUTO;
		this.textViewDoProgressoDoAlarme = textViewDoProgressoDoAlarme;
		this.imageViewDoIconeDeFecharDoCronometroDoAlarme = imageViewDoIconeDeFecharDoCronometroDoAlarme;
	}
	
	/**
	 * Implemento o Singleton com construtor
	 * private, pois aqui sempre haverá somente
	 * uma instância do alarme. 
	 * */
	public static final AlarmeDoTempoEstacionado newInstance(long minutosParaBusca, TextView textViewDoProgressoDoAlarme, ImageView imageViewDoIconeDeFecharDoCronometroDoAlarme){

		// When an instance already exists, it takes the views given now, so a recreated screen gets
		// its own. A timer that is already running keeps its old duration until
		// startaAlarmeDoTempoEstacionado is called again.
		if(instance == null){

			instance =  new AlarmeDoTempoEstacionado(minutosParaBusca, textViewDoProgressoDoAlarme, imageViewDoIconeDeFecharDoCronometroDoAlarme);
		}else{

			instance.minutosParaBusca = minutosParaBusca;
			instance.textViewDoProgressoDoAlarme = textViewDoProgressoDoAlarme;
			instance.imageViewDoIconeDeFecharDoCronometroDoAlarme = imageViewDoIconeDeFecharDoCronometroDoAlarme;
			instance.milisegundosDoAlarme = minutosParaBusca * MILISEGUNDOS_POR_MINUTO;
		}

		return instance;
	}

	/***
	 * Dá start no countdown que mostra o tempo faltando para o alarme disparar
	 */
	public void startaAlarmeDoTempoEstacionado(){
		
		// Stops the previous countdown so that only one timer writes to the TextView.
		if(alarmeEstaStartado) timerDoAlarme.cancel();
		
		alarmeEstaStartado = true;
		
		// Ticks once per second for the whole configured duration.
		timerDoAlarme = new CountDownTimer(milisegundosDoAlarme, MILISEGUNDOS_POR_SEGUNDO) { 

            @Override
            public void onTick(long millisUntilFinished) {

            	String descricaoDoAlarme = formataStringDoAlarme(millisUntilFinished);
            	textViewDoProgressoDoAlarme.setText(descricaoDoAlarme);

            	//Avisa que o tempo está acabando quando faltar exatamente 15 minutos
            	if(millisUntilFinished >= (MILISEGUNDOS_POR_SEGUNDO * SEGUNDOS_POR_MINUTO * 15) && 
            			millisUntilFinished <= (MILISEGUNDOS_POR_SEGUNDO * SEGUNDOS_POR_MINUTO * 15) + MILISEGUNDOS_POR_SEGUNDO){

            		publicaNotificacao("Faltam 15 minutos para o prazo acabar!");
            	}

            }

            @Override
            public void onFinish() {

            	// performClick runs the close icon's own click listener, so closing the box goes
            	// through the same path as a user tap.
            	publicaNotificacao("O prazo do estacionamento venceu!");
            	//Faz com que o box do alarme seja fechado que não esteja
            	imageViewDoIconeDeFecharDoCronometroDoAlarme.performClick();
            }
        };
        
        timerDoAlarme.start();
	}
	
	/**
	 * Para o timer do alarme, e anula a instance para que na 
	 * próxima chamada o cronômetro tenha um novo timeStamp. 
	 */
	public void cancelaAlarmeDoTempoEstacionado(){
		
		// Clearing instance makes the next newInstance build a fresh object with a new timestamp.
		if(alarmeEstaStartado){
			
			timerDoAlarme.cancel();
			instance = null;	
		}
	}
	
	
	
	private String formataStringDoAlarme(long milisegundos){
		
		// Below 60,000 ms the text is built from milliseconds. Otherwise it uses whole minutes,
		// e.g. 125,000 ms → 2.
		return milisegundos < MILISEGUNDOS_POR_SEGUNDO * SEGUNDOS_POR_MINUTO ? 

				Util.getDescricaoLiteralConsiderandoOsMilisegundos(milisegundos) :

				Util.getDescricaoLiteralConsiderandoOsMinutos(deMilisegundosParaMinutos(milisegundos)); 
	}
	
	private long deMilisegundosParaMinutos(long milisegundos){
		
		// Integer division truncates, e.g. 119,999 ms → 1 minute.
		return (milisegundos / MILISEGUNDOS_POR_SEGUNDO) / SEGUNDOS_POR_MINUTO;
	}
	
	private void publicaNotificacao(String descricaoDaNotificacao) {
		
        Intent intent = new Intent(Util.contextoDaAplicacao, MapaActivity.class);
        
        // Request code 0 and flags 0 mean both notifications share one PendingIntent to
        // MapaActivity.
        PendingIntent pIntent = PendingIntent.getActivity(Util.contextoDaAplicacao, 0, intent, 0);
        
        // build notification
        Notification noti = new Notification.Builder(Util.contextoDaAplicacao)
                .setContentTitle("Aviso do Valsavia!")
                .setContentText(descricaoDaNotificacao)
                .setSmallIcon(R.drawable.icone_valsavia)
                .setVibrate(new long[]{1000,1000, 1000,1000,1000,1000,1000,1000,1000,1000})
                .setContentIntent(pIntent).getNotification();
        
        NotificationManager notificationManager = (NotificationManager)Util.contextoDaAplicacao.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // hide the notification after its selected
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        
        noti.flags |= Notification.FLAG_SHOW_LIGHTS;
        noti.ledARGB = Color.BLUE;


        // Fixed id 0, so the "prazo venceu" notification replaces the 15-minute one.
        notificationManager.notify(0, noti);
 
}	


	//Constantes para tratar unidades de tempo
	private static final long MILISEGUNDOS_POR_SEGUNDO = 1000;
	private static final long MILISEGUNDOS_POR_MINUTO = 60 * MILISEGUNDOS_POR_SEGUNDO;
	private final long SEGUNDOS_POR_MINUTO = 60;
}
