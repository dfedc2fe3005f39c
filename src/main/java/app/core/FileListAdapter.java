/*
 * Backs a list view of file entries. It holds a list of FileItem rows, inflates or reuses row
 * views through a ViewHolder tag, and picks each row's icon from a lazily filled drawable cache
 * keyed by a type derived from the file extension. In remote sessions, getView lazily starts a
 * ThumbnailLoader thread for image rows and redraws the list through a Handler when thumbnails
 * arrive; stopThumbnailLoader ends that thread. Checked state lives on each FileItem and is
 * flipped either by toggleChecked, which requires selection mode, or by taps on a row's touch
 * area. After release, the list-editing methods do nothing and getCount reports zero.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.androidViewer.cn.R;

public class FileListAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * Static, so every adapter shares one Context: each constructor overwrites it, and
	 * getIconDrawable and getView read whichever was set last.
	 */
	protected static Context context = null;
	protected final String TAG = "REExplorerListViewAdapter";
	protected ArrayList<FileItem> items = null;
	/**
	 * Taken from session.isLocal() once, at construction; it decides whether thumbnails are used.
	 */
	protected boolean isLocal = false;
	protected boolean selectionMode = false;
	// Icon type
	protected final int typeUpFolder = 1;
	protected final int typeFolder = 2;
	protected final int typeImage = 3;
	protected final int typeVideo = 4;
	protected final int typeZip = 5;
	protected final int typeExe = 6;
	protected final int typeDoc = 7;
	protected final int typeMusic = 8;
	protected final int typeDefault = 9;

	protected ExplorerSession session;
	protected Drawable checkedDrawable = null;
	protected Drawable uncheckedDrawable = null;
	/**
	 * One slot per icon type, at index type minus one: typeUpFolder (1) uses slot 0 and
	 * typeDefault (9) uses slot 8.
	 */
	protected Drawable iconCache[] = new Drawable[9];
	protected boolean thumbnailEnabled = true;
	protected ThumbnailLoader thumbnailLoader = null;
	/**
	 * Shared with the ThumbnailLoader; stopThumbnailLoader notifies on it to wake a loader that is
	 * waiting.
	 */
	protected Object thumbnailLock = new Object();
	private LayoutParams topLayoutParams = null;
	private LayoutParams centerLayoutParams = null;
	
	/**
	 * The protected constructor runs first and sets the static context, so the checkbox drawables
	 * come from c. They stay null when c is null.
	 */
	public FileListAdapter(Context c, ExplorerSession session, int checkedResId, int uncheckedResId) {
		this(c, session);
		checkedDrawable = context != null ? context.getResources().getDrawable(checkedResId) : null;
		uncheckedDrawable = context != null ? context.getResources().getDrawable(uncheckedResId) : null;
	}
	
	/**
	 * session must be non-null, since isLocal() is called on it here.
	 */
	protected FileListAdapter(Context c, ExplorerSession session) {
		context = c;
		items = new ArrayList<FileItem>();
		this.session = session;

		checkedDrawable = null;
		uncheckedDrawable = null;

		if(session.isLocal() == true)
		{
			isLocal = true;
		}
		else
		{
			isLocal = false;
		}
	}
	
	public void addItems(ArrayList<FileItem> items) {
		if(this.items == null || items == null)
			return;
		this.items.addAll(items);
	}
	
	public void clearItems() {
		if(items == null)
			return;
		items.clear();
	}
	
	/**
	 * Afterwards getCount is 0 and the add, insert, remove and refresh methods do nothing.
	 */
	public void release() {
		if(items != null)
			items.clear();
		items = null;
		iconCache = null;
	}
	
	/**
	 * Returns the cached icon for the given icon type, loading it on first use.
	 */
	protected Drawable getIconDrawable(int type)
			throws NullPointerException {
		// Each type is loaded from resources the first time it is asked for and then reused from
		// iconCache. Any type outside 1 to 8, typeDefault included, falls into slot 8.
		if (context == null)
			return null;
		Drawable icon = null;
		switch (type) {
		case typeUpFolder:
			if (iconCache[0] == null) {
				iconCache[0] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_upfolder);
			}
			icon = iconCache[0];
			break;
		case typeFolder:
			if (iconCache[1] == null) {
				iconCache[1] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_folder);
			}
			icon = iconCache[1];
			break;

		case typeImage:
			if (iconCache[2] == null) {
				iconCache[2] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_image);
			}
			icon = iconCache[2];
			break;

		case typeVideo:
			if (iconCache[3] == null) {
				iconCache[3] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_video);
			}
			icon = iconCache[3];
			break;

		case typeZip:
			if (iconCache[4] == null) {
				iconCache[4] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_zip);
			}
			icon = iconCache[4];
			break;
		case typeExe:
			if (iconCache[5] == null) {
				iconCache[5] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_exe);
			}
			icon = iconCache[5];
			break;

		case typeDoc:
			if (iconCache[6] == null) {
				iconCache[6] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_doc);
			}
			icon = iconCache[6];
			break;

		case typeMusic:
			if (iconCache[7] == null) {
				iconCache[7] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_music);
			}
			icon = iconCache[7];
			break;

		default:
			if (iconCache[8] == null) {
				iconCache[8] = context.getResources().getDrawable(
						R.drawable.re_explorer_listicon_default);
			}
			icon = iconCache[8];
			break;
		}
		return icon;
	}

	/**
	 * Picks the icon type of an item from its folder flag and file extension.
	 */
	protected int getIconType(FileItem item) {
		// Directories are always folders. For files, the text after the last dot is lower-cased
		// and matched against fixed lists, so "Clip.MP4" gives typeVideo.
		if (item == null)
			return typeDefault;

		int type = typeDefault;
		if (item.isDirectory) {
			type = typeFolder;
		} else {
			if (item.name != null && item.name.length() > 0) {
				int index = item.name.lastIndexOf(".");
				// No dot, or a dot only at index 0 as in ".profile", gives typeDefault.
				if (index <= 0) {
					return typeDefault;
				}
				String ext = item.name.substring(index + 1);
				// A trailing dot, as in "notes.", leaves an empty extension, so the type stays
				// typeDefault.
				if (ext != null && ext.length() > 0) {
					ext = ext.toLowerCase();
					if (ext.equals("mp4") || ext.equals("avi")
							|| ext.equals("wmv") || ext.equals("mov")
							|| ext.equals("m4v") || ext.equals("mpeg")
							|| ext.equals("mpg") || ext.equals("asf")
							|| ext.equals("asx") || ext.equals("flv")
							|| ext.equals("rm")) {
						type = typeVideo;
					} else if (ext.equals("mp3") || ext.equals("ogg")
							|| ext.equals("wma") || ext.equals("wav")
							|| ext.equals("au") || ext.equals("mid")) {
						type = typeMusic;
					} else if (ext.equals("zip") || ext.equals("gz")
							|| ext.equals("tar") || ext.equals("rar")
							|| ext.equals("bz2") || ext.equals("alz")
							|| ext.equals("ace") || ext.equals("arj")
							|| ext.equals("7z") || ext.equals("z")
							|| ext.equals("lzh") || ext.equals("jar")) {
						type = typeZip;
					} else if (ext.equals("doc") || ext.equals("docx")
							|| ext.equals("hwp") || ext.equals("txt")
							|| ext.equals("ppt") || ext.equals("pdf")
							|| ext.equals("xlsx") || ext.equals("xls")
							|| ext.equals("dot") || ext.equals("gul")
							|| ext.equals("text") || ext.equals("xml")
							|| ext.equals("log")) {
						type = typeDoc;
					} else if (ext.equals("png") || ext.equals("jpg")
							|| ext.equals("bmp") || ext.equals("gif")
							|| ext.equals("jpeg") || ext.equals("tiff")
							|| ext.equals("tif")) {
						type = typeImage;
					} else if (ext.equals("exe")) {
						type = typeExe;
					} else {
						type = typeDefault;
					}
				}
			}
		}
		return type;
	}

	public ArrayList<FileItem> getItems() {
		return items;
	}

	public boolean isLocalMode() {
		return isLocal;
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		if (items == null)
			return null;
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder vh = null;
		View view = convertview;
		try {
			FileItem item = items.get(position);
			// A fresh row is inflated only when there is no recycled view. Its child views are
			// stored in a ViewHolder tag so later reuses skip the findViewById lookups.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View newView = vi.inflate(R.layout.re_listview, null);
				vh = new ViewHolder();
				vh.layout = (RelativeLayout)newView.findViewById(R.id.re_list_layout);
				vh.checkBox = (CheckBox) newView.findViewById(R.id.re_list_checkbox);
				vh.icon = (ImageView) newView.findViewById(R.id.re_list_image);
				vh.nameText = (TextView) newView.findViewById(R.id.re_list_name);
				vh.dateText = (TextView) newView.findViewById(R.id.re_list_date);
				vh.sizeText = (TextView) newView.findViewById(R.id.re_list_size);
				vh.touchArea = (LinearLayout)newView.findViewById(R.id.re_list_checkbox_touch);
				
				vh.checkBox.setButtonDrawable(R.drawable.re_btn_checkbox);
				vh.touchArea.setOnClickListener(this);
				
				// Both parameter sets are built once, from the first inflated row's icon id, and
				// shared by every row afterwards.
				if(topLayoutParams == null) {
					topLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					topLayoutParams.addRule(RelativeLayout.RIGHT_OF, vh.icon.getId());
					topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				
				if(centerLayoutParams == null) {
					centerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					centerLayoutParams.addRule(RelativeLayout.RIGHT_OF, vh.icon.getId());
					centerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				}
				newView.setTag(vh);
				view = newView;
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// The loader is created only for remote sessions. Thumbnails are sized like the
			// up-folder icon, and fall back to 44x44 when that icon is missing or reports no size.
			if(thumbnailLoader == null && !isLocalMode()) {
				Drawable d = getIconDrawable(typeUpFolder);
				int width = 0;
				int height = 0;
				if(d != null) {
					width = d.getIntrinsicWidth();
					height = d.getIntrinsicHeight();
				}
				if(width <= 0 || height <= 0)
				{
					width = 44;
					height = 44;
				}
				thumbnailLoader = new ThumbnailLoader(width, height, thumbnailLock);
			}
			
			vh.nameText.setText(item.name);
			
			// The parent-directory entry is not selectable, so it gets no checkbox, date, size or
			// touch-area position tag.
			if ("..".equals(item.name)) {
				Drawable d = getIconDrawable(typeUpFolder);
				vh.icon.setImageDrawable(d);
				vh.dateText.setText("");
				vh.sizeText.setText("");
				vh.checkBox.setVisibility(View.GONE);
				vh.dateText.setVisibility(View.GONE);
				vh.checkBox.setTag(null);
			} else {
				if(session != null && session.isLocal() == true)
				{
					// Root local listings centre the name vertically and hide date, size and
					// checkbox. Deeper local listings top-align the name and show them again,
					// which undoes the hiding on recycled views.
					if(session.isRootDirectory() || session.isRootList(items)) {
						// Shown without date, size or checkbox
						vh.dateText.setText("");
						vh.checkBox.setVisibility(View.GONE);
						if(centerLayoutParams != null) {
							vh.dateText.setVisibility(View.GONE);
							vh.sizeText.setVisibility(View.GONE);
							vh.layout.updateViewLayout(vh.nameText, centerLayoutParams);
						}
					} else {
						if(topLayoutParams != null) {
							vh.dateText.setVisibility(View.VISIBLE);
							vh.sizeText.setVisibility(View.VISIBLE);
							vh.layout.updateViewLayout(vh.nameText, topLayoutParams);
						}
						vh.dateText.setText(item.getDateText());
						vh.checkBox.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					vh.dateText.setText(item.getDateText());
					vh.checkBox.setVisibility(View.VISIBLE);
				}
				if (item.isDirectory) {
					Drawable d = getIconDrawable(typeFolder);
					vh.icon.setImageDrawable(d);
					vh.sizeText.setText("");
				} else {
					int iconType = getIconType(item);
					Drawable drawable = getIconDrawable(iconType);
					vh.icon.setImageDrawable(drawable);
					if(iconType == typeImage && thumbnailLoader != null && !isLocalMode() && thumbnailEnabled) {
						// The thumbnail key is the current path, a slash, and the file name, for
						// example "/photos" and "a.jpg" give "/photos/a.jpg".
						String path = session.getCurrentPath() + "/" + item.name;
						Bitmap bitmap = thumbnailLoader.getCachedBitmap(path);
						if(bitmap != null) {
							if(vh.icon != null)
								vh.icon.setImageBitmap(bitmap);
						} else {
							// The Handler is bound to the thread running getView. When the loader
							// messages it, the list is redrawn and image rows then read their
							// bitmaps from the cache.
							Handler handler = new Handler(new Handler.Callback(){
								@Override
								public boolean handleMessage(Message msg) {
									notifyDataSetChanged();
									return true;
								}
							});
							thumbnailLoader.loadThumbnails(items, session.getCurrentPath(), handler);
							try {
								// A Thread can be started only once. If the loader has already
								// ended, start throws IllegalThreadStateException, which is logged
								// and followed by interrupt.
								if (!thumbnailLoader.isAlive()) {
									thumbnailLoader.start();
								}
							} catch (Exception e) {
								// It will be thrown IllegalThreadState Exception
								Logger.warn(TAG, "mThumbnailLoader is excepted:"
										+ e.getLocalizedMessage());
								e.printStackTrace();
								thumbnailLoader.interrupt();
							}
						}
					}
					// The size is shown as the raw number in item.size, with no unit formatting.
					vh.sizeText.setText(String.valueOf(item.size));
				}
				vh.checkBox.setChecked(item.checked);
				// onClick reads this position back from the touch area's tag.
				vh.touchArea.setTag(position);
				
				// The custom drawables exist only when the four-argument constructor supplied
				// them; otherwise the checkbox keeps the re_btn_checkbox drawable set at
				// inflation.
				if(item.checked)
				{
					if(checkedDrawable != null)
					{
						vh.checkBox.setButtonDrawable(checkedDrawable);
					}
				}
				else
				{
					if(uncheckedDrawable != null)
					{
						vh.checkBox.setButtonDrawable(uncheckedDrawable);
					}
				}
			}
			// Reached for every row that finishes without an exception, so the date view ends up
			// visible. Rows meant to show no date rely on the empty text set above.
			vh.dateText.setVisibility(View.VISIBLE);
		} catch (IndexOutOfBoundsException e) {
			Logger.debug(TAG, Log.getStackTraceString(e));
			e.printStackTrace();
		} catch (Exception e) {
			Logger.error(TAG, Log.getStackTraceString(e));
			e.printStackTrace();
		}
		return view;
	}

	public void insertItem(int index, FileItem item) {
		if (items != null)
			items.add(index, item);
	}

	public void addItem(FileItem item) {
		if (items != null)
			items.add(item);
	}

	public void removeItem(int index) {
		if (items != null)
			items.remove(index);
	}

	/**
	 * Does nothing outside selection mode or for a negative position. Unlike onClick, it redraws
	 * the whole list afterwards.
	 */
	public void toggleChecked(int position) {
		if (position < 0)
			return;
		if (!selectionMode)
			return;
		FileItem item = (FileItem) getItem(position);
		item.checked = !item.checked;
		Logger.debug(TAG, "Name:" + item.name + ", isChecked:" + item.checked);

		// Refresh
		refresh();
	}

	public void setSelectionMode(boolean b) {
		selectionMode = b;
	}


	/**
	 * The first notify wakes a loader waiting on thumbnailLock. If the loader is still alive after
	 * requestStop, this blocks until the loader thread ends.
	 */
	public void stopThumbnailLoader() {
		synchronized (thumbnailLock) {
			thumbnailLock.notify();
		}
		// The loader is dropped after release, so the next remote getView builds a new one.
		if(thumbnailLoader != null) {
			thumbnailLoader.requestStop();
			if(thumbnailLoader.isAlive()) {
				try {			
					thumbnailLoader.join(); // Wait until the loader thread ends
				} catch (InterruptedException e) {
					Logger.error(TAG, Log.getStackTraceString(e));
				}
			}
			thumbnailLoader.release();
		}
		thumbnailLoader = null;
	}

	/**
	 * Every checked item is cleared, then the list is redrawn once.
	 */
	public void uncheckAll() {
		for (FileItem i : items)
			if (i != null)
				if (i.checked)
					i.checked = false;
		refresh();
	}

	/**
	 * Refresh this adapter.
	 * This method should be run on main thread
	 */
	public void refresh()
	{
		if (items == null) {
			return;
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		// Only the checkbox touch area is handled. Its tag holds the row position written by
		// getView, and the parent-directory row has none.
		if(id == R.id.re_list_checkbox_touch)
		{
			Integer position = (Integer)view.getTag();
			if (position == null)
				return;
			FileItem item = items.get(position);
			if (item != null) {
				// Flips the item without redrawing the list. The checkbox is looked up beneath the
				// clicked touch area, so its drawable is swapped only if the layout nests it
				// there.
				item.checked = !item.checked;
				
				if(item.checked)
				{
					if(checkedDrawable != null)
					{
						
						((CheckBox)view.findViewById(R.id.re_list_checkbox)).setButtonDrawable(checkedDrawable);
					}
				}
				else
				{
					if(uncheckedDrawable != null)
					{
						((CheckBox)view.findViewById(R.id.re_list_checkbox)).setButtonDrawable(uncheckedDrawable);
					}
				}
				
				// Reports the change with code 10 for local or 11 for remote sessions, and 1 or 0
				// for the new checked state.
				if (this.session != null)
					EventTracker.getInstance().sendEvent(session.isLocal() == true ? 10 : 11, 112, item.checked == true ? 1 : 0, item);
			}
		}
	}
		
	protected static class ViewHolder {
		RelativeLayout layout;
		CheckBox checkBox;
		ImageView icon;
		TextView nameText;
		TextView extraText;
		TextView sizeText;
		TextView dateText;
		LinearLayout touchArea;
	}
}
