// Stand-in for HolographicDisplays' API (a server plug-in, not on Maven Central): a hologram's lines and place.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Hologram {
    private final Collection<Hologram> owner;
    private final List<String> lines = new ArrayList<>();
    private final VisibilityManager visibilityManager = new VisibilityManager();
    private Location location;
    private boolean deleted;

    Hologram(Collection<Hologram> owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    /**
     * Stores only the item's text and returns nothing, where HolographicDisplays' appendItemLine
     * returns the new ItemLine.
     */
    public void appendItemLine(ItemStack item) {
        lines.add(String.valueOf(item));
    }

    public void appendTextLine(String text) {
        lines.add(text);
    }

    /** Each line's text; an item line shows its item. */
    public List<String> getLines() {
        return lines;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public VisibilityManager getVisibilityManager() {
        return visibilityManager;
    }

    public void delete() {
        deleted = true;
        owner.remove(this);
    }

    public boolean isDeleted() {
        return deleted;
    }
}
