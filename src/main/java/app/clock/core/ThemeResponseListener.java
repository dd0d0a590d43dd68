/*
 * Volley success callback for the theme list. It casts the result to ThemeObj and passes it to
 * handleResponse, which drops installed themes and updates the list.
 */
package app.clock.core;

import app.theme.fragment.ThemeObj;

import com.android.volley.Response;

final class ThemeResponseListener implements Response.Listener {
    final ThemeListFragment fragment;
    ThemeResponseListener(ThemeListFragment owner) {
        fragment = owner;
    }

    public void deliver(ThemeObj response) {
        fragment.handleResponse(response);
    }

    @Override
    public void onResponse(Object result) {
        deliver((ThemeObj) result);
    }
}
