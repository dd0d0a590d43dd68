/*
 * Inflates the Beautify page and wires its two buttons to the host activity, which must be
 * GXmkKsORiActivity. Apply calls that activity's applyTheme, and the wallpaper button opens the
 * system live-wallpaper chooser with this app's ThemeWallpaperService preset. The chooser is
 * started from the activity, not the fragment, so its result reaches the activity under request
 * code 111.
 */
package core;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.R;
import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;
import app.theme.fresh.macarons.eskimoiceberg.ThemeWallpaperService;

/**
 * The Beautify tab: the theme's preview, Apply, and the live wallpaper chooser.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        // Both listeners call getActivity at click time, so they rely on the fragment still being
        // attached.
        view.findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GXmkKsORiActivity) getActivity()).applyTheme();
            }
        });
        view.findViewById(R.id.wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started by the activity, whose onActivityResult handles request 111.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(getActivity(), ThemeWallpaperService.class));
                getActivity().startActivityForResult(intent, 111);
            }
        });
        return view;
    }
}
