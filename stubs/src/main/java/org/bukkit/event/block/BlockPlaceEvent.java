// Stand-in for the Paper API (see README).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {

    private final Block placed;

    public BlockPlaceEvent(Player player, Block placed) { super(player); this.placed = placed; }

    public Block getBlockPlaced() { return placed; }
}
