// Stand-in for the host of LimitX, a Paper server with ProtocolLib: it loads a plug-in as a server does,
// takes the console verbs listed in the README from standard input, one a line, and prints what happens.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public static Server current;

    public final StringBuilder log = new StringBuilder();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final PluginManager pluginManager = new PluginManager();
    public final ProtocolManager protocol = new ProtocolManager();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final Map<World.Environment, World> worlds = new EnumMap<>(World.Environment.class);
    private final PrintStream out;

    /** Prints to out, when given, and keeps every line in log. */
    public Server(PrintStream out) {
        this.out = out;
        // Each new Server replaces current, which the Bukkit, ProtocolLibrary and World classes
        // here read; Bukkit's own setServer refuses a second server.
        current = this;
        for (World.Environment environment : World.Environment.values()) worlds.put(environment, new World(environment));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            try { server.run(line.trim()); } catch (RuntimeException e) { server.print("error: " + e); }
        }
    }

    /** Reads plugin.yml through the loader, enables its main class with plugins/<name>/ as its data folder. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { description = new Yaml().load(in); }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, command) -> commands.put(name, new Command(command == null ? null : (String) command.get("permission"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        // Only onEnable is called; a Bukkit server calls onLoad before it.
        plugin.onEnable();
        print("enabled " + description.get("name") + " " + description.get("version"));
        return plugin;
    }

    public void print(String line) {
        log.append(line).append('\n');
        if (out != null) out.println(line);
    }

    public void run(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) tick();
            return;
        }
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], worlds.get(World.Environment.NORMAL)));
            print(words[1] + " joined");
            return;
        }
        Player player = players.get(words[1]);
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(0);
        switch (words[0]) {
            case "op" -> player.op = true;
            case "give" -> give(player, new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])), words.length > 4 ? words[4] : "");
            case "enchant" -> editHeld(held, meta -> meta.addEnchant(Enchantment.valueOf(words[2]), Integer.parseInt(words[3]), true));
            case "potion" -> editHeld(held, meta -> ((PotionMeta) meta).setBasePotionType(PotionType.valueOf(words[2])));
            case "effect" -> editHeld(held, meta -> ((PotionMeta) meta).addCustomEffect(new PotionEffect(PotionEffectType.valueOf(words[2]), Integer.parseInt(words[3]))));
            case "pickup" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]));
                if (!call(new PlayerAttemptPickupItemEvent(player, new Item(item))).isCancelled()) inventory.addItem(item);
            }
            case "swap" -> {
                if (call(new PlayerSwapHandItemsEvent(player)).isCancelled()) return;
                // The swap always treats slot 0 as the main hand; Bukkit swaps the off hand with
                // the selected hotbar slot.
                inventory.setItem(0, inventory.getItemInOffHand());
                inventory.setItem(36, held);
            }
            case "drag" -> call(new InventoryDragEvent(player));
            case "use" -> use(player, held, words);
            case "place" -> place(player, held);
            case "cmd" -> command(player, words);
            case "click" -> click(player, Integer.parseInt(words[2]));
            case "close" -> player.closeInventory();
            case "sign" -> {
                String[] parts = line.split(" ", 3);
                PacketContainer packet = protocol.createPacket(PacketType.Play.Client.UPDATE_SIGN);
                packet.getStringArrays().write(0, Arrays.copyOf(((parts.length > 2 ? parts[2] : "") + "||||").split("\\|", -1), 4));
                protocol.receiveClientPacket(player, packet);
            }
            case "inv" -> printInventory(player);
            default -> print("unknown verb: " + words[0]);
        }
    }

    private void tick() {
        for (Player player : players.values()) {
            player.cooldowns.replaceAll((material, ticks) -> ticks - 1);
            player.cooldowns.values().removeIf(ticks -> ticks <= 0);
        }
        scheduler.tick();
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        print(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " passed"));
        return event;
    }

    private void give(Player player, ItemStack item, String where) {
        // The off hand is slot 36 here; Bukkit's PlayerInventory uses 36 to 39 for armour and 40
        // for the off hand.
        if (where.equals("offhand")) player.getInventory().setItem(36, item);
        else if (where.equals("cursor")) player.cursor = item;
        else player.getInventory().addItem(item);
    }

    private void editHeld(ItemStack held, Consumer<ItemMeta> edit) {
        ItemMeta meta = held.getItemMeta();
        edit.accept(meta);
        held.setItemMeta(meta);
    }

    private boolean onCooldown(Player player, ItemStack held) {
        if (held == null || !player.hasCooldown(held.getType())) return false;
        print(player.getName() + " cannot use " + held.getType() + " for " + player.cooldowns.get(held.getType()) + " more ticks");
        return true;
    }

    /** A right click, in the air or on a block; then a held potion or food is consumed, a splash potion thrown. */
    private void use(Player player, ItemStack held, String[] words) {
        if (onCooldown(player, held)) return;
        World world = worlds.get(words.length > 3 ? World.Environment.valueOf(words[3]) : World.Environment.NORMAL);
        Block block = words.length > 2 ? new Block(Material.valueOf(words[2]), world) : null;
        Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
        if (call(new PlayerInteractEvent(player, action, held, block)).isCancelled() || held == null) return;
        // The consume event fires on the same right click here; on a Bukkit server it comes only
        // when eating or drinking finishes.
        Event use = held.getType() == Material.SPLASH_POTION ? new ProjectileLaunchEvent(player, new ThrownPotion(held, player))
                : held.getType() == Material.POTION || held.getType().isEdible() ? new PlayerItemConsumeEvent(player, held) : null;
        if (use != null && !call(use).isCancelled()) held.setAmount(held.getAmount() - 1);
    }

    private void place(Player player, ItemStack held) {
        if (held == null || onCooldown(player, held)) return;
        Material type = held.getType();
        Location at = player.getLocation();
        if (type == Material.END_CRYSTAL) {
            if (!call(new EntityPlaceEvent(player, EntityType.END_CRYSTAL)).isCancelled()) held.setAmount(held.getAmount() - 1);
        } else if (type.isBlock() && !call(new BlockPlaceEvent(player, held)).isCancelled()) {
            held.setAmount(held.getAmount() - 1);
            at.getWorld().blocks.put(at.toString(), type);
        }
    }

    /**
     * Only op status is tested here; Bukkit checks whether the sender has the permission, which
     * ops hold by default unless plugin.yml gives it another default.
     */
    private void command(Player player, String[] words) {
        Command command = commands.get(words[2]);
        if (command == null) print("unknown command: " + words[2]);
        else if (command.permission != null && !player.isOp()) player.sendMessage("§cYou lack the permission " + command.permission + ".");
        else command.executor.onCommand(player, command, words[2], Arrays.copyOfRange(words, 3, words.length));
    }

    /** Raw slots past the top inventory are the player's own storage. */
    private void click(Player player, int rawSlot) {
        if (player.view == null) {
            print(player.getName() + " has nothing open");
            return;
        }
        int top = player.view.getTopInventory().getSize();
        // Raw slot top + n reads inventory slot n; in a Bukkit view the bottom section lists
        // storage slots 9 to 35 first and the hotbar 0 to 8 last.
        ItemStack item = rawSlot < top ? player.view.getTopInventory().getItem(rawSlot) : player.getInventory().getItem(rawSlot - top);
        // Every click is typed CONTAINER here, where Bukkit reports hotbar slots as QUICKBAR.
        call(new InventoryClickEvent(player, player.view, rawSlot, InventoryType.SlotType.CONTAINER, item));
    }

    private void printInventory(Player player) {
        StringBuilder line = new StringBuilder(player.getName() + " holds");
        ItemStack[] contents = player.getInventory().getContents();
        for (int slot = 0; slot < contents.length; slot++) line.append(describe(slot == 36 ? "offhand" : "" + slot, contents[slot]));
        line.append(describe("cursor", player.cursor)).append("; cooldowns ").append(player.cooldowns);
        print(line.toString());
    }

    private static String describe(String slot, ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return "";
        return " " + slot + ": " + item.getAmount() + " " + item.getType() + (item.getItemMeta().hasEnchants() ? " " + item.getItemMeta().getEnchants() : "");
    }
}
