// Stand-in for the Paper API (see README): an effect at an amplifier (0 is tier I).
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int amplifier) { this.type = type; this.amplifier = amplifier; }

    public PotionEffectType getType() { return type; }
    public int getAmplifier() { return amplifier; }
}
