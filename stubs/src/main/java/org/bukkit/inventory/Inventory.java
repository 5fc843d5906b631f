// Stand-in for the Bukkit API, not the real one: a chest's 27 slots of stacks of up to 64 items.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {
  private static final int MAX_STACK = 64;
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
            int put = Math.min(amount, MAX_STACK - contents[slot].getAmount());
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

  @Override
  public Iterator<ItemStack> iterator() {
    return Arrays.asList(contents).iterator();
  }
}
