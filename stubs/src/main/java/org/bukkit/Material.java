// Stand-in for the Paper API (see README): the materials LimitX names and a few an admin would limit.
// 'b' marks a block, 'e' something edible.
package org.bukkit;

public enum Material {
    AIR('b'), CHEST('b'), CLOCK, ENCHANTED_BOOK, BREWING_STAND('b'), TNT('b'), PAPER, BARRIER('b'), LIME_WOOL('b'),
    RED_STAINED_GLASS_PANE('b'), GREEN_STAINED_GLASS_PANE('b'), LIGHT_BLUE_STAINED_GLASS_PANE('b'),
    POTION, SPLASH_POTION, END_CRYSTAL, RESPAWN_ANCHOR('b'), WHITE_BED('b'), RED_BED('b'), BEDROCK('b'), OAK_SIGN('b'),
    ENDER_PEARL, TOTEM_OF_UNDYING, GOLDEN_APPLE('e'), ENCHANTED_GOLDEN_APPLE('e'), OBSIDIAN('b'), COBWEB('b'),
    EXPERIENCE_BOTTLE, DIAMOND_SWORD;

    private final char kind;

    Material() { this(' '); }
    Material(char kind) { this.kind = kind; }

    public boolean isBlock() { return kind == 'b'; }
    public boolean isEdible() { return kind == 'e'; }

    public static Material getMaterial(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
