/*
 * Turns a list of DrawerItem entries into navigation drawer rows. Each item's type ordinal is its
 * view type, so the list only passes back recycled rows that were built for the same type. A row
 * is inflated only when there is nothing to recycle. Group headers, download entries and action
 * entries each get their own layout. Every row is bound from the item's resource ids and styled
 * through the ThemeManager singleton, and group headers are reported as disabled.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.ThemeManager;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Holds the caller's list itself, not a copy, so positions index straight into it.
     */
    private ArrayList<DrawerItem> items = null;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return. With ten enum constants the ordinals
        // run 0 to 9, so ten view types are declared even though getView inflates only three
        // layouts.
        return DrawerItem.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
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
    public boolean isEnabled(int position) {
        // Group rows are section headers, so they are neither clickable nor selectable. Every
        // other type keeps the BaseAdapter default of enabled.
        switch (items.get(position).getType()) {
            case GROUP:
                return false;
            default:
                return super.isEnabled(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if(view == null)
        {
            // Rows are recycled per view type, so a recycled row already has the right layout.
            // Passing false lets the list attach the row itself while the parent still supplies
            // layout params.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (items.get(position).getType()) {
                case GROUP:
                    view = vi.inflate(R.layout.drawer_group, parent, false);
                    break;
                case BUY:
                case SETTINGS:
                case GOOGLE_PLAY_GAMES:
                case INVITE:
                case SHARE:
                case LIKE:
                case RATE:
                    view = vi.inflate(R.layout.drawer_item, parent, false);
                    break;
                case DOWNLOAD:
                    view = vi.inflate(R.layout.drawer_download, parent, false);
                    break;
            }
        }

        // findViewById returns null for ids the inflated layout lacks, so each case below touches
        // only the views its own layout uses.
        ImageView image = (ImageView)view.findViewById(R.id.image);
        TextView text = (TextView)view.findViewById(R.id.text);
        TextView download = (TextView)view.findViewById(R.id.download);
        ImageView separator = (ImageView)view.findViewById(R.id.separator);

        switch(items.get(position).getType())
        {
            case GROUP:
                text.setText(items.get(position).getTitleRes());

                ThemeManager.getInstance().applySecondaryTextTheme(text);
                ThemeManager.getInstance().applyDividerBackground(separator);

                // Set in both directions because a recycled header may come from another position.
                // A header at position 0 hides its divider, and one at position 5 shows it.
                separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                break;
            case BUY:
            case SETTINGS:
            case GOOGLE_PLAY_GAMES:
            case INVITE:
            case SHARE:
            case LIKE:
            case RATE:
                image.setImageResource(items.get(position).getIconRes());
                text.setText(items.get(position).getTitleRes());

                // Only action rows get the night image filter; the download row's icon is left as
                // is.
                ThemeManager.getInstance().applyNightImageFilter(image);
                ThemeManager.getInstance().applyTextTheme(text);
                break;
            case DOWNLOAD:
                image.setImageResource(items.get(position).getIconRes());
                text.setText(items.get(position).getTitleRes());

                ThemeManager.getInstance().applyTextTheme(text);
                ThemeManager.getInstance().applyAccentTextTheme(download);
                break;
        }

        return view;
    }
}
