/*
 * Holds the list data and the fragment shared by the single-column and grid adapters; both fill
 * cells through bindCell, which sets the title, shows or hides the badge, and routes taps to the
 * fragment.
 */
package app.clock.core;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.theme.R;
import app.theme.fragment.ThemeObj;

import java.util.ArrayList;

/**
 * Base of the theme lists. Each cell shows the theme's title and a NEW badge while its flag is 1;
 * a tap hands the theme to the fragment.
 */
public abstract class ThemeAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * Raw list read as ThemeObj.ThemeData by both subclasses.
     */
    protected final ArrayList data;
    private ThemeListFragment fragment;

    ThemeAdapter(Context context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    public void attachFragment(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across changes to data.
        return position;
    }

    protected void bindCell(View cell, final ThemeObj.ThemeData item) {
        ((TextView) cell.findViewById(R.id.title)).setText(item.title);
        cell.findViewById(R.id.badge).setVisibility(item.getNewFlag() == 1 ? View.VISIBLE : View.GONE);
        // Set on every bind so a reused cell taps through to its current item; attachFragment must
        // have run first, since the click calls fragment directly.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemClicked(v, item);
            }
        });
    }
}
