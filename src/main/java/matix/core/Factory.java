package matix.core;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Button;

public class Factory {
	/** Format for whole numbers shown on the sign */
	private final DecimalFormat df = new DecimalFormat("#");
	/** Format for displayed calculations */
	private final DecimalFormat dfp = new DecimalFormat("#0.0");
	/** The text on 1st line of a Sign that activates the factory */
	public static String SIGN_TEXT = "[factory]";
	/** Possible block used as a Factory core block */
	public static final Material CORE_MATERIAL = Material.EMERALD_BLOCK;
	/** Possible block used as a Factory core block - upper */
	public static final Material CORE_ALT_MATERIAL = Material.DIAMOND_BLOCK;
	/** The result states of Factory initialization and validation */
	public static enum FactoryState {
		/** When a different block than a stone button was provided */
		PASSED_BLOCK_NOT_BUTTON,
		/** When a different block than {@link #CORE_MATERIAL} is present */
		WRONG_CORE_BLOCK,
		/** When a factory exists at exactly the same location or 
		 * button of this factory is taken by another factory */
		FACTORY_EXISTS,
		/** When no Pointer Chest is present */
		MISSING_POINTER_CHEST,
		/** When no Output Chest is present */
		MISSING_OUTPUT_CHEST,
		/** When no upper {@link #CORE_ALT_MATERIAL} is present */
		MISSING_UPPER_CORE_BLOCK,
		/** When no sign is present, or is in wrong direction */
		MISSING_SIGN,
		/** When the first line of sign does not match {@link #SIGN_TEXT} */
		MISSING_SIGN_TEXT,
		/** In Blocks mode, when not all factory blocks found at init are still OK */
		MISSING_SOME_BLOCKS,
		/** When Factory collides with another factory */
		FACTORY_COLLIDES,
		/** If the Pointer Chest is empty, or only has invalid items */
		NO_PRODUCTION_POINTER_ITEMS,
		/** If the Factory is NOT stopped */
		FACTORY_WORKING,
		/** If Player owns too many factories */
		FACTORY_LIMIT_EXCEEDED,
		UNKNOWN_ERROR
	}
	
	/** The Block with the Factory button */
	private final Block buttonBlock;
	private final FactoryManager factoryManager;
	/** The Block with the Sign that shows status of the factory currently producing */
	private Block signBlock;
	/** The Block in which Output items are put */
	private Block outputChestBlock;
	/** The Block in which Pointer items are get */
	private Block pointerChestBlock;
	/** The Block which neighbors the Button, and activates the Factory. */
	private Block coreBlock;
	/** The list of materials for production, read from Pointer chest. */
	private final ArrayList<ItemStack> productionMaterials = new ArrayList<ItemStack>();
	/** Currently produced item in that factory. */
	private ItemStack currentProduction = null;
	/** Current power stored for production of {@link #currentProduction} (or next one) */
	private double currentPower = 0;
	/** Currently produced power per Factory tick, may be compared with 
	 * {@link #currentPower} to check if next production could be started */
	private double currentPowerProduction = 0;
	/** Index of currently produced item in pointer chest */
	private int currentProductionIndex = 0;
	/** Current power needed for production of {@link #currentProduction} */
	private double currentProductionPowerNeeded = 0;
	/** Owner of the factory */
	private final UUID ownerId;
	/** FactoryBlocks found in {@link #init()} */
	private FactoryBlock[] factoryBlocks;
	/** Left chest, if in Chest mode */
	private Block leftPowerChestBlock;
	/** Right chest, if in Chest mode */
	private Block rightPowerChestBlock;
	
	
	/**
	 * Nothing is checked here. init must run before the factory is used.
	 */
	public Factory(FactoryManager factoryManager, Block button, UUID ownerId)
	{
		this.buttonBlock = button;
		this.factoryManager = factoryManager;
		this.ownerId = ownerId;
	}
	
