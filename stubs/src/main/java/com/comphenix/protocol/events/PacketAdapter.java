// Stand-in for ProtocolLib (see README): a listener for the packets of the given types.
package com.comphenix.protocol.events;

import java.util.List;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class PacketAdapter {

    public final List<PacketType> types;

    protected PacketAdapter(JavaPlugin plugin, PacketType... types) { this.types = List.of(types); }

    public void onPacketReceiving(PacketEvent event) {}
}
