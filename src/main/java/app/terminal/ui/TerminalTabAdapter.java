/*
 * Shows a list of tab titles as TextView rows and passes the position of a clicked row to an
 * OnTabSelectListener. The constructor copies the given list, and getView reuses a recycled row
 * when one is offered, sets the theme colour only on newly inflated rows, and rebinds the click
 * handler and text on every call.
 */
package app.terminal.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeAttributes;

public class TerminalTabAdapter
        extends BaseAdapter {

    /**
     * Raw list whose elements getView casts to CharSequence, so a non-CharSequence element throws
     * ClassCastException when its row is drawn.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;
    private OnTabSelectListener listener;

    public TerminalTabAdapter(Context context,
                              List items,
                              OnTabSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The copy fixes the contents at construction: later changes to the caller's list never
        // reach getCount or getView.
        this.items = new ArrayList(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
            // Only freshly inflated rows get the background; a recycled convertView already had it
            // applied when it was first created.
            applyTabColor(view);
        }
        // The listener is replaced on every bind because a recycled row still holds the click
        // handler of the position it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.select(position);
            }
        });
        view.setText((CharSequence) items.get(position));
        return view;
    }

    private void applyTabColor(TextView view) {
        view.setBackgroundColor(ThemeAttributes.getColor(context, R.attr.terminalTabColor));
    }

    public interface OnTabSelectListener {
        void select(int position);
    }
}
