/*
 * A load listener tied to one activity and item. A result is forwarded to the activity's static
 * onTrackResult; an error message is kept only for status codes -3 and -1, and all other codes are
 * ignored.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139060_c8df0e8482$16
    implements TrackLoader.LoadListener
{

    final Audioplayer_1597139060_c8df0e8482 activity;
    final AudioItem item;

    Audioplayer_1597139060_c8df0e8482$16(Audioplayer_1597139060_c8df0e8482 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult trackresult)
    {
        Audioplayer_1597139060_c8df0e8482.onTrackResult(activity, item, trackresult);
    }

    @Override
    public final void onError(String errorMessage, int statusCode)
    {
        // For any other code, trackErrorMessage keeps its previous value.
        if (statusCode == -3 || statusCode == -1)
        {
            activity.trackErrorMessage = errorMessage;
        }
    }
}
