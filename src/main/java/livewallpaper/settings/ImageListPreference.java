/*
 * A list preference whose choice dialog shows four background thumbnails next to the entries. The
 * constructor loads the thumbnails from assets through LoadFile. onPrepareDialogBuilder then hands
 * them, the entries and the stored choice to ImageArrayAdapter.
 */
package livewallpaper.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageListPreference extends ListPreference {
    private Context mContext;
    private int[] resourceIds = null;      
    private Bitmap ressourceBitmap[] = null;
    
    public ImageListPreference(Context context, AttributeSet attrs) throws IOException {
        super(context, attrs);
        
        mContext = context;
         
        // Fixed at four slots; thumbnails pair with entries by position, so index 0 is fond.jpg.
        ressourceBitmap = new Bitmap[4];
        ressourceBitmap[0] = LoadFile("data/fond.jpg");
        ressourceBitmap[1] = LoadFile("data/fond2.jpg");
        ressourceBitmap[2] = LoadFile("data/fond3.jpg");
        ressourceBitmap[3] = LoadFile("data/fond4.jpg");
     }
    
    /**
     * Decodes the asset, scales it to 72 by 72 pixels, then makes a copy rotated 180 degrees and
     * recycles the scaled intermediate. An IOException is caught and null is returned, which
     * leaves that slot empty.
     */
    public Bitmap LoadFile (String fileName) throws IOException {
      Bitmap bitmap = null;
    try
      {
      // Get the asset manager
      AssetManager aMgr = mContext.getResources().getAssets();
      
        // Open the asset
        InputStream iS = aMgr.open(fileName);

        Bitmap scaleBmp = BitmapFactory.decodeStream(iS);
        scaleBmp = Bitmap.createScaledBitmap(scaleBmp, 72, 72, true);        

        Matrix matrix = new Matrix();       
        matrix.postRotate(180f);

        bitmap = Bitmap.createBitmap(scaleBmp, 0, 0, scaleBmp.getWidth(), scaleBmp.getHeight(), matrix, true); 
        
        scaleBmp.recycle();
        
        // Close the stream
        iS.close();
      }
      catch(IOException e) 
      {
      }

    return bitmap;
  }
 
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The stored value defaults to "1"; findIndexOfValue returns -1 when that value is not
        // among the entry values.
        int selected = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));
        
        ListAdapter listAdapter = new ImageArrayAdapter(getContext(), R.layout.listitem, getEntries(), ressourceBitmap ,selected);
        builder.setAdapter(listAdapter, this);
        super.onPrepareDialogBuilder(builder);
   }
}
