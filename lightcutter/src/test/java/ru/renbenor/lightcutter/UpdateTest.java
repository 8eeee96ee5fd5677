/*
 * Checks the update check against the in-process update server, which answers version 2.0 for
 * resources 105582 and 105689 while the plug-in is 1.0. At enable a newer version is reported on
 * the console with resource 105582. An operator who joins gets the notice in chat with resource
 * 105689.
 */
package ru.renbenor.lightcutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import ru.renbenor.lightcutter.utils.Updater;
import standin.UpdateServer;

class UpdateTest extends ServerTest {

    @Test
    void anOtherVersionIsReportedAtEnableAndTheSameOrNoAnswerIsNot() throws IOException {
        String printed = run("lightcutter reboot");
        assertTrue(printed.contains("New update found: 2.0") && printed.contains("https://www.spigotmc.org/resources/105582"), printed);
        // After a different version is found, Updater.statusVersion is left as OLD.
        assertEquals("OLD", Updater.statusVersion);

        // A server answering 1.0, the plug-in's own version, gives no notice.
        HttpServer current = UpdateServer.start(0, Map.of("105582", "1.0"));
        pointUpdatesAt(current.getAddress().getPort());
        try {
            assertFalse(run("lightcutter reboot").contains("New update found"));
            // With that server stopped the check gets no answer, yet enable still finishes and the
            // plug-in stays on.
            current.stop(0);
            printed = run("lightcutter reboot");
            assertTrue(printed.contains("Couldn't check for updates!") && printed.contains("Author: exampledev"), printed);
            assertTrue(Main.instance.isEnabled());
        } finally {
            // Points back at the shared server so later tests see 2.0 again.
            pointUpdatesAt(updates.getAddress().getPort());
        }
    }

    @Test
    void aPermittedPlayerWhoJoinsGetsTheNoticeInTheConfiguredLanguage() {
        String printed = run("join rex op");
        assertTrue(printed.contains("[rex chat] §c§l » §fNew update found: §a2.0") && printed.contains("resources/105689"), printed);
        // A player without operator rights gets no notice.
        assertFalse(run("join sam").contains("NOTIFY"));

        configure("main-settings.lang", "RU");
        assertTrue(run("join rex op").contains("Найдено новое обновление: §a2.0"));

        // Turning update-notification.player off in memory stops the join notice.
        setting("update-notification.player", false);
        assertFalse(run("join rex op").contains("NOTIFY"));
    }

    @Test
    void startUpdaterPlayerGivesAnOperatorTheNotice() {
        run("join tom op", "join uma");
        Updater.startUpdater_Player(host.server.players.get("tom"));
        String printed = output();
        assertTrue(printed.contains("[tom chat] §f === §c§lLightCutter Notify") && printed.contains("resources/105582"), printed);
        Updater.startUpdater_Player(host.server.players.get("uma"));
        // For a non-operator the call prints nothing at all.
        assertEquals("", output());
    }
}
