// Stand-in for the Bukkit API, not the real one: repeating tasks, run when the server is told to run ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
  private final Map<Integer, Task> tasks = new LinkedHashMap<>();
  private int lastId = 0;
  private long currentTick = 0;

  private static final class Task {
    private final JavaPlugin plugin;
    private final Runnable runnable;
    private final long period;
    private long nextRun;

    private Task(JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
      this.plugin = plugin;
      this.runnable = runnable;
      this.nextRun = nextRun;
      this.period = period;
    }
  }

  /** @return the task's id; it first runs after delay ticks, then every period ticks */
  public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
    tasks.put(++lastId, new Task(plugin, task, currentTick + delay, period));
    return lastId;
  }

  public void cancelTask(int taskId) {
    tasks.remove(taskId);
  }

  public void cancelTasks(JavaPlugin plugin) {
    tasks.values().removeIf(task -> task.plugin == plugin);
  }

  public void runTicks(int ticks) {
    for (int i = 0; i < ticks; i++, currentTick++) {
      for (Task task : new ArrayList<>(tasks.values())) {
        if (tasks.containsValue(task) && task.nextRun <= currentTick) {
          task.runnable.run();
          task.nextRun += task.period;
        }
      }
    }
  }
}
