// Stand-in for the Bukkit API, not the real one: only the materials this project names.
package org.bukkit;

public enum Material {
  AIR, CHEST, STONE_BUTTON, WALL_SIGN,
  EMERALD_BLOCK, DIAMOND_BLOCK, GOLD_BLOCK, IRON_BLOCK, EMERALD, DIAMOND,
  DIRT, COBBLESTONE, SAND, COAL, IRON_INGOT, GOLD_INGOT, LAPIS_BLOCK, REDSTONE_BLOCK,
  GLASS, QUARTZ, WOOD, LOG, STONE;

  /** @return the material of that name, or null */
  public static Material getMaterial(String name) {
    try {
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
