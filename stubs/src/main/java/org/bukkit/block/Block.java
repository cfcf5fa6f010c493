// Stand-in for the Paper API (see README): a block of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {

    private final Material type;
    private final World world;

    public Block(Material type, World world) { this.type = type; this.world = world; }

    public Material getType() { return type; }
    public World getWorld() { return world; }
    public BlockData getBlockData() { return new BlockData(type); }
}
