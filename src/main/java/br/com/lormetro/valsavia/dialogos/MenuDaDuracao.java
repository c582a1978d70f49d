/*
 * Lets the user pick how long they plan to park and then starts a new search with that duration.
 * showMenuPrincipal shows a list of duration options supplied by an adapter. showSubMenu shows a
 * 24-hour TimePicker preset from the stored preference. It writes the total minutes to
 * RepositorioDePreferencias and persists them when the submenu opens, on every picker change and
 * on the search button. The search button then resets GerenciadorDaBuscaValsavia and calls
 * MapaActivity.buscaEstacionamentos. One shared instance holds both dialogs, so each dismiss
 * method closes only the latest dialog of its kind.
 */
package br.com.lormetro.valsavia.dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.adapters.AdapterDaListaDoMenuDaDuracao;
import br.com.lormetro.valsavia.dados.GerenciadorDaBuscaValsavia;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.util.Util;

public class MenuDaDuracao
{
    private static MenuDaDuracao instance;
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialogDoMenuPrincipal;
    /**
     * Kept apart from the main menu's dialog so each can be shown and dismissed on its own.
     */
    private AlertDialog alertDialogDoSubMenu;

    public static final MenuDaDuracao newInstance( )
    {
        if ( instance == null )
        {
            instance = new MenuDaDuracao( Util.contextoDaAplicacao );
        }
        // The current screen, so the menus show on a recreated one too.
        instance.context = Util.contextoDaAplicacao;

        return instance;
    }

    private MenuDaDuracao( Context context )
    {
        this.context = context;
    }

    public void showMenuPrincipal()
    {
        // The builder field is reused by both show methods, and each call replaces it.
        this.builder = new AlertDialog.Builder( context );

        FrameLayout frameView = new FrameLayout( context );
        this.builder.setView( frameView );

        this.alertDialogDoMenuPrincipal = this.builder.create( );

        View dialoglayout = this.alertDialogDoMenuPrincipal.
                getLayoutInflater( ).inflate( R.layout.menu_da_duracao,
                                              frameView );

        ListView listaDasOpcoesDeDuracao =
                ( ListView ) dialoglayout.findViewById( R.id.listaDasOpcoesDeDuracao );
        // The rows and what their clicks do come from the adapter, which gets the current screen.
        listaDasOpcoesDeDuracao.setAdapter( new AdapterDaListaDoMenuDaDuracao( context ) );

        if ( !( ( Activity ) context ).isFinishing( ) )
        {
            this.alertDialogDoMenuPrincipal.show( );
        }
    }

