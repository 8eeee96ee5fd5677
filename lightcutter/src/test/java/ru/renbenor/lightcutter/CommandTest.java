/*
 * Drives the /lightcutter command through console lines of the shared host and checks what each
 * form leaves behind: printed help and usage, keys in config.yml, fields of Main, payouts from
 * breaking a log, and tab completion. run gives back the text its lines printed, so most checks
 * search that text. savedConfig reads config.yml afresh, so it sees only what a command wrote to
 * disk. Each test starts from the bundled config, which ServerTest restores before it, so a
 * setting changed in one test does not reach the next.
 */
package ru.renbenor.lightcutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    /**
     * The usage line the command prints for argument lists it rejects; finding it means a form was
     * refused.
     */
    private static final String USAGE = "/lightcutter [world|region|reload|reboot] ...";

    @Test
    void bareCommandShowsHelpWhoseFormsAllWork() {
        String help = run("lightcutter");
        assertTrue(help.contains("LIGHTCUTTER HELP"), help);
        // Keeps each help line that names a /lightcutter form and cuts it just after the slash, so
        // a line like "» /lightcutter world drop <true|false>" becomes a console line without the
        // slash.
        List<String> forms = help.lines().filter(line -> line.contains("/lightcutter ")).map(line -> line.substring(line.indexOf('/') + 1)).toList();
        // Thirteen forms are expected, so adding or dropping a form in the help means changing
        // this count.
        assertEquals(13, forms.size(), help);
        for (String form : forms) {
            // The placeholders get values the command accepts, so each form really runs and may
            // change config.yml.
            String line = form.replace("<type>", "oak").replace("<value>", "5").replace("<true|false>", "true").replace("<name>", "forest");
            String printed = run(line);
            // The only check is that neither the usage nor an internal error was printed; what
            // each form changed is not checked here.
            assertFalse(printed.contains(USAGE) || printed.contains("internal error"), line + ": " + printed);
        }
    }

    @Test
    void worldCostsWritesEachCostAndTheNextLogPaysIt() throws IOException {
        // Each row holds the argument, the block to place and the key under costs. The key does
        // not always match the argument: spruce is stored as spruce-oak and dark as dark-oak.
        String[][] types = {{"oak", "OAK_LOG", "oak"}, {"spruce", "SPRUCE_LOG", "spruce-oak"}, {"birch", "BIRCH_LOG", "birch-oak"},
            {"jungle", "JUNGLE_LOG", "jungle-oak"}, {"acacia", "ACACIA_LOG", "acacia-oak"}, {"dark", "DARK_OAK_LOG", "dark-oak"}};
        run("join cora");
        for (String[] type : types) {
            double before = balance("cora");
            // Breaking at the same spot right after setting cost 7 shows the new cost takes effect
            // at once. The balance grows across rows, so only the change is compared.
            run("lightcutter world costs " + type[0] + " 7", "setblock world 5 64 5 " + type[1], "break cora 5 64 5");
            assertEquals(7.0, balance("cora") - before, type[0]);
            // getString gives "7.0", so the argument 7 is stored as the decimal 7.0 rather than
            // the integer 7.
            assertEquals("7.0", savedConfig().getString("woodcutter-settings.world-settings.costs." + type[2]));
        }
        // A non-numeric cost must print the internal error and leave config.yml byte for byte as
        // it was, so the file is read before the bad command runs.
        String saved = Files.readString(configFile().toPath());
        assertTrue(run("lightcutter world costs oak seven").contains("An internal error occurred"));
        assertEquals(saved, Files.readString(configFile().toPath()));
    }

    @Test
    void worldDropLetsTheLogDrop() {
        String printed = run("lightcutter world drop true", "join dora", "setblock world 6 64 6 OAK_LOG", "break dora 6 64 6");
        assertTrue(savedConfig().getBoolean("woodcutter-settings.world-settings.allow-drop"));
        // With drop on, the log both drops and still pays.
        assertTrue(printed.contains("Dropped OAK_LOG at world 6 64 6") && printed.contains("You earned"), printed);
    }

    @Test
    void regionAddAndRemoveChangeTheWorkingRegions() {
        run("lightcutter region add grove");
        assertTrue(Main.instance.working_regions.contains("grove"));
        assertEquals(List.of("grove"), savedConfig().getStringList("woodcutter-settings.region-settings.working-regions"));
        // The reboot between add and remove makes remove work on the list read back from
        // config.yml, not on the one add left in memory.
        run("lightcutter reboot", "lightcutter region remove grove");
        assertFalse(Main.instance.working_regions.contains("grove"));
        assertEquals(List.of(), savedConfig().getStringList("woodcutter-settings.region-settings.working-regions"));
    }

    @Test
    void regionSettingsAreWrittenUnderRegionSettings() {
        // Argument names differ from the keys they write: break writes need-break, regeneration
        // writes regeneration.enable and particles writes regeneration.particles.enable.
        run("lightcutter region earn 12.5", "lightcutter region break 3", "lightcutter region drop true", "lightcutter region regeneration false",
            "lightcutter region regeneration time 40", "lightcutter region particles false", "lightcutter region particles count 3");
        FileConfiguration saved = savedConfig();
        String region = "woodcutter-settings.region-settings.";
        assertEquals(12.5, saved.getDouble(region + "earn"));
        assertEquals(3, saved.getInt(region + "need-break"));
        assertTrue(saved.getBoolean(region + "allow-drop"));
        assertFalse(saved.getBoolean(region + "regeneration.enable"));
        assertEquals(40, saved.getInt(region + "regeneration.time"));
        assertFalse(saved.getBoolean(region + "regeneration.particles.enable"));
        assertEquals(3, saved.getInt(region + "regeneration.particles.count"));
    }

    @Test
    void reloadRereadsTheConfigSavesTheMessagesAndRefreshesTheCosts() throws IOException {
        FileConfiguration edited = savedConfig();
        // The cost is written to the file only, so nothing but a reload can bring it into the
        // plug-in.
        edited.set("woodcutter-settings.world-settings.costs.oak", 9);
        edited.save(configFile());
        File messages = new File(Main.instance.getDataFolder(), "messages_en.yml");
        // The messages file is deleted so the test can check that reload writes it again.
        messages.delete();
        assertTrue(run("lightcutter reload").contains("config reloaded"));
        assertTrue(messages.isFile());
        run("join ema", "setblock world 7 64 7 OAK_LOG", "break ema 7 64 7");
        // ema starts at 0, so one break that pays the edited cost gives exactly 9.0.
        assertEquals(9.0, balance("ema"));
    }

    @Test
    void rebootChoosesTheListenersAfresh() {
        String printed = configure("woodcutter-settings.mode", "REGION");
        assertTrue(printed.contains("WorldGuard 7.0.9 loaded"), printed);
        // The spot lies outside every region the tests define, so REGION mode pays nothing there.
        // A zero balance shows the world-mode listener is gone after the reboot.
        run("join finn", "tp finn world 500 64 500", "setblock world 500 64 501 OAK_LOG", "break finn 500 64 501");
        assertEquals(0.0, balance("finn"));
    }

    @Test
    void otherArgumentsShowTheUsage() {
        // costs with a type but no value is too short and gets the usage.
        assertTrue(run("lightcutter world costs oak").contains(USAGE));
    }

    @Test
    void tabCompletionSuggestsByPositionForPermittedSenders() {
        run("join gil", "join hana op");
        // The first position offers region, world and reload in that order. reboot works as a
        // command but is not offered.
        assertEquals(List.of("region", "world", "reload"), host.server.tabComplete(host.server.getConsoleSender(), "lightcutter "));
        assertEquals(List.of("drop", "costs"), host.server.tabComplete(host.server.getConsoleSender(), "lightcutter world "));
        // The operator hana is offered the six log types in this order.
        assertEquals(List.of("oak", "spruce", "birch", "jungle", "acacia", "dark"), host.server.tabComplete(host.server.players.get("hana"), "lightcutter world costs "));
        // For the non-operator gil the list holds online player names rather than subcommands.
        assertTrue(host.server.tabComplete(host.server.players.get("gil"), "lightcutter ").contains("gil"));
        // A position past the known ones, as after reload, also yields player names.
        assertTrue(host.server.tabComplete(host.server.getConsoleSender(), "lightcutter reload ").contains("hana"));
    }
}
