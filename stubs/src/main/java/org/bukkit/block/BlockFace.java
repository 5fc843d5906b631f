// Stand-in for the Bukkit API, not the real one: the six faces of a block.
package org.bukkit.block;

public enum BlockFace {
  UP(0, 1, 0), DOWN(0, -1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0);

  final int modX;
  final int modY;
  final int modZ;

  BlockFace(int modX, int modY, int modZ) {
    this.modX = modX;
    this.modY = modY;
    this.modZ = modZ;
  }
}
