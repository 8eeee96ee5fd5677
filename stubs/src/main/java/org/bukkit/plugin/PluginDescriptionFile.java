// Stand-in of the Bukkit API (stubs/, see README): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {
    private final FileConfiguration yaml;

    public PluginDescriptionFile(FileConfiguration yaml) { this.yaml = yaml; }

    public String getName() { return yaml.getString("name"); }

    public String getVersion() { return yaml.getString("version"); }

    public String getMain() { return yaml.getString("main"); }

    /**
     * Names only; Bukkit returns a map of command names to their settings.
     */
    public Set<?> getCommands() { return yaml.get("commands") instanceof Map<?, ?> commands ? commands.keySet() : Set.of(); }

    public String getUsage(Object command) { return yaml.getString("commands." + command + ".usage"); }
}
