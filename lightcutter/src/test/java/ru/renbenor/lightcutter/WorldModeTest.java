/*
 * Checks world mode, the mode of the bundled config. Breaking a natural log in an enabled world
 * pays that log's cost. A disabled world, a refused player state or a placed log pays nothing.
 */
package ru.renbenor.lightcutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WorldModeTest extends ServerTest {

    @Test
    void breakingALogPaysItsCostAndNamesIt() {
        String printed = run("join ian", "setblock world 10 64 10 BIRCH_LOG", "break ian 10 64 10", "block world 10 64 10");
        // Birch pays its cost of 5.0 under its name from messages_en.yml; with drop off, the block
        // just turns to air.
        assertTrue(printed.contains("[ian chat] §aYou earned §f5.0 §afor §fBirch"), printed);
        assertTrue(printed.contains("is AIR") && !printed.contains("Dropped"), printed);
        assertEquals(5.0, balance("ian"));
    }

    @Test
    void nothingIsPaidInADisabledWorldOrOutsideTheModes() {
        // Nothing is paid in world_the_end.
        String printed = run("join jan", "tp jan world_the_end 0 64 0", "setblock world_the_end 0 64 0 OAK_LOG", "break jan 0 64 0");
        assertFalse(printed.contains("You earned"), printed);

        run("tp jan world 0 64 0");
        // Each row enters a state, names part of its refusal message and then leaves the state, so
        // each break tests one state alone.
        String[][] modes = {
            {"gamemode jan creative", "only in survival mode", "gamemode jan survival"},
            {"fly jan true", "while you may fly", "fly jan false"},
            {"invisible jan true", "while you are invisible", "invisible jan false"},
        };
        for (String[] mode : modes) {
            printed = run(mode[0], "setblock world 11 64 11 OAK_LOG", "break jan 11 64 11", mode[2]);
            // The refusal shows in red, yet the break goes on and the log drops unpaid.
            assertTrue(printed.contains("[jan chat] §c") && printed.contains(mode[1]) && printed.contains("Dropped OAK_LOG"), printed);
        }
        assertEquals(0.0, balance("jan"));

        // With disable-breaking-in-modes on, the break is cancelled and the log stays.
        setting("woodcutter-settings.world-settings.disable-breaking-in-modes", true);
        printed = run("gamemode jan creative", "setblock world 11 64 11 OAK_LOG", "break jan 11 64 11", "block world 11 64 11");
        assertTrue(printed.contains("is OAK_LOG") && !printed.contains("Dropped"), printed);
        assertEquals(0.0, balance("jan"));
    }

    @Test
    void aLogThatAPlayerPlacedNeverPays() {
        // A log placed by a player drops when broken but never pays.
        String printed = run("join kai", "place kai 12 64 12 OAK_LOG", "break kai 12 64 12");
        assertTrue(printed.contains("Dropped OAK_LOG") && !printed.contains("You earned"), printed);
        assertEquals(0.0, balance("kai"));
    }
}
