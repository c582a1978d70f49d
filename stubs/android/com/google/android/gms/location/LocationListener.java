/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
