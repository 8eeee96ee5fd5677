/*
 * Checks region mode. Breaking logs inside a working region is counted per player in
 * Main.broken_trees and pays the region earn once enough logs are broken; logs outside drop as
 * usual. Before each test the plug-in reboots into REGION mode with forest as a working region,
 * need-break set to 3 and regeneration off. forest is the cuboid -10 0 -10 to 10 100 10 of world.
 * setting changes only the in-memory config, which the plug-in reads at each break, so it takes
 * effect without a reboot.
 */
package ru.renbenor.lightcutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RegionModeTest extends ServerTest {

    @BeforeAll
    static void defineForest() {
        // Defined once for the whole class; regionMode adds it to the working list before every
        // test.
        run("rg define forest world -10 0 -10 10 100 10");
    }

    @BeforeEach
    void regionMode() {
        configure("woodcutter-settings.mode", "REGION");
        run("lightcutter region add forest", "lightcutter region break 3", "lightcutter region regeneration false");
    }

    /**
     * Unboxing throws a NullPointerException for a player with no entry, so call this only after
     * one of that player's breaks was counted.
     */
    private static int count(String player) {
        return Main.broken_trees.get(host.server.players.get(player));
    }

    @Test
    void aSetOfLogsInAWorkingRegionPaysTheRegionEarn() {
        // With need-break 3 the first break leaves 2 to go and the log still stands; the second
        // break leaves 1 and turns the log to air.
        String first = run("join liv", "setblock world 1 64 1 OAK_LOG", "break liv 1 64 1", "block world 1 64 1");
        assertTrue(first.contains("[liv chat] §fLogs left to break: §a2") && first.contains("is OAK_LOG"), first);
        String second = run("break liv 1 64 1", "block world 1 64 1");
        assertTrue(second.contains("[liv chat] §fLogs left to break: §a1") && second.contains("is AIR"), second);
        String third = run("setblock world 1 64 1 OAK_LOG", "break liv 1 64 1");
        // The third break pays 20.0, the region earn of the bundled config. The count then stays
        // at 3 instead of resetting.
        assertTrue(third.contains("[liv chat] §aYou earned §f20.0"), third);
        assertEquals(20.0, balance("liv"));
        assertEquals(3, count("liv"));

        // Outside forest the log drops as usual and the count is untouched.
        String outside = run("tp liv world 50 64 50", "setblock world 50 64 51 OAK_LOG", "break liv 50 64 51");
        assertTrue(outside.contains("Dropped OAK_LOG") && !outside.contains("Logs left"), outside);
        assertEquals(3, count("liv"));
    }

    @Test
    void theCountGoesToChatActionBarOrBothByMessagesType() {
        // With need-break 5, this first break leaves 4; each later break lowers the number shown
        // by one.
        run("lightcutter region break 5", "join max", "setblock world 2 64 2 OAK_LOG", "break max 2 64 2");
        String[][] types = {{"CHAT", "[max chat] §fLogs left to break: §a3"}, {"ACTIONBAR", "[max ACTION_BAR] §fLogs left to break: §a2"}};
        for (String[] type : types) {
            setting("woodcutter-settings.region-settings.messages-type", type[0]);
            String printed = run("setblock world 2 64 2 OAK_LOG", "break max 2 64 2");
            // Comparing the stripped output for equality proves the count is the only thing
            // printed, and only where messages-type sends it.
            assertEquals(type[1], printed.strip(), type[0]);
        }
        setting("woodcutter-settings.region-settings.messages-type", "CHAT_ACTIONBAR");
        String printed = run("setblock world 2 64 2 OAK_LOG", "break max 2 64 2");
        // CHAT_ACTIONBAR sends the same text, 1 left, to both places.
        assertTrue(printed.contains("[max chat] §fLogs left to break: §a1") && printed.contains("[max ACTION_BAR] §fLogs left to break: §a1"), printed);
    }

    @Test
    void aFailedModeCheckCancelsTheFirstBreakAndLaterOnesPerSetting() {
        // In creative the first break is refused with the survival message and the log stays.
        String first = run("join ned", "gamemode ned creative", "setblock world 3 64 3 OAK_LOG", "break ned 3 64 3", "block world 3 64 3");
        assertTrue(first.contains("only in survival mode") && first.contains("is OAK_LOG"), first);
        run("gamemode ned survival", "break ned 3 64 3", "gamemode ned creative");
        String later = run("setblock world 3 64 3 OAK_LOG", "break ned 3 64 3");
        // After a survival break, a later creative break still warns but goes ahead, so the log
        // drops.
        assertTrue(later.contains("only in survival mode") && later.contains("Dropped OAK_LOG"), later);
        // With disable-breaking-in-modes on, later breaks in a refused mode are cancelled as well.
        setting("woodcutter-settings.region-settings.disable-breaking-in-modes", true);
        String cancelled = run("setblock world 3 64 3 OAK_LOG", "break ned 3 64 3", "block world 3 64 3");
        assertTrue(cancelled.contains("is OAK_LOG") && !cancelled.contains("Dropped"), cancelled);
        // After ned's four breaks the count holds 2 and nothing was paid.
        assertEquals(2, count("ned"));
        assertEquals(0.0, balance("ned"));
    }

    @Test
    void aRefusedDepositPaysNothingAndTheNextBreakTriesAgain() {
        // The host's bank refuses the deposit of -5.
        run("lightcutter region break 2", "lightcutter region earn -5", "join ola", "setblock world 4 64 4 OAK_LOG", "break ola 4 64 4");
        String refused = run("break ola 4 64 4");
        assertFalse(refused.contains("You earned"), refused);
        // A refused payout leaves the count at 1, so the next break pays instead, once earn is set
        // to 4.
        assertEquals(1, count("ola"));
        String paid = run("lightcutter region earn 4", "setblock world 4 64 4 OAK_LOG", "break ola 4 64 4");
        assertTrue(paid.contains("You earned §f4.0"), paid);
        assertEquals(4.0, balance("ola"));
    }

    @Test
    void withNeedBreakOneEveryBreakAfterTheFirstPays() {
        String first = run("lightcutter region break 1", "join pat", "setblock world 5 64 5 OAK_LOG", "break pat 5 64 5");
        // With need-break 1 the first break shows 0 left yet pays nothing; each later break pays
        // 20, and two of them give 40.0.
        assertTrue(first.contains("Logs left to break: §a0") && !first.contains("You earned"), first);
        run("break pat 5 64 5", "setblock world 5 64 5 OAK_LOG", "break pat 5 64 5");
        assertEquals(40.0, balance("pat"));
    }

    @Test
    void aBrokenLogTurnsToAirThenRegrowsWithParticles() {
        run("lightcutter region regeneration true", "lightcutter region regeneration time 20", "join quin", "setblock world 6 64 6 OAK_LOG", "break quin 6 64 6");
        assertTrue(run("tick 1", "block world 6 64 6").contains("is AIR"));
        assertTrue(run("tick 19", "block world 6 64 6").contains("is AIR"));
        String regrown = run("tick 1", "block world 6 64 6");
        // With time 20 the log is still air after 20 ticks in all and is back after the 21st, with
        // 10 particles at the block's corner.
        assertTrue(regrown.contains("is OAK_LOG") && regrown.contains("10 VILLAGER_HAPPY particles at world 6.0 64.0 6.0"), regrown);

        setting("woodcutter-settings.region-settings.regeneration.change-to", "NOT_A_BLOCK");
        String failed = run("break quin 6 64 6", "tick 21", "block world 6 64 6");
        // An unknown change-to material is named in the output and the block stays air.
        assertTrue(failed.contains("NOT_A_BLOCK") && failed.contains("is AIR"), failed);
    }
}
