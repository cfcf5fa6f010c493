// Stand-in for the Paper API (see README): what a player has open.
package org.bukkit.inventory;

public record InventoryView(Inventory top, String title) {

    public Inventory getTopInventory() { return top; }
    public String getTitle() { return title; }
}