	/** Initializes this Factory, uses Location taken by two different blocks to check if factories collide.
	 * Performs all validations that can activate a Factory.
	 * @return Returns Factory state.
	 */
	public FactoryState init()
	{
	    if(buttonBlock == null || buttonBlock.getType() != Material.STONE_BUTTON)
	    	return FactoryState.PASSED_BLOCK_NOT_BUTTON;
	    	
	    // This guarantees that the cast below succeeds.
	    if(!(buttonBlock.getState().getData() instanceof Button))
	    	return FactoryState.PASSED_BLOCK_NOT_BUTTON;
	    	
        Button bt = (Button)(buttonBlock.getState().getData());
        
        // The sign must hang directly above the button.
        signBlock = buttonBlock.getRelative(BlockFace.UP);
        if(signBlock.getType() != Material.WALL_SIGN)
        	return FactoryState.MISSING_SIGN;
              
        Sign sign = (Sign)signBlock.getState(); 
        String line = sign.getLine(0);                 
        if(! (line.equalsIgnoreCase(SIGN_TEXT)))
        	return FactoryState.MISSING_SIGN_TEXT;
        	
        //Uppercase sign text
        sign.setLine(0, line.toUpperCase());
	    sign.update();
	    	    
	    // The attached face points from the button to the block it hangs on, and that block is the
	    // core.
	    coreBlock = buttonBlock.getRelative(bt.getAttachedFace());
	    	    
	    if(CORE_MATERIAL != coreBlock.getType())
	    	return FactoryState.WRONG_CORE_BLOCK;	 
	    	    
	    // Check, if factory at same coords exists
	    Factory ff = factoryManager.getFactory(this);
	    if(ff != null)
	    {
	    	if(ff.getButtonBlock().equals(this.buttonBlock))
	    		return FactoryState.FACTORY_EXISTS;
	    	
	    	return FactoryState.FACTORY_COLLIDES;
	    }
	    if(factoryManager.getFactory(coreBlock.getLocation()) != null)
	    	return FactoryState.FACTORY_EXISTS;
	    
	    //Check if player has not too many factories
	    if(factoryManager.getPlayerFactories(ownerId).size() >= 
	    		factoryManager.getConfig().getFactoryPerPlayerLimit())
	    	return FactoryState.FACTORY_LIMIT_EXCEEDED;
	    
	    //Check, if core consists of two blocks
	    if(CORE_ALT_MATERIAL != coreBlock.getRelative(BlockFace.UP).getType())
	    	return FactoryState.MISSING_UPPER_CORE_BLOCK;
	    
	    //Check pointer chest
	    pointerChestBlock = coreBlock.getRelative(BlockFace.UP, 2);
    	if(pointerChestBlock.getType() != Material.CHEST)
    		return FactoryState.MISSING_POINTER_CHEST;

	    // The output chest sits behind the core, on the side away from the button.
	    outputChestBlock = coreBlock.getRelative(bt.getAttachedFace());
    	if(outputChestBlock.getType() != Material.CHEST)
    		return FactoryState.MISSING_OUTPUT_CHEST;
	    	    
	    Chest pointerChest = (Chest) pointerChestBlock.getState();
	    
	    //Collect production materials from pointer chest
	    for(ItemStack i : pointerChest.getInventory().getContents())
	    	if(i != null && i.getAmount() > 0)
	    	{
	    		// Items without a power cost could never be produced, so they are left out of the
	    		// cycle.
	    		if(factoryManager.getPowerCostFor(i.getType()) == null)
	    			continue;
	    		
	    		// A one-item copy is stored, so each production yields a single item. Several
	    		// slots of the same type put that type into the cycle several times.
	    		ItemStack is = new ItemStack(i);
	    		is.setAmount(1);
	    		productionMaterials.add(is);
	    	}
	    
	    if(productionMaterials.isEmpty())
	    	return FactoryState.NO_PRODUCTION_POINTER_ITEMS;
	    
	    //Collect factory blocks Chest mode
	    if(factoryManager.getConfig().getFactoryInChest())
	    {
	    	// The side chests sit across the axis the button faces. A button on a north or south
	    	// face uses east and west chests, otherwise north and south.
	    	if(bt.getAttachedFace().equals(BlockFace.NORTH) ||
	    	   bt.getAttachedFace().equals(BlockFace.SOUTH))
	    	{
	    		leftPowerChestBlock = coreBlock.getRelative(BlockFace.EAST);
	    		rightPowerChestBlock = coreBlock.getRelative(BlockFace.WEST);
	    	}
	    	else
	    	{
	    		leftPowerChestBlock = coreBlock.getRelative(BlockFace.NORTH);
	    		rightPowerChestBlock = coreBlock.getRelative(BlockFace.SOUTH);
	    	}
	    	
	    	if(factoryManager.colidesChestMode(this))
	    		return FactoryState.FACTORY_COLLIDES;
	    }
	    //Collect factory blocks Blocks mode
	    else
	    {
	    	Block []blocks = FactoryUtils.findRelatedBlocks(
	      	    	coreBlock, factoryManager.getPowerBlockSet(), 
	      	    	factoryManager.getConfig().getFactoryBlockLimit());
	      	factoryBlocks = new FactoryBlock[blocks.length];
	      	for(int i=0; i<blocks.length; i++)
	      		factoryBlocks[i] = new FactoryBlock(this, blocks[i], blocks[i].getType());
	   	
	  	    if(factoryManager.colides(this))		  	    		
	  	    	return FactoryState.FACTORY_COLLIDES;
	    }	   
	    		    	    	   
	    // Init Production and start Factory
	    
	    calculatePowerProduction();
	    setCurrentProductionIndex(0);
	    start();    
	    
	    return FactoryState.FACTORY_WORKING;
	}  
	
