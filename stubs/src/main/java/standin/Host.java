// Stand-in host (stubs/, see README): plays the server in the current folder for the plug-in jars named on
// the command line, and reads the console's lines from standard input until stop.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Host {
    public final Server server;
    public final Bank bank = new Bank();

    /** Sets up the server in this folder and loads the WorldGuard stand-in. */
    public Host(File folder) throws IOException, ReflectiveOperationException {
        server = new Server(folder);
        Bukkit.setServer(server);
        // bStats would send data to its site; the server owner's switch turns that off here.
        File metrics = new File(folder, "plugins/bStats/config.yml");
        if (!metrics.exists()) {
            metrics.getParentFile().mkdirs();
            Files.writeString(metrics.toPath(), "enabled: false\n");
        }
        YamlConfiguration worldGuard = new YamlConfiguration();
        worldGuard.set("name", "WorldGuard");
        worldGuard.set("version", "7.0.9");
        worldGuard.set("main", WorldGuardPlugin.class.getName());
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new PluginDescriptionFile(worldGuard), Host.class.getClassLoader()));
    }

    /** Loads the plug-in whose plugin.yml the class loader holds, and enables it. */
    public JavaPlugin enable(ClassLoader loader) throws IOException, ReflectiveOperationException {
        try (Reader reader = new InputStreamReader(loader.getResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
            JavaPlugin plugin = server.getPluginManager().loadPlugin(new PluginDescriptionFile(YamlConfiguration.loadConfiguration(reader)), loader);
            server.getPluginManager().enablePlugin(plugin);
            return plugin;
        }
    }

    private Player player(String name) {
        Player player = server.players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " has joined");
        return player;
    }

    private static int[] coordinates(String[] words, int from) {
        return new int[] {Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2])};
    }

    private static Block block(World world, String[] words, int from) {
        int[] at = coordinates(words, from);
        return world.getBlockAt(at[0], at[1], at[2]);
    }

    /** Runs one console line: a host line (see README) or else a command, dispatched as the console. */
    public void line(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> {
                    // A player who joins again keeps the same object, with its place, game mode
                    // and flight, and no quit event is fired; only op status is set anew, so a
                    // join line without op removes it.
                    Player player = server.players.computeIfAbsent(words[1], name -> new Player(name, new Location(server.getWorld("world"), 0, 64, 0)));
                    player.setOp(words.length > 2 && words[2].equals("op"));
                    server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                }
                case "gamemode" -> player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                case "fly" -> player(words[1]).setAllowFlight(Boolean.parseBoolean(words[2]));
                case "invisible" -> player(words[1]).setInvisible(Boolean.parseBoolean(words[2]));
                case "tp" -> player(words[1]).teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
                case "setblock" -> block(server.getWorld(words[1]), words, 2).setType(Material.valueOf(words[5].toUpperCase()));
                case "place" -> {
                    Player player = player(words[1]);
                    Block block = block(player.getWorld(), words, 2);
                    Material before = block.getType();
                    block.setType(Material.valueOf(words[5].toUpperCase()));
                    BlockPlaceEvent event = new BlockPlaceEvent(block, player);
                    server.getPluginManager().callEvent(event);
                    // As on a Bukkit server, the block is set before the event and set back to its
                    // former type when a handler cancels the place.
                    if (event.isCancelled()) block.setType(before);
                }
                case "break" -> {
                    Player player = player(words[1]);
                    BlockBreakEvent event = new BlockBreakEvent(block(player.getWorld(), words, 2), player);
                    server.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) event.getBlock().breakNaturally();
                }
                case "block" -> {
                    Block block = block(server.getWorld(words[1]), words, 2);
                    System.out.println(block + " is " + block.getType());
                }
                case "tick" -> server.getScheduler().tick(Integer.parseInt(words[1]));
                case "balance" -> System.out.println(words[1] + " has " + bank.format(bank.balance(words[1])));
                case "rg" -> WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(new ProtectedRegion(words[2], words[3],
                        coordinates(words, 4), coordinates(words, 7)));
                case "tab" -> {
                    String command = line.stripLeading().split(" ", 3)[2];
                    System.out.println(server.tabComplete(words[1].equals("console") ? server.getConsoleSender() : player(words[1]), command.replaceFirst("^/", "")));
                }
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run \"" + line + "\": " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Host host = new Host(new File("."));
        host.server.getServicesManager().register(Economy.class, host.bank);
        for (String jar : args) host.enable(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Host.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) host.line(line);
        }
        host.server.getPluginManager().disablePlugins();
    }
}
