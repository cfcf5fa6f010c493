// Stand-in for the Paper API (see README): a player on the stand-in server, with its inventory, cursor,
// open view and cooldowns; what is sent to it is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

    private final String name;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    public final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    public ItemStack cursor;
    public InventoryView view;
    public boolean op;

    public Player(String name, World world) { this.name = name; location = new Location(world, 0.5, 64, 0.5); }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public String getName() { return name; }
    public boolean isOp() { return op; }
    public boolean isOnline() { return Server.current.players.get(name) == this; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemOnCursor() { return cursor; }
    /**
     * Nothing here counts ticks down, so a cooldown lasts until its entry is removed, and even 0
     * ticks counts; in Paper it expires and 0 clears it.
     */
    public boolean hasCooldown(Material material) { return cooldowns.containsKey(material); }
    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }

    public void sendMessage(String message) { Server.current.print(name + " gets message: " + message); }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        Server.current.print(name + " hears " + sound + " " + volume + " " + pitch);
    }

    public void sendBlockChange(Location at, BlockData data) {
        Server.current.print(name + " sees block " + data.material() + " at " + at);
    }

    /**
     * No InventoryOpenEvent is fired here, unlike Paper.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory, inventory.title);
        Server.current.print(name + " opens " + inventory.title);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) Server.current.print("  " + slot + " " + item.getType() + " " + (item.hasItemMeta() ? item.getItemMeta().getDisplayName() : ""));
        }
    }

    public void closeInventory() {
        if (view == null) return;
        Server.current.pluginManager.callEvent(new InventoryCloseEvent(this));
        Server.current.print(name + " closes " + view.getTitle());
        view = null;
    }
}
