// Stand-in for the Paper API (see README): a world of the stand-in server, holding its placed blocks and drops.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final Environment environment;
    public final Map<String, Material> blocks = new HashMap<>();
    public final List<ItemStack> drops = new ArrayList<>();

    public World(Environment environment) { this.environment = environment; }

    public Environment getEnvironment() { return environment; }
    public int getMinHeight() { return environment == Environment.NORMAL ? -64 : 0; }

    public Block getBlockAt(Location at) { return new Block(blocks.getOrDefault(at.toString(), Material.AIR), this); }

    /**
     * Records and prints the drop; Bukkit spawns an Item entity, randomly offset, and returns it.
     */
    public void dropItemNaturally(Location at, ItemStack item) {
        drops.add(item);
        Server.current.print("drop in " + environment + " at " + at + ": " + item.getAmount() + " " + item.getType());
    }
}
