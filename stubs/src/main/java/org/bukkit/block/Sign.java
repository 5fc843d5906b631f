// Stand-in for the Bukkit API, not the real one: a sign's four lines, shown once update() is called.
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {
  private final String[] lines;

  Sign(Block block) {
    super(block);
    lines = block.lines.clone();
  }

  public String getLine(int index) {
    return lines[index];
  }

  public void setLine(int index, String line) {
    lines[index] = line;
  }

  @Override
  public boolean update() {
    if (block.getType() != Material.WALL_SIGN) {
      return false;
    }
    block.lines = lines.clone();
    return true;
  }
}
