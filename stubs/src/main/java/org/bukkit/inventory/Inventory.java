// Stand-in for the Paper API (see README): slots of item stacks, with the title it opens under.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

    public final String title;
    protected final ItemStack[] items;

    public Inventory(int size, String title) { items = new ItemStack[size]; this.title = title; }

    public int getSize() { return items.length; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public ItemStack getItem(int slot) {
        return items[slot] == null || items[slot].getType() == Material.AIR ? null : items[slot];
    }
}
