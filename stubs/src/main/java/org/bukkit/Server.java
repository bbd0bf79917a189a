// Stand-in for the game server (the Bukkit 1.12 host, not on Maven Central): loads a plug-in from its plugin.yml,
// runs scheduled tasks tick by tick, lets a player break blocks and type commands. An in-memory economy stands
// registered for Vault's Economy from the start.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import standin.MemoryEconomy;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final World world = new World();
    private long currentTick;

    public Server() {
        servicesManager.register(Economy.class, new MemoryEconomy());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Reads plugin.yml through the loader, declares its commands, creates its main class in that loader, gives it
     * the data folder pluginsFolder/name and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach(
                (name, keys) -> commands.put(name, new PluginCommand(name, (String) keys.get("usage"))));
        JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /**
     * The player breaks a block of that type. Left uncancelled by the listeners, the break is the vanilla one:
     * the block becomes AIR and one item of its material drops at its centre.
     */
    public BlockBreakEvent breakBlock(Player player, Material type) {
        Block block = new Block(world, type, 0, 64, 0);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
            // Always one of the block's own material, whatever the tool; vanilla coal ore drops
            // coal, and an ore broken without a pickaxe drops nothing.
            world.dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), new ItemStack(type, 1));
        }
        return event;
    }

    /** Runs "name args…" as the sender typed it; the result is the executor's. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    /** One tick: every task that is due runs, and a repeating one is due again period ticks later. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.nextRun <= currentTick) {
                task.runnable.run();
                // A period of 0 runs once here; Bukkit's scheduler turns a period of 0 into 1 and
                // repeats every tick.
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    task.cancel();
                }
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public void runUntilIdle() {
        while (!tasks.isEmpty()) {
            tick();
        }
    }

    public static final class Task {
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
