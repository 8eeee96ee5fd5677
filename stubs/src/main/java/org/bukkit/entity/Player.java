// Stand-in of the Bukkit API (stubs/, see README): a player's state; what it is sent is printed with its name.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private Location location;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean invisible;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }

    /**
     * Returns the held Location itself, so changing it moves the player, unlike Bukkit, which
     * returns a new copy.
     */
    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    public void teleport(Location location) { this.location = location; }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    /** No permission is declared or granted here, so each one defaults to operators. */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { System.out.println("[" + name + " chat] " + message); }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            System.out.println("[" + name + " " + position + "] " + BaseComponent.toPlainText(components));
        }
    }
}
