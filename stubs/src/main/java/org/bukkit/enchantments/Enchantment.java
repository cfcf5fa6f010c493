// Stand-in for the Paper API (see README): a few enchantments, named as their constants.
package org.bukkit.enchantments;

public enum Enchantment {
    SHARPNESS, PROTECTION, UNBREAKING, EFFICIENCY, POWER;

    public String getName() { return name(); }

    public static Enchantment getByName(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
