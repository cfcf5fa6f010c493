// Stand-in for the Paper API (see README): who runs a command; here always a player.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
