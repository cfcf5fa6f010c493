// Stand-in for ProtocolLib (see README): the two packets of the sign editor.
package com.comphenix.protocol;

public record PacketType(String name) {

    public static final class Play {
        public static final class Server { public static final PacketType OPEN_SIGN_EDITOR = new PacketType("OPEN_SIGN_EDITOR"); }
        public static final class Client { public static final PacketType UPDATE_SIGN = new PacketType("UPDATE_SIGN"); }
    }
}
