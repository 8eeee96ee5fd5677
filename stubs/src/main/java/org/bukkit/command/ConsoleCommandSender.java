// Stand-in of the Bukkit API (stubs/, see README): the console prints what it is sent and may do anything.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println(message); }

    public boolean hasPermission(String name) { return true; }
}
