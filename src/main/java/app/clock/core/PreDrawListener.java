/*
 * Delays ItemAdapter.showItem for one item until that item's view is about to draw, after layout
 * has run. It removes itself first, so each registration fires only once, and it returns true so
 * the frame still draws.
 */
package app.clock.core;

import android.view.View;
import android.view.ViewTreeObserver;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ItemAdapter owner;
    final View view;

    final ItemAdapter.ItemHolder holder;

    final int position;
    final Object item;

    PreDrawListener(ItemAdapter adapter, View categoryLayout, ItemAdapter.ItemHolder itemHolder, int i, Object obj) {
        owner = adapter;
        view = categoryLayout;
        holder = itemHolder;
        position = i;
        item = obj;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.showItem(holder, position, item);
        return true;
    }
}
