/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	private final VisibleRegion regiao;

	Projection(VisibleRegion regiao) {
		this.regiao = regiao;
	}

	public VisibleRegion getVisibleRegion() {
		return regiao;
	}
}
