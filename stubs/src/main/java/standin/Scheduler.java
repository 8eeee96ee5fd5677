// Stand-in host (stubs/, see README): the scheduler; tasks run on ticks that the host advances.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private record Task(Plugin plugin, Runnable runnable, long due) implements BukkitTask {}

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 1); }

    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(plugin, runnable, tick + Math.max(1, delay));
        tasks.add(task);
        return task;
    }

    public synchronized void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.plugin() == plugin); }

    /** Runs n ticks; each runs the tasks that fall due on it, an exception printed. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            List<Task> due = new ArrayList<>();
            synchronized (this) {
                tick++;
                tasks.removeIf(task -> task.due() <= tick && due.add(task));
            }
            for (Task task : due) {
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
