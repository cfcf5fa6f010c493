package me.ElteVio.limitx;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LimitX extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        EventListener listener = new EventListener(this);
        Bukkit.getPluginManager().registerEvents(listener, this);
        // Only players get the menu; plugin.yml keeps the command to holders of limitx.admin.
        getCommand("limitx").setExecutor((sender, command, label, args) -> {
            if (sender instanceof Player player) listener.openMainMenu(player);
            return true;
        });
        // The text typed into the sign editor comes back as an UPDATE_SIGN packet.
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this, PacketType.Play.Client.UPDATE_SIGN) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                listener.handleSignInput(event);
            }
        });
    }
}
