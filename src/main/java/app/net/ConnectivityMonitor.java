/*
 * Watches for networks that have the internet capability. It registers a ConnectivityCallback when
 * constructed and unregisters it in stop. updateConnectivity recomputes an overall online flag
 * across every network and hands it to the listener under the listener's lock. isConnected runs
 * the same scan on demand, without the callback.
 */
package app.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import e3.o_2;

import s3.l_2;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityMonitor implements NetworkMonitor {
    public final ConnectivityManager connectivityManager;
    public final ConnectivityListener listener;
    public final ConnectivityCallback networkCallback;

    public ConnectivityMonitor(ConnectivityManager connectivityManager, ConnectivityListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
        this.networkCallback = new ConnectivityCallback(this);
        // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), this.networkCallback);
    }

    /**
     * The network that changed is judged only by networkAvailable and is never queried. Every
     * other network counts if it reports the internet capability. Example: Wi-Fi is lost (false)
     * while mobile data has internet, which gives online = true.
     */
    public static final void updateConnectivity(ConnectivityMonitor monitor, Network network, boolean networkAvailable) {
        boolean online;
        Network[] allNetworks = monitor.connectivityManager.getAllNetworks();
        int length = allNetworks.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                online = false;
                break;
            }
            Network candidate = allNetworks[i];
            if (Intrinsics.areEqual(candidate, network)) {
                if (!networkAvailable) {
                    i++;
                    continue;
                }
                online = true;
                break;
            }
            NetworkCapabilities networkCapabilities = monitor.connectivityManager.getNetworkCapabilities(candidate);
            if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                online = true;
                break;
            }
            i++;
        }
        // The listener must be an l_2, because this cast throws for any other
        // ConnectivityListener.
        l_2 callbacks = (l_2) monitor.listener;
        synchronized (callbacks) {
            if (((o_2) callbacks.f.get()) != null) {
                callbacks.j = online;
            } else {
                callbacks.b();
            }
        }
    }

    @Override
    public final void stop() {
        // Must be called once the monitor is no longer needed, because the constructor registered
        // the callback with the system.
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    @Override
    public final boolean isConnected() {
        ConnectivityManager connectivityManager = this.connectivityManager;
        boolean connected = false;
        // Returns false when there are no networks or when none reports capability 12.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                connected = true;
                break;
            }
        }
        return connected;
    }
}
