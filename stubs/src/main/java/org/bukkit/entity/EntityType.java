// Stand-in for the Paper API (see README): the entity types a player can place.
package org.bukkit.entity;

public enum EntityType { END_CRYSTAL, ARMOR_STAND }
