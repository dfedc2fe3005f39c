/*
 * Backs an Android list of file items, where each row shows an icon picked from the item's type
 * next to the item's name. getFileType classifies an item by its folder flag and file extension.
 * getIcon turns that type into a drawable that is loaded from resources once and cached in icons.
 * getView fills a recycled or newly inflated row through a ViewHolder. The item list is changed in
 * place and dropped by release, after which the mutators do nothing and getCount reports 0.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.androidViewer.cn.R;

public class DetailedItemListAdapter extends BaseAdapter {
    /**
     * Log tag for the debug and error messages written by getView.
     */
    protected final String tag = "REDetailedItemListAdapter";
    protected ArrayList<FileItem> items = null;
    protected Context context = null;
    /**
     * Icon cache indexed by type minus one: slots 0 to 7 hold types 1 to 8, slot 8 holds the
     * default icon, and each slot is filled on first use.
     */
    protected Drawable[] icons = new Drawable[9];

    // file type constants
    protected final int typeUpFolder = 1;
    /**
     * These must stay final and initialised with literals, because getIcon uses them as case
     * labels and Java accepts only constant expressions there.
     */
    protected final int typeFolder = 2;
    protected final int typeImage = 3;
    protected final int typeVideo = 4;
    protected final int typeZip = 5;
    protected final int typeExe = 6;
    protected final int typeDoc = 7;
    protected final int typeMusic = 8;
    protected final int typeDefault = 9;

    /**
     * The context is used both to inflate rows and to load icon resources.
     */
    public DetailedItemListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<FileItem>();
    }

    public void addItem(FileItem item) {
        if (items != null)
            items.add(item);
    }

    public void addItems(ArrayList<FileItem> li) {
        if (items != null && li != null)
            items.addAll(li);
    }

    public void clearItems() {
        if (items != null)
            items.clear();
    }

    /**
     * Clears and drops the list. Afterwards getCount returns 0, getItems returns null, and add and
     * insert calls are ignored.
     */
    public void release() {
        if (items != null)
            items.clear();
        items = null;
    }

    /**
     * Unknown type values fall to the default branch and share slot 8 with typeDefault; a null
     * context yields null without touching the cache.
     */
    protected Drawable getIcon(int type) throws NullPointerException {
        if (context == null)
            return null;

        Drawable dd = null;
        switch (type) {
            case typeUpFolder:
                if (icons[0] == null)
                    icons[0] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_upfolder);
                dd = icons[0];
                break;
            case typeFolder:
                if (icons[1] == null)
                    icons[1] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_folder);
                dd = icons[1];
                break;
            case typeImage:
                if (icons[2] == null)
                    icons[2] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_image);
                dd = icons[2];
                break;
            case typeVideo:
                if (icons[3] == null)
                    icons[3] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_video);
                dd = icons[3];
                break;
            case typeZip:
                if (icons[4] == null)
                    icons[4] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_zip);
                dd = icons[4];
                break;
            case typeExe:
                if (icons[5] == null)
                    icons[5] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_exe);
                dd = icons[5];
                break;
            case typeDoc:
                if (icons[6] == null)
                    icons[6] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_doc);
                dd = icons[6];
                break;
            case typeMusic:
                if (icons[7] == null)
                    icons[7] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_music);
                dd = icons[7];
                break;
            default:
                if (icons[8] == null)
                    icons[8] = context.getResources().getDrawable(R.drawable.re_explorer_listicon_default);
                dd = icons[8];
                break;
        }
        return dd;
    }

    /**
     * The folder flag wins over the name, so a folder named photo.jpg is still typeFolder; null
     * items and empty names give typeDefault.
     */
    protected int getFileType(FileItem item) {
        if (item == null)
            return typeDefault;

        if (item.isFolder)
            return typeFolder;

        if (item.name == null || item.name.length() <= 0)
            return typeDefault;

        // The dot must be past index 0, so names without a dot (index -1) and names like .profile
        // (index 0) both fall to typeDefault.
        int start = item.name.lastIndexOf(".");
        if(0 < start){
            // Takes everything after the last dot: archive.tar.gz gives gz and so counts as a zip
            // type, while "name." gives an empty extension, which falls to typeDefault.
            String extension = item.name.substring(start + 1);
            if (extension != null && extension.length() > 0) {
                // Lower-casing makes the match case-insensitive: Movie.MP4 becomes mp4 and is
                // classified as video.
                extension = extension.toLowerCase();
                if(extension.equals("mp4")
                        || extension.equals("avi")
                        || extension.equals("wmv")
                        || extension.equals("mov")
                        || extension.equals("m4v")
                        || extension.equals("mpeg")
                        || extension.equals("mpg")
                        || extension.equals("asf")
                        || extension.equals("asx")
                        || extension.equals("flv")
                        || extension.equals("rm")){
                    return typeVideo;
                }else if(extension.equals("mp3")
                        || extension.equals("ogg")
                        || extension.equals("wma")
                        || extension.equals("wav")
                        || extension.equals("au")
                        || extension.equals("mid")){
                    return typeMusic;
                }else if(extension.equals("zip")
                        || extension.equals("gz")
                        || extension.equals("tar")
                        || extension.equals("rar")
                        || extension.equals("bz2")
                        || extension.equals("alz")
                        || extension.equals("ace")
                        || extension.equals("arj")
                        || extension.equals("7z")
                        || extension.equals("z")
                        || extension.equals("lzh")
                        || extension.equals("jar")){
                    return  typeZip;
                }else if(extension.equals("doc")
                        || extension.equals("docx")
                        || extension.equals("hwp")
                        || extension.equals("txt")
                        || extension.equals("ppt")
                        || extension.equals("pdf")
                        || extension.equals("xlsx")
                        || extension.equals("xls")
                        || extension.equals("dot")
                        || extension.equals("gul")
                        || extension.equals("text")
                        || extension.equals("xml")
                        || extension.equals("log")){
                    return typeDoc;
                }else if(extension.equals("png")
                        || extension.equals("jpg")
                        || extension.equals("bmp")
                        || extension.equals("gif")
                        || extension.equals("jpeg")
                        || extension.equals("tiff")
                        || extension.equals("tif")){
                    return typeImage;
                }else if(extension.equals("exe")){
                    return typeExe;
                }
            }
        }
        return typeDefault;
    }

    public ArrayList<FileItem> getItems() {
        return items;
    }

    /**
     * pos must be from 0 to the current size; otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int pos, FileItem item) {
        if (items != null)
            items.add(pos, item);
    }

    public void removeItem(int pos) {
        if (items != null)
            items.remove(pos);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only after release; an out-of-range position throws from ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move with the items when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug(tag, "DetailItemList getView Position : " + position + ", listsize:" + items.size());
        View v = convertView;
        try {
            ViewHolder vh = null;

            // A position past the end throws here, and the IndexOutOfBoundsException handler below
            // catches it.
            FileItem item = items.get(position);

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the layout's root is returned without being attached
                // to anything.
                View inflated = vi.inflate(R.layout.re_popup_itemlist_menu, null);

                vh = new ViewHolder();
                vh.icon = (ImageView)inflated.findViewById(R.id.re_popup_icon);
                vh.name = (TextView)inflated.findViewById(R.id.re_popup_name);
                // from here on a failure still hands back the inflated view
                v = inflated;
                v.setTag(vh);
            } else {
                // Relies on every recycled view having been made by this method with a ViewHolder
                // tag; any other tag throws ClassCastException, which the generic handler logs.
                vh = (ViewHolder) v.getTag();
            }

            // A null item is classified as typeDefault, so it still gets the default icon, along
            // with an empty name.
            Drawable dd = getIcon(getFileType(item));
            vh.icon.setImageDrawable(dd);
            vh.name.setText(item != null ? item.name : "");

            return v;
        } catch(IndexOutOfBoundsException e){
            Logger.error(tag, Log.getStackTraceString(e));
            e.printStackTrace();
        }catch(Exception e){
            Logger.error(tag, Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Holds the row's icon and name views, so a recycled row is filled without searching its view
     * tree again.
     */
    protected static class ViewHolder {
        ImageView icon;
        TextView name;

    }
}
