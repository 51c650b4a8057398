/*
 * Watches Android connectivity callbacks and calls the wrapper's static wgNetworkChanged when the
 * device gains a transport or validation. The last seen transport bitmask and validated flag are
 * shared state: onAvailable and onCapabilitiesChanged overwrite them, and onLost clears them. A
 * capability change is forwarded only when it adds something. The first onAvailable after
 * construction only records state.
 */
package app.vpn;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.journey.vpn.backend.WireguardWrapper;

import java.util.Objects;

import kotlin.text.CharsKt;

public final class NetworkStateMonitor extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public int transports;
    public final WireguardWrapper wrapper;
    /**
     * Stays true until the first onAvailable. onLost does not reset it, so every later onAvailable
     * forwards a change.
     */
    public boolean firstEvent = true;
    public boolean hasInternet;

    public NetworkStateMonitor(WireguardWrapper wrapper, ConnectivityManager connectivityManager) {
        this.wrapper = wrapper;
        this.connectivityManager = connectivityManager;
    }

    // One bit per transport: wifi, cellular, ethernet, VPN, bluetooth.
    public static int transportMask(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities == null) {
            return 0;
        }
        // For example, a Wi-Fi network carried over a VPN sets bits 1 and 8, giving 9. Null
        // capabilities give 0.
        int mask = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? 1 : 0;
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            mask |= 2;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            mask |= 4;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            mask |= 8;
        }
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ? mask | 16 : mask;
    }

    public final void notifyNetworkChanged(Network network, NetworkCapabilities networkCapabilities) {
        this.wrapper.describeTransport(networkCapabilities);
        Objects.toString(network);
        // Any Throwable from wgNetworkChanged is swallowed, so it cannot escape the connectivity
        // callback.
        try {
            System.currentTimeMillis();
            WireguardWrapper.wgNetworkChanged();
            System.currentTimeMillis();
        } catch (Throwable unused) {
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        NetworkCapabilities networkCapabilities;
        try {
            // A failed lookup is treated like null capabilities: not validated and a transport
            // mask of 0.
            networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        } catch (Exception unused) {
            networkCapabilities = null;
        }
        this.hasInternet = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        this.transports = transportMask(networkCapabilities);
        // The first callback only records the initial network state.
        if (this.firstEvent) {
            this.firstEvent = false;
            this.wrapper.describeTransport(networkCapabilities);
            CharsKt.checkRadix(16);
            String transportsHex = Integer.toString(this.transports, 16);
            network.toString();
            return;
        }
        notifyNetworkChanged(network, networkCapabilities);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        boolean hasCapability = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        int transportMask = transportMask(networkCapabilities);
        // Updates that change neither validation nor transports are ignored, so repeated callbacks
        // for the same state do nothing.
        if (hasCapability != this.hasInternet || transportMask != this.transports) {
            // Keeps only bits present now but not before. For example, old 1 (wifi) and new 3
            // (wifi plus cellular) give 3 ^ 1 = 2, then 3 & 2 = 2, a cellular gain.
            int gainedTransports = transportMask & (transportMask ^ this.transports);
            boolean transportGained = gainedTransports != 0;
            boolean becameValidated = hasCapability && !this.hasInternet;
            this.wrapper.describeTransport(networkCapabilities);
            CharsKt.checkRadix(16);
            String oldTransportsHex = Integer.toString(this.transports, 16);
            CharsKt.checkRadix(16);
            String newTransportsHex = Integer.toString(transportMask, 16);
            CharsKt.checkRadix(16);
            String gainedTransportsHex = Integer.toString(gainedTransports, 16);
            network.toString();
            // State is saved before the notify decision. A loss of transport or validation is
            // therefore recorded without calling the backend, and its later return counts as a
            // gain.
            this.hasInternet = hasCapability;
            this.transports = transportMask;
            if (transportGained || becameValidated) {
                notifyNetworkChanged(network, networkCapabilities);
            }
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        network.toString();
        // Clearing to 0 and false makes any transport seen after a loss count as gained in
        // onCapabilitiesChanged.
        this.hasInternet = false;
        this.transports = 0;
    }
}
