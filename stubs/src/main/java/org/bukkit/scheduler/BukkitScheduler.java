// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	/** Runs the task on a thread of its own after the ticks given, 50 ms each. */
	public void scheduleAsyncDelayedTask(JavaPlugin plugin, final Runnable task, final long delay) {
		new Thread(() -> {
			try {
				Thread.sleep(delay * 50);
				task.run();
			} catch (InterruptedException e) {
			}
		}).start();
	}
}
