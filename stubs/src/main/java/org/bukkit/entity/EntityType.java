// Stand-in for the Paper API (see README): the entity type a player places as a crystal.
package org.bukkit.entity;

public enum EntityType { END_CRYSTAL }
