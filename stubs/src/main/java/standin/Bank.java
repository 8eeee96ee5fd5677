// Stand-in host (stubs/, see README): a small bank, registered as the Vault Economy.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class Bank implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    /** A negative deposit is refused. */
    public EconomyResponse depositPlayer(Player player, double amount) {
        if (amount < 0) return new EconomyResponse(0, false);
        balances.merge(player.getName(), amount, Double::sum);
        return new EconomyResponse(amount, true);
    }

    public String format(double amount) { return String.valueOf(amount); }

    public double balance(String name) { return balances.getOrDefault(name, 0.0); }
}
