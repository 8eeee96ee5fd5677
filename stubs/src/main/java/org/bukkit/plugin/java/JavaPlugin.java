// Stand-in of the Bukkit API (stubs/, see README): a plug-in's config, resources and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the PluginManager once it has made the plug-in. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
    }

    public void onEnable() {}

    public void onDisable() {}

    public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    public final String getName() { return description.getName(); }

    public final PluginDescriptionFile getDescription() { return description; }

    public final File getDataFolder() { return dataFolder; }

    public final Server getServer() { return server; }

    public Logger getLogger() { return server.getLogger(); }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    private File configFile() { return new File(dataFolder, "config.yml"); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * No defaults come from the jar's config.yml, unlike Bukkit, where reloadConfig sets them as
     * the configuration's defaults.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile()); }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile(), e);
        }
    }

    /** Copies config.yml from the jar when the data folder has none. */
    public void saveDefaultConfig() {
        if (!configFile().exists()) saveResource("config.yml", false);
    }

    public InputStream getResource(String filename) { return classLoader.getResourceAsStream(filename); }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // An existing file is skipped silently, and a missing resource ends in a
        // NullPointerException from Files.copy, where Bukkit logs a warning and throws
        // IllegalArgumentException.
        if (out.exists() && !replace) return;
        out.getParentFile().mkdirs();
        try (InputStream in = getResource(resourcePath)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
