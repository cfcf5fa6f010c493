// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final int rawSlot;
    private final InventoryType.SlotType slotType;
    private final ItemStack current;

    /**
     * Paper's event also carries the click type, action and cursor.
     */
    public InventoryClickEvent(Player player, InventoryView view, int rawSlot, InventoryType.SlotType slotType, ItemStack current) {
        super(player);
        this.view = view;
        this.rawSlot = rawSlot;
        this.slotType = slotType;
        this.current = current;
    }

    /**
     * Returns a Player here, where Bukkit's gives a HumanEntity.
     */
    public Player getWhoClicked() { return getPlayer(); }
    public InventoryView getView() { return view; }
    public int getRawSlot() { return rawSlot; }
    public InventoryType.SlotType getSlotType() { return slotType; }
    public ItemStack getCurrentItem() { return current; }
}
