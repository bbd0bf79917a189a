// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a plug-in's main class, given its server and data folder by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin implements CommandExecutor {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server once, before onEnable. */
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        // This returns any plug-in's command, but Bukkit gives null for a command that another
        // plug-in owns.
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Writes the jar's config.yml into the data folder, unless one is there already. */
    public void saveDefaultConfig() {
        File file = configFile();
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = bundledConfig()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Reads the data folder's config.yml anew, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = FileConfiguration.load(configFile());
        try (InputStream in = bundledConfig()) {
            config.setDefaults(FileConfiguration.load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    private InputStream bundledConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
