/*
 * Checks the plug-in's small helpers one at a time: colour-code conversion in Main, checkEquals
 * from the WorldGuard listener, Configs file handling in the data folder, and the range of
 * Randomer.rnd.
 */
package ru.renbenor.lightcutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.renbenor.lightcutter.listeners.BlockListener_with_WorldGuard.checkEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

import ru.renbenor.lightcutter.utils.Configs;
import ru.renbenor.lightcutter.utils.Randomer;

class RulesTest extends ServerTest {

    @Test
    void hexAndReplacerTurnCodesIntoSectionSigns() {
        // Each #rrggbb becomes §x followed by its six digits, each after §, in lower case even
        // when written as #FF00AA; &l becomes §l.
        assertEquals("§x§f§f§0§0§a§a§lhi §x§f§f§0§0§a§a", Main.hex("#ff00aa&lhi #FF00AA"));
        assertEquals("§cred", Main.replacer("&cred"));
    }

    @Test
    void checkEqualsComparesNumbersByValueAndRefusesNull() {
        // Numbers compare by value across Integer, Long and Double. A string never equals a
        // number, and two nulls give false.
        assertTrue(checkEquals(3, 3L));
        assertTrue(checkEquals(1, 1.0));
        assertTrue(checkEquals(Material.OAK_LOG, Material.OAK_LOG));
        assertFalse(checkEquals(Material.OAK_LOG, Material.BIRCH_LOG));
        assertFalse(checkEquals("3", 3));
        assertFalse(checkEquals(null, null));
    }

    @Test
    void configFilesAreCopiedOnceSavedAndDeleted() throws IOException {
        FileConfiguration edited = Configs.getFile("messages_en.yml");
        edited.set("logs-names.oak", "Old oak");
        Configs.save(edited, "messages_en.yml");
        // A saved change is read back by the next getFile.
        assertEquals("Old oak", Configs.getFile("messages_en.yml").getString("logs-names.oak"));

        // delFile gives null and removes the file. The next getFile copies the bundled file again,
        // so the edit is lost and oak reads Oak once more.
        assertNull(Configs.delFile("messages_en.yml"));
        File messages = new File(Main.instance.getDataFolder(), "messages_en.yml");
        assertFalse(messages.exists());
        assertEquals("Oak", Configs.getFile("messages_en.yml").getString("logs-names.oak"));

        Configs.getFile("notes.yml");
        // A name with no bundled file still gets a file in the data folder, and it is empty.
        assertEquals("", Files.readString(new File(Main.instance.getDataFolder(), "notes.yml").toPath()));
    }

    @Test
    void rndStaysInZeroToMax() {
        for (int i = 0; i < 1000; i++) {
            double value = Randomer.rnd(5);
            assertTrue(value >= 0 && value < 5, String.valueOf(value));
        }
        // Called only to show that it runs without throwing.
        Randomer.main();
    }
}
