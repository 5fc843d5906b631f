// Stand-in for the Bukkit API, not the real one: an amount of one material.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
  private final Material type;
  private int amount;

  public ItemStack(Material type) {
    this(type, 1);
  }

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public ItemStack(ItemStack stack) {
    this(stack.type, stack.amount);
  }

  public Material getType() {
    return type;
  }

  public int getAmount() {
    return amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public int getMaxStackSize() {
    return 64;
  }
}
