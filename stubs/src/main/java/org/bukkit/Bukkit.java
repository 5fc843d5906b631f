// Stand-in for the Bukkit API, not the real one: the static door to the running stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
  private static Server server;

  private Bukkit() {
  }

  static void setServer(Server running) {
    server = running;
  }

  public static Server getServer() {
    return server;
  }

  public static BukkitScheduler getScheduler() {
    return server.getScheduler();
  }

  public static Player getPlayer(UUID id) {
    return server.getPlayer(id);
  }

  public static OfflinePlayer getOfflinePlayer(UUID id) {
    Player player = server.getPlayer(id);
    return player != null ? player : () -> id;
  }
}
