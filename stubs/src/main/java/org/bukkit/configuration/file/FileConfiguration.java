// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a YAML file read and written through SnakeYAML.
// A map whose "==" key names org.bukkit.inventory.ItemStack stands for an ItemStack, both ways.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    public FileConfiguration(Map<String, Object> values) {
        super(values, null);
    }

    public Options options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** The file's settings, or none where there is no file yet. */
    public static FileConfiguration load(File file) {
        if (!file.exists()) {
            return new FileConfiguration(new LinkedHashMap<>());
        }
        // A read failure throws here, where Bukkit's YamlConfiguration.loadConfiguration logs it
        // and returns an empty configuration.
        try (InputStream in = new FileInputStream(file)) {
            return load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static FileConfiguration load(InputStream in) {
        Object root = fromYaml(new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8)));
        // A YAML root that is not a map throws ClassCastException here, where Bukkit reports
        // InvalidConfigurationException.
        return new FileConfiguration(root == null ? new LinkedHashMap<>() : (Map<String, Object>) root);
    }

    @SuppressWarnings("unchecked")
    public void save(File file) {
        Map<String, Object> out = (Map<String, Object>) toYaml(values);
        if (options.copyDefaults && defaults != null) {
            copyMissing((Map<String, Object>) toYaml(((FileConfiguration) defaults).values), out);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            // No parent folders are made here, unlike Bukkit's save, which creates them; a failure
            // throws UncheckedIOException where Bukkit's save declares IOException.
            Files.write(file.toPath(), new Yaml(dumper).dump(out).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            Object have = to.get(key);
            if (have == null) {
                to.put(key, value);
            } else if (have instanceof Map && value instanceof Map) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) have);
            }
        });
    }

    /** Keys become text, and item maps become ItemStacks. */
    private static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), fromYaml(child)));
            return ItemStack.class.getName().equals(map.get("==")) ? ItemStack.deserialize(map) : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(child -> list.add(fromYaml(child)));
            return list;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack) {
            return ((ItemStack) value).serialize();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), toYaml(child)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(child -> list.add(toYaml(child)));
            return list;
        }
        return value;
    }

    public static class Options {
        private boolean copyDefaults;

        /** With true, save also writes the defaults' keys that the file lacks. */
        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
