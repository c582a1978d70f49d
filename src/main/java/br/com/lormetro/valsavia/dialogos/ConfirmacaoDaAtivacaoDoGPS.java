/*
 * Asks the user to turn on location services with a dialog whose positive button opens the system
 * location settings screen and whose negative button closes it. One shared instance is reused, and
 * newInstance refreshes its context before each use. showMenuPrincipal must run before
 * dismissMenuPrincipal has anything to close.
 */
package br.com.lormetro.valsavia.dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import br.com.lormetro.valsavia.util.Util;

public class ConfirmacaoDaAtivacaoDoGPS
{
    /**
     * Shared by every caller; it holds only the most recently built dialog.
     */
    private static ConfirmacaoDaAtivacaoDoGPS instance;
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialogDaConfirmacaoDaAtivacaoDoGPS;

    /**
     * Every call returns the same instance with the current Util.contextoDaAplicacao, so the dialog
     * shows on the screen that is open now.
     */
    public static final ConfirmacaoDaAtivacaoDoGPS newInstance( )
    {
        if ( instance == null )
        {
            instance = new ConfirmacaoDaAtivacaoDoGPS( Util.contextoDaAplicacao );
        }
        instance.context = Util.contextoDaAplicacao;

        return instance;
    }

    private ConfirmacaoDaAtivacaoDoGPS( Context context )
    {
        this.context = context;
    }

    public void showMenuPrincipal()
    {
        // Each call builds a new builder and dialog. An earlier dialog that is still showing is no
        // longer referenced, so dismissMenuPrincipal can close only the latest one.
        this.builder = new AlertDialog.Builder( context );
        // With setCancelable(false), back or an outside tap does not close the dialog; only the
        // two buttons do.
        builder.setMessage( "Para maior precisão da sua localização, ative o GPS do seu aparelho." )
                .setCancelable( false )
                .setPositiveButton( "Configurações", new DialogInterface.OnClickListener( )
                {
                    public void onClick( final DialogInterface dialog, final int id )
                    {
                        context.startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                    }
                } )
                .setNegativeButton( "Cancelar", new DialogInterface.OnClickListener( )
                {
                    public void onClick( final DialogInterface dialog, final int id )
                    {
                        dialog.dismiss();
                    }
                } );

        alertDialogDaConfirmacaoDaAtivacaoDoGPS = builder.create();
        // The context must be an Activity or this cast throws. A finishing Activity gets no
        // dialog: it is built but never shown.
        if ( !( ( Activity ) context ).isFinishing( ) )
        {
            alertDialogDaConfirmacaoDaAtivacaoDoGPS.show( );
        }
    }

    public void dismissMenuPrincipal( )
    {
        // Does nothing before the first showMenuPrincipal or once the dialog is already closed.
        if ( alertDialogDaConfirmacaoDaAtivacaoDoGPS != null &&
             alertDialogDaConfirmacaoDaAtivacaoDoGPS.isShowing( ) )
        {
            alertDialogDaConfirmacaoDaAtivacaoDoGPS.dismiss( );
        }
    }
}
