// Stand-in for the Paper API (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Keeps only the type, not Paper's placed entity.
 */
public class EntityPlaceEvent extends Event {

    private final EntityType type;

    public EntityPlaceEvent(Player player, EntityType type) { super(player); this.type = type; }

    public EntityType getEntityType() { return type; }
}
