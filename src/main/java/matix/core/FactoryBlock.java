package matix.core;

import org.bukkit.Material;
import org.bukkit.block.Block;

/** A block that gives a Factory power in Blocks mode, with the material it had when it was found. */
public class FactoryBlock {
	private final Factory factory;
	private final Block block;
	private final Material material;
	
	public FactoryBlock(Factory factory, Block block, Material material)
	{
		this.factory = factory;
		this.block = block;
		this.material = material;
	}
	
	/** @return true while the block still has the material it had when it was found */
	public boolean isOK()
	{
		return block.getType() == material;
	}
	
	public Block getBlock() {
		return block;
	}
	
	/** @return the power gain of the block's material, 0 when it has none */
	public double getPower()
	{
		Double power = factory.getFactoryManager().getPowerGainFor(material);
		return power == null ? 0 : power;
	}
}
