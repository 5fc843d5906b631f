/*
 * Holds every running factory keyed by its button block location and, as a repeating synchronous
 * server task, calls tick on each of them every TICK_TIME server ticks. init schedules the task
 * once and caches values from FactoryConfig, so the plugin's config must be initialised first. The
 * class also answers lookups for building and running factories: per-material item values, the
 * power block set, per-player factory lists and collision checks against running factories.
 */
package matix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class FactoryManager implements Runnable {

  /**
   * Period in server ticks; at the usual 20 ticks per second, each factory is ticked about once
   * per second.
   */
  public static final int TICK_TIME = 20;
  private final FactoryPlugin plugin;
  /**
   * A concurrent map, so registering or removing a factory during a loop over its values does not
   * throw.
   */
  private final ConcurrentHashMap<Location, Factory> runningFactories;
  private HashMap<Material, FactoryItem> factoryItemsMap;
  /**
   * Starts at 1 and is replaced by the configured value, 0.5 unless set, when readConfig runs.
   */
  private Double powerModifier = 1D;
  private boolean moneyCostsEnabled = false;
  /**
   * Null until the task is scheduled; stops init from scheduling a second task.
   */
  private Integer taskId = null;

  public FactoryManager(FactoryPlugin plugin) {
    this.plugin = plugin;
    this.runningFactories = new ConcurrentHashMap<>();
  }

  public void init() {
    if (taskId == null) {
      this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, 0, TICK_TIME);
    }
    readConfig();
  }

  public void destroy() {
    if (taskId != null) {
      Bukkit.getScheduler().cancelTask(taskId);
    }
  }

  /**
   * Unlike getPowerCostFor, this method and getMoneyCostFor expect a material that is present in
   * the items map.
   */
  public Double getPowerGainFor(Material m) {
    return factoryItemsMap.get(m).getPowerGain();
  }

  public Double getPowerCostFor(Material m) {
    FactoryItem item = factoryItemsMap.get(m);
    return item == null ? null : item.getPowerCost();
  }

  public Double getMoneyCostFor(Material m) {
    return factoryItemsMap.get(m).getMoneyCost();
  }

  public HashMap<Material, FactoryItem> getFactoryItemsMap() {
    return factoryItemsMap;
  }

  /**
   * Returns a new set, rebuilt on each call, of the materials whose item defines a power gain.
   */
  public Set<Material> getPowerBlockSet() {
    Set<Material> materials = new HashSet();
    for (final Map.Entry<Material, FactoryItem> e : factoryItemsMap.entrySet()) {
      if (e.getValue().getPowerGain() != null) {
        materials.add(e.getKey());
      }
    }
    return materials;
  }

  public synchronized Factory getFactory(Factory f) {
    return runningFactories.get(f.getButtonBlock().getLocation());
  }

  public synchronized Factory getFactory(Location l) {
    return runningFactories.get(l);
  }

  /**
   * Returns false and leaves the map unchanged when a factory already occupies the same button
   * location, so one button maps to at most one factory.
   */
  public synchronized boolean registerFactory(Factory f) {
    if (getFactory(f) == null) {
      runningFactories.put(f.getButtonBlock().getLocation(), f);
    } else {
      System.out.println("FACTORY ALREADY REGISTERED!");
      return false;
    }
    return true;
  }

  public synchronized void unregisterFactory(Factory f) {
    runningFactories.remove(f.getButtonBlock().getLocation());
  }

  @Override
  public void run() {
    for (final Factory f : runningFactories.values()) {
      f.tick();
    }
  }

  private void readConfig() {
    FactoryConfig config = plugin.getFactoryConfig();
    powerModifier = config.getFactoryPowerModifier();
    factoryItemsMap = config.readFactoryItemsMap();
    // Money costs are enabled only when the option is on and a Vault economy provider was found at
    // enable time.
    moneyCostsEnabled = config.getFactoryEconomyEnabled() && plugin.getEconomy() != null;
  }
  
  public ArrayList<Factory> getPlayerFactories(UUID uuid) {
    ArrayList<Factory> playerFactories = new ArrayList<>();
    for (final Factory f : runningFactories.values()) {
      if (f.getOwnerId().compareTo(uuid) == 0) {
        playerFactories.add(f);
      }
    }
    return playerFactories;
  }  
  
  /**
   * Collision test for chest mode: true if any running factory shares f's core block, or if either
   * of f's power chests, when present and actually a chest, is one of that factory's power chests.
   */
  public boolean colidesChestMode(Factory f) {
    for (final Factory f2 : runningFactories.values()) {
      if (f.getCoreBlock().equals(f2.getCoreBlock())) { // test core collide
        return true;
      }
      // test power chest collide
      if (f.getLeftPowerChestBlock() != null && f.getLeftPowerChestBlock().getType() == Material.CHEST
          && (f.getLeftPowerChestBlock().equals(f2.getLeftPowerChestBlock())
          || f.getLeftPowerChestBlock().equals(f2.getRightPowerChestBlock()))) {
        return true;
      }
      if (f.getRightPowerChestBlock() != null && f.getRightPowerChestBlock().getType() == Material.CHEST
          && (f.getRightPowerChestBlock().equals(f2.getLeftPowerChestBlock())
          || f.getRightPowerChestBlock().equals(f2.getRightPowerChestBlock()))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Block collision test: true if f's core block or any of its factory blocks is the core or a
   * factory block of a running factory.
   */
  public boolean colides(Factory f) {
    if (colides(f.getCoreBlock())) {
      return true;
    }
    for (FactoryBlock fb : f.getFactoryBlocks()) {
      if (colides(fb.getBlock())) {
        return true;
      }
    }
    return false;
  }
  
  public boolean colides(Block b) {
    for (final Factory f2 : runningFactories.values()) {
      if (f2.getCoreBlock().equals(b)) {
        return true;
      }
        for (FactoryBlock fb : f2.getFactoryBlocks()) {
          if (fb.getBlock().equals(b)) {
            return true;
          }
        } 
    }
    return false;
  }  

  public FactoryConfig getConfig() {
    return plugin.getFactoryConfig();
  }

  public ConcurrentHashMap<Location, Factory> getRunningFactories() {
    return runningFactories;
  }

  public Double getPowerModifier() {
    return powerModifier;
  }

  public boolean isMoneyCostsEnabled() {
    return moneyCostsEnabled;
  }

  public FactoryPlugin getFactoryPlugin() {
    return plugin;
  }
}
