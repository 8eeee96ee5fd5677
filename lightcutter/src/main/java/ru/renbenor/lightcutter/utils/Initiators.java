/*
 * Runs the plugin's startup sequence and holds the Vault economy provider for the rest of the
 * plugin. StartPluginMessage resolves the economy, prints a console banner, optionally checks for
 * updates, reports WorldGuard in REGION mode, then starts Metrics and calls Configs.CheckConfigs.
 * setupEconomy fills the shared static economy field that getEconomy returns, so getEconomy yields
 * null until a lookup has succeeded.
 */
package ru.renbenor.lightcutter.utils;

import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

import ru.renbenor.lightcutter.Main;
import ru.renbenor.lightcutter.listeners.BlockListener_with_WorldGuard;
import ru.renbenor.lightcutter.stats.Metrics;

public class Initiators {

    /**
     * Set only by setupEconomy; a later failed lookup leaves a previously found provider in place.
     */
    private static Economy economy = null;

    // Начало подключения к Vault
    public static void StartPluginMessage() {
        setupEconomy();
        CheckEconomy();
        Bukkit.getServer().getConsoleSender().sendMessage("§c");
        Bukkit.getServer().getConsoleSender().sendMessage("§c » §fLightCutter enabled");
        Bukkit.getServer().getConsoleSender().sendMessage("§c » §fVersion "+ Main.getInstance().getDescription().getVersion());
        // The update check runs inline here, so a slow network reply delays the rest of startup.
        if (Main.getInstance().getConfig().getBoolean("update-notification.console")) {
            Updater.startUpdater_Console();
        }
        Bukkit.getServer().getConsoleSender().sendMessage("§c » §fAuthor: exampledev");
        Bukkit.getServer().getConsoleSender().sendMessage("§c");
        // Objects.equals tolerates a missing mode, which simply counts as not REGION.
        if (Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.mode"), "REGION")) {
            Bukkit.getServer().getConsoleSender().sendMessage("[LightCutter] WorldGuard " + BlockListener_with_WorldGuard.getWorldGuard().getDescription().getVersion() + " loaded");
        }
        new Metrics(Main.getInstance(), 16566);
        Configs.CheckConfigs();
    }
    /**
     * Repeats the lookup and disables the plugin when no Economy service is registered.
     */
    public static void CheckEconomy() {
        if (!setupEconomy()) {
            System.out.println("There is no plugin on your server Vault!");
            System.out.println("");
            System.out.println("https://spigotmc.org/resources/vault.34315");
            Bukkit.getServer().getPluginManager().disablePlugin(Main.getInstance());
        }
    }
    public static boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }
        return (economy != null);
    }
    public static Economy getEconomy() {
        return economy;
    }

}
