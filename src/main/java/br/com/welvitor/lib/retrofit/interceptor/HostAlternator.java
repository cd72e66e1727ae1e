package br.com.welvitor.lib.retrofit.interceptor;

import androidx.annotation.Nullable;

import br.com.welvitor.lib.network.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hosts that the app's requests may go to, and the one they go to now. RoundRobinInterceptor
 * sends every request to the selected host and moves to the next one when a host fails.
 */
public class HostAlternator {

    private static final HostAlternator INSTANCE = new HostAlternator();

    private List<Host> hosts = Collections.emptyList();
    private Host selectedHost = null;

    private HostAlternator() {
    }

    /**
     * The single instance.
     */
    public static HostAlternator gi() {
        return INSTANCE;
    }

    public synchronized void selectHost(Host host) {
        this.selectedHost = host;
    }

    /**
     * Replaces the host list. A selected host that is not in the new list is dropped.
     */
    public synchronized void setHosts(List<Host> hosts) {
        this.hosts = Collections.unmodifiableList(new ArrayList<>(hosts));
        if (selectedHost != null && !this.hosts.contains(selectedHost)) {
            selectedHost = null;
        }
    }

    /**
     * The selected host; the first of the list when none was selected; null with no hosts at all.
     */
    @Nullable
    public synchronized Host getHost() {
        if (selectedHost != null) {
            return selectedHost;
        }
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    public synchronized List<Host> getHosts() {
        return hosts;
    }

    /**
     * Selects the host that follows failedHost in the list (the first after the last) and returns
     * it. Returns null, selecting nothing, when the list has no other host. If another thread
     * already moved away from failedHost, its choice is kept and returned.
     */
    @Nullable
    synchronized Host selectNextHost(Host failedHost) {
        final Host current = getHost();
        if (current != null && !current.equals(failedHost)) {
            return current;
        }
        if (hosts.isEmpty()) {
            return null;
        }
        final int index = hosts.indexOf(failedHost);
        final Host next = hosts.get((index + 1) % hosts.size());
        if (next.equals(failedHost)) {
            return null;
        }
        selectedHost = next;
        return next;
    }
}
