/*
 * Feeds a list widget with one row per File object. Each row shows the file's name and either a
 * folder icon or a file icon, both loaded once in the constructor, and the rows alternate between
 * two background drawables. Callers replace the list through setFiles or empty it through
 * clearFiles. getView reuses inflated rows through a ViewHolder stored as the view's tag.
 */
package app.fileexplorer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    private Drawable folderIcon;
    private Drawable fileIcon;
    private Context context;
    /**
     * Raw list whose elements must be File instances; getView casts each one and throws
     * ClassCastException for anything else.
     */
    ArrayList files = new ArrayList();

    public FileListAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        folderIcon = resources.getDrawable(DrawableIds.ic_folder);
        fileIcon = resources.getDrawable(DrawableIds.ic_file);
    }

    public void clearFiles() {
        files.clear();
    }

    /**
     * Keeps the caller's list by reference, so a later clearFiles empties that same list object.
     */
    public void setFiles(ArrayList files) {
        this.files = files;
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(int i) {
        return this.files.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id does not stay with its file when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null view means nothing can be reused, so a row is inflated and its three child views
        // are looked up once and cached in the tag; a reused view skips those findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.file, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.folderLayout = view.findViewById(ViewIds.folder_layout);
            viewHolder.nameView = view.findViewById(ViewIds.folder_name);
            viewHolder.iconView = view.findViewById(ViewIds.folder_icon);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        File file = (File) files.get(i);
        viewHolder.nameView.setText(file.getName());

        Drawable drawable = file.isDirectory() ? folderIcon : fileIcon;
        viewHolder.iconView.setBackgroundDrawable(drawable);

        int defaultBackground = DrawableIds.list_selector_background;
        int grayBackground = DrawableIds.list_selector_background_gray;
        // Even positions get the gray background and odd ones the default: row 0 is gray, row 1
        // default, row 2 gray.
        int backgroundColor = (i % 2 == 0) ? grayBackground : defaultBackground;

        viewHolder.folderLayout.setBackgroundResource(backgroundColor);

        return view;
    }

    static class ViewHolder {
        LinearLayout folderLayout;
        TextView nameView;
        ImageView iconView;
    }
}
