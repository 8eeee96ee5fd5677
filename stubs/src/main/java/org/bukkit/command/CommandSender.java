// Stand-in of the Bukkit API (stubs/, see README).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
