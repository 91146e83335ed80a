package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134749_3413544c61$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597134749_3413544c61 this$0;
    final AudioItem val$item;

    Audioplayer_1597134749_3413544c61$16(Audioplayer_1597134749_3413544c61 this$0, AudioItem val$item)
    {
        this.this$0 = this$0;
        this.val$item = val$item;
    }

    @Override
    public final void onLoaded(TrackResult result)
    {
        Audioplayer_1597134749_3413544c61.onTrackResult(this$0, val$item, result);
    }

    @Override
    public final void onError(String errorMessage, int errorCode)
    {
        // Only error codes -3 and -1 store their message in loadErrorMessage; any other code is
        // dropped, and the previous message stays.
        if(errorCode == -3 || errorCode == -1)
            this$0.loadErrorMessage = errorMessage;
    }
}
