// Stand-in for the economy API, not the real one: the balance of a player and a withdrawal from it.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
  double getBalance(OfflinePlayer player);

  EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
