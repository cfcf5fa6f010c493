// Stand-in for the Paper API (see README).
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Holds no placed block or hand, unlike Paper's.
 */
public class BlockPlaceEvent extends Event {

    private final ItemStack itemInHand;

    public BlockPlaceEvent(Player player, ItemStack itemInHand) { super(player); this.itemInHand = itemInHand; }

    public ItemStack getItemInHand() { return itemInHand; }
}
