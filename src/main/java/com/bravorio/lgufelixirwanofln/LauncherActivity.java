/*
 * Lists the other activities this package declares and starts the one the user taps. onCreate
 * reads the package's activities, keeps every class name except the launcher's own, and only then
 * builds the RecyclerView and attaches the adapter. Because the list is already full when the
 * adapter is attached, getItemCount reports the final count from the first layout. Each row is a
 * padded TextView whose click starts that class with an explicit intent.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every audio player that the manifest declares and opens the one tapped.
 */
public class LauncherActivity extends Activity {

    /** the class names of the players, in manifest order */
    final List<String> players = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // GET_ACTIVITIES is what makes the activities field filled in; without that flag the
            // returned info carries no activity entries.
            ActivityInfo[] activities = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                // The runtime class name is compared, so a subclass of this launcher would be
                // listed too.
                if (!info.name.equals(getClass().getName())) {
                    players.add(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name is expected to succeed, so the checked
            // exception is rethrown unchecked and stops creation.
            throw new IllegalStateException(e);
        }
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        grid.setAdapter(new PlayerAdapter());
        setContentView(grid);
    }

    private final class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView label = new TextView(parent.getContext());
            // Converts 16 dp to pixels: at density 2.0 that is 32 px, at 0.75 it is 12 px after
            // the cast truncates.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            label.setPadding(padding, padding, padding, padding);
            // ViewHolder is abstract, so an empty anonymous subclass is the smallest usable
            // holder.
            return new RecyclerView.ViewHolder(label) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String player = players.get(position);
            TextView label = (TextView) holder.itemView;
            // Shows only the simple class name: "a.b.Player" becomes "Player"; a name with no dot
            // gives index -1 + 1 = 0, so the whole name shows.
            label.setText(player.substring(player.lastIndexOf('.') + 1));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured class name is resolved within this package.
                    startActivity(new Intent().setClassName(LauncherActivity.this, player));
                }
            });
        }

        @Override
        public int getItemCount() {
            return players.size();
        }
    }
}
