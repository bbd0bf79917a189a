// Stand-in for the Bukkit 1.12 server API (not on Maven Central).
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
