// Stand-in for the Bukkit API, not the real one: a chest's 27 slots of stacks of up to 64 items.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;

public class Inventory implements Iterable<ItemStack> {
  private final ItemStack[] contents = new ItemStack[27];

  public ItemStack[] getContents() {
    return contents.clone();
  }

  /** Fills stacks of the same type first, then empty slots.
   * @return what did not fit, by the index of the given item */
  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    HashMap<Integer, ItemStack> left = new HashMap<>();
    for (int i = 0; i < items.length; i++) {
      int amount = items[i].getAmount();
      for (int pass = 0; pass < 2; pass++) {
        for (int slot = 0; slot < contents.length && amount > 0; slot++) {
          if (pass == 1 && contents[slot] == null) {
            contents[slot] = new ItemStack(items[i].getType(), 0);
          }
          if (contents[slot] != null && contents[slot].getType() == items[i].getType()) {
            int put = Math.min(amount, contents[slot].getMaxStackSize() - contents[slot].getAmount());
            contents[slot].setAmount(contents[slot].getAmount() + put);
            amount -= put;
          }
        }
      }
      if (amount > 0) {
        left.put(i, new ItemStack(items[i].getType(), amount));
      }
    }
    return left;
  }

  /** @return the first slot that holds nothing, or -1 */
  public int firstEmpty() {
    return Arrays.asList(contents).indexOf(null);
  }

  /** @return the stacks of the material, by slot */
  public HashMap<Integer, ItemStack> all(Material material) {
    HashMap<Integer, ItemStack> all = new HashMap<>();
    for (int slot = 0; slot < contents.length; slot++) {
      if (contents[slot] != null && contents[slot].getType() == material) {
        all.put(slot, contents[slot]);
      }
    }
    return all;
  }

  @Override
  public Iterator<ItemStack> iterator() {
    return Arrays.asList(contents).iterator();
  }
}
