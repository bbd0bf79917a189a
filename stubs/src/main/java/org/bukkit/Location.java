// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a point in the one world.
package org.bukkit;

import java.util.Locale;

public class Location {
    private double x;
    private double y;
    private double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves this location and returns it. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public String toString() {
        // Bukkit prints Location{world=…} with yaw and pitch; this stub prints only x, y and z.
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
    }
}