	/** Sets current item to be produced for Factory and shows it with its power cost on the sign.
	 * In case of invalid index, the first item is used.
	 * @param i New index of an item in Pointer chest. 
	 */
	public void setCurrentProductionIndex(int i)
	{
		// Callers must ensure productionMaterials is not empty. init returns early before calling
		// this otherwise.
		if(i < 0 || i >= productionMaterials.size())
			i=0;
		currentProductionIndex = i;
		currentProduction = productionMaterials.get(i);
		currentProductionPowerNeeded = factoryManager.getPowerCostFor(currentProduction.getType());
		
		Sign sign = (Sign)signBlock.getState();
	    sign.setLine(3, currentProduction.getType().name() + ":" + df.format(currentProductionPowerNeeded));
	    sign.update();
	}
	
	/** Registers Factory in FactoryManager and sets 'ON' in the sign,
	 * iff factory was not yet registered. */
	public void start()
	{
		// When the factory is already registered, the sign is left as it is.
		if(factoryManager.registerFactory(this))
		{
			// The sign may have been removed, so its type is checked before the cast.
			if(signBlock.getType() == Material.WALL_SIGN)
			{
			    Sign sign = (Sign)signBlock.getState();
				sign.setLine(1, "ON");
			    sign.update();
			}
		}
	}
	
	/** Unregisters factory and sets 'OFF' in the sign. */
	public void stop()
	{
		this.factoryManager.unregisterFactory(this);
		if(signBlock.getType() == Material.WALL_SIGN)
		{
			Sign sign = (Sign)signBlock.getState();
	    	sign.setLine(1, "OFF");
	    	sign.update();
		}
	}
	
	/** @return Block which neighbors the Button, and activates the Factory. */
	public Block getCoreBlock()
	{
		return coreBlock;
	}
	
