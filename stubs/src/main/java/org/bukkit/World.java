// Stand-in for the Bukkit API, not the real one: a world of blocks by x y z, air where nothing is placed.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
  private final String name;
  private final Map<List<Integer>, Block> blocks = new HashMap<>();

  public World(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** @return the same Block for the same place */
  public Block getBlockAt(int x, int y, int z) {
    return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
  }
}
