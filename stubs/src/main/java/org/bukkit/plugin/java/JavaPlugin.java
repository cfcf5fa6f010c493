// Stand-in for the Paper API (see README): a plug-in with its data folder and its config.yml there.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;

public class JavaPlugin {

    public File dataFolder;
    private ConfigurationSection config;

    public void onEnable() {}

    public Command getCommand(String name) { return Server.current.commands.get(name); }

    public ConfigurationSection getConfig() {
        // No defaults from the jar's config.yml are attached here, unlike Paper.
        if (config == null) config = ConfigurationSection.load(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveConfig() { getConfig().save(new File(dataFolder, "config.yml")); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
