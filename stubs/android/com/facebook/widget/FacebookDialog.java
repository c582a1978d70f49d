/* Stand-in do SDK do Facebook: só os tipos que o app cita; nenhum diálogo é aberto. */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}
}