	/** Validates factory, checking its core, button, chests, sign and blocks.
	 * This is a double-check of factory state.
	 * @return Factory State, see {@link FactoryState} */
	public FactoryState validateFactory()
	{
		if(CORE_MATERIAL != coreBlock.getType())
	    	return FactoryState.WRONG_CORE_BLOCK;
		
		if(Material.STONE_BUTTON != buttonBlock.getType())
	    	return FactoryState.PASSED_BLOCK_NOT_BUTTON;
		
		if(Material.CHEST != pointerChestBlock.getType())
	    	return FactoryState.MISSING_POINTER_CHEST;
		
		if(Material.CHEST != outputChestBlock.getType())
	    	return FactoryState.MISSING_OUTPUT_CHEST;
		
		if(Material.WALL_SIGN != signBlock.getType())
	    	return FactoryState.MISSING_SIGN;
				
        if(! (((Sign)signBlock.getState()).getLine(0).equalsIgnoreCase(SIGN_TEXT)))
        	return FactoryState.MISSING_SIGN_TEXT;
        
        // In Chest mode power is recounted on every validation, so items put into the side chests
        // count from the next tick. In Blocks mode power is fixed at init.
        if(! factoryManager.getConfig().getFactoryInChest() )
        {
        	//Blocks mode - check blocks set
			for(FactoryBlock fb : factoryBlocks)
				if(!fb.isOK())
					return FactoryState.MISSING_SOME_BLOCKS;        	
        }
        else
        {
        	//Chest mode - recalculate power from items in left and right chest
            calculatePowerProduction();
        }
				
		return FactoryState.FACTORY_WORKING;
	}
	
	/** Executed every Factory tick. Adds {@link #currentPowerProduction} into {@link #currentPower}
	 * and checks if there is enough power to produce one {@link #currentProduction}.
	 * If there is and money costs are enabled, the cost is withdrawn from the owner.
	 * In case of an invalid factory or insufficient funds, Factory is stopped.
	 * Note, that uptaking power by this method, is performed while there is enough to cover
	 * more than one item. */
	public void tick()
	{
		// Any failed check unregisters the factory. It does not tick again until it is started
		// again.
		if(validateFactory() != FactoryState.FACTORY_WORKING)
			{stop(); return;}
		
		currentPower += currentPowerProduction;
		
		Sign sign = (Sign)signBlock.getState();
		// Shows stored power as a share of the current item's cost, before anything is produced
		// this tick. For example, 30 of 40 needed gives "75.0%", and the value can go above 100.
		sign.setLine(1, "ON [" + dfp.format(100*currentPower/currentProductionPowerNeeded) + "%]");
        sign.update();

		if(currentPower >= currentProductionPowerNeeded)
		{
			// One tick can produce several items. Each pass moves on to the next pointer item, so
			// the power needed is re-read every pass, and power left over carries into the next
			// tick.
			while(currentPower >= currentProductionPowerNeeded)
			{
				// A full output chest holds production before any money or power is taken, so no
				// item is lost. Power builds up until the chest has room again.
				Inventory output = ((Chest) outputChestBlock.getState()).getBlockInventory();
				boolean room = output.firstEmpty() >= 0;
				for(ItemStack is : output.all(currentProduction.getType()).values())
					room = room || is.getAmount() < is.getMaxStackSize();
				if(!room)
					break;
				
				if(factoryManager.isMoneyCostsEnabled() &&
						factoryManager.getFactoryItemsMap().containsKey(currentProduction.getType()) )
				{
					Double cost = factoryManager.getMoneyCostFor(currentProduction.getType());
					if(cost != null)
					{
						OfflinePlayer op = Bukkit.getOfflinePlayer(ownerId);
						double balance = factoryManager.getFactoryPlugin().getEconomy().getBalance(op);
						// A balance below the cost stops the factory before any money is taken.
						if(!(balance >= cost))
						{
							Player p = Bukkit.getPlayer(ownerId);
							if(p != null)
								factoryManager.getFactoryPlugin().sendMessageToPlayer(
								p, factoryManager.getConfig().getMessageNoMoneyForProduction());
							
							stop();
							return;
						}
						
						EconomyResponse eresp = factoryManager.getFactoryPlugin().getEconomy().
								withdrawPlayer(op, cost);
						
						// The withdrawal can still fail after the balance check passed, so its
						// result is checked as well.
						if(!eresp.transactionSuccess())
						{
							Player p = Bukkit.getPlayer(ownerId);
							if(p != null)
								factoryManager.getFactoryPlugin().sendMessageToPlayer(
								p, factoryManager.getConfig().getMessageEconomyFailed());
							
							stop();
							return;
						}
					}
				}
				
				// Power is taken only after any money charge has succeeded. When a charge fails,
				// the factory stops with its power untouched.
				currentPower -= currentProductionPowerNeeded;
					
				output.addItem(new ItemStack(currentProduction));
				// An index past the end falls back to 0, so production cycles through the pointer
				// items. With 3 items, index 2 goes to 3 and then to 0.
				setCurrentProductionIndex(currentProductionIndex+1);
			}
		}
	}	
	
