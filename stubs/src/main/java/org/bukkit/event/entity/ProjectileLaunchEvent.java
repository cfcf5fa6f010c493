// Stand-in for the Paper API (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class ProjectileLaunchEvent extends Event {

    private final Object entity;

    public ProjectileLaunchEvent(Player shooter, Object entity) { super(shooter); this.entity = entity; }

    public Object getEntity() { return entity; }
}
