/*
 * Lays the theme list out in rows of equal-width cells, columns to a row; getCount counts rows,
 * and getView maps row and column back to an item index.
 */
package app.clock.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.theme.R;
import app.theme.fragment.ThemeObj;

import java.util.ArrayList;

/**
 * Rows of a fixed number of theme cells; the last row's empty cells stay invisible.
 */
public class ThemeGridAdapter extends ThemeAdapter {
    private final int columns;

    public ThemeGridAdapter(Context context, ArrayList data, int columns, int postId) {
        super(context, data);
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        return (data.size() + columns - 1) / columns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            for (int i = 0; i < columns; i++) {
                View cell = LayoutInflater.from(context).inflate(R.layout.theme_item, row, false);
                // Inflating with row as parent makes the params LinearLayout ones, so the cast
                // holds; width 0 with weight 1 splits the row equally.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                row.addView(cell);
            }
        }
        for (int i = 0; i < columns; i++) {
            // Row 2 with 3 columns covers items 6, 7 and 8; with 7 items, cells 7 and 8 go
            // invisible, which keeps their space so cell 6 stays one third wide.
            int index = position * columns + i;
            View cell = row.getChildAt(i);
            cell.setVisibility(index < data.size() ? View.VISIBLE : View.INVISIBLE);
            if (index < data.size()) {
                bindCell(cell, (ThemeObj.ThemeData) data.get(index));
            }
        }
        return row;
    }
}
