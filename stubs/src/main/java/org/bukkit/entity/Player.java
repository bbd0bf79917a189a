// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a player with a hand, xp, permissions and a chat log.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private int totalExperience;

    public Player(String... permissions) {
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void giveExp(int amount) {
        totalExperience += amount;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public boolean hasPermission(String name) {
        // Only the names given count; Bukkit also grants ops and plugin.yml permission defaults.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Every message the player got, oldest first. */
    public List<String> getMessages() {
        return messages;
    }
}
