/*
 * A bitmap already in the static cache is set at once. Otherwise a new thread downloads and
 * decodes it, caches it, and posts setImageBitmap to the main looper, because views may only be
 * touched there. A failure leaves the ImageView unchanged.
 */
package br.com.lormetro.valsavia.dados;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carrega a imagem de uma URL fora da thread principal e a põe na ImageView; cada URL é baixada uma
 * vez só.
 */
public class ImageLoader {

	/**
	 * Static and shared by every ImageLoader, keyed by the exact URL string; nothing here removes
	 * entries.
	 */
	private static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		if (url == null) {
			return;
		}
		Bitmap emCache = cache.get(url);
		if (emCache != null) {
			imageView.setImageBitmap(emCache);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream entrada = new URL(url).openStream();
					final Bitmap imagem = BitmapFactory.decodeStream(entrada);
					entrada.close();
					// An undecodable response gives null, which is neither cached nor shown, so a
					// later call for that URL tries again.
					if (imagem != null) {
						cache.put(url, imagem);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(imagem);
							}
						});
					}
				} catch (Exception e) {
					new AdapterDaCentralDeProblemas("Deu Problema no DisplayImage do ImageLoader", e.toString()).execute();
				}
			}
		}, "ImageLoader").start();
	}
}
