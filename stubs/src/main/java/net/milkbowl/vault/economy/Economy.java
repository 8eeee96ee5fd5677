// Stand-in of the Vault API (stubs/, see README); the host's bank implements it.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    EconomyResponse depositPlayer(Player player, double amount);

    String format(double amount);
}
