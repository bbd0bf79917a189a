// The stand-in game server's start: loads one plug-in jar, enables it, runs 20 ticks, then reads lines from
// standard input and prints what came of each:
//   hold <MATERIAL> [AMOUNT] [ENCHANTMENT…]   the player's main hand (AIR for an empty hand)
//   break <MATERIAL>                          the player breaks a block of that material
//   /<command> [args]                         the player types that command
// Usage: java -jar stubs.jar <plug-in jar> [folder]; the data folder is <folder>/plugins/<name>/, folder being
// target by default.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.sucy.skill.SkillAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Start.class.getClassLoader());
        Server server = new Server();
        JavaPlugin plugin = server.loadPlugin(loader, new File(args.length > 1 ? args[1] : "target", "plugins"));
        server.runTicks(20);
        out.println("enabled " + plugin.getClass().getName() + ", data folder " + plugin.getDataFolder());
        Player player = new Player("customlootmining.admin");
        Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty()) {
                continue;
            }
            out.println("> " + line.trim());
            int drops = server.getWorld().getDrops().size();
            int messages = player.getMessages().size();
            try {
                BlockBreakEvent event = null;
                if (words[0].startsWith("/")) {
                    server.dispatchCommand(player, line.trim().substring(1));
                } else if (words[0].equals("hold")) {
                    ItemStack item = new ItemStack(Material.valueOf(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                    for (int i = 3; i < words.length; i++) {
                        item.addEnchantment(Enchantment.valueOf(words[i]), 1);
                    }
                    player.getInventory().setItemInMainHand(item);
                    out.println("in hand: " + item);
                } else if (words[0].equals("break")) {
                    event = server.breakBlock(player, Material.valueOf(words[1]));
                } else {
                    out.println("unknown line: use hold, break or /<command>");
                }
                List<Hologram> holograms = new ArrayList<>(HologramsAPI.getHolograms(plugin));
                List<String> starts = new ArrayList<>();
                holograms.forEach(hologram -> starts.add(hologram.getLocation().toString()));
                server.runUntilIdle();
                if (event != null) {
                    out.println("cancelled: " + event.isCancelled() + ", block after: " + event.getBlock().getType());
                }
                server.getWorld().getDrops().subList(drops, server.getWorld().getDrops().size()).forEach(drop -> out.println("drop: " + drop));
                for (int i = 0; i < holograms.size(); i++) {
                    Hologram hologram = holograms.get(i);
                    out.println("hologram at " + starts.get(i) + (hologram.getVisibilityManager().isVisibleTo(player) ? "" : ", hidden from the player")
                            + ", lines " + hologram.getLines() + ", ended at " + hologram.getLocation() + (hologram.isDeleted() ? ", deleted" : ", not deleted"));
                }
                out.println("xp: " + player.getTotalExperience() + ", balance: " + economy.getBalance(player)
                        + ", SkillAPI exp: " + SkillAPI.getPlayerData(player).getExp());
                player.getMessages().subList(messages, player.getMessages().size()).forEach(message -> out.println("message: " + message));
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }
}
