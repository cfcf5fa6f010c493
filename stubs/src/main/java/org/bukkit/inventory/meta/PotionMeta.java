// Stand-in for the Paper API (see README): a potion's base type and custom effects.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {

    private PotionType base;
    private List<PotionEffect> effects = new ArrayList<>();

    public PotionType getBasePotionType() { return base; }
    public void setBasePotionType(PotionType type) { base = type; }
    public List<PotionEffect> getCustomEffects() { return List.copyOf(effects); }
    /**
     * Effects of one type pile up here; Paper keeps one effect per type.
     */
    public void addCustomEffect(PotionEffect effect) { effects.add(effect); }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }
}
