/*
 * Drives the mod's break and tick listeners against the in-memory world, player and tool, and
 * checks which positions empty, how much wear the tool takes and which messages the player gets.
 * Each test starts from default config values, released keys, a new world and a 100-use pickaxe
 * that suits every block except dirt. Tests edit ChainMining.getConfig() fields directly and read
 * the saved file back through loadConfig.
 */
package com.example.chainmining;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Drives the mod as its host does: both entrypoints once, then breaks through
 * PlayerBlockBreakEvents.BEFORE and ticks through ClientTickEvents.END_CLIENT_TICK.
 */
public class ChainMiningTest {
    static final class_2248 IRON_ORE = new class_2248("minecraft:iron_ore");
    static final class_2248 GOLD_ORE = new class_2248("minecraft:gold_ore");
    static final class_2248 STONE = new class_2248("minecraft:stone");
    static final class_2248 DIRT = new class_2248("minecraft:dirt");
    static final class_2248 GLASS = new class_2248("minecraft:glass");
    static final class_2338 ORIGIN = new class_2338(0, 0, 0);

    class_1937 world;
    class_1657 player;
    class_1799 pickaxe;

    @BeforeClass
    public static void startMod() throws Exception {
        // The config files that the tests write go to a fresh temp folder, not to config/ under
        // the working directory.
        FabricLoader.getInstance().configDir = Files.createTempDirectory("chainmining");
        // The events keep their listeners in static lists that outlive each test, so the
        // entrypoints run only once here.
        new ChainMining().onInitialize();
        new ChainMiningClient().onInitializeClient();
    }

    @Before
    public void newWorld() throws Exception {
        // Resets the object that getConfig() returns in place, field by field, from a fresh
        // ChainMiningConfig; the file on disk keeps whatever a test saved.
        for (Field field : ChainMiningConfig.class.getFields()) {
            field.set(ChainMining.getConfig(), field.get(new ChainMiningConfig()));
        }
        // No tick runs here, so V or M left held by one test is only released, not seen as a
        // release by the tick listener.
        KeyBindingHelper.KEYS.values().forEach(key -> key.method_23481(false));
        world = new class_1937();
        player = new class_1657();
        pickaxe = new class_1799(100, state -> state.method_26204() != DIRT);
        player.mainHand = pickaxe;
    }

    void put(class_2248 block, class_2338... positions) {
        for (class_2338 pos : positions) world.blocks.put(pos, block.method_9564());
    }

    /**
     * Cube of side 2 * halfSize + 1 centred on the origin: halfSize 1 gives 27 blocks, 2 gives
     * 125.
     */
    void fillCube(class_2248 block, int halfSize) {
        for (int x = -halfSize; x <= halfSize; x++)
            for (int y = -halfSize; y <= halfSize; y++)
                for (int z = -halfSize; z <= halfSize; z++) put(block, new class_2338(x, y, z));
    }

    void breakBlock(class_2338 pos) {
        PlayerBlockBreakEvents.breakBlock(world, player, pos);
    }

    void press(int key, boolean down) {
        KeyBindingHelper.KEYS.get(key).method_23481(down);
    }

