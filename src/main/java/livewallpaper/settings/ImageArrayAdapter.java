/*
 * Binds picker rows on top of ArrayAdapter: the base class creates the row and sets its text, and
 * getView then adds the thumbnail and the check mark.
 */
package livewallpaper.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of the background picker: entry i's text beside thumbnail i, the row at selected checked
 * (none when it is -1).
 */
public class ImageArrayAdapter extends ArrayAdapter<CharSequence> {
	private Bitmap[] mBitmaps;
	private int mSelected;

	public ImageArrayAdapter(Context context, int textViewResourceId, CharSequence[] objects, Bitmap[] bitmaps, int selected) {
		super(context, textViewResourceId, objects);
		mBitmaps = bitmaps;
		mSelected = selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root must be a CheckedTextView, and bitmaps needs an entry for every
		// position.
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getContext().getResources(), mBitmaps[position]), null, null, null);
		// Set on every bind, since a recycled row keeps its old check.
		row.setChecked(position == mSelected);
		return row;
	}
}
