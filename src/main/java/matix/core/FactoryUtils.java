package matix.core;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class FactoryUtils {
	/** The faces through which blocks are joined */
	private static final BlockFace[] FACES = {BlockFace.UP, BlockFace.DOWN,
		BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};
	
	/** Finds the blocks joined to the core face to face, through blocks of power materials.
	 * @return The core and the joined blocks of power materials, nearest first, at most limit.
	 */
	public static Block[] findRelatedBlocks(Block core, Set<Material> powerMaterials, Integer limit)
	{
		Set<Block> found = new LinkedHashSet<Block>();
		ArrayDeque<Block> queue = new ArrayDeque<Block>();
		found.add(core);
		queue.add(core);
		while(!queue.isEmpty())
		{
			Block block = queue.poll();
			for(BlockFace face : FACES)
			{
				Block next = block.getRelative(face);
				if(found.size() >= limit)
					return found.toArray(new Block[0]);
				if(powerMaterials.contains(next.getType()) && found.add(next))
					queue.add(next);
			}
		}
		return found.toArray(new Block[0]);
	}
}
