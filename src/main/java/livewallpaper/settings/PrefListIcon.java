/*
 * A non-persistent preference row that shows an icon and a caption and opens a link when tapped.
 * setIcon stores all three and asks for a rebind, and onBindView fills the row's views. onClick
 * launches the link through a static activity reference that the settings screen sets in onCreate
 * and clears in onDestroy.
 */
package livewallpaper.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.R;

public class PrefListIcon extends Preference {
	/**
	 * -1 means no icon has been set, so onBindView leaves the image view as it is.
	 */
	private int mIcon = -1;
    private String mText;
    private String mLink;
    private ImageView preview_img;
	private TextView preview_txt;

	/**
	 * Shared by all instances; while it is null, clicks start nothing.
	 */
	private static PreferenceActivity parent; 

	public PrefListIcon(Context context) {
        super(context);
    }

    public PrefListIcon(Context context, AttributeSet attrs, int
    defStyle) {
        super(context, attrs, defStyle);
    }

    public PrefListIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    static void setActivity(PreferenceActivity pParent) {
    	parent=pParent;
	}    

    @Override
    public boolean isPersistent() {
        return false; 
    }
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        preview_img = (ImageView)view.findViewById(R.id.pref_img);
        preview_txt = (TextView)view.findViewById(R.id.pref_title);
        if (mIcon!=-1) preview_img.setImageResource(mIcon);
        preview_txt.setText(mText);
    }
    
	@Override
	protected void onClick() {
	  super.onClick();
	  
	  // mLink is set only by setIcon, so a row must be configured before it is clicked, since
	  // Uri.parse is handed that value.
	  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink));
      Log.v("test", "image: " + mIcon + " 2130837598");
      if(parent != null)
		  parent.startActivity(i);	  
	}    
    public void setIcon(int Id, String txt, String link) {
       mIcon = Id;
       mText = txt;
       mLink = link;
       notifyChanged();
    }
}
