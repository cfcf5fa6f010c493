/*
 * Enforces per-player rules read from the plugin config: item count caps, enchantment level caps,
 * use cooldowns, potion tier caps, and switches for crystal, anchor and bed use. It also runs
 * chest-style menus that edit those rules. A repeating task, together with swap, drag and
 * menu-click hooks, drops excess items and lowers enchantments, while pickups are refused at the
 * cap. Menu clicks are routed by inventory title and accepted only when the top inventory is the
 * one recorded in openMenus. Adding an entry goes through a client-only sign: openSignEditor flags
 * the player, handleSignInput resolves the typed name into the pending maps and opens a slider,
 * and Confirm writes the pending value to config.
 */
package me.ElteVio.limitx;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class EventListener implements Listener {

    private final LimitX plugin;
    /**
     * Holds which list menu asked for sign input, as one of "POTION", "ENCHANT", "COOLDOWN" or
     * "ITEM"; handleSignInput removes it when it reads non-blank text.
     */
    private final HashMap<UUID, String> signContext = new HashMap<>(); 
    /**
     * Marks players whose next sign-update packet should be treated as menu input; onClose and
     * handleSignInput clear it.
     */
    private final HashMap<UUID, Boolean> waitingForSign = new HashMap<>();
    /**
     * Values in progress between sign input, slider clicks and Confirm, keyed by player; they
     * survive menu closes and are overwritten by the next sign input.
     */
    private final HashMap<UUID, Material> pendingItem = new HashMap<>();
    private final HashMap<UUID, Double> pendingTime = new HashMap<>();
    private final HashMap<UUID, Integer> pendingAmount = new HashMap<>();
    private final HashMap<UUID, Enchantment> pendingEnchant = new HashMap<>();
    /**
     * The inventory most recently opened through openMenu; onMenuClick compares it with the
     * clicked view, so a foreign chest with a matching title is ignored.
     */
    private final HashMap<UUID, Inventory> openMenus = new HashMap<>();

    /**
     * Each instance starts its own repeating enforcement task as soon as it is built.
     */
    public EventListener(LimitX plugin) {
        this.plugin = plugin;
        startLogicLoops();
    }

    private void startLogicLoops() {
        // First run after 20 ticks, then every 10 ticks, which is twice a second at the normal 20
        // ticks per second.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                checkAndDropExcess(player);
                checkEnchants(player);
            }
        }, 20L, 10L);
    }

    /**
     * Counts one material across main storage, off hand and cursor, then removes the overflow from
     * the cursor first, then the off hand, then storage slots in order. Example: limit 16, 10 on
     * the cursor and 20 in storage gives a total of 30, so 14 must go: all 10 come off the cursor
     * and 4 come from the first storage stack.
     */
    private void checkAndDropExcess(Player player) {
       
        // op-bypass defaults to false, so operators are limited unless the key is set.
        if (plugin.getConfig().getBoolean("op-bypass", false) && player.isOp()) {
            return; 
        }
        
        if (plugin.getConfig().getConfigurationSection("limits") == null) return;

        for (String key : plugin.getConfig().getConfigurationSection("limits").getKeys(false)) {
            Material mat = Material.getMaterial(key);
            // Config keys that are not Material names are skipped instead of failing the whole
            // pass.
            if (mat == null) continue;
            
            int max = plugin.getConfig().getInt("limits." + key);
            int total = 0;

            for (ItemStack stack : player.getInventory().getStorageContents()) {
                if (stack != null && stack.getType() == mat) total += stack.getAmount();
            }
            ItemStack offHand = player.getInventory().getItemInOffHand();
            if (offHand != null && offHand.getType() == mat) total += offHand.getAmount();

            ItemStack cursor = player.getItemOnCursor();
            if (cursor != null && cursor.getType() == mat) total += cursor.getAmount();

            // A message and a sound are sent once per material that was over its limit, not once
            // per stack.
            if (total > max) {
                int toDrop = total - max;
                if (cursor != null && cursor.getType() == mat && toDrop > 0) {
                    int take = Math.min(cursor.getAmount(), toDrop);
                    dropItem(player, cursor, take);
                    cursor.setAmount(cursor.getAmount() - take);
                    toDrop -= take;
                }
                if (offHand != null && offHand.getType() == mat && toDrop > 0) {
                    int take = Math.min(offHand.getAmount(), toDrop);
                    dropItem(player, offHand, take);
                    offHand.setAmount(offHand.getAmount() - take);
                    toDrop -= take;
                }
                for (ItemStack stack : player.getInventory().getStorageContents()) {
                    if (stack == null || stack.getType() != mat || toDrop <= 0) continue;
                    int take = Math.min(stack.getAmount(), toDrop);
                    dropItem(player, stack, take);
                    stack.setAmount(stack.getAmount() - take);
                    toDrop -= take;
                }
                player.sendMessage("§c§l[!] §7Dropped excess §f" + key);
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 0.6f, 1.2f);
            }
        }
    }

    /**
     * Spawns a copy of the stack at the player's position with the given amount; the caller
     * reduces the original. A zero or negative amount does nothing.
     */
    private void dropItem(Player player, ItemStack item, int amount) {
        if (amount <= 0) return;
        ItemStack drop = item.clone();
        drop.setAmount(amount);
        player.getWorld().dropItemNaturally(player.getLocation(), drop);
    }

    private void checkEnchants(Player player) {
        
        if (plugin.getConfig().getBoolean("op-bypass", false) && player.isOp()) {
            return;
        }
        
        if (plugin.getConfig().getConfigurationSection("enchant-limits") == null) return;

        // getContents of a player inventory also covers armor and off hand, so worn gear is capped
        // too; the cursor item is checked separately below.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || item.getType() == Material.AIR) continue;
            applyEnchantLimit(player, item);
        }
        ItemStack cursor = player.getItemOnCursor();
        if (cursor != null && cursor.getType() != Material.AIR) {
            applyEnchantLimit(player, cursor);
        }
    }

    /**
     * A configured limit of -1, which is also the default, means the enchantment is not capped.
     * Example: DAMAGE_ALL at level 5 with a limit of 3 is rewritten to level 3 and the player sees
     * "damage all to level 3".
     */
    private void applyEnchantLimit(Player player, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.hasEnchants()) return;

        boolean changed = false;
        String lastEnchant = "";
        int lastLimit = 0;
        
        // Iterates over a copy so that addEnchant can change the meta while the loop runs.
        Map<Enchantment, Integer> enchants = new HashMap<>(meta.getEnchants());

        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            Enchantment enchant = entry.getKey();
            int currentLevel = entry.getValue();
            int limit = plugin.getConfig().getInt("enchant-limits." + enchant.getName(), -1);

            if (limit != -1 && currentLevel > limit) {
                // The true flag lets the level be set regardless of vanilla level restrictions;
                // the existing level is overwritten.
                meta.addEnchant(enchant, limit, true);
                changed = true;
                lastEnchant = enchant.getName().toLowerCase().replace("_", " ");
                lastLimit = limit;
            }
        }

        // The meta is written back once, and the message names only the last enchantment lowered
        // in the loop.
        if (changed) {
            item.setItemMeta(meta);
            player.sendMessage("§c§l[!] §7Decreased §f" + lastEnchant + " §7to level §f" + lastLimit);
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 0.6f);
        }
    }

    /**
     * Applies a cooldown only when the material has a cooldowns entry. An item already cooling is
     * left alone, so repeated use does not restart the timer.
     */
    private void applyCooldownIfConfigured(Player player, Material mat) {
        if (plugin.getConfig().contains("cooldowns." + mat.name())) {
            if (player.hasCooldown(mat)) return;
            double seconds = plugin.getConfig().getDouble("cooldowns." + mat.name());
            // Seconds become ticks at 20 per second and are truncated: 1.5 s gives 30 ticks, and
            // 0.07 s gives 1 tick.
            int ticks = (int) (seconds * 20);
            // The cooldown is set one tick later, after the current event has finished, and only
            // while the player is still online.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) player.setCooldown(mat, ticks);
            }, 1L);
        }
    }

    @EventHandler
    public void onSwap(PlayerSwapHandItemsEvent e) {
        // The check runs on the next tick, after the swap has been applied to the inventory.
        Bukkit.getScheduler().runTask(plugin, () -> checkAndDropExcess(e.getPlayer()));
    }

    /**
     * HIGHEST priority with ignoreCancelled sees the pickup after most other plugins and skips
     * pickups already refused.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPickup(PlayerAttemptPickupItemEvent e) {
        Player player = e.getPlayer();
        if (plugin.getConfig().getBoolean("op-bypass", false) && player.isOp()) return;
        ItemStack item = e.getItem().getItemStack();
        if (item == null) return; 
        Material mat = item.getType();
        String key = mat.name();
        if (!plugin.getConfig().contains("limits." + key)) return;
        int max = plugin.getConfig().getInt("limits." + key);
        int current = countItem(player, mat);
        // Checks only the count already held, so a partial stack is still accepted. Example: limit
        // 16, holding 10, picking up 20 is allowed; the total becomes 30, and the timer later
        // drops 14.
        if (current >= max) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Deferred one tick for the same reason as onSwap, so the drag has landed before counting.
        Bukkit.getScheduler().runTask(plugin, () -> checkAndDropExcess((Player)e.getWhoClicked()));
    }

    /**
     * Uses the same three places as checkAndDropExcess (storage, off hand, cursor), so pickup
     * refusal and dropping agree on the total.
     */
    private int countItem(Player player, Material mat) {
        int total = 0;
        for (ItemStack stack : player.getInventory().getStorageContents()) {
            if (stack != null && stack.getType() == mat) total += stack.getAmount();
        }
        ItemStack off = player.getInventory().getItemInOffHand();
        if (off != null && off.getType() == mat) total += off.getAmount();
        ItemStack cursor = player.getItemOnCursor();
        if (cursor != null && cursor.getType() == mat) total += cursor.getAmount();
        return total;
    }

    /**
     * MONITOR with ignoreCancelled runs only for placements that actually went through; the
     * cooldown is keyed by the placed item's material.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        applyCooldownIfConfigured(event.getPlayer(), event.getItemInHand().getType());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        // A blocked potion is cancelled and receives no cooldown.
        if (isIllegalPotion(event.getItem())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§c§l[!] §4BANNED §7potion tier!");
            return;
        }
        applyCooldownIfConfigured(event.getPlayer(), event.getItem().getType());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Block b = event.getClickedBlock();
        if (b != null) {
            // Anchors are blocked on any click once enable-anchors is false; the key defaults to
            // true.
            if (b.getType() == Material.RESPAWN_ANCHOR && !plugin.getConfig().getBoolean("enable-anchors", true)) 
                event.setCancelled(true);
            // Beds are blocked only in worlds whose environment is not NORMAL, and only when
            // enable-beds is false.
            if (b.getType().name().endsWith("_BED") && !b.getWorld().getEnvironment().name().equals("NORMAL") && !plugin.getConfig().getBoolean("enable-beds", true)) 
                event.setCancelled(true);
        }
        ItemStack item = event.getItem();
        // Block items and food are skipped here because onBlockPlace and onConsume apply their
        // cooldowns once the action succeeds.
        if (item == null || item.getType().isBlock() || item.getType().isEdible()) return;

        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            applyCooldownIfConfigured(event.getPlayer(), item.getType());
        }
    }

    @EventHandler
    public void onCrystalPlace(EntityPlaceEvent e) {
        // Matches any entity type whose name contains CRYSTAL, and only when enable-crystals is
        // false.
        if (e.getEntityType().name().contains("CRYSTAL") && !plugin.getConfig().getBoolean("enable-crystals", true)) 
            e.setCancelled(true);
    }

    /**
     * Compares each effect's tier, which is the amplifier plus one, with potion-limits keyed by
     * the effect type name. The default of 100 leaves unlisted effects unrestricted.
     */
    private boolean isIllegalPotion(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        if (!(item.getItemMeta() instanceof PotionMeta meta)) return false;

        PotionType base = meta.getBasePotionType();
        if (base != null) {
            for (PotionEffect e : base.getPotionEffects()) {
                int limit = plugin.getConfig().getInt("potion-limits." + e.getType().getName(), 100);
                // Base types whose name contains STRONG are treated as tier 2 or higher, so a
                // limit of 1 bans them. Example: STRONG_STRENGTH with a limit of 1 returns true.
                if (base.name().contains("STRONG") && limit < 2) return true;
                if ((e.getAmplifier() + 1) > limit) return true;
            }
        }
        // Custom effects on the item are checked as well, so extra effects cannot get past the
        // base-type check.
        for (PotionEffect e : meta.getCustomEffects()) {
            if ((e.getAmplifier() + 1) > plugin.getConfig().getInt("potion-limits." + e.getType().getName(), 100)) return true;
        }
        return false;
    }

    @EventHandler
    public void onPotionThrow(ProjectileLaunchEvent e) {
        // Only potions thrown by a player are checked; dispensers and other shooters are ignored.
        if (e.getEntity() instanceof ThrownPotion pot && pot.getShooter() instanceof Player p) {
            if (isIllegalPotion(pot.getItem())) { 
                e.setCancelled(true); 
                p.sendMessage("§c§l[!] §7Restricted potion!"); 
                p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 0.6f);
            }
        }
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        // Clicks on empty slots, where the current item is null, are ignored before any title
        // work.
        if (event.getCurrentItem() == null) return;
        String title = event.getView().getTitle();
        Player player = (Player) event.getWhoClicked();
        UUID uuid = player.getUniqueId();
        ItemStack clicked = event.getCurrentItem();

        // Cheap title filter; the real ownership check is the openMenus comparison below.
        boolean isPluginMenu = title.contains("LimitX") || title.contains("Limits") || title.contains("Cooldowns") || 
                               title.startsWith("§8Set") || title.equals("§cExplosions");
        
        if (!isPluginMenu) return;

        Inventory menu = openMenus.get(uuid);
        if (menu == null || !menu.equals(event.getView().getTopInventory())) return;

        // After a click on a crafting slot or raw slot 45, limits and enchantments are checked
        // again next tick, once the click has taken effect.
        if (event.getSlotType() == InventoryType.SlotType.CRAFTING || event.getRawSlot() == 45) {
            Bukkit.getScheduler().runTask(plugin, () -> { checkAndDropExcess(player); checkEnchants(player); });
        }

        // Cancel returns to the list menu that matches the slider title: "Set Tier" leads to
        // potions, "Set Enchant" to enchants, "Set Limit" to item limits, and "Set Time" falls
        // through to cooldowns.
        if (clicked.getType() == Material.BARRIER && clicked.hasItemMeta() && "§cCancel".equals(clicked.getItemMeta().getDisplayName())) {
            event.setCancelled(true);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1f);
            if (title.contains("Tier")) openPotionMenu(player);
            else if (title.contains("Enchant")) openEnchantMenu(player);
            else if (title.contains("Limit")) openLimitsMenu(player);
            else openCooldownsMenu(player);
            return;
        }

        // The main menu only navigates; the clicked icon's material picks the submenu.
        if (title.equals("§8LimitX Main Menu")) {
            event.setCancelled(true);
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.5f, 1.2f);
            if (clicked.getType() == Material.CHEST) openLimitsMenu(player);
            else if (clicked.getType() == Material.CLOCK) openCooldownsMenu(player);
            else if (clicked.getType() == Material.BREWING_STAND) openPotionMenu(player);
            else if (clicked.getType() == Material.TNT) openExplosionsMenu(player);
            else if (clicked.getType() == Material.ENCHANTED_BOOK) openEnchantMenu(player);
        }

        else if (title.contains("Limits") || title.contains("Cooldowns")) {
            // Every list menu contains "Limits" or "Cooldowns" in its title, so all four are
            // handled here.
            event.setCancelled(true);
            // The paper at slot 49 starts sign input, with the context taken from the title.
            if (clicked.getType() == Material.PAPER && event.getRawSlot() == 49) {
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.5f, 1.2f);
                String context = title.contains("Potion") ? "POTION" : title.contains("Enchant") ? "ENCHANT" : title.contains("Cooldown") ? "COOLDOWN" : "ITEM";
                // The inventory is closed before openSignEditor sets the flags, because the close
                // event clears waitingForSign and signContext.
                openSignEditor(player, context);
            } else if (event.getRawSlot() < 45 && clicked.getType() != Material.AIR) {
                // Clicking an entry in slots 0–44 deletes it. For potions and enchants the key is
                // read back from the icon name, for example "§eSPEED §7(Tier: 2)" becomes "SPEED";
                // for items and cooldowns it is the icon's material.
                String key = (title.contains("Potion") || title.contains("Enchant")) ? clicked.getItemMeta().getDisplayName().replace("§e", "").split(" ")[0] : clicked.getType().name();
                String path = title.contains("Potion") ? "potion-limits." : title.contains("Enchant") ? "enchant-limits." : title.contains("Cooldown") ? "cooldowns." : "limits.";
                // Setting a config path to null removes that key; the list is then reopened to
                // show the change.
                plugin.getConfig().set(path + key, null);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.7f, 0.8f);
                if (title.contains("Potion")) openPotionMenu(player);
                else if (title.contains("Enchant")) openEnchantMenu(player);
                else if (title.contains("Cooldown")) openCooldownsMenu(player);
                else openLimitsMenu(player);
            }
        }

        else if (title.startsWith("§8Set")) {
            event.setCancelled(true);
            if (clicked.getType() == Material.LIME_WOOL) {
                // Confirm writes the pending value: tier menus take the name after ": " in the
                // title, limit and enchant menus write pendingAmount, and the time menu writes
                // pendingTime.
                if (title.contains("Tier")) plugin.getConfig().set("potion-limits." + title.split(": ")[1], pendingAmount.get(uuid));
                else if (title.contains("Limit")) plugin.getConfig().set("limits." + pendingItem.get(uuid).name(), pendingAmount.get(uuid));
                else if (title.contains("Enchant")) plugin.getConfig().set("enchant-limits." + pendingEnchant.get(uuid).getName(), pendingAmount.get(uuid));
                else plugin.getConfig().set("cooldowns." + pendingItem.get(uuid).name(), pendingTime.get(uuid));
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5f, 1.5f);
                player.closeInventory();
            } else if (clicked.getType().name().contains("GLASS_PANE")) {
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.4f, 1.8f);
                // The step size comes from the pane's display name: "1.0s", "0.5s" and "0.1s" give
                // those amounts, anything else such as "+1" or "-1" gives 1, and a minus sign
                // flips it. Example: "§c-0.5s" gives -0.5.
                String itemName = clicked.getItemMeta().getDisplayName();
                double mod = 0.0;
                if (itemName.contains("1.0s")) mod = 1.0;
                else if (itemName.contains("0.5s")) mod = 0.5;
                else if (itemName.contains("0.1s")) mod = 0.1;
                else mod = 1.0; 
                if (itemName.contains("-")) mod = -mod;
                if (title.contains("Tier")) {
                    // Potion tiers are clamped to 1–5.
                    pendingAmount.put(uuid, Math.max(1, Math.min(5, pendingAmount.get(uuid) + (int)mod)));
                    openPotionSlider(player, title.split(": ")[1]);
                } else if (title.contains("Limit") || title.contains("Enchant")) {
                    int current = pendingAmount.get(uuid);
                    // Count sliders only have ±1 panes, so the cast does not lose a fraction here.
                    int modInt = (int)mod;
                    if (title.contains("Limit")) {
                        // Item limits may go down to 0, which refuses any of the item, and up to
                        // 255; enchant levels stay within 1–255.
                        pendingAmount.put(uuid, Math.max(0, Math.min(255, current + modInt)));
                        openSliderMenu(player);
                    } else {
                        pendingAmount.put(uuid, Math.max(1, Math.min(255, current + modInt)));
                        openEnchantSlider(player, pendingEnchant.get(uuid).getName());
                    }
                } else {
                    double newVal = pendingTime.get(uuid) + mod;
                    // Time is clamped to 0.1–60 seconds. Example: 0.1 minus 0.5 gives -0.4, which
                    // is raised to 0.1.
                    pendingTime.put(uuid, Math.max(0.1, Math.min(60.0, newVal)));
                    openTimeSlider(player);
                }
            }
        }

        else if (title.equals("§cExplosions")) {
            event.setCancelled(true);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.4f, 1.0f);
            // Each toggle flips its key and reopens the menu so the ON/OFF labels refresh.
            if (clicked.getType() == Material.END_CRYSTAL) toggleExplosion(player, "enable-crystals");
            if (clicked.getType() == Material.RESPAWN_ANCHOR) toggleExplosion(player, "enable-anchors");
            if (clicked.getType() == Material.WHITE_BED) toggleExplosion(player, "enable-beds");
        }
    }

    public void openMainMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9, "§8LimitX Main Menu");
        inv.setItem(0, createItem(Material.CHEST, "§6Item Limits"));
        inv.setItem(2, createItem(Material.CLOCK, "§bItem Cooldowns"));
        inv.setItem(4, createItem(Material.ENCHANTED_BOOK, "§dEnchant Limits"));
        inv.setItem(6, createItem(Material.BREWING_STAND, "§dPotion Limits"));
        inv.setItem(8, createItem(Material.TNT, "§cExplosions"));
        openMenu(p, inv);
    }

    /**
     * Lists up to 45 entries in slots 0–44, leaving the bottom row for the add button at 49. Keys
     * that are not Material names are left out.
     */
    private void openLimitsMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 54, "§6Item Limits");
        inv.setItem(49, createItem(Material.PAPER, "§a§lAdd Item (Sign)"));
        int slot = 0;
        if (plugin.getConfig().getConfigurationSection("limits") != null) {
            for (String s : plugin.getConfig().getConfigurationSection("limits").getKeys(false)) {
                Material mat = Material.getMaterial(s);
                if (mat != null && slot < 45) inv.setItem(slot++, createItem(mat, "§e" + s + " §7(" + plugin.getConfig().getInt("limits." + s) + ")"));
            }
        }
        openMenu(p, inv);
    }

    /**
     * Potion entries are shown as plain potion icons, because keys are effect names rather than
     * materials.
     */
    private void openPotionMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 54, "§dPotion Limits");
        inv.setItem(49, createItem(Material.PAPER, "§a§lAdd Potion (Sign)"));
        int slot = 0;
        if (plugin.getConfig().getConfigurationSection("potion-limits") != null) {
            for (String s : plugin.getConfig().getConfigurationSection("potion-limits").getKeys(false)) {
                if (slot < 45) inv.setItem(slot++, createItem(Material.POTION, "§e" + s + " §7(Tier: " + plugin.getConfig().getInt("potion-limits." + s) + ")"));
            }
        }
        openMenu(p, inv);
    }

    private void openCooldownsMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 54, "§bItem Cooldowns");
        inv.setItem(49, createItem(Material.PAPER, "§a§lAdd Cooldown (Sign)"));
        int slot = 0;
        if (plugin.getConfig().getConfigurationSection("cooldowns") != null) {
            for (String s : plugin.getConfig().getConfigurationSection("cooldowns").getKeys(false)) {
                Material mat = Material.getMaterial(s);
                if (mat != null && slot < 45) inv.setItem(slot++, createItem(mat, "§e" + s + " §7(" + String.format("%.1f", plugin.getConfig().getDouble("cooldowns." + s)) + "s)"));
            }
        }
        openMenu(p, inv);
    }

    /**
     * Needs pendingItem and pendingAmount already set for the player, which handleSignInput does
     * before calling it.
     */
    private void openSliderMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 27, "§8Set Limit: " + pendingItem.get(p.getUniqueId()).name());
        inv.setItem(13, createItem(pendingItem.get(p.getUniqueId()), "§bLimit: §f" + pendingAmount.get(p.getUniqueId())));
        inv.setItem(12, createItem(Material.RED_STAINED_GLASS_PANE, "§c-1"));
        inv.setItem(14, createItem(Material.GREEN_STAINED_GLASS_PANE, "§a+1"));
        inv.setItem(21, createItem(Material.BARRIER, "§cCancel"));
        inv.setItem(23, createItem(Material.LIME_WOOL, "§aConfirm"));
        openMenu(p, inv);
    }

    /**
     * The six panes step by 0.1, 0.5 or 1.0 seconds; their names are parsed by onMenuClick.
     */
    private void openTimeSlider(Player p) {
        Inventory inv = Bukkit.createInventory(null, 27, "§8Set Time: " + pendingItem.get(p.getUniqueId()).name());
        inv.setItem(13, createItem(pendingItem.get(p.getUniqueId()), "§bTime: §f" + String.format("%.1f", pendingTime.get(p.getUniqueId())) + "s"));
        inv.setItem(10, createItem(Material.RED_STAINED_GLASS_PANE, "§c-1.0s"));
        inv.setItem(11, createItem(Material.RED_STAINED_GLASS_PANE, "§c-0.5s"));
        inv.setItem(12, createItem(Material.RED_STAINED_GLASS_PANE, "§c-0.1s"));
        inv.setItem(14, createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, "§a+0.1s"));
        inv.setItem(15, createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, "§a+0.5s"));
        inv.setItem(16, createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, "§a+1.0s"));
        inv.setItem(21, createItem(Material.BARRIER, "§cCancel"));
        inv.setItem(23, createItem(Material.LIME_WOOL, "§aConfirm"));
        openMenu(p, inv);
    }

    /**
     * The effect name is carried in the title after ": ", because Confirm reads it back from there
     * instead of from a pending map.
     */
    private void openPotionSlider(Player p, String name) {
        Inventory inv = Bukkit.createInventory(null, 27, "§8Set Tier: " + name);
        inv.setItem(13, createItem(Material.BREWING_STAND, "§dMax Tier: §f" + pendingAmount.get(p.getUniqueId())));
        inv.setItem(12, createItem(Material.RED_STAINED_GLASS_PANE, "§c-1"));
        inv.setItem(14, createItem(Material.GREEN_STAINED_GLASS_PANE, "§a+1"));
        inv.setItem(21, createItem(Material.BARRIER, "§cCancel"));
        inv.setItem(23, createItem(Material.LIME_WOOL, "§aConfirm"));
        openMenu(p, inv);
    }

    private void openExplosionsMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9, "§cExplosions");
        inv.setItem(2, createToggleIcon("enable-crystals", Material.END_CRYSTAL, "Crystals"));
        inv.setItem(4, createToggleIcon("enable-anchors", Material.RESPAWN_ANCHOR, "Anchors"));
        inv.setItem(6, createToggleIcon("enable-beds", Material.WHITE_BED, "Beds"));
        openMenu(p, inv);
    }

    private void openEnchantMenu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 54, "§dEnchant Limits");
        inv.setItem(49, createItem(Material.PAPER, "§a§lAdd Enchant (Sign)"));
        int slot = 0;
        if (plugin.getConfig().getConfigurationSection("enchant-limits") != null) {
            for (String s : plugin.getConfig().getConfigurationSection("enchant-limits").getKeys(false)) {
                if (slot < 45) inv.setItem(slot++, createItem(Material.ENCHANTED_BOOK, "§e" + s + " §7(Max: " + plugin.getConfig().getInt("enchant-limits." + s) + ")"));
            }
        }
        openMenu(p, inv);
    }

    /**
     * Needs pendingEnchant and pendingAmount set for the player, since Confirm reads both.
     */
    private void openEnchantSlider(Player p, String name) {
        Inventory inv = Bukkit.createInventory(null, 27, "§8Set Enchant: " + name);
        inv.setItem(13, createItem(Material.ENCHANTED_BOOK, "§bMax Level: §f" + pendingAmount.get(p.getUniqueId())));
        inv.setItem(12, createItem(Material.RED_STAINED_GLASS_PANE, "§c-1"));
        inv.setItem(14, createItem(Material.GREEN_STAINED_GLASS_PANE, "§a+1"));
        inv.setItem(21, createItem(Material.BARRIER, "§cCancel"));
        inv.setItem(23, createItem(Material.LIME_WOOL, "§aConfirm"));
        openMenu(p, inv);
    }

    /**
     * The inventory opens before the map is updated because opening it closes any previous menu,
     * and onClose would otherwise remove the new entry.
     */
    private void openMenu(Player p, Inventory inv) {
        p.openInventory(inv);
        openMenus.put(p.getUniqueId(), inv);
    }

    /**
     * Shows a sign only on this player's client and opens its editor, so typed text comes back as
     * a sign update for handleSignInput.
     */
    public void openSignEditor(Player player, String context) {
        // The flags are set before anything is sent, so input arriving right away is accepted.
        waitingForSign.put(player.getUniqueId(), true);
        signContext.put(player.getUniqueId(), context);
        Location loc = player.getLocation().clone();
        // The fake sign goes 5 blocks below the player, clamped to the world's lowest Y.
        // sendBlockChange changes only this client's view; the world is untouched.
        loc.setY(Math.max(player.getWorld().getMinHeight(), loc.getY() - 5));
        player.sendBlockChange(loc, Bukkit.createBlockData(Material.OAK_SIGN));
        // The editor packet goes out two ticks later, after the block change has been sent. A
        // failed send is ignored and the waiting flag stays set.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
            packet.getBlockPositionModifier().write(0, new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
            packet.getBooleans().write(0, true);
            try { ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet); } catch (Exception ignored) {}
        }, 2L);
    }

    /**
     * Takes sign text from a player flagged by openSignEditor, turns it into a lookup name, and
     * opens the matching slider with a starting value.
     */
    public void handleSignInput(PacketEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (!waitingForSign.getOrDefault(uuid, false)) return;

        String[] lines = event.getPacket().getStringArrays().read(0);
        // Non-blank lines are trimmed and joined with single spaces. Example: "diamond" and
        // "sword" on two lines become "diamond sword".
        String rawInput = Arrays.stream(lines).filter(Objects::nonNull).map(String::trim).filter(s -> !s.isEmpty()).reduce((a, b) -> a + " " + b).orElse("");
        // Blank input returns before the flags are cleared, so the player keeps waiting for
        // another sign.
        if (rawInput.isEmpty()) return;

        String context = signContext.remove(uuid);
        waitingForSign.remove(uuid);
        
        // Example: "minecraft:diamond sword" becomes "DIAMOND_SWORD".
        String lookupInput = rawInput.toUpperCase().replace(" ", "_").replace("MINECRAFT:", "");
        
        Location loc = player.getLocation().clone();
        // The position is worked out with the same rule as openSignEditor, and the client is sent
        // the real block there to remove the fake sign.
        loc.setY(Math.max(player.getWorld().getMinHeight(), loc.getY() - 5));
        player.sendBlockChange(loc, player.getWorld().getBlockAt(loc).getBlockData());

        // Lookups, pending maps and menu opening run as a scheduler task on the main server
        // thread. Names that resolve to nothing open no menu, and the flags are already cleared.
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (context.equals("POTION")) {
                PotionEffectType type = PotionEffectType.getByName(lookupInput);
                // The strength effect is looked up under INCREASE_DAMAGE, so "STRENGTH" is mapped
                // to that name.
                if (lookupInput.equals("STRENGTH")) type = PotionEffectType.getByName("INCREASE_DAMAGE");
                
                if (type != null) {
                    // New potion, enchant and item entries start at 1.
                    pendingAmount.put(uuid, 1);
                    openPotionSlider(player, type.getName());
                }
            } 

            else if (context.equals("ENCHANT")) {
                Enchantment ench = Enchantment.getByName(lookupInput);
                if (ench != null) {
                    pendingEnchant.put(uuid, ench);
                    pendingAmount.put(uuid, 1);
                    openEnchantSlider(player, ench.getName());
                }
            } 

            else {
                Material mat = Material.getMaterial(lookupInput);
                if (mat != null) {
                    pendingItem.put(uuid, mat);
                    // ITEM context opens the count slider; COOLDOWN opens the time slider starting
                    // at 1.0 second.
                    if (context.equals("ITEM")) { pendingAmount.put(uuid, 1); openSliderMenu(player); }
                    else { pendingTime.put(uuid, 1.0); openTimeSlider(player); }
                }
            }
        });
    }

    /**
     * The key defaults to true, so an unset switch counts as ON and the first toggle writes false.
     */
    private void toggleExplosion(Player p, String path) { plugin.getConfig().set(path, !plugin.getConfig().getBoolean(path, true)); plugin.saveConfig(); openExplosionsMenu(p); }
    private ItemStack createToggleIcon(String path, Material material, String name) { return createItem(material, "§f" + name + ": " + (plugin.getConfig().getBoolean(path, true) ? "§aON" : "§cOFF")); }
    /**
     * The meta can be null, for example for AIR, and then the stack is returned without a name.
     */
    private ItemStack createItem(Material material, String name) { ItemStack item = new ItemStack(material); ItemMeta meta = item.getItemMeta(); if (meta != null) meta.setDisplayName(name); item.setItemMeta(meta); return item; }
    /**
     * Closing any inventory drops the sign flags and the menu record but keeps pending values, so
     * Confirm on a reopened slider still has them.
     */
    @EventHandler public void onClose(InventoryCloseEvent e) { waitingForSign.remove(e.getPlayer().getUniqueId()); signContext.remove(e.getPlayer().getUniqueId()); openMenus.remove(e.getPlayer().getUniqueId()); }
}
