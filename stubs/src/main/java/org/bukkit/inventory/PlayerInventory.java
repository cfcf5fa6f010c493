// Stand-in for the Paper API (see README): 36 storage slots (slot 0 is the hand), then the off hand at 36.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {

    public PlayerInventory() { super(37, "Inventory"); }

    public ItemStack[] getStorageContents() { return Arrays.copyOf(items, 36); }
    public ItemStack[] getContents() { return items.clone(); }
    public ItemStack getItemInOffHand() { return items[36]; }

    public void addItem(ItemStack item) {
        for (int slot = 0; slot < 36; slot++) {
            if (getItem(slot) == null) { items[slot] = item; return; }
        }
    }
}
