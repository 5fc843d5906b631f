// Stand-in for an economy plug-in, not a real one: balances kept in memory by player UUID.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
  private final Map<UUID, Double> balances = new HashMap<>();

  public void deposit(OfflinePlayer player, double amount) {
    balances.merge(player.getUniqueId(), amount, Double::sum);
  }

  @Override
  public double getBalance(OfflinePlayer player) {
    return balances.getOrDefault(player.getUniqueId(), 0D);
  }

  /** Fails, taking nothing, when the balance is short. */
  @Override
  public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
    if (getBalance(player) < amount) {
      return new EconomyResponse(false);
    }
    balances.merge(player.getUniqueId(), -amount, Double::sum);
    return new EconomyResponse(true);
  }
}
