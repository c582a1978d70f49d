/*
 * newInstance hands out the single instance, pointed at Util.contextoDaAplicacao, and
 * showMenuPrincipal builds a new AlertDialog on each call. That context must be an Activity,
 * because both the Sim button and the isFinishing check cast it.
 */
package br.com.lormetro.valsavia.dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import br.com.lormetro.valsavia.util.Util;

/**
 * Single shared dialog asking whether the user wants to leave the app; yes finishes the activity.
 */
public class ConfirmacaoDeSaidaDaAplicacao
{
    /**
     * Created on the first newInstance call and kept in this static field from then on.
     */
    private static ConfirmacaoDeSaidaDaAplicacao instance;

    private Context context;
    private AlertDialog alertDialogDaConfirmacaoDeSaidaDaAplicacao;

    public static final ConfirmacaoDeSaidaDaAplicacao newInstance( )
    {
        if ( instance == null )
        {
            instance = new ConfirmacaoDeSaidaDaAplicacao( Util.contextoDaAplicacao );
        }
        // The current screen, so a recreated one gets the question and is the one that closes.
        instance.context = Util.contextoDaAplicacao;
        return instance;
    }

    private ConfirmacaoDeSaidaDaAplicacao( Context context )
    {
        this.context = context;
    }

    public void showMenuPrincipal()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        // Not cancelable: the back key and taps outside do not close it, so only Sim or Não does.
        builder.setMessage( "Deseja sair do Valsavia?" )
                .setCancelable( false )
                .setPositiveButton( "Sim", new DialogInterface.OnClickListener( )
                {
                    public void onClick( final DialogInterface dialog, final int id )
                    {
                        ( ( Activity ) context ).finish( );
                    }
                } )
                .setNegativeButton( "Não", new DialogInterface.OnClickListener( )
                {
                    public void onClick( final DialogInterface dialog, final int id )
                    {
                        dialog.dismiss( );
                    }
                } );
        alertDialogDaConfirmacaoDeSaidaDaAplicacao = builder.create( );
        // Showing a dialog on an activity that is already finishing can fail for lack of a window,
        // so in that case the dialog is built but not shown.
        if ( !( ( Activity ) context ).isFinishing( ) )
        {
            alertDialogDaConfirmacaoDeSaidaDaAplicacao.show( );
        }
    }
}
