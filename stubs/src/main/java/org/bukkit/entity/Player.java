// Stand-in for the Bukkit API, not the real one: an online player who keeps and prints what is sent to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {
  private final String name;
  private final UUID id;
  private final List<String> messages = new ArrayList<>();

  public Player(String name, UUID id) {
    this.name = name;
    this.id = id;
  }

  @Override
  public UUID getUniqueId() {
    return id;
  }

  @Override
  public void sendMessage(String message) {
    messages.add(message);
    System.out.println("[to " + name + "] " + message);
  }

  public List<String> getMessages() {
    return messages;
  }
}
