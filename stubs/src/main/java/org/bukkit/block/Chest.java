// Stand-in for the Bukkit API, not the real one: a single chest and its live inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {

  Chest(Block block) {
    super(block);
  }

  public Inventory getInventory() {
    return block.inventory;
  }

  public Inventory getBlockInventory() {
    return block.inventory;
  }
}
