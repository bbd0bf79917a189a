// Stand-in for the Bukkit 1.12 server API (not on Maven Central).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
