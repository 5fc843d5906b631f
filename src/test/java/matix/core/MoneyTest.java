/*
 * Tests how production is charged to the owner when factory_economy_enabled is set and an economy
 * is registered: payment per item until the balance runs out, no charge when the output is full,
 * free items, no charge with the switch off or no economy, and a stop when a withdrawal is
 * refused.
 */
package matix.core;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

import standin.MemoryEconomy;

class MoneyTest extends HostTest {

  private static final String ECONOMY_ON = "factory_economy_enabled: true\n";
  private final MemoryEconomy economy = new MemoryEconomy();

  /** Registers the economy where one is given, enables the plug-in and runs one tick of a factory of
   * Steve's that has the given power stored. */
  private Factory produce(Economy economy, String options, Material product, double power) throws Exception {
    // The economy is registered before enable, as Server.registerEconomy asks.
    if (economy != null) {
      server.registerEconomy(economy);
    }
    enable(options);
    Block button = build(0, product);
    server.rightClick(steve, button);
    Factory factory = factory(button);
    // Setting power directly lets a single tick test production without waiting for power to build
    // up.
    factory.setCurrentPower(power);
    server.runTicks(FactoryManager.TICK_TIME);
    return factory;
  }

  @Test
  void ownerPaysEachEmeraldUntilTheMoneyRunsOut() throws Exception {
    economy.deposit(steve, 2 * 5000);

    // 240000 power covers three emeralds at 80000 each, but 10000 money pays for only two at 5000,
    // so the third stops the factory.
    Factory factory = produce(economy, ECONOMY_ON, EMERALD, 3 * 80000);
    Block button = factory.getButtonBlock();

    assertEquals(2, count(output(button), EMERALD));
    assertEquals(0, economy.getBalance(steve));
    assertEquals(msg("You don't have enough money for item production your, factory is stopped."),
        steve.getMessages().get(1));
    assertEquals("OFF", line(button, 1));
    // The base power of 5 was added; the third emerald's power is untouched.
    assertEquals(80000 + 5, factory.getCurrentPower());
  }

  @Test
  void aFullOutputChestTakesNeitherPowerNorMoney() throws Exception {
    economy.deposit(steve, 2 * 5000);
    server.registerEconomy(economy);
    enable(ECONOMY_ON);
    Block button = build(0, EMERALD);
    // No empty slot, but the emerald stack has room for one more.
    fill(output(button), STONE, 26 * 64);
    fill(output(button), EMERALD, 63);
    server.rightClick(steve, button);
    factory(button).setCurrentPower(2 * 80000);

    server.runTicks(FactoryManager.TICK_TIME);

    assertEquals(64, count(output(button), EMERALD));
    assertEquals(5000, economy.getBalance(steve));
    // 160000 + 5 - 80000: only the emerald that fit took power and money, and the factory stays
    // ON.
    assertEquals(80000 + 5, factory(button).getCurrentPower());
    // Only the first two characters are checked, as the line may also carry a percentage.
    assertEquals("ON", line(button, 1).substring(0, 2));
  }

  @Test
  void itemsWithoutMoneyCostAreFree() throws Exception {
    economy.deposit(steve, 100);
    // DIRT has no money_cost, so the 100 stays while its 600 power buys one dirt.
    Block button = produce(economy, ECONOMY_ON, DIRT, 600).getButtonBlock();
    assertEquals(1, count(output(button), DIRT));
    assertEquals(100, economy.getBalance(steve));
  }

  @Test
  void nothingIsChargedWithTheSwitchOff() throws Exception {
    // No options are given, so the switch stays off and Steve's empty balance does not block the
    // emerald.
    Block button = produce(economy, null, EMERALD, 80000).getButtonBlock();
    assertEquals(1, count(output(button), EMERALD));
  }

  @Test
  void nothingIsChargedWithoutAnEconomy() throws Exception {
    Block button = produce(null, ECONOMY_ON, EMERALD, 80000).getButtonBlock();
    assertEquals(1, count(output(button), EMERALD));
  }

  @Test
  void failedWithdrawalStopsWithTheEconomyFailedMessage() throws Exception {
    Economy refusing = new Economy() {
      @Override
      public double getBalance(OfflinePlayer player) {
        // A huge balance shows the stop comes from the refused withdrawal, not from too little
        // money.
        return 1e9;
      }

      @Override
      public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(false);
      }
    };

    Block button = produce(refusing, ECONOMY_ON, EMERALD, 80000).getButtonBlock();

    // No emerald is given when the withdrawal fails.
    assertEquals(0, count(output(button), EMERALD));
    assertEquals(msg("Money transaction failed, factory is stopped."), steve.getMessages().get(1));
    assertEquals("OFF", line(button, 1));
  }
}
