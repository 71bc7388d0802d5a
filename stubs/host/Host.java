// Stand-in for Forge with an integrated server: loads the mod, then lets one player join, play and
// leave, as typed on standard input.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.simple.SimpleChannel;

public class Host {
    private static final List<Method> listeners = new ArrayList<>();

    /** The arguments are the ids of other mods that stand loaded beside this one. */
    public static void main(String[] args) throws Exception {
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        // Only the first modId in mods.toml is loaded, whereas Forge loads every mod the file
        // lists.
        modId.find();
        ModList.get().ids.add(modId.group(1));
        // The ids given as arguments are only marked as loaded; none of their code runs, unlike in
        // Forge.
        ModList.get().ids.addAll(List.of(args));

        // Reads every class beside mods.toml, without running any, for the mod's annotations.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            if (!type.isAnnotationPresent(Mod.EventBusSubscriber.class)) continue;
            for (Method method : type.getMethods()) {
                // Takes static handlers from every @EventBusSubscriber class whatever its Dist,
                // and puts client and server events on one list; Forge registers a subscriber only
                // on the sides it lists.
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    listeners.add(method);
                }
            }
        }
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        post(new RegisterCommandsEvent(dispatcher));

        MinecraftServer server = new MinecraftServer(Path.of("world"));
        ServerPlayer player = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 2);
            if (player == null && !words[0].equals("join")) {
                System.out.println("No player has joined.");
            } else if (words[0].equals("join")) {
                // An offline server makes the UUID from the name.
                UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                player = new ServerPlayer(server, uuid, words[1]);
                SimpleChannel.serverPlayer = player;
                post(new PlayerEvent.PlayerLoggedInEvent(player));
                // The local player is the server player, as the game keeps them in sync.
                Minecraft.m_91087_().f_91074_ = player;
                post(new ClientPlayerNetworkEvent.LoggingIn());
            } else if (words[0].equals("leave")) {
                post(new ClientPlayerNetworkEvent.LoggingOut());
                post(new PlayerEvent.PlayerLoggedOutEvent(player));
                Minecraft.m_91087_().f_91074_ = null;
                SimpleChannel.serverPlayer = player = null;
            } else if (words[0].equals("give")) {
                player.m_150109_().items.add(words[1]);
            } else if (words[0].equals("ender")) {
                player.enderChest.items.add(words[1]);
            } else if (words[0].equals("effect")) {
                player.effects.add(words[1]);
            } else if (words[0].equals("xp")) {
                player.experienceLevel += Integer.parseInt(words[1]);
            } else if (words[0].equals("hurt")) {
                player.health -= Float.parseFloat(words[1]);
            } else if (words[0].equals("inv")) {
                System.out.println("Inventory: " + player.m_150109_().items);
                System.out.println("Ender chest: " + player.enderChest.items + ", effects: " + player.effects
                        + ", level " + player.experienceLevel + ", health " + player.health);
            } else if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), new CommandSourceStack(player));
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            } else {
                System.out.println("Unknown: " + line);
            }
        }
    }

    private static void post(Object event) throws Exception {
        for (Method listener : listeners) {
            // Each event goes to every listener whose parameter type accepts it, in discovery
            // order, without Forge's priorities or cancelling.
            if (listener.getParameterTypes()[0].isInstance(event)) listener.invoke(null, event);
        }
    }
}
