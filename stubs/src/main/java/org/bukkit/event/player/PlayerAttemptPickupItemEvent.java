// Stand-in for the Paper API (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerAttemptPickupItemEvent extends Event {

    private final Item item;

    /**
     * Paper's constructor also takes the remaining amount.
     */
    public PlayerAttemptPickupItemEvent(Player player, Item item) { super(player); this.item = item; }

    public Item getItem() { return item; }
}
