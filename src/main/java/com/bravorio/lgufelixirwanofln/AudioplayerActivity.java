/*
 * A SharedServicePlayerActivity whose loadListener override binds a listener to this activity and
 * the AudioItem. The other steps are static helpers that take the activity as first argument:
 * showResult for a track result, endRequest, showInfo and resetInfoDialog.
 */
package com.bravorio.lgufelixirwanofln;

public class AudioplayerActivity extends SharedServicePlayerActivity {
    String resolveWarning;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean infoDialogShown;

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new AudioplayerActivity$16(this, item);
    }

    static void onTrackResult(AudioplayerActivity player, AudioItem item, TrackResult result) {
        player.showResult(result, new AudioplayerActivity$19(player),
                new AudioplayerActivity$18(player, item),
                new AudioplayerActivity$17(player, item));
    }

    static void stopTrackInfoTask(AudioplayerActivity player) {
        player.endRequest();
    }

    /**
     * The fourth value is infoGenre, between infoAlbum and infoComment, with infoPath last among
     * the six.
     */
    static void updateTrackInfo(AudioplayerActivity player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(AudioplayerActivity player) {
        player.resetInfoDialog();
    }
}
