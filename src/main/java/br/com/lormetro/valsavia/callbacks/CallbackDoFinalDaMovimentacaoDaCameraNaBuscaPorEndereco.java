/*
 * Camera callback for the address search. When the camera reaches the searched place, it asks the
 * input method service to hide the soft keyboard of the window that owns the given token.
 */
package br.com.lormetro.valsavia.callbacks;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.GoogleMap;

/**
 * Quando a câmera chega ao endereço pesquisado, esconde o teclado da janela desse token.
 */
public class CallbackDoFinalDaMovimentacaoDaCameraNaBuscaPorEndereco implements GoogleMap.CancelableCallback {

	private final IBinder binder;

	public CallbackDoFinalDaMovimentacaoDaCameraNaBuscaPorEndereco(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onFinish() {
		InputMethodManager imm = (InputMethodManager) Util.contextoDaAplicacao.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard whether it was shown implicitly or forced.
		imm.hideSoftInputFromWindow(binder, 0);
	}

	@Override
	public void onCancel() {
	}
}