    public void showSubMenu()
    {
        this.builder = new AlertDialog.Builder( context );

        FrameLayout frameView = new FrameLayout( context );
        this.builder.setView( frameView );

        this.alertDialogDoSubMenu = this.builder.create( );

        View dialoglayout = this.alertDialogDoSubMenu.
                getLayoutInflater( ).inflate( R.layout.submenu_da_duracao,
                                              frameView );

        final TextView textViewDoDuracaoEscolhidaDoSubMenuDaDuracao =
                ( TextView ) dialoglayout.findViewById( R.id.textViewDoDuracaoEscolhidaDoSubMenuDaDuracao );

        final TimePicker timePickerSubMenuDaDuracao =
                ( TimePicker ) dialoglayout.findViewById( R.id.timePickerSubMenuDaDuracao );

        Button buttonDaBuscaDoSubMenuDaDuracao =
                ( Button ) dialoglayout.findViewById( R.id.buttonDaBuscaDoSubMenuDaDuracao );

        Button buttonCancelarDoSubMenuDaDuracao =
                ( Button ) dialoglayout.findViewById( R.id.buttonCancelarDoSubMenuDaDuracao );

        // In 24-hour view the hour field gives whole hours of duration directly, from 0 to 23.
        timePickerSubMenuDaDuracao.setIs24HourView( true );
        // The hours come from one preference and the minutes from the stored total modulo 60; for
        // example, a stored 150 gives minute 30.
        timePickerSubMenuDaDuracao.setCurrentHour( RepositorioDePreferencias.
                newInstance( ).getParametroEscolhidoParaDuracaoPretendidaEmHoras( ) );
        timePickerSubMenuDaDuracao.setCurrentMinute( RepositorioDePreferencias.
                newInstance( ).getParametroEscolhidoParaDuracaoPretendida( ) % 60 );

        // Total minutes = hours × 60 + minutes; for example, 2 h and 30 min give 150.
        int minutosDasHorasEscolhidosNoTimePicker =
                ( timePickerSubMenuDaDuracao.getCurrentHour( ) * 60 );
        int minutosEscolhidosNoTimePicker = timePickerSubMenuDaDuracao.getCurrentMinute( );
        int minutosParaBusca = minutosDasHorasEscolhidosNoTimePicker + minutosEscolhidosNoTimePicker;

        // Saved as soon as the submenu opens, before any change: the picker starts at the stored
        // duration, so 30 minutes stays 30. The 30-minute floor below applies only once the
        // picker changes.
        RepositorioDePreferencias.newInstance( ).setDuracaoDeEstacionamentoPretendidaEmMinutos( minutosParaBusca );
        Util.persisteAsConfiguracoesEscolhidas( );

        String descricaoDoLabelDaDuracao = Util.getDescricaoLiteralConsiderandoOsMinutos( minutosParaBusca );
        textViewDoDuracaoEscolhidaDoSubMenuDaDuracao.setText( descricaoDoLabelDaDuracao );
        timePickerSubMenuDaDuracao.setOnTimeChangedListener( new TimePicker.OnTimeChangedListener( )
        {
            @Override
            public void onTimeChanged( TimePicker view, int hourOfDay, int minute )
            {
                // Enforces a 30-minute floor. Picking 0 h 10 min resets the minute to 30, and the
                // total read below becomes 0 × 60 + 30 = 30. Any hour of 1 or more allows any
                // minute.
                if ( hourOfDay == 0 && minute < 30 )
                {
                    timePickerSubMenuDaDuracao.setCurrentMinute( 30 );
                }

                // Read back from the picker rather than from hourOfDay and minute, so a minute
                // corrected just above is the one used.
                int minutosDasHorasEscolhidosNoTimePicker =
                        ( timePickerSubMenuDaDuracao.getCurrentHour( ) * 60 );
                int minutosEscolhidosNoTimePicker = timePickerSubMenuDaDuracao.getCurrentMinute( );
                int minutosParaBusca = minutosDasHorasEscolhidosNoTimePicker + minutosEscolhidosNoTimePicker;

                String descricaoDoLabelDaDuracao = Util.getDescricaoLiteralConsiderandoOsMinutos( minutosParaBusca );
                textViewDoDuracaoEscolhidaDoSubMenuDaDuracao.setText( descricaoDoLabelDaDuracao );

                // Each change is stored and persisted at once, so closing with Cancelar still
                // keeps the last picked value.
                RepositorioDePreferencias.newInstance( ).
                        setDuracaoDeEstacionamentoPretendidaEmMinutos( minutosParaBusca );
                Util.persisteAsConfiguracoesEscolhidas( );
            }
        } );

        buttonDaBuscaDoSubMenuDaDuracao.setOnClickListener( new View.OnClickListener( )
        {
            @Override
            public void onClick( View v )
            {
                // Recomputed from the picker and saved again right before the search, so the
                // search uses the duration on screen.
                int minutosDasHorasEscolhidosNoTimePicker =
                        ( timePickerSubMenuDaDuracao.getCurrentHour( ) * 60 );
                int minutosEscolhidosNoTimePicker = timePickerSubMenuDaDuracao.getCurrentMinute( );
                int quantidadeTotalDeMinutosParaBusca =
                        minutosDasHorasEscolhidosNoTimePicker + minutosEscolhidosNoTimePicker;

                RepositorioDePreferencias.newInstance( ).
                        setDuracaoDeEstacionamentoPretendidaEmMinutos( quantidadeTotalDeMinutosParaBusca );
                Util.persisteAsConfiguracoesEscolhidas( );

                // The search manager is reset before MapaActivity.buscaEstacionamentos runs with
                // the button's context. The submenu itself is not closed here.
                GerenciadorDaBuscaValsavia.destroy( );
                MapaActivity.buscaEstacionamentos( v.getContext( ) );
            }
        } );

        buttonCancelarDoSubMenuDaDuracao.setOnClickListener( new View.OnClickListener( )
        {
            @Override
            public void onClick( View v )
            {
                // cancel() closes the submenu. Values the listener already saved stay stored.
                MenuDaDuracao.this.alertDialogDoSubMenu.cancel( );
            }
        } );

        // The context must be an Activity for this cast. A finishing one gets no submenu.
        if ( !( ( Activity ) context ).isFinishing( ) )
        {
            this.alertDialogDoSubMenu.show( );
        }
    }

    public void dismissMenuPrincipal( )
    {
        if ( this.alertDialogDoMenuPrincipal != null &&
             this.alertDialogDoMenuPrincipal.isShowing( ) )
        {
            this.alertDialogDoMenuPrincipal.dismiss( );
        }
    }

    public void dismissSubMenu( )
    {
        // Does nothing if the submenu was never shown or is already closed.
        if ( this.alertDialogDoSubMenu != null &&
             this.alertDialogDoSubMenu.isShowing( ) )
        {
            this.alertDialogDoSubMenu.dismiss( );
        }
    }
}
