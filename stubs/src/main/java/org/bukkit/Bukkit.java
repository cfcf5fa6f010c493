// Stand-in for the Paper API (see README): the static entry to the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    public static BukkitScheduler getScheduler() { return Server.current.scheduler; }

    public static Collection<Player> getOnlinePlayers() { return List.copyOf(Server.current.players.values()); }

    /**
     * The holder is ignored here; Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }

    public static BlockData createBlockData(Material material) { return new BlockData(material); }

    public static PluginManager getPluginManager() { return Server.current.pluginManager; }
}
