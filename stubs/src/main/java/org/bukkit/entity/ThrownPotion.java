// Stand-in for the Paper API (see README): a thrown splash potion.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ThrownPotion {

    private final ItemStack item;
    private final Object shooter;

    public ThrownPotion(ItemStack item, Object shooter) { this.item = item; this.shooter = shooter; }

    public ItemStack getItem() { return item; }
    public Object getShooter() { return shooter; }
}
