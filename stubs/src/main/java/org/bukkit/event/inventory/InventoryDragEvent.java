// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryDragEvent extends Event {

    public InventoryDragEvent(Player player) { super(player); }

    public Player getWhoClicked() { return getPlayer(); }
}
