// Stand-in for ProtocolLib (see README): packets sent to a player are printed; packets from one go to the listeners.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class ProtocolManager {

    private final List<PacketAdapter> listeners = new ArrayList<>();

    public PacketContainer createPacket(PacketType type) { return new PacketContainer(type); }

    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }

    /**
     * Only prints the packet here; ProtocolLib sends it to the player's client.
     */
    public void sendServerPacket(Player player, PacketContainer packet) {
        Server.current.print("packet to " + player.getName() + ": " + packet);
    }

    public void receiveClientPacket(Player player, PacketContainer packet) {
        for (PacketAdapter listener : listeners) {
            if (listener.types.contains(packet.getType())) listener.onPacketReceiving(new PacketEvent(player, packet));
        }
    }
}
