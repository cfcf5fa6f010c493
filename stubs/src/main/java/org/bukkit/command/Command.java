// Stand-in for the Paper API (see README): a command from plugin.yml, with its permission and executor.
package org.bukkit.command;

public class Command {

    public final String permission;
    public CommandExecutor executor;

    public Command(String permission) { this.permission = permission; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
