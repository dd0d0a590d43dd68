/*
 * Hands load completion back to ThemeListFragment on the handler's thread. Every message, whatever
 * its what value, calls onLoadFinished; notifyHandler sends message 0.
 */
package app.clock.core;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {

    final ThemeListFragment fragment;
    ListHandler(ThemeListFragment owner){
        super();
        fragment = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.onLoadFinished();
                break;
            default:
                fragment.onLoadFinished();
                break;
        }
    }
}
