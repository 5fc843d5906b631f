// Stand-in for a Bukkit server, not the real one: holds worlds, players, plug-ins and their commands,
// loads a plug-in from its plugin.yml, and runs ticks and clicks when told to.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final Map<String, World> worlds = new HashMap<>();
  private final Map<UUID, Player> players = new HashMap<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();

  public Server() {
    Bukkit.setServer(this);
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public World getWorld(String name) {
    return worlds.computeIfAbsent(name, World::new);
  }

  public Player addPlayer(String name) {
    Player player = new Player(name, UUID.randomUUID());
    players.put(player.getUniqueId(), player);
    return player;
  }

  public Player getPlayer(UUID id) {
    return players.get(id);
  }

  public PluginCommand getPluginCommand(String name) {
    return commands.get(name);
  }

  /** Reads plugin.yml from the class path, creates its main class and enables it. */
  @SuppressWarnings("unchecked")
  public JavaPlugin loadPlugin(File dataFolder) throws IOException, ReflectiveOperationException {
    Map<String, Object> description;
    try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
      description = new Yaml().load(in);
    }
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
        .getDeclaredConstructor().newInstance();
    plugin.init(this, (String) description.get("name"), dataFolder);
    Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
    declared.forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"), plugin)));
    pluginManager.addPlugin(plugin);
    plugin.onEnable();
    return plugin;
  }

  /** Disables the plug-in, then drops its tasks, listeners and commands. */
  public void disablePlugin(JavaPlugin plugin) {
    plugin.onDisable();
    scheduler.cancelTasks(plugin);
    pluginManager.removePlugin(plugin);
    commands.values().removeIf(command -> command.getPlugin() == plugin);
  }

  /** Adds an economy plug-in and registers its economy service; load it before the plug-ins that use it. */
  public void registerEconomy(Economy economy) {
    JavaPlugin economyPlugin = new JavaPlugin();
    economyPlugin.init(this, "Vault", null);
    pluginManager.addPlugin(economyPlugin);
    servicesManager.register(Economy.class, economy);
  }

  public void rightClick(Player player, Block block) {
    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
  }

  /** Runs a command line such as "factory list"; an unknown or refused command shows the usage. */
  public boolean dispatchCommand(CommandSender sender, String line) {
    String[] words = line.trim().split(" +");
    PluginCommand command = commands.get(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command: " + words[0]);
      return false;
    }
    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  public void runTicks(int ticks) {
    scheduler.runTicks(ticks);
  }
}
