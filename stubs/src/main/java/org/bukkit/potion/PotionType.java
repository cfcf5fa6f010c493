// Stand-in for the Paper API (see README): base potion types; the STRONG_ ones give their effect at tier II.
package org.bukkit.potion;

import java.util.List;

public enum PotionType {
    SWIFTNESS(PotionEffectType.SPEED), STRONG_SWIFTNESS(PotionEffectType.SPEED),
    STRENGTH(PotionEffectType.INCREASE_DAMAGE), STRONG_STRENGTH(PotionEffectType.INCREASE_DAMAGE),
    REGENERATION(PotionEffectType.REGENERATION), STRONG_REGENERATION(PotionEffectType.REGENERATION);

    private final PotionEffectType effect;

    PotionType(PotionEffectType effect) { this.effect = effect; }

    public List<PotionEffect> getPotionEffects() { return List.of(new PotionEffect(effect, name().startsWith("STRONG_") ? 1 : 0)); }
}
