package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038954_172ca49f7c$18 implements Runnable
{
    final /* synthetic */ AudioItem val$item;
    final /* synthetic */ Audioplayer_1599038954_172ca49f7c outer$0;
    
    Audioplayer_1599038954_172ca49f7c$18(final Audioplayer_1599038954_172ca49f7c outer$0, final AudioItem val$item) {
        this.outer$0 = outer$0;
        this.val$item = val$item;
    }
    
    @Override
    public final void run() {
        // Fallback that opens dialog 2 with only the item's title and path, clearing every other
        // field.
        this.outer$0.removeDialog(3);
        Audioplayer_1599038954_172ca49f7c.stopTrackInfoTask(this.outer$0);
        // Unlike $17, this call runs before the fields are set and before showing becomes true.
        Audioplayer_1599038954_172ca49f7c.resetTrackInfoDialog(this.outer$0);
        this.outer$0.title = this.val$item.title;
        this.outer$0.artist = "";
        this.outer$0.album = "";
        this.outer$0.genre = "";
        this.outer$0.lyrics = "";
        this.outer$0.path = this.val$item.path;
        Audioplayer_1599038954_172ca49f7c.updateTrackInfo(this.outer$0);
        this.outer$0.showing = true;
        this.outer$0.showDialog(2);
    }
}
