// Stand-in for the Bukkit 1.12 server API (not on Maven Central): handlers run in this order, first to last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
