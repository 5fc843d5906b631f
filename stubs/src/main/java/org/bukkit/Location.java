// Stand-in for the Bukkit API, not the real one: a block position in a world.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * Keeps only whole block coordinates, unlike Bukkit's Location with double coordinates, yaw and
 * pitch.
 */
public class Location {
  private final World world;
  private final int x;
  private final int y;
  private final int z;

  public Location(World world, int x, int y, int z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld() {
    return world;
  }

  public int getBlockX() {
    return x;
  }

  public int getBlockY() {
    return y;
  }

  public int getBlockZ() {
    return z;
  }

  public Block getBlock() {
    return world.getBlockAt(x, y, z);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z;
  }

  @Override
  public int hashCode() {
    return Objects.hash(world.getName(), x, y, z);
  }
}
