package br.com.lormetro.valsavia.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.EstabelecimentoVO;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.concurrent.ExecutionException;

/**
 * Loads establishments through a ValsaviaReturnDataTask and draws one price marker for each, with
 * the icon chosen by whether it is open.
 */
public class ObterMarkersAsyncTask extends AsyncTask<Double, Void, EstabelecimentoVO> {

    private GoogleMap mMap;

    double lat;
    double lgn;

    private EstabelecimentoVO _dataEstacionamentos;
    private Context _context;

    private ValsaviaReturnDataTask _valsaviaReturnDataTask;

    public ObterMarkersAsyncTask(Context context,
                                 GoogleMap map,
                                 EstabelecimentoVO data,
                                 ValsaviaReturnDataTask valsaviaReturnDataTask) {
        this.mMap = map;
        this._dataEstacionamentos = data;
        this._context = context;
        this._valsaviaReturnDataTask = valsaviaReturnDataTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       }

    @Override
    protected EstabelecimentoVO doInBackground(Double...params) {
        // The main thread starts the fetch in onProgressUpdate; this background thread waits for
        // it, so the main thread is never held and the value returned is the fetched data.
        publishProgress(null);
        try {
            _dataEstacionamentos = _valsaviaReturnDataTask.get();
        } catch (InterruptedException e) {
            new AdapterDaCentralDeProblemas("Deu Problema no doInBackground do ObterMarkersAsyncTask", e.toString()).execute();
        } catch (ExecutionException e) {
            new AdapterDaCentralDeProblemas("Deu Problema no doInBackground do ObterMarkersAsyncTask", e.toString()).execute();
        }
        return _dataEstacionamentos;

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        try {
            // An AsyncTask can be executed only once, so each instance needs a fresh
            // ValsaviaReturnDataTask. A second run throws and lands in the catch. It runs on the
            // pool, since this task holds the serial executor while it waits for it.
            _valsaviaReturnDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e){
            new AdapterDaCentralDeProblemas("Deu Problema no onProgressUpdate do ObterMarkersAsyncTask", e.toString()).execute();
        }
    }

    @Override
    protected void onPostExecute(EstabelecimentoVO result) {
        super.onPostExecute(result);
        try {
            // Reads the field, not result; by the time this runs, doInBackground has replaced
            // the field. If the fetch returned null, this throws, only the stack trace is printed
            // and no markers are added.
            for (EstabelecimentoVO vo: _dataEstacionamentos.data){
                // Only 1 counts as open; any other value gets the closed icon.
                boolean aberto = vo.aberto==1;

                MarkerOptions markerOptions;
                if(aberto){
                    markerOptions = new MarkerOptions()
                            .position(new LatLng(vo.getGeolocalizacao().latitude, vo.getGeolocalizacao().longitude))
                            .title(vo.getNome())
                            .snippet(vo.getFormaPgto())
                            .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.marcadormapa, "$"+vo.getPreco())));
                }else{
                    markerOptions = new MarkerOptions()
                            .position(new LatLng(vo.getGeolocalizacao().latitude, vo.getGeolocalizacao().longitude))
                            .title(vo.getNome())
                            .snippet(vo.getFormaPgto())
                            .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.marcadormapa_fechado, "$"+vo.getPreco())));
                }
                mMap.addMarker(markerOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Bitmap writeTextOnDrawable(int drawableId, String text) {

        // decodeResource returns an immutable bitmap and Canvas needs a mutable one, hence the
        // ARGB_8888 copy.
        Bitmap bm = BitmapFactory.decodeResource(_context.getResources(), drawableId)
                        .copy(Bitmap.Config.ARGB_8888, true);

        Typeface tf = Typeface.create("Helvetica", Typeface .BOLD);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(convertToPixels(_context, 15));

        Rect textRect = new Rect();
        // Bounds are measured at 15dp only; after the shrink below they are not measured again.
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);

        //UIMARKER: AJUSTA TAMANHO DO TEXTO CASO ESTEJA ONVERFLOW
        //If the text is bigger than the canvas , reduce the font size
        if(textRect.width() >= (canvas.getWidth() - 4))     //the padding on either sides is considered as 4, so as to appropriately fit in the text
            paint.setTextSize(convertToPixels(_context, 9));        //Scaling needs to be used for different dpi's

        //Calculate the positions
        //"- ((paint.descent() + paint.ascent()) / 2)" is the distance from the baseline to the center.
        int xPos = (canvas.getWidth() / 2);
        // Example: height 100, ascent -14 and descent 4 give 50 + 5 = 55. The -30 below then moves
        // it up to 25, in raw pixels whatever the density.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;

        canvas.drawText(text, xPos, yPos - 30, paint);

        return bm;
    }

    //This method is to convert the dp's to pixels. This is done so that the bitmap looks always in the same size irrespective of the display
    public static int convertToPixels(Context context, int nDP)
    {
        final float conversionScale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds to nearest: 15dp at density 1.5 is 22.5, giving 23.
        return (int) ((nDP * conversionScale) + 0.5f) ;

    }
}
