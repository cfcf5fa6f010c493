// Stand-in for the Paper API (see README): marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {}
