// Stand-in for the Paper API (see README): a position in a world.
package org.bukkit;

public class Location {

    private final World world;
    private final double x, z;
    private double y;

    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public Location clone() { return new Location(world, x, y, z); }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    /**
     * Block coordinates only; Bukkit's Location.toString also names the world and exact
     * coordinates.
     */
    public String toString() { return getBlockX() + " " + getBlockY() + " " + getBlockZ(); }
}
