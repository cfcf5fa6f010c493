// Stand-in for ProtocolLib (see README).
package com.comphenix.protocol;

import org.bukkit.Server;

public final class ProtocolLibrary {

    public static ProtocolManager getProtocolManager() { return Server.current.protocol; }
}
