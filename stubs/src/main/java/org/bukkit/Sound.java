// Stand-in for the Paper API (see README): the sounds LimitX plays.
package org.bukkit;

public enum Sound { ENTITY_ITEM_BREAK, UI_BUTTON_CLICK, BLOCK_NOTE_BLOCK_CHIME, BLOCK_NOTE_BLOCK_BASS, ENTITY_EXPERIENCE_ORB_PICKUP }
