// Stand-in for the Bukkit 1.12 server API (not on Maven Central): the chat colours Main names.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_RED('4'), GRAY('7'), GREEN('a'), AQUA('b'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
