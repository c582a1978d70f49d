/*
 * Stand-in do SDK do Facebook (serviço de login e compartilhamento, não reconstruído): as chamadas
 * do ciclo de vida não fazem nada e nenhum compartilhamento é relatado.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Object callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * Never calls the callback, unlike the SDK, which reports dialog results to it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
	}
}
