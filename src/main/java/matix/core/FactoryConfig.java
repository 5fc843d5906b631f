/*
 * Loads three YAML files from the plugin's data folder and serves their values: options.yml holds
 * factory limits, power settings, the economy flag and the per-material item table; factories.yml
 * persists running factories; language.yml holds player messages. init must run first, because
 * every getter reads the fields it assigns. The plugin calls init on enable, calls loadFactories
 * once the factory manager exists, and calls saveFactories on disable to write the manager's
 * running factories back. Defaults are written into options.yml and language.yml, so missing keys
 * appear in the files and the message getters find a value.
 */
package matix.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * @brief Class reads config file and save copy of config file and some
 * constants.
 * 
 */
public class FactoryConfig {

  /**
   * Owning plugin, used for the data folder and to reach the factory manager when saving and
   * loading factories.
   */
  private final FactoryPlugin plugin;
  /**
   * Paths in options.yml; SECTION_FACTORY_ITEMS names the nested section of per-material item
   * settings, keyed by Material enum names.
   */
  public static final String SECTION_FACTORY_ITEMS = "factory_items";
  public static final String OPTION_FACTORY_IN_CHEST = "factory_in_chest";
  public static final String OPTION_FACTORY_BLOCK_LIMIT = "factory_block_limit";
  public static final String OPTION_FACTORY_PER_PLAYER_LIMIT = "factory_per_player_limit";
  public static final String OPTION_FACTORY_BASE_POWER = "factory_base_power";
  public static final String OPTION_FACTORY_POWER_MODIFIER = "factory_power_modifier";
  public static final String OPTION_FACTORY_ENABLE_ECONOMY = "factory_economy_enabled";
  /**
   * Paths in factories.yml: the factories section holds one numbered subsection per factory, each
   * with these three entries.
   */
  public static final String OPTION_FACTORIES_MAP = "factories";
  public static final String KEY_FACTORIES_LOCATION = "location";
  public static final String KEY_FACTORIES_OWNER_UUID = "owner_uuid";
  public static final String KEY_FACTORIES_POWER = "power";
  public static final String LANG_FACTORY_START = "FACTORY_START_MSG";
  public static final String LANG_FACTORY_STOP = "FACTORY_STOP_MSG";
  public static final String LANG_NO_MONEY_FOR_PROD = "FACTORY_NO_MONEY_FOR_PRODUCTION";
  public static final String LANG_ECONOMY_TRANS_FAILED = "FACTORY_ECONOMY_FAILED";

  /**
   * Each configuration is paired with the file it came from, so it can be saved back to the same
   * path.
   */
  private FileConfiguration config;
  private File configFile;
  private FileConfiguration factoryConfig;
  private File factoryFile;
  private FileConfiguration langConfig;
  private File langFile;

  public FactoryConfig(FactoryPlugin plugin) {
    this.plugin = plugin;
  }

