/*
 * Shows a dialog of options for one parking lot: a 1-to-10 rating when the flag passed to showMenu
 * is true, or a list of problems to report when it is false. newInstance stores the parking lot id
 * and the current screen in one shared instance. showMenu then inflates the layout into a
 * FrameLayout, sets the header text and hands the flag and the id to the list adapter, which
 * supplies the rows. dismissMenu closes the last dialog built.
 */
package br.com.lormetro.valsavia.dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.adapters.AdapterDaListaDasOpcoesDeAvaliacaoDoEstacionamento;
import br.com.lormetro.valsavia.util.Util;

public class MenuDaAvaliacaoDoEstacionamento
{
    private static MenuDaAvaliacaoDoEstacionamento instance;

    /**
     * Static, so one id is shared by all calls. Each newInstance replaces it, and showMenu reads
     * whichever id came last.
     */
    private static String idDoEstacionamento;

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialogDoMenuDeAvaliacao;

    /**
     * Every call takes the current screen as the context; the id changes afterwards too.
     */
    public static final MenuDaAvaliacaoDoEstacionamento newInstance( String idDoEstacionamento )
    {
        if ( instance == null )
        {
            instance = new MenuDaAvaliacaoDoEstacionamento( Util.contextoDaAplicacao, idDoEstacionamento );
        }
        else
        {
            MenuDaAvaliacaoDoEstacionamento.idDoEstacionamento = idDoEstacionamento;
        }
        instance.context = Util.contextoDaAplicacao;

        return instance;
    }

    private MenuDaAvaliacaoDoEstacionamento( Context context, String idDoEstacionamento )
    {
        this.context = context;
        MenuDaAvaliacaoDoEstacionamento.idDoEstacionamento = idDoEstacionamento;
    }

    public void showMenu( boolean seraOMenuDeAvaliacaoQueSeraDisponiblizado )
    {
        this.builder = new AlertDialog.Builder( context );

        // The layout is inflated into this frame after create(), with the dialog's own inflater,
        // so the header and list live inside the dialog.
        FrameLayout frameView = new FrameLayout( context );
        this.builder.setView( frameView );

        this.alertDialogDoMenuDeAvaliacao = this.builder.create( );

        View dialoglayout = this.alertDialogDoMenuDeAvaliacao.
                getLayoutInflater( ).inflate( R.layout.menu_da_avaliacao_do_estacionamento,
                                              frameView );

        TextView textViewDoHeaderDoMenuDaAvaliacaoDoEstacionamento =
                ( TextView ) dialoglayout.findViewById( R.id.textViewDoHeaderDoMenuDaAvaliacaoDoEstacionamento );

        // The same flag that picks this header also tells the adapter which set of rows to build,
        // so the header and the list always match.
        if ( seraOMenuDeAvaliacaoQueSeraDisponiblizado )
        {
            textViewDoHeaderDoMenuDaAvaliacaoDoEstacionamento.
                    setText( "Qual é a sua nota para este Estacionamento? (Onde 1 é Ruim e 10 é Excelente)" );
        }
        else
        {
            textViewDoHeaderDoMenuDaAvaliacaoDoEstacionamento.setText( "Selecione o problema que deseja reportar:" );
        }

        ListView listaDasOpcoesDaAvaliacaoDoEstacionamento =
                ( ListView ) dialoglayout.findViewById( R.id.listaDasOpcoesDaAvaliacaoDoEstacionamento );
        // this.idDoEstacionamento reads the static field, that is, the id from the latest
        // newInstance call.
        listaDasOpcoesDaAvaliacaoDoEstacionamento.
                setAdapter( new AdapterDaListaDasOpcoesDeAvaliacaoDoEstacionamento( context,
                                                                                    seraOMenuDeAvaliacaoQueSeraDisponiblizado,
                                                                                    this.idDoEstacionamento ) );

        // The context must be an Activity for this cast. A finishing one gets no dialog.
        if ( !( ( Activity ) context ).isFinishing( ) )
        {
            this.alertDialogDoMenuDeAvaliacao.show( );
        }
    }

    public void dismissMenu( )
    {
        // Does nothing before the first showMenu or once the dialog is closed. Only the latest
        // dialog is reachable here.
        if ( this.alertDialogDoMenuDeAvaliacao != null &&
             this.alertDialogDoMenuDeAvaliacao.isShowing( ) )
        {
            this.alertDialogDoMenuDeAvaliacao.dismiss( );
        }
    }
}
