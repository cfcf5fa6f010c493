/*
 * Runs LimitX end to end on an in-process Server built fresh for each test, loaded from the test
 * class path into a temporary plugins folder, with Alex joined and made op. Each test feeds
 * console verbs through run, which returns only what those verbs printed, and checks that text,
 * inventories, cooldowns, world drops or the config.yml re-read by saved. add chains the menu
 * clicks, ticks and sign text that create a list entry. set changes and saves the live config so a
 * test can seed limits without clicking.
 */
package me.ElteVio.limitx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LimitX loaded from the class path by the stand-in server, driven by its console verbs. */
class LimitXTest {

    @TempDir File plugins;
    Server server;
    JavaPlugin plugin;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // With no print stream every line goes only to server.log; the constructor also makes this
        // server Server.current for the static Bukkit calls.
        server = new Server(null);
        plugin = server.load(getClass().getClassLoader(), plugins);
        // Alex is made op because the limitx command carries a permission and Server.command lets
        // only ops past it; Bo, joined later without op, is refused.
        run("join Alex", "op Alex");
        alex = server.players.get("Alex");
    }

    /** Runs console verbs and returns what they printed. */
    private String run(String... lines) {
        // The log only grows, so remembering its length first leaves just these verbs' output in
        // the returned text.
        int from = server.log.length();
        for (String line : lines) server.run(line);
        return server.log.substring(from);
    }

    /** Opens a list from the main menu, presses its add button and types the name on the sign. */
    private String add(int button, String name) {
        // Main-menu buttons 0, 2, 4 and 6 open the item, cooldown, enchant and potion lists; slot
        // 49 is the add button, and the ticks let tasks scheduled by the click and by the sign
        // text run before the next step.
        return run("cmd Alex limitx", "click Alex " + button, "click Alex 49", "tick 2", "sign Alex " + name, "tick 1");
    }

    private void set(String path, Object value) {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
    }

    /**
     * Reading the file rather than getConfig() proves the menus really wrote the value to disk.
     */
    private ConfigurationSection saved() { return ConfigurationSection.load(new File(plugins, "LimitX/config.yml")); }

    private int amount(int slot) { return alex.getInventory().getItem(slot).getAmount(); }

    @Test
    void limitxOpensTheMainMenuAndEachButtonItsMenu() {
        assertTrue(saved().getBoolean("enable-beds", false));
        assertTrue(run("cmd Alex limitx").contains("opens §8LimitX Main Menu"));
        String[] menus = {"§6Item Limits", "§bItem Cooldowns", "§dEnchant Limits", "§dPotion Limits", "§cExplosions"};
        for (int i = 0; i < menus.length; i++) assertTrue(run("cmd Alex limitx", "click Alex " + 2 * i).contains("opens " + menus[i]));
        assertFalse(run("join Bo", "cmd Bo limitx").contains("opens"));
    }

    @Test
    void itemLimitIsAddedThroughTheMenusAndTheExcessDropped() {
        assertTrue(add(0, "ender pearl").contains("opens §8Set Limit: ENDER_PEARL"));
        run("click Alex 14", "click Alex 14", "click Alex 23");
        assertEquals(3, saved().getInt("limits.ENDER_PEARL"));
        // With the limit at 3, the 5 pearls given leave 3 in slot 0 and the excess 5 - 3 = 2 is
        // dropped at Alex's position; the enchant on that stack lets the next check prove the drop
        // keeps its meta.
        assertTrue(run("give Alex ENDER_PEARL 5", "enchant Alex UNBREAKING 1", "tick 20").contains("drop in NORMAL at 0 64 0: 2 ENDER_PEARL"));
        assertEquals(3, amount(0));
        assertEquals(Map.of(Enchantment.UNBREAKING, 1), alex.getWorld().drops.get(0).getItemMeta().getEnchants());
    }

    @Test
    void cooldownIsAddedThroughTheMenusAndStartedByPlacingConsumingAndRightClicking() {
        add(2, "obsidian");
        run("click Alex 16", "click Alex 23");
        assertEquals(2.0, saved().getDouble("cooldowns.OBSIDIAN"));
        set("cooldowns.GOLDEN_APPLE", 1.5);
        set("cooldowns.ENDER_PEARL", 0.5);
        run("give Alex OBSIDIAN 1", "place Alex", "give Alex GOLDEN_APPLE 1", "use Alex", "give Alex ENDER_PEARL 1", "use Alex", "tick 1");
        // Seconds are stored and turned into ticks at 20 a second: 2.0 gives 40, 1.5 gives 30 and
        // 0.5 gives 10, one for each of place, eat and right click.
        assertEquals(Map.of(Material.OBSIDIAN, 40, Material.GOLDEN_APPLE, 30, Material.ENDER_PEARL, 10), alex.cooldowns);
    }

    @Test
    void enchantLimitIsAddedThroughTheMenusAndHigherLevelsLowered() {
        add(4, "sharpness");
        run("click Alex 14", "click Alex 23");
        assertEquals(2, saved().getInt("enchant-limits.SHARPNESS"));
        assertTrue(run("give Alex DIAMOND_SWORD 1", "enchant Alex SHARPNESS 5", "tick 20").contains("Decreased §fsharpness §7to level §f2"));
        assertEquals(Map.of(Enchantment.SHARPNESS, 2), alex.getInventory().getItem(0).getItemMeta().getEnchants());
    }

    @Test
    void potionLimitIsAddedThroughTheMenusAndHigherTiersRefused() {
        assertTrue(add(6, "strength").contains("opens §8Set Tier: INCREASE_DAMAGE"));
        run("click Alex 23");
        assertEquals(1, saved().getInt("potion-limits.INCREASE_DAMAGE"));
        assertTrue(run("give Alex POTION 1", "potion Alex STRONG_STRENGTH", "use Alex").contains("PlayerItemConsumeEvent cancelled"));
        // STRONG_STRENGTH is Strength II, above the saved tier 1; slot 0 is emptied so the splash
        // potion given next lands there as the held item.
        alex.getInventory().setItem(0, null);
        assertTrue(run("give Alex SPLASH_POTION 1", "potion Alex STRONG_STRENGTH", "use Alex").contains("ProjectileLaunchEvent cancelled"));
    }

    @Test
    void explosionsAreSwitchedOffInTheMenuAndThenRefused() {
        run("cmd Alex limitx", "click Alex 8", "click Alex 2", "click Alex 4", "click Alex 6");
        ConfigurationSection saved = saved();
        assertFalse(saved.getBoolean("enable-crystals", true) || saved.getBoolean("enable-anchors", true) || saved.getBoolean("enable-beds", true));
        assertTrue(run("give Alex END_CRYSTAL 1", "place Alex").contains("EntityPlaceEvent cancelled"));
        assertTrue(run("use Alex RESPAWN_ANCHOR").contains("PlayerInteractEvent cancelled"));
        // Beds are refused only away from the overworld: the same red bed passes in NORMAL and is
        // cancelled in NETHER.
        assertTrue(run("use Alex RED_BED NORMAL").contains("PlayerInteractEvent passed"));
        assertTrue(run("use Alex RED_BED NETHER").contains("PlayerInteractEvent cancelled"));
    }

    @Test
    void listEntriesAreDeletedByClickAndCancelReturnsToTheirList() {
        set("limits.ENDER_PEARL", 3);
        set("potion-limits.SPEED", 2);
        run("cmd Alex limitx", "click Alex 0", "click Alex 0", "cmd Alex limitx", "click Alex 6", "click Alex 0");
        assertNull(saved().get("limits.ENDER_PEARL"));
        assertNull(saved().get("potion-limits.SPEED"));
        // Each row gives a main-menu button, a name to type and the list title that slot 21 of the
        // value screen must return to.
        String[][] sliders = {{"0", "obsidian", "§6Item Limits"}, {"2", "obsidian", "§bItem Cooldowns"}, {"4", "sharpness", "§dEnchant Limits"}, {"6", "speed", "§dPotion Limits"}};
        for (String[] slider : sliders) {
            add(Integer.parseInt(slider[0]), slider[1]);
            assertTrue(run("click Alex 21").contains("opens " + slider[2]));
        }
    }

    @Test
    void excessLeavesCursorThenOffHandThenStorageAndPickupStopsAtTheLimit() {
        set("limits.ENDER_PEARL", 22);
        // 35 pearls against a limit of 22 leaves 13 to shed: all 10 from the cursor, then 3 of the
        // 5 in the off hand, so slot 0 keeps its 20.
        run("give Alex ENDER_PEARL 20", "give Alex ENDER_PEARL 5 offhand", "give Alex ENDER_PEARL 10 cursor", "tick 20");
        assertEquals(List.of(0, 2, 20), List.of(alex.cursor.getAmount(), alex.getInventory().getItemInOffHand().getAmount(), amount(0)));
        set("limits.OBSIDIAN", 16);
        // 15 held plus 1 picked up is 16, right at the limit, so it passes; the next one would
        // make 17.
        assertTrue(run("give Alex OBSIDIAN 15", "pickup Alex OBSIDIAN 1").contains("PlayerAttemptPickupItemEvent passed"));
        assertTrue(run("pickup Alex OBSIDIAN 1").contains("PlayerAttemptPickupItemEvent cancelled"));
    }

    @Test
    void swapAndDragAreCheckedOnTheNextTick() {
        set("limits.ENDER_PEARL", 3);
        // The swap and the drag alone drop nothing; the excess goes only when tick 1 runs the
        // scheduler.
        assertFalse(run("give Alex ENDER_PEARL 5", "swap Alex").contains("Dropped"));
        assertTrue(run("tick 1").contains("Dropped excess"));
        assertFalse(run("give Alex ENDER_PEARL 2", "drag Alex").contains("Dropped"));
        assertTrue(run("tick 1").contains("Dropped excess"));
    }

    @Test
    void opBypassExemptsOpsOnlyWhileSet() {
        set("op-bypass", true);
        set("limits.ENDER_PEARL", 1);
        set("enchant-limits.SHARPNESS", 1);
        // Alex's sword takes slot 0 and his pearls slot 1; with op-bypass on he keeps 2 pearls and
        // sharpness 3 while non-op Bo is cut to 1, and once the flag is cleared tick 10 applies
        // both limits to him.
        run("join Bo", "give Bo ENDER_PEARL 2", "give Alex DIAMOND_SWORD 1", "enchant Alex SHARPNESS 3", "give Alex ENDER_PEARL 2", "tick 20");
        assertEquals(1, server.players.get("Bo").getInventory().getItem(0).getAmount());
        assertEquals(List.of(2, Map.of(Enchantment.SHARPNESS, 3)), List.of(amount(1), alex.getInventory().getItem(0).getItemMeta().getEnchants()));
        set("op-bypass", false);
        run("tick 10");
        assertEquals(List.of(1, Map.of(Enchantment.SHARPNESS, 1)), List.of(amount(1), alex.getInventory().getItem(0).getItemMeta().getEnchants()));
    }

    @Test
    void slidersClampTheirValues() {
        add(6, "speed");
        // Five presses of 14 from tier 1 stop at 5, two of 12 stop at 0 and one of 10 stops at
        // 0.1.
        run("click Alex 14", "click Alex 14", "click Alex 14", "click Alex 14", "click Alex 14", "click Alex 23");
        add(0, "obsidian");
        run("click Alex 12", "click Alex 12", "click Alex 23");
        add(2, "obsidian");
        run("click Alex 10", "click Alex 23");
        ConfigurationSection saved = saved();
        assertEquals(5, saved.getInt("potion-limits.SPEED"));
        assertEquals(0, saved.getInt("limits.OBSIDIAN"));
        assertEquals(0.1, saved.getDouble("cooldowns.OBSIDIAN"));
    }

    @Test
    void strongBasePotionPassesALimitOfTwoAndCustomEffectsAreCheckedToo() {
        set("potion-limits.SPEED", 2);
        // Swiftness II meets the limit of 2 and passes; plain Swiftness carrying a custom SPEED
        // effect given 2 is cancelled, so custom effects are checked as well as the base type.
        assertTrue(run("give Alex POTION 1", "potion Alex STRONG_SWIFTNESS", "use Alex").contains("PlayerItemConsumeEvent passed"));
        assertTrue(run("give Alex POTION 1", "potion Alex SWIFTNESS", "effect Alex SPEED 2", "use Alex").contains("PlayerItemConsumeEvent cancelled"));
    }

    @Test
    void activeCooldownIsNotRestarted() {
        set("cooldowns.OBSIDIAN", 2.0);
        run("give Alex OBSIDIAN 2", "place Alex", "tick 11");
        // The event is called directly because Server.place refuses an item on cooldown; 29 after
        // 12 ticks shows the first count kept running, where a restart would put it back near 40.
        server.pluginManager.callEvent(new BlockPlaceEvent(alex, new ItemStack(Material.OBSIDIAN)));
        run("tick 1");
        assertEquals(29, alex.cooldowns.get(Material.OBSIDIAN));
    }

    @Test
    void signInputWaitsThroughBlankTextAndIsDroppedForUnknownNamesAndClosedInventories() {
        run("cmd Alex limitx", "click Alex 0", "click Alex 49", "tick 2");
        // The text " | " becomes the lines " ", "", "" and "", all blank, so nothing opens and the
        // next sign still reaches the waiting editor.
        assertFalse(run("sign Alex  | ", "tick 1").contains("opens"));
        assertTrue(run("sign Alex ender pearl", "tick 1").contains("opens §8Set Limit"));
        assertFalse(add(0, "no such item").contains("opens §8Set Limit"));
        assertFalse(run("sign Alex ender pearl", "tick 1").contains("opens"));
        run("cmd Alex limitx", "click Alex 0", "click Alex 49", "tick 2", "cmd Alex limitx", "close Alex");
        assertFalse(run("sign Alex ender pearl", "tick 1").contains("opens"));
    }

    @Test
    void inventoryWithAMenuTitleThatLimitXDidNotOpenIsLeftAlone() {
        // This chest has the main menu's title but was opened by the test, so its click must pass
        // uncancelled.
        Inventory chest = Bukkit.createInventory(null, 9, "§8LimitX Main Menu");
        chest.setItem(0, new ItemStack(Material.CHEST));
        alex.openInventory(chest);
        assertTrue(run("click Alex 0").contains("InventoryClickEvent passed"));
    }
}
