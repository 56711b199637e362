// The host's part, standing in for the game and its Fabric loader: it calls the entrypoints that
// fabric.mod.json names, then plays a short session through the stand-ins in stubs/.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.lwjgl.glfw.GLFW;

public class ExampleHost {
    static final class_1937 world = new class_1937();
    static final class_1657 player = new class_1657();
    static final class_310 client = new class_310();

    public static void main(String[] args) throws Exception {
        Path configFile = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        Files.deleteIfExists(configFile); // each run starts from the defaults
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");
        for (String kind : List.of("main", "client")) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Only class names with a no-argument constructor are handled here, whereas
                // Fabric's loader also accepts entries such as Class::field and object entries
                // with an adapter.
                Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                if (entrypoint instanceof ModInitializer mod) mod.onInitialize();
                else ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }

        class_2248 ironOre = new class_2248("minecraft:iron_ore");
        class_2248 stone = new class_2248("minecraft:stone");
        class_2248 log = new class_2248("minecraft:oak_log");
        // An iron vein whose last block touches the one before only at a corner, a log column and
        // a 13x5x5 patch of stone.
        for (class_2338 pos : List.of(new class_2338(0, 0, 0), new class_2338(1, 0, 0), new class_2338(1, 1, 0), new class_2338(2, 2, 1))) {
            world.blocks.put(pos, ironOre.method_9564());
        }
        for (int y = 0; y < 5; y++) world.blocks.put(new class_2338(10, y, 0), log.method_9564());
        for (int x = -3; x <= 9; x++)
            for (int y = -6; y <= -2; y++)
                for (int z = -2; z <= 2; z++) world.blocks.put(new class_2338(x, y, z), stone.method_9564());
        client.field_1724 = player;
        player.mainHand = new class_1799(250, state -> state.method_26204() == ironOre || state.method_26204() == stone);

        breakBlock("No key held, a log", new class_2338(10, 0, 0));
        press(GLFW.GLFW_KEY_V, true);
        breakBlock("V held, iron ore", new class_2338(0, 0, 0));
        breakBlock("V held, stone", new class_2338(-1, -4, 0));
        press(GLFW.GLFW_KEY_V, false);
        press(GLFW.GLFW_KEY_M, true);
        press(GLFW.GLFW_KEY_M, false);
        System.out.println("M pressed, then released, over two client ticks: messages " + player.messages);
        player.messages.clear();
        press(GLFW.GLFW_KEY_V, true);
        breakBlock("V held, stone", new class_2338(5, -4, 0));
        press(GLFW.GLFW_KEY_V, false);
        // Held down between two ticks, so only the break sees it.
        KeyBindingHelper.KEYS.get(GLFW.GLFW_KEY_M).method_23481(true);
        breakBlock("M held, stone", new class_2338(-3, -4, 0));
        KeyBindingHelper.KEYS.get(GLFW.GLFW_KEY_M).method_23481(false);
        player.mainHand = class_1799.field_8037;
        press(GLFW.GLFW_KEY_V, true);
        breakBlock("V held, empty hand, a log", new class_2338(10, 1, 0));
        System.out.println(configFile + ":\n" + Files.readString(configFile));
    }

    /** Presses or releases a key, then runs a client tick. */
    static void press(int key, boolean down) {
        KeyBindingHelper.KEYS.get(key).method_23481(down);
        // Every key change here is followed by exactly one client tick, while the game ticks on
        // its own schedule whether or not a key changed.
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
    }

    static void breakBlock(String step, class_2338 pos) {
        int before = world.blocks.size();
        PlayerBlockBreakEvents.breakBlock(world, player, pos);
        System.out.printf("%s: %d broke, %d blocks left; messages %s; tool wear %d%n",
                step, before - world.blocks.size(), world.blocks.size(), player.messages, player.mainHand.damage);
        player.messages.clear();
    }
}
