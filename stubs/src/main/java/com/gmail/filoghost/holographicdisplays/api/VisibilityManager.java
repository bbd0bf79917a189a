// Stand-in for HolographicDisplays' API (a server plug-in, not on Maven Central): who sees a hologram.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class VisibilityManager {
    private final Set<Player> shownTo = new HashSet<>();
    private boolean visibleByDefault = true;

    public void setVisibleByDefault(boolean visibleByDefault) {
        this.visibleByDefault = visibleByDefault;
    }

    public void resetVisibilityAll() {
        shownTo.clear();
    }

    public void showTo(Player player) {
        shownTo.add(player);
    }

    public boolean isVisibleTo(Player player) {
        return visibleByDefault || shownTo.contains(player);
    }
}
