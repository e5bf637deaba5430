// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> due = new LinkedHashMap<Runnable, Long>();
	private long ticks;
	
	/** Runs the task on the main thread, in the tick that lies the ticks given ahead. */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// A repeated Runnable runs once; Bukkit runs each.
		due.put(task, ticks + delay);
	}
	
	/** One tick of the main thread: runs the tasks that are due. */
	public void mainThreadHeartbeat() {
		ticks++;
		for (Runnable task : new ArrayList<Runnable>(due.keySet()))
			if (due.get(task) <= ticks) {
				due.remove(task);
				task.run();
			}
	}
}
