// Stand-in for HolographicDisplays' API (a server plug-in, not on Maven Central): holograms kept per plug-in.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public final class HologramsAPI {
    private static final Map<JavaPlugin, Collection<Hologram>> HOLOGRAMS = new WeakHashMap<>();

    private HologramsAPI() {
    }

    public static Hologram createHologram(JavaPlugin plugin, Location location) {
        Collection<Hologram> holograms = getHolograms(plugin);
        Hologram hologram = new Hologram(holograms, location);
        holograms.add(hologram);
        return hologram;
    }

    /** The plug-in's holograms that are not deleted. */
    public static Collection<Hologram> getHolograms(JavaPlugin plugin) {
        return HOLOGRAMS.computeIfAbsent(plugin, key -> new ArrayList<>());
    }
}
