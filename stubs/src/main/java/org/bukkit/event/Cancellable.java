// Stand-in for the Bukkit 1.12 server API (not on Maven Central): an event that a handler can cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
