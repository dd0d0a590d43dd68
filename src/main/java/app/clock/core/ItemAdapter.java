/*
 * Single-column theme list: getView inflates or reuses a row, keeps it in an ItemHolder tag, and
 * registers a PreDrawListener with the row, holder, position and item instead of binding at once.
 */
package app.clock.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.R;
import app.theme.fragment.ThemeObj;

import java.util.ArrayList;

/**
 * One theme a row, bound once the row has been measured (PreDrawListener).
 */
public class ItemAdapter extends ThemeAdapter {

    static class ItemHolder {
        View cell;
    }

    public ItemAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        // One row per item, unlike the grid adapter, so position indexes data directly.
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
            holder = new ItemHolder();
            holder.cell = view;
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, view, holder, position, data.get(position)));
        return view;
    }

    /**
     * data must hold ThemeObj.ThemeData; any other element fails the cast here.
     */
    void showItem(ItemHolder holder, int position, Object item) {
        bindCell(holder.cell, (ThemeObj.ThemeData) item);
    }
}