	/** Calculates Power that Factory generates in one tick. If there have been changes in power 
	 * production, it will be displayed in the [factory] sign.
	 * In chest mode, items from left and right chest is read and some of them are used
	 * to generate power.
	 * In block mode the power of all factory blocks except the core blocks is summed.
	 * The sum is raised to the power modifier and the base power is added.
	 */
	private void calculatePowerProduction()
	{
		// The old value is kept in its one-decimal display form, so the sign is rewritten only
		// when the shown number changes. For example, 4.98 and 5.02 both show "5.0".
		String tmpPowerString = dfp.format(currentPowerProduction);
		currentPowerProduction = 0;
		
		if(factoryManager.getConfig().getFactoryInChest())
		{
			//Chest mode - check left chest...
			if(leftPowerChestBlock.getType() == Material.CHEST)
			{
				Chest cl = (Chest) leftPowerChestBlock.getState();
				// Each stack adds its per-item gain times its amount. For example, 10 items at 0.5
				// give 5. Types missing from the items map or without a gain add nothing.
				for(ItemStack is : cl.getBlockInventory())
				{
					if(is == null || is.getType() == null)
						continue;
					
					if(factoryManager.getFactoryItemsMap().containsKey(is.getType()))
					{
						Double p = factoryManager.getPowerGainFor(is.getType());
						if(p != null)					
							currentPowerProduction += p * is.getAmount();
					}
				}
			}
			
			//Chest mode - check right chest...
			if(rightPowerChestBlock.getType() == Material.CHEST)
			{
				Chest cr = (Chest) rightPowerChestBlock.getState();
				for(ItemStack is : cr.getBlockInventory())
				{
					if(is == null || is.getType() == null)
						continue;
					
					if(factoryManager.getFactoryItemsMap().containsKey(is.getType()))
					{
						Double p = factoryManager.getPowerGainFor(is.getType());
						if(p != null)					
							currentPowerProduction += p * is.getAmount();
					}
				}
			}
		}
		else
		{
			for(FactoryBlock fb : factoryBlocks)
				if(!fb.getBlock().equals(coreBlock.getRelative(BlockFace.UP)) &&
			       !fb.getBlock().equals(coreBlock))	//Skip very-core used as blocks source
					currentPowerProduction += fb.getPower();
		}
		
		// The summed power is raised to the modifier first, and the base power is added after
		// that, so the base is never scaled. For example, a sum of 16 with modifier 0.5 gives 4,
		// and base 1 makes it 5.0.
		currentPowerProduction = Math.pow(
				currentPowerProduction, factoryManager.getPowerModifier());
		currentPowerProduction += factoryManager.getConfig().getFactoryBasePower();
					
		String newPowerString = dfp.format(currentPowerProduction);
		if(! tmpPowerString.equals(newPowerString))
		{		
			Sign sign = (Sign)signBlock.getState();
			sign.setLine(2, "POWER:" + newPowerString);
	        sign.update();
		}
	}
	
	public FactoryManager getFactoryManager() {
		return factoryManager;
	}
	
	public UUID getOwnerId() {
		return ownerId;
	}
	
	public FactoryBlock[] getFactoryBlocks() {
		return factoryBlocks;
	}
	
	public Block getButtonBlock() {
		return buttonBlock;
	}
	
	public void setCurrentPower(double currentPower) {
		this.currentPower = currentPower;
	}
	
	public double getCurrentPower() {
		return currentPower;
	}
	
	public Block getLeftPowerChestBlock() {
		return leftPowerChestBlock;
	}
	
	public Block getRightPowerChestBlock() {
		return rightPowerChestBlock;
	}
}
