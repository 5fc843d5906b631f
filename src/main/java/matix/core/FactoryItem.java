package matix.core;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * @brief One entry of 'factory_items': the power that producing the item
 * costs, the power it gives, and the money that producing it costs. Values
 * that are not set are null.
 */
public class FactoryItem implements ConfigurationSerializable {

  public static final String KEY_POWER_COST = "power_cost";
  public static final String KEY_POWER_GAIN = "power_gain";
  public static final String KEY_MONEY_COST = "money_cost";

  private final Double powerCost;
  private final Double powerGain;
  private final Double moneyCost;

  public FactoryItem(Double powerCost, Double powerGain, Double moneyCost) {
    this.powerCost = powerCost;
    this.powerGain = powerGain;
    this.moneyCost = moneyCost;
  }

  /** Reads the values that {@link #serialize()} writes; YAML may load a number as Integer or Double. */
  public FactoryItem(Map<String, Object> map) {
    this(toDouble(map.get(KEY_POWER_COST)), toDouble(map.get(KEY_POWER_GAIN)), toDouble(map.get(KEY_MONEY_COST)));
  }

  private static Double toDouble(Object value) {
    return value instanceof Number ? ((Number) value).doubleValue() : null;
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> map = new HashMap<>();
    if (powerCost != null) {
      map.put(KEY_POWER_COST, powerCost);
    }
    if (powerGain != null) {
      map.put(KEY_POWER_GAIN, powerGain);
    }
    if (moneyCost != null) {
      map.put(KEY_MONEY_COST, moneyCost);
    }
    return map;
  }

  public Double getPowerCost() {
    return powerCost;
  }

  public Double getPowerGain() {
    return powerGain;
  }

  public Double getMoneyCost() {
    return moneyCost;
  }
}
