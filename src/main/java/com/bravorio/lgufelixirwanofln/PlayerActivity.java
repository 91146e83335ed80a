package com.bravorio.lgufelixirwanofln;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * What every audio player shares: it lists the tracks of its playlist, which its own playlist
 * service loads (or, when none is saved, expands from the placeholder arrays and saves), and shows
 * a track's tag info when the track is tapped.
 */
public abstract class PlayerActivity extends ListActivity {

    private final Class<?> service;
    /** the prefix of the service's actions and broadcasts */
    private final String actionPrefix;
    /** the prefix of the service's extras */
    private final String extraPrefix;

    private final List<AudioItem> tracks = new ArrayList<>();
    private ArrayAdapter<String> titles;
    /** the lines that dialog 2 shows */
    private String[] info = {};
    /** the track info request under way */
    TrackLoader trackRequest;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((actionPrefix + "broadcast.PLAYLIST_NOT_LOADED").equals(intent.getAction())) {
                // nothing saved yet: hand the service a base playlist to expand and save
                setPlaylist(new Playlist(PlayerActivity.this.getClass().getSimpleName(), getTitle().toString()));
                startService(new Intent(actionPrefix + "action.EXPAND", null, PlayerActivity.this, service)
                        .putExtra(extraPrefix + "FILES_RES_ID", R.array.playlist_files)
                        .putExtra(extraPrefix + "TITLES_RES_ID", R.array.playlist_titles)
                        .putExtra(extraPrefix + "DESCRIPTIONS_RES_ID", R.array.playlist_descriptions)
                        .putExtra(extraPrefix + "TRACK_TYPES_RES_ID", R.array.playlist_track_types)
                        .putExtra(extraPrefix + "FILENAME", getPlaylistFilename())
                        .putExtra(extraPrefix + "SAVE_AFTER_EXPANDING", true));
            } else {
                showTracks(getPlaylist());
            }
        }
    };

    protected PlayerActivity(Class<?> service, String actionPrefix, String extraPrefix) {
        this.service = service;
        this.actionPrefix = actionPrefix;
        this.extraPrefix = extraPrefix;
    }

    /** the service's own intent to load the playlist saved under filename */
    abstract Intent loadIntent(String filename);

    /** the service's current playlist */
    abstract Playlist getPlaylist();

    abstract void setPlaylist(Playlist playlist);

    /** whether the service's own helper reports it loading (or expanding) */
    abstract boolean isServiceLoading();

    /** this player's track load callback for item, or null when it shows no track info */
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return null;
    }

    String getPlaylistFilename() {
        return getClass().getSimpleName() + ".playlist";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        setListAdapter(titles);
        if (!isServiceLoading()) {
            startService(loadIntent(getPlaylistFilename()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionPrefix + "broadcast.PLAYLIST_LOADED");
        filter.addAction(actionPrefix + "broadcast.PLAYLIST_NOT_LOADED");
        filter.addAction(actionPrefix + "broadcast.PLAYLIST_EXPANDED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && isServiceLoading()) {
            startService(new Intent(actionPrefix + "action.CANCEL", null, this, service));
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        showTrackInfo(tracks.get(position));
    }

    void showTracks(Playlist playlist) {
        tracks.clear();
        titles.clear();
        for (AudioItem item : playlist.tracks) {
            tracks.add(item);
            titles.add(item.title);
        }
    }

    /** Shows dialog 3 and loads the item's track info with this player's callback. */
    void showTrackInfo(AudioItem item) {
        TrackLoader.LoadListener listener = loadListener(item);
        if (listener != null) {
            showDialog(3);
            trackRequest = new TrackLoader(this, item, listener);
            trackRequest.start();
        }
    }

    /**
     * Hands a load's result to the UI thread: no result runs error, a result without a tag runs
     * fallback, a tag goes to listener.
     */
    void showResult(final TrackResult result, final Runnable error, final Runnable fallback,
            final TrackInfoListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    error.run();
                } else if (result.info == null) {
                    fallback.run();
                } else {
                    listener.onTrackInfo(result.info);
                }
            }
        });
    }

    /** The pending request has ended. */
    void endRequest() {
        trackRequest = null;
    }

    /** The fields that dialog 2 shows. */
    void showInfo(String... fields) {
        info = fields;
    }

    /** Dialog 2 is built afresh the next time it shows. */
    void resetInfoDialog() {
        removeDialog(2);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 3) {
            ProgressDialog progress = new ProgressDialog(this);
            progress.setIndeterminate(true);
            progress.setMessage(getString(R.string.loading_track_info));
            return progress;
        }
        if (id == 2) {
            List<String> lines = new ArrayList<>();
            for (String field : info) {
                if (!TextUtils.isEmpty(field)) {
                    lines.add(field);
                }
            }
            return new AlertDialog.Builder(this).setTitle(R.string.track_info)
                    .setMessage(TextUtils.join("\n", lines))
                    .setPositiveButton(android.R.string.ok, null).create();
        }
        return super.onCreateDialog(id);
    }
}
