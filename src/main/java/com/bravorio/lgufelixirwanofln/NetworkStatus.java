package com.bravorio.lgufelixirwanofln;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a connected network, from Android's connectivity state. */
final class NetworkStatus {

    /** the application context, set by AudioCacheService when it is created */
    static Context context;

    private NetworkStatus() {
    }

    static boolean isAvailable() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