  public void init() throws IOException, FileNotFoundException, InvalidConfigurationException {
    // get options config file
    configFile = new File(plugin.getDataFolder(), "options.yml");
    // The defaults come from the getters, which read this freshly loaded config. A key already in
    // the file keeps its value, and an absent one falls back to the getter's hard-coded value; for
    // example, a file without factory_base_power gets 5.
    config = YamlConfiguration.loadConfiguration(configFile);
    config.addDefault(OPTION_FACTORY_IN_CHEST, getFactoryInChest());
    config.addDefault(OPTION_FACTORY_BLOCK_LIMIT, getFactoryBlockLimit());
    config.addDefault(OPTION_FACTORY_PER_PLAYER_LIMIT, getFactoryPerPlayerLimit());
    config.addDefault(OPTION_FACTORY_ENABLE_ECONOMY, getFactoryEconomyEnabled());
    config.addDefault(OPTION_FACTORY_BASE_POWER, getFactoryBasePower());
    config.addDefault(OPTION_FACTORY_POWER_MODIFIER, getFactoryPowerModifier());
    config.addDefault(SECTION_FACTORY_ITEMS, getDefaultItemsMap());
    // With copyDefaults on, save writes every default not already present, so the file on disk
    // lists every option; the load afterwards rereads that file into the same object.
    config.options().copyDefaults(true);
    config.save(configFile); // save default config
    config.load(configFile); // reload options config file

    // load factories config
    factoryFile = new File(plugin.getDataFolder(), "factories.yml");
    // factories.yml gets no defaults; a missing file yields an empty configuration, which
    // loadFactories treats as having no saved factories.
    factoryConfig = YamlConfiguration.loadConfiguration(factoryFile);

    // load language config
    langFile = new File(plugin.getDataFolder(), "language.yml");
    langConfig = YamlConfiguration.loadConfiguration(langFile);

    // default statuses
    langConfig.addDefault(Factory.FactoryState.FACTORY_COLLIDES.toString(), "Factory colides with another factory!");
    langConfig.addDefault(Factory.FactoryState.FACTORY_LIMIT_EXCEEDED.toString(), "Your factories limit is reached!");
    langConfig.addDefault(Factory.FactoryState.MISSING_OUTPUT_CHEST.toString(), "Your factory is missing output chest.");
    langConfig.addDefault(Factory.FactoryState.MISSING_POINTER_CHEST.toString(), "Your factory is missing chest on the top.");
    langConfig.addDefault(Factory.FactoryState.MISSING_SIGN.toString(), "Your factory is missing sign above button!");
    langConfig.addDefault(Factory.FactoryState.MISSING_SIGN_TEXT.toString(), "Sign is missing [factory] text on first line.");
    langConfig.addDefault(Factory.FactoryState.MISSING_UPPER_CORE_BLOCK.toString(), "Your factory is missing upper core block or wrong block is placed.");
    langConfig.addDefault(Factory.FactoryState.NO_PRODUCTION_POINTER_ITEMS.toString(), "Please put items in chest on the top of factory which will be produced.");
    langConfig.addDefault(Factory.FactoryState.WRONG_CORE_BLOCK.toString(), "Core block is not a proper type of block.");

    // default lang messages
    langConfig.addDefault(LANG_NO_MONEY_FOR_PROD, "You don't have enough money for item production your, factory is stopped.");
    langConfig.addDefault(LANG_ECONOMY_TRANS_FAILED, "Money transaction failed, factory is stopped.");
    langConfig.addDefault(LANG_FACTORY_START, "Factory has been started.");
    langConfig.addDefault(LANG_FACTORY_STOP, "Factory has been stoped.");

    // Only missing keys are added, so messages edited in language.yml are kept; the file is saved
    // but not reloaded, because the in-memory config already holds the merged values.
    langConfig.options().copyDefaults(true);
    langConfig.save(langFile);
  }

  public FileConfiguration getConfig() {
    return config;
  }
  
  /**
   * The fallback here is the value init writes into options.yml when the key is absent.
   */
  public boolean getFactoryInChest() {
    return config.getBoolean(OPTION_FACTORY_IN_CHEST, true);
  }

  public Integer getFactoryBasePower() {
    return config.getInt(OPTION_FACTORY_BASE_POWER, 5);
  }

  public Integer getFactoryBlockLimit() {
    return config.getInt(OPTION_FACTORY_BLOCK_LIMIT, 50);
  }

  public Integer getFactoryPerPlayerLimit() {
    return config.getInt(OPTION_FACTORY_PER_PLAYER_LIMIT, 1);
  }

  public Boolean getFactoryEconomyEnabled() {
    return config.getBoolean(OPTION_FACTORY_ENABLE_ECONOMY, false);
  }

  public Double getFactoryPowerModifier() {
    return config.getDouble(OPTION_FACTORY_POWER_MODIFIER, 0.5);
  }

