// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a command declared in plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; where there is none or it returns false, the sender gets the usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor != null && executor.onCommand(sender, this, label, args);
        if (!done) {
            // A null usage throws here; Bukkit falls back to "/<command>".
            sender.sendMessage(usage.replace("<command>", label));
        }
        return done;
    }
}