    void tick() {
        // Each listener gets a client whose player field is null.
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(new class_310()));
    }

    @Test
    public void configIsWrittenWithDefaultsThenReadBack() throws Exception {
        FabricLoader.getInstance().configDir = Files.createTempDirectory("chainmining");
        Path file = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        ChainMiningConfig defaults = ChainMining.loadConfig();
        assertEquals(3, defaults.currentMiningMode);
        // The space after the colon appears only with Gson's pretty printing.
        assertTrue(Files.readString(file).contains("\"currentMiningMode\": 3"));

        Files.writeString(file, "{\"currentMiningMode\": 7, \"enableAreaMining\": false, \"maxBlocksPerVeinMine\": 10}");
        ChainMiningConfig read = ChainMining.loadConfig();
        assertEquals(7, read.currentMiningMode);
        assertFalse(read.enableAreaMining);
        assertEquals(10, read.maxBlocksPerVeinMine);
    }

    @Test
    public void veinMiningBreaksTheConnectedVeinAndWearsTheTool() {
        class_2338 corner = new class_2338(2, 2, 1);
        // The corner block differs from (1, 1, 0) by one on every axis, so the vein must reach
        // diagonal neighbours; the gold beside the origin is another block and must stay.
        put(IRON_ORE, ORIGIN, new class_2338(1, 0, 0), new class_2338(1, 1, 0), corner);
        put(GOLD_ORE, new class_2338(-1, 0, 0));
        press(GLFW.GLFW_KEY_V, true);
        breakBlock(ORIGIN);
        assertEquals(List.of(GOLD_ORE.method_9564()), List.copyOf(world.blocks.values()));
        // One wear per broken block, the struck one included: four ores give damage 4.
        assertEquals(4, pickaxe.damage);
        assertEquals(List.of("Vein mining activated!"), player.messages);

        // The cap counts the struck block: of five blocks (four iron, one gold), two break and
        // three remain.
        ChainMining.getConfig().maxBlocksPerVeinMine = 2;
        put(IRON_ORE, ORIGIN, new class_2338(1, 0, 0), new class_2338(1, 1, 0), corner);
        breakBlock(ORIGIN);
        assertEquals(3, world.blocks.size());
        // A one-use tool: the first block empties the stack, and the damage stays 1, so no wear is
        // added once it is used up.
        player.mainHand = pickaxe = new class_1799(1, state -> true);
        breakBlock(new class_2338(1, 1, 0));
        assertTrue(pickaxe.method_7960());
        assertEquals(1, pickaxe.damage);
    }

    @Test
    public void areaMiningBreaksTheCubeOfTheSameBlock() {
        fillCube(STONE, 2);
        put(DIRT, new class_2338(1, 1, 1));
        press(GLFW.GLFW_KEY_V, true);
        breakBlock(ORIGIN);
        // The 3x3x3 cube around the origin holds 27 positions; all but the dirt break, leaving 125
        // - 27 + 1 = 99, while (2, 0, 0) lies outside it.
        assertEquals(125 - 27 + 1, world.blocks.size());
        assertEquals(DIRT, world.method_8320(new class_2338(1, 1, 1)).method_26204());
        assertEquals(STONE, world.method_8320(new class_2338(2, 0, 0)).method_26204());
        assertEquals(List.of("3x3 mining activated!"), player.messages);

        // With at most 5 blocks per tick, this one break removes only 5 of the cube's stones: 125
        // - 5 = 120.
        ChainMining.getConfig().maxBlocksPerTick = 5;
        fillCube(STONE, 2);
        breakBlock(ORIGIN);
        assertEquals(120, world.blocks.size());
        player.mainHand = pickaxe = new class_1799(1, state -> true);
        breakBlock(ORIGIN);
        assertTrue(pickaxe.method_7960());
        assertEquals(1, pickaxe.damage);
    }

    @Test
    public void cycleKeyOnABreakCancelsItAndSavesTheNextMode() {
        put(STONE, ORIGIN);
        press(GLFW.GLFW_KEY_M, true);
        // With M held, the break is cancelled, and the mode steps from 3 to 5 and is saved, as
        // loadConfig reading 5 from disk shows.
        breakBlock(ORIGIN);
        assertEquals(STONE, world.method_8320(ORIGIN).method_26204());
        assertEquals(5, ChainMining.getConfig().currentMiningMode);
        assertEquals(List.of("Mining Mode: 5x5"), player.messages);
        assertEquals(5, ChainMining.loadConfig().currentMiningMode);

        // From 7 the next mode wraps round to 3.
        ChainMining.getConfig().currentMiningMode = 7;
        breakBlock(ORIGIN);
        assertEquals(3, ChainMining.getConfig().currentMiningMode);
    }

    @Test
    public void cycleKeyOnTheClientTickAdvancesOncePerPress() {
        press(GLFW.GLFW_KEY_M, true);
        // Two ticks with M still held advance the mode once: only a new press counts.
        tick();
        tick();
        assertEquals(5, ChainMining.getConfig().currentMiningMode);
        press(GLFW.GLFW_KEY_M, false);
        tick();
        press(GLFW.GLFW_KEY_M, true);
        tick();
        assertEquals(7, ChainMining.getConfig().currentMiningMode);
        // Ends on a release tick, so the last key state the tick listener saw is released before
        // other tests.
        press(GLFW.GLFW_KEY_M, false);
        tick();
    }

    @Test
    public void normalBreaksBreakOnlyTheStruckBlock() {
        // Count: 27 stones, minus the origin and (1, 0, 0), plus three glass blocks, minus the
        // glass at (2, 0, 0) and the stone at (0, 1, 0), gives 26, each break removing only its
        // own block.
        fillCube(STONE, 1);
        breakBlock(ORIGIN);
        press(GLFW.GLFW_KEY_V, true);
        player.sneaking = true;
        breakBlock(new class_2338(1, 0, 0));
        player.sneaking = false;
        put(GLASS, ORIGIN, new class_2338(1, 0, 0), new class_2338(2, 0, 0));
        breakBlock(new class_2338(2, 0, 0));
        // ChainMining.platform is static, so the finally restores the client platform for later
        // tests even if the break throws.
        ChainMiningPlatform client = ChainMining.platform;
        ChainMining.platform = new ChainMiningServer();
        try {
            breakBlock(new class_2338(0, 1, 0));
        } finally {
            ChainMining.platform = client;
        }
        assertEquals(26, world.blocks.size());
        // Normal breaks add no wear, and the world here never touches the tool itself.
        assertEquals(0, pickaxe.damage);
    }

    @Test
    public void errorPathsGiveNormalBreaks() {
        // An empty hand suits no block, so with the tool rule on, V gives a normal break and a
        // warning.
        player.mainHand = class_1799.field_8037;
        put(IRON_ORE, ORIGIN, new class_2338(1, 0, 0));
        press(GLFW.GLFW_KEY_V, true);
        breakBlock(ORIGIN);
        assertEquals(1, world.blocks.size());
        assertEquals(List.of("Need appropriate tool for vein mining!"), player.messages);
        // With the rule off, both ores break with the bare hand.
        ChainMining.getConfig().veinMiningRequiresTool = false;
        put(IRON_ORE, ORIGIN);
        breakBlock(ORIGIN);
        assertEquals(0, world.blocks.size());

        player.mainHand = pickaxe;
        ChainMining.getConfig().enableVeinMining = false;
        put(IRON_ORE, ORIGIN, new class_2338(1, 0, 0));
        breakBlock(ORIGIN);
        assertEquals(1, world.blocks.size());
        // fillCube overwrites the leftover ore at (1, 0, 0) with stone, and with area mining off
        // only the origin breaks: 27 to 26.
        ChainMining.getConfig().enableAreaMining = false;
        fillCube(STONE, 1);
        breakBlock(ORIGIN);
        assertEquals(26, world.blocks.size());

        ChainMining.getConfig().enableAreaMining = true;
        ChainMining.getConfig().showMessages = false;
        player.messages.clear();
        // The cube around (1, 0, 0) covers x from 0 to 2; it holds 18 stones minus the broken
        // origin, so 17 break and the 9 at x = -1 remain.
        breakBlock(new class_2338(1, 0, 0));
        assertEquals(9, world.blocks.size());
        assertTrue(player.messages.isEmpty());
    }
}
