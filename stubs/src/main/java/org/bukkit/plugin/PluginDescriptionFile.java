// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class PluginDescriptionFile {
	private final Map<String, String> entries = new HashMap<String, String>();
	public PluginDescriptionFile(InputStream in) {
		Scanner lines = new Scanner(in, "UTF-8");
		while (lines.hasNextLine()) {
			// Reads only flat "key: value" lines, not YAML; missing keys give null.
			String[] entry = lines.nextLine().split(": *", 2);
			if (entry.length == 2) entries.put(entry[0], entry[1]);
		}
	}
	public String getMain() { return entries.get("main"); }
	public String getVersion() { return entries.get("version"); }
}
