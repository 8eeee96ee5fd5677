package ru.renbenor.lightcutter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;
import standin.UpdateServer;

/**
 * One stand-in server for the test JVM, since the plug-in keeps static state. It first starts the
 * plug-in with no economy registered, then registers the bank; each test starts from the bundled
 * config. The update server runs in-process on loopback.
 */
abstract class ServerTest {
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static final HttpServer updates;
    static final Host host;
    static final String startWithoutEconomy;

    static {
        try {
            PrintStream capture = new PrintStream(out, true, StandardCharsets.UTF_8);
            System.setOut(capture);
            System.setErr(capture);
            Path folder = Path.of("target/test-server");
            if (Files.exists(folder)) {
                try (Stream<Path> files = Files.walk(folder)) {
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
            updates = UpdateServer.start(0, Map.of("105582", "2.0", "105689", "2.0"));
            pointUpdatesAt(updates.getAddress().getPort());
            host = new Host(folder.toFile());
            host.enable(ServerTest.class.getClassLoader());
            startWithoutEconomy = output();
            host.server.getServicesManager().register(Economy.class, host.bank);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @BeforeEach
    void freshStart() {
        PluginManager plugins = host.server.getPluginManager();
        plugins.disablePlugin(Main.instance);
        configFile().delete();
        Main.instance.saveDefaultConfig();
        Main.instance.reloadConfig();
        plugins.enablePlugin(Main.instance);
        output();
    }

    static void pointUpdatesAt(int port) {
        System.setProperty("lightcutter.update-url", "http://localhost:" + port + "/legacy/update.php?resource=");
    }

    /** What was printed since the last call. */
    static String output() {
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    /** Runs console lines of the host and gives what they printed. */
    static String run(String... lines) {
        for (String line : lines) host.line(line);
        return output();
    }

    static File configFile() {
        return new File(Main.instance.getDataFolder(), "config.yml");
    }

    static FileConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(configFile());
    }

    /** Changes a setting in memory, where the plug-in reads it. */
    static void setting(String path, Object value) {
        Main.instance.getConfig().set(path, value);
    }

    /** Writes a setting to config.yml and reboots the plug-in; gives what that printed. */
    static String configure(String path, Object value) {
        setting(path, value);
        Main.instance.saveConfig();
        return run("lightcutter reboot");
    }

    static double balance(String player) {
        return host.bank.balance(player);
    }
}
