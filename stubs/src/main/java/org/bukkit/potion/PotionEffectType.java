// Stand-in for the Paper API (see README): a few effects under their legacy names (Strength is INCREASE_DAMAGE).
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, INCREASE_DAMAGE, REGENERATION, HEAL, JUMP;

    public String getName() { return name(); }

    public static PotionEffectType getByName(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
