/*
 * Creates, loads, saves and deletes YAML files in the plugin's data folder, and checks settings in
 * the main config. SaveCustomConfigs maps main-settings.lang to a messages file name kept in the
 * static lang field, loads that file through getFile and writes it back. CheckConfigs compares
 * three settings with fixed allowed values and disables the plugin for each one that does not
 * match.
 */
package ru.renbenor.lightcutter.utils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.renbenor.lightcutter.Main;

public class Configs {

    /**
     * Set only by SaveCustomConfigs, and it stays messages_en.yml until that method reads lang RU.
     */
    public static String lang = "messages_en.yml";

    public static FileConfiguration getFile(String fileName) {
        File file = new File(Main.getInstance().getDataFolder(), fileName);

        // With no bundled resource of this name, the file's current contents, or an empty config
        // if the file is absent, are saved straight back, so the file is created.
        if (Main.getInstance().getResource(fileName) == null) {
            return save(YamlConfiguration.loadConfiguration(file), fileName);
        }

        // saveResource runs only when the file is missing, so a copy already on disk is kept as it
        // is.
        if (!file.exists())
            Main.getInstance().saveResource(fileName, false);

        return YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration save(FileConfiguration fileConfiguration, String fileName) {
        try {
            fileConfiguration.save(new File(Main.getInstance().getDataFolder(), fileName));
        } catch (IOException ex) {
            // A failed write is only printed, and the caller still gets the unsaved config back.
            ex.printStackTrace();
        }
        return fileConfiguration;
    }

    public static FileConfiguration delFile(String fileName) {
        File file = new File(Main.getInstance().getDataFolder(), fileName);
        file.delete();
        return null;
    }

    /**
     * Any lang value other than RU or EN leaves lang as it was before, English at the first load,
     * and CheckConfigs then reports it.
     */
    public static void SaveCustomConfigs() {
        if(Objects.equals(Main.getInstance().getConfig().getString("main-settings.lang"), "RU"))
            lang = "messages_ru.yml";
        if(Objects.equals(Main.getInstance().getConfig().getString("main-settings.lang"), "EN"))
            lang = "messages_en.yml";

        FileConfiguration messagesCfg = Configs.getFile(lang);
        // Loading and then saving rewrites the file in the library's own YAML layout.
        Configs.save(messagesCfg, lang);
    }

    /**
     * Compares exact, case-sensitive strings, so a missing key reads as null and fails its check.
     * The checks are independent, so several bad values each log an error and each disable the
     * plugin.
     */
    public static void CheckConfigs() {

        //CHECK woodcutter-settings.mode
        if(!Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.mode"), "REGION") && !Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.mode"), "WORLD")) {
            Main._logger.sendMessage(Main.replacer("&cERROR CONFIG.YML:"));
            Main._logger.sendMessage(Main.replacer("&cThe mode value in woodcutter-settings is set incorrectly"));
            Bukkit.getServer().getPluginManager().disablePlugin(Main.getInstance());
        }

        //CHECK main-settings.lang
        if(!Objects.equals(Main.getInstance().getConfig().getString("main-settings.lang"), "RU") && !Objects.equals(Main.getInstance().getConfig().getString("main-settings.lang"), "EN")) {
            Main._logger.sendMessage(Main.replacer("&cERROR CONFIG.YML:"));
            Main._logger.sendMessage(Main.replacer("&cThe lang value in main-settings is set incorrectly"));
            Bukkit.getServer().getPluginManager().disablePlugin(Main.getInstance());
        }

        //CHECK MESSAGE TYPES
        if(!Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT") && !Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "ACTIONBAR") && !Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT_ACTIONBAR")) {
            // Only the region-settings messages-type is checked, and it is checked even when mode
            // is WORLD.
            Main._logger.sendMessage(Main.replacer("&cERROR CONFIG.YML:"));
            Main._logger.sendMessage(Main.replacer("&cThe messages-type value in woodcutter-settings is set incorrectly"));
            Bukkit.getServer().getPluginManager().disablePlugin(Main.getInstance());
        }
    }
}
