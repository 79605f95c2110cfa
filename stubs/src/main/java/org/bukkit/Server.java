// Stand-in Minecraft server: enables the plugin and runs its console, which takes a line each:
//   <command> [args...]   a command that plugin.yml declares
//   damage CAUSE ABSORPTION MODIFIER=VALUE,... ENCHANTMENT=LEVEL,...
//   a hit on a player wearing one piece with those levels; prints its modifiers after the listeners
package org.bukkit;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Function;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    public Server(Path plugins) throws Exception {
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, plugins.resolve((String) description.get("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void dispatch(String line, CommandSender console) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            // This matches only the exact declared name and ignores what onCommand returns, while
            // Bukkit also resolves aliases and prints the usage when it returns false.
            plugin.onCommand(console, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else if (words[0].equals("damage") && words.length == 5) {
            var modifiers = parse(words[3], EntityDamageEvent.DamageModifier.class, Double::valueOf);
            ItemStack none = new ItemStack(0, Map.of());
            ItemStack piece = new ItemStack(1, parse(words[4], Enchantment.class, Integer::valueOf));
            Player player = new Player(Double.parseDouble(words[2]), new PlayerInventory(piece, none, none, none));
            pluginManager.callEvent(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.valueOf(words[1]), modifiers));
            console.sendMessage(modifiers.toString());
        }
    }

    // An EnumMap prints in the enum's order
    private static <K extends Enum<K>, V> Map<K, V> parse(String pairs, Class<K> type, Function<String, V> value) {
        Map<K, V> map = new EnumMap<>(type);
        for (String pair : pairs.split(",")) {
            String[] parts = pair.split("=");
            map.put(Enum.valueOf(type, parts[0]), value.apply(parts[1]));
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.dispatch(in.nextLine(), System.out::println);
        }
    }
}
