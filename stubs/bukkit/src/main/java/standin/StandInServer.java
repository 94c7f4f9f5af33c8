// Stand-in server, not a Minecraft server: it loads the plug-in jars of plugins/, takes one player action a
// line on standard input and prints what players and the console see. The actions are listed in the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

public class StandInServer {

    private final File root;
    private final Server server;
    private int joins;

    /** A server whose run folder is root (plug-ins in root/plugins) and which prints to out. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.server = new Server(out);
        Bukkit.setServer(server);
        Logger logger = Logger.getLogger("");
        for (Handler handler : logger.getHandlers()) logger.removeHandler(handler);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                Throwable t = r.getThrown();
                server.print("[" + r.getLevel() + "] " + r.getMessage()
                        + (t == null ? "" : ": " + t + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : "")));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        new StandInServer(new File("."), out)
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Starts, takes actions until "stop" or the end of input, then stops. */
    public void run(BufferedReader in) throws Exception {
        server.getPluginManager().loadPlugins(new File(root, "plugins"));
        server.print("[server] ready");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            try {
                act(line.trim().split(" +"));
            } catch (RuntimeException e) {
                server.print("error: cannot read \"" + line.trim() + "\": " + e);
            }
        }
        server.getPluginManager().disablePlugins();
        server.print("[server] stopped");
    }

    private void act(String[] a) {
        switch (a[0]) {
            case "join" -> join(a[1]);
            case "quit" -> quit(player(a[1]));
            case "op" -> player(a[1]).setOp(true);
            case "cmd" -> Bukkit.dispatchCommand(player(a[1]), String.join(" ", List.of(a).subList(2, a.length)));
            case "console" -> Bukkit.dispatchCommand(server.getConsoleSender(), String.join(" ", List.of(a).subList(1, a.length)));
            case "click" -> click(player(a[1]), Integer.parseInt(a[2]));
            // Only fires the event: when it is not cancelled, no block is removed and nothing
            // drops, unlike a real server, which breaks the block then.
            case "break" -> call(new BlockBreakEvent(new Block(Material.valueOf(a[2].toUpperCase()), player(a[1]).getLocation(),
                    a.length > 4 ? new Ageable(Integer.parseInt(a[3]), Integer.parseInt(a[4])) : new BlockData()), player(a[1])));
            // Fires the death event and nothing more, so no loot or experience follows, as it
            // would on a real server.
            case "kill" -> call(new EntityDeathEvent(new LivingEntity(EntityType.valueOf(a[2].toUpperCase()),
                    a[1].equals("-") ? null : player(a[1]))));
            case "pickup" -> pickup(player(a[1]), new ItemStack(Material.valueOf(a[2].toUpperCase()), Integer.parseInt(a[3])));
            case "brew" -> brew(player(a[1]), Double.parseDouble(a[2]), PotionType.valueOf(a[3].toUpperCase()));
            case "gamemode" -> player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase()));
            case "tick" -> server.getScheduler().tick(Long.parseLong(a[1]));
            default -> throw new IllegalArgumentException("unknown action " + a[0]);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /** Each player who joins stands 16 blocks further along x than the one before. */
    private void join(String name) {
        if (server.getPlayer(name) != null) throw new IllegalArgumentException(name + " is already online");
        // Players are placed along x in join order, not at a spawn point or their last location as
        // on a real server.
        Player player = new Player(server, name, new Location(server.getWorld(), 16.0 * joins++, 64, 0));
        server.addPlayer(player);
        player.print("joined");
        call(new PlayerJoinEvent(player));
    }

    private void quit(Player player) {
        call(new PlayerQuitEvent(player));
        server.removePlayer(player);
        player.setOnline(false);
        player.print("left");
    }

    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalStateException(player.getName() + " has no menu open");
        // Negative slots are rejected, so the click outside the window that Bukkit reports as slot
        // -999 cannot be made here.
        if (slot < 0 || slot >= view.countSlots()) throw new IllegalArgumentException("the menu has no slot " + slot);
        call(new InventoryClickEvent(view, player, slot));
    }

    private void pickup(Player player, ItemStack stack) {
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, new Item(stack));
        call(event);
        if (!event.isCancelled()) player.getInventory().addItem(stack);
    }

    /** A stand some blocks from the player brews three potions; they go in only if BrewEvent is not cancelled. */
    private void brew(Player player, double distance, PotionType type) {
        List<ItemStack> results = new ArrayList<>();
        // Always three potions of the type named on the line; a real stand brews from its
        // ingredients and fills only the bottles it holds.
        for (int i = 0; i < 3; i++) {
            ItemStack potion = new ItemStack(Material.POTION);
            PotionMeta meta = (PotionMeta) potion.getItemMeta();
            meta.setBasePotionType(type);
            potion.setItemMeta(meta);
            results.add(potion);
        }
        Location at = new Location(server.getWorld(), player.getLocation().getX() + distance, 64, 0);
        BrewEvent event = new BrewEvent(new Block(Material.BREWING_STAND, at, new BlockData()), results);
        call(event);
        if (!event.isCancelled())
            server.print("[world] brewing stand " + distance + " blocks from " + player.getName() + " brewed " + results);
    }
}
