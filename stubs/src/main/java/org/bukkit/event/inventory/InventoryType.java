// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

public final class InventoryType {
    public enum SlotType { CONTAINER, CRAFTING }
}
