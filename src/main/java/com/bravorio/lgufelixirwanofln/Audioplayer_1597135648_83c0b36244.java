/*
 * Builds on SharedServicePlayerActivity, adding only a per-item load listener and static helpers.
 * Each helper takes the activity as an argument and forwards to an inherited method to show a
 * result, end a request, fill the info dialog or reset it.
 */
package com.bravorio.lgufelixirwanofln;

public class Audioplayer_1597135648_83c0b36244 extends SharedServicePlayerActivity {
    String lastErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean infoDialogVisible;

    /**
     * Each call returns a new listener tied to this activity and the given item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135648_83c0b36244LoadListener(this, item);
    }

    static void onTrackResult(Audioplayer_1597135648_83c0b36244 player, AudioItem item, TrackResult result) {
        // The result goes to showResult with three new objects, and the last two also hold the
        // item.
        player.showResult(result, new Audioplayer_1597135648_83c0b36244ErrorRunnable(player),
                new Audioplayer_1597135648_83c0b36244ResetRunnable(player, item),
                new Audioplayer_1597135648_83c0b36244TrackInfoListener(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135648_83c0b36244 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135648_83c0b36244 player) {
        // Six Strings are passed by position, so their order sets which dialog slot shows each
        // value.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135648_83c0b36244 player) {
        player.resetInfoDialog();
    }
}
