/*
 * Checks how the plug-in starts and stops: the files written at enable, the banner, bStats,
 * refusal of bad config values, the path with no economy, and the clearing of counts at disable.
 * Most checks reboot through configure to capture what enable prints, since the first enable ran
 * in ServerTest's static set-up.
 */
package ru.renbenor.lightcutter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enableWritesTheFilesPrintsTheBannerAndStartsMetrics() {
        File data = Main.instance.getDataFolder();
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "messages_en.yml").isFile());
        // bStats writes a serverUuid to its own config beside the plug-in's data folder, which
        // shows Metrics started.
        assertTrue(YamlConfiguration.loadConfiguration(new File(data.getParentFile(), "bStats/config.yml")).isSet("serverUuid"));

        String printed = configure("woodcutter-settings.mode", "REGION");
        assertTrue(printed.contains("LightCutter enabled") && printed.contains("Version 1.0") && printed.contains("Author: exampledev"), printed);
        assertTrue(printed.contains("[LightCutter] WorldGuard 7.0.9 loaded"), printed);

        // Switching lang to RU writes messages_ru.yml at the reboot.
        configure("main-settings.lang", "RU");
        assertTrue(new File(data, "messages_ru.yml").isFile());
    }

    @Test
    void eachKeyTheCheckRefusesIsReportedAndDisablesThePlugin() {
        String[][] wrongs = {
            {"woodcutter-settings.mode", "FOREST", "The mode value"},
            {"main-settings.lang", "DE", "The lang value"},
            {"woodcutter-settings.region-settings.messages-type", "POPUP", "The messages-type value"},
        };
        for (String[] wrong : wrongs) {
            // Called by hand because each round leaves the plug-in disabled with a bad value, and
            // @BeforeEach runs only once per test.
            freshStart();
            String printed = configure(wrong[0], wrong[1]);
            assertTrue(printed.contains("ERROR CONFIG.YML:") && printed.contains(wrong[2]), printed);
            // A refused value leaves the plug-in disabled.
            assertFalse(Main.instance.isEnabled(), wrong[0]);
        }
    }

    @Test
    void withoutAnEconomyThePluginSaysSoAndIsDisabled() {
        // This output was captured before the bank was registered as the Economy service.
        assertTrue(startWithoutEconomy.contains("There is no plugin on your server Vault!"), startWithoutEconomy);
        assertTrue(startWithoutEconomy.contains("LightCutter 1.0 disabled"), startWithoutEconomy);
    }

    @Test
    void disableClearsTheCountsAndSaysSo() {
        // The entry is put in directly, so the check covers disable alone.
        Main.broken_trees.put(new Player("counted", null), 3);
        host.server.getPluginManager().disablePlugin(Main.instance);
        assertTrue(output().contains("LightCutter 1.0 disabled"));
        assertTrue(Main.broken_trees.isEmpty());
    }
}