  /**
   * Rewrites the factories section from the manager's running factories, numbering entries 1, 2, 3
   * in the map's iteration order, which has nothing to do with placement order. For example, two
   * factories become keys 1 and 2, each holding a location, the owner UUID as text and the current
   * power. A failed save is logged and not rethrown.
   */
  public void saveFactories() {
    try {
      FactoryManager factoryManager = plugin.getFactoryManger();
      int i = 1;
      HashMap<Integer, HashMap<String, Object>> factoriesMap = new HashMap();
      for (final Map.Entry<Location, Factory> entry : factoryManager.getRunningFactories().entrySet()) {
        HashMap<String, Object> map = new HashMap();
        map.put(KEY_FACTORIES_LOCATION, entry.getKey());
        map.put(KEY_FACTORIES_OWNER_UUID, entry.getValue().getOwnerId().toString());
        map.put(KEY_FACTORIES_POWER, entry.getValue().getCurrentPower());
        factoriesMap.put(i++, map);
      }
      // set replaces any earlier section, so factories that are no longer running drop out of the
      // file.
      factoryConfig.set(OPTION_FACTORIES_MAP, factoriesMap);
      factoryConfig.save(factoryFile);
    } catch (IOException ex) {
      Logger.getLogger(FactoryConfig.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Rebuilds each saved factory from its numbered subsection and applies the stored power before
   * calling init. It must run after the plugin's factory manager is created, because each Factory
   * is built against it. Each entry is expected to be a section with a location and an owner UUID
   * string; power reads as 0 when absent.
   */
  public void loadFactories() {
    FactoryManager factoryManager = plugin.getFactoryManger();
    if (factoryConfig.contains(OPTION_FACTORIES_MAP)) {
      Map<String, Object> map = factoryConfig.getConfigurationSection(OPTION_FACTORIES_MAP).getValues(false);
      if (map != null) {
        for (final Map.Entry<String, Object> entry : map.entrySet()) {
          MemorySection memSection = (MemorySection) entry.getValue();
          Location location = (Location) memSection.get(KEY_FACTORIES_LOCATION);
          UUID uuid = UUID.fromString(memSection.getString(KEY_FACTORIES_OWNER_UUID));
          Double power = memSection.getDouble(KEY_FACTORIES_POWER);
          Factory factory = new Factory(factoryManager, location.getBlock(), uuid);
          factory.setCurrentPower(power);
          factory.init();
        }
      }
    }
  }

  /**
   * Looks the state up by its enum name; returns null for a state with no entry in language.yml.
   */
  public String getMessageForFactoryState(Factory.FactoryState state) {
    return langConfig.getString(state.toString());
  }

  public String getMessageFactoryStarted() {
    return langConfig.getString(LANG_FACTORY_START);
  }

  public String getMessageFactoryStoped() {
    return langConfig.getString(LANG_FACTORY_STOP);
  }

  public String getMessageNoMoneyForProduction() {
    return langConfig.getString(LANG_NO_MONEY_FOR_PROD);
  }

  public String getMessageEconomyFailed() {
    return langConfig.getString(LANG_ECONOMY_TRANS_FAILED);
  }

  /**
   * Builds the defaults for the factory_items section, keyed by Material enum names so
   * readFactoryItemsMap can resolve them with Material.getMaterial. Block entries set only the
   * second FactoryItem value, the two minerals set the first and third, and the output materials
   * set only the first; the rest stay null. Items are stored serialized, so the section holds
   * plain maps.
   */
  private HashMap<String, Object> getDefaultItemsMap() {
    HashMap<String, Object> map = new HashMap();
    // blocks
    map.put(Material.EMERALD_BLOCK.toString(), new FactoryItem(null, 20D, null).serialize());
    map.put(Material.DIAMOND_BLOCK.toString(), new FactoryItem(null, 10D, null).serialize());
    map.put(Material.GOLD_BLOCK.toString(), new FactoryItem(null, 2.5D, null).serialize());
    map.put(Material.IRON_BLOCK.toString(), new FactoryItem(null, 0.5D, null).serialize());
    // minerals
    map.put(Material.EMERALD.toString(), new FactoryItem(80000D, null, 5000D).serialize());
    map.put(Material.DIAMOND.toString(), new FactoryItem(40000D, null, 1000D).serialize());
    // outputs
    map.put(Material.DIRT.toString(), new FactoryItem(600D, null, null).serialize());
    map.put(Material.COBBLESTONE.toString(), new FactoryItem(900D, null, null).serialize());
    map.put(Material.SAND.toString(), new FactoryItem(600D, null, null).serialize());
    map.put(Material.COAL.toString(), new FactoryItem(3000D, null, null).serialize());
    map.put(Material.IRON_INGOT.toString(), new FactoryItem(6000D, null, null).serialize());
    map.put(Material.GOLD_INGOT.toString(), new FactoryItem(12000D, null, null).serialize());
    map.put(Material.LAPIS_BLOCK.toString(), new FactoryItem(12000D, null, null).serialize());
    map.put(Material.REDSTONE_BLOCK.toString(), new FactoryItem(12000D, null, null).serialize());
    map.put(Material.GLASS.toString(), new FactoryItem(1200D, null, null).serialize());
    map.put(Material.QUARTZ.toString(), new FactoryItem(2400D, null, null).serialize());
    map.put(Material.WOOD.toString(), new FactoryItem(600D, null, null).serialize());
    map.put(Material.LOG.toString(), new FactoryItem(2400D, null, null).serialize());
    map.put(Material.STONE.toString(), new FactoryItem(1200D, null, null).serialize());

    return map;
  }

  /**
   * Turns the factory_items section into a Material-keyed map, rebuilding each FactoryItem from
   * its subsection's values. Names that Material.getMaterial does not recognise are printed to
   * standard output and left out, so a typo in options.yml drops that item instead of failing. It
   * relies on init having created the section, and each entry must be a subsection.
   */
  public HashMap<Material, FactoryItem> readFactoryItemsMap() {
    HashMap<Material, FactoryItem> itemsMap = new HashMap();
    Map<String, Object> map = config.getConfigurationSection(SECTION_FACTORY_ITEMS).getValues(false);

    for (final String s : map.keySet()) {
      Material m = Material.getMaterial(s);
      MemorySection memorySection = (MemorySection) map.get(s);
      FactoryItem fi = new FactoryItem(memorySection.getValues(false));

      if (m != null) {
        itemsMap.put(m, fi);
      } else {
        System.out.println("Config error in 'factory_items' material = " + s);
      }
    }
    return itemsMap;
  }
}
