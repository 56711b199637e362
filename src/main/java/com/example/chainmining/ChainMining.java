/*
 * Intercepts block breaks through the before-break event. When the platform reports the vein-mine
 * key held and method_5715 is false on the player, it replaces the single break with a group
 * break. Ore- or tree-like blocks get a flood fill of matching neighbours; stone- or dirt-like
 * blocks get a cube around the hit. Settings live in one static ChainMiningConfig, which
 * onInitialize loads from chainmining.json before the listener is registered and which mode
 * cycling writes back. Key state comes from the static platform field, and a listener return of
 * false cancels the original break.
 */
package com.example.chainmining;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

public class ChainMining implements ModInitializer {
    public static final String MOD_ID = "chainmining";
    /**
     * Defaults to the server implementation; ChainMiningClient.onInitializeClient overwrites it
     * with itself, so key queries go to whichever object was assigned last.
     */
    public static ChainMiningPlatform platform = new ChainMiningServer();
    /**
     * Shared by every handler here and by the client tick listener through getConfig; it stays
     * null until onInitialize runs loadConfig.
     */
    private static ChainMiningConfig config;

    @Override
    public void onInitialize() {
        // Loaded before registration so the listener never reads a null config.
        config = loadConfig();
        
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // When method_8608 is true on the world the event is passed through untouched, since
            // returning true lets the break proceed.
            if(world.method_8608()) return true;
            
            class_2248 block = state.method_26204();
            boolean shouldVeinMine = platform.isVeinMineKeyPressed() && !player.method_5715();
            boolean shouldCycleMode = platform.isMiningModeCycleKeyPressed();

            // Cycling wins over vein mining: it changes the mode, persists it and cancels this
            // break, so holding both keys breaks nothing.
            if (shouldCycleMode) {
                config.currentMiningMode = config.getNextMiningMode();
                sendMessage(player, "Mining Mode: " + config.currentMiningMode + "x" + config.currentMiningMode);
                saveConfig();
                return false;
            }

            // isOreOrTree is tested first, so an id like "minecraft:deepslate_iron_ore" goes to
            // vein mining even though "deepslate" would also match isStone; anything matching no
            // category breaks normally.
            if (shouldVeinMine) {
                if(isOreOrTree(block)) {
                    return handleVeinMining(world, player, pos, state, block);
                } else if(isStone(block) || isDirt(block)) {
                    return handleAreaMining(world, player, pos, state, block);
                }
            }
            return true;
        });
    }

    private boolean handleVeinMining(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2248 block) {
        // Returning true when the feature is disabled or the tool check fails lets the single
        // vanilla break happen instead of cancelling it.
        if(!config.enableVeinMining) return true;
        
        // The tool check blocks only when the config demands it; with veinMiningRequiresTool false
        // any held item proceeds.
        if(!canMineBlock(player, state) && config.veinMiningRequiresTool) {
            sendMessage(player, "Need appropriate tool for vein mining!");
            return true;
        }

        // Returning false is sound because the start position matches the target block and is
        // collected and broken by mineConnectedBlocks itself.
        if(!world.method_8608()) {
            mineConnectedBlocks(world, pos, block, player);
            sendMessage(player, "Vein mining activated!");
        }
        return false;
    }

    private boolean handleAreaMining(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2248 block) {
        if(!config.enableAreaMining) return true;
        
        if(!canMineBlock(player, state) && config.areaMiningRequiresTool) {
            sendMessage(player, "Need appropriate tool for mining!");
            return true;
        }

        // The start block sits at offset (0,0,0) of the cube, so it is broken by mineAreaBlocks
        // unless maxBlocksPerTick ends the scan before reaching it.
        if(!world.method_8608()) {
            mineAreaBlocks(world, pos, block, player, config.currentMiningMode);
            sendMessage(player, config.currentMiningMode + "x" + config.currentMiningMode + " mining activated!");
        }
        return false;
    }

    private void sendMessage(class_1657 player, String message) {
        // All feedback is suppressed when showMessages is off.
        if(config.showMessages) {
            player.method_7353(class_2561.method_43470(message), true);
        }
    }

    public static ChainMiningConfig getConfig() {
        return config;
    }

    public static ChainMiningConfig loadConfig() {
        // saveConfig resolves the same name, so reads and writes share one file in the loader's
        // config directory.
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        try {
            // On first run defaults are written out so the file exists for editing, and the same
            // object is returned.
            if (!configPath.toFile().exists()) {
                ChainMiningConfig newConfig = new ChainMiningConfig();
                try (Writer writer = new FileWriter(configPath.toFile())) {
                    gson.toJson(newConfig, writer);
                }
                return newConfig;
            }

            try (Reader reader = new FileReader(configPath.toFile())) {
                // Gson parse errors are runtime exceptions, not IOException, so the catch below
                // does not handle them.
                return gson.fromJson(reader, ChainMiningConfig.class);
            }
        } catch (IOException e) {
            // Any read or write error falls back to in-memory defaults; nothing is written back in
            // that case.
            e.printStackTrace();
            return new ChainMiningConfig();
        }
    }

    /**
     * Overwrites the whole file with the current in-memory config; in the code shown it runs only
     * after a mode cycle.
     */
    private void saveConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        try (Writer writer = new FileWriter(configPath.toFile())) {
            gson.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isOreOrTree(class_2248 block) {
        return isOre(block) || isTree(block);
    }

    private boolean isOre(class_2248 block) {
        // Category tests use the full registry id as text, e.g. "minecraft:iron_ore", and the .*
        // wrapped patterns act as substring searches anywhere in it.
        String blockId = class_7923.field_41175.method_10221(block).toString();
        // Because of the word list, "minecraft:gold_block" counts as ore via "gold", not only
        // blocks whose id contains "_ore".
        return blockId.contains("_ore") || blockId.contains("raw_") || 
               blockId.matches(".*(coal|iron|gold|copper|diamond|emerald|lapis|redstone|quartz|ancient_debris|netherite|amethyst|debris).*");
    }

    private boolean isTree(class_2248 block) {
        String blockId = class_7923.field_41175.method_10221(block).toString();
        return blockId.matches(".*(log|stem|hyphae|wood|leaves|mushroom_stem|wart_block|shroomlight).*");
    }

    private boolean isStone(class_2248 block) {
        String blockId = class_7923.field_41175.method_10221(block).toString();
        // "minecraft:cobblestone" and "minecraft:stone_bricks" both match through "stone".
        return blockId.matches(".*(stone|granite|diorite|andesite|deepslate|tuff|calcite|blackstone|basalt).*");
    }

    private boolean isDirt(class_2248 block) {
        String blockId = class_7923.field_41175.method_10221(block).toString();
        // "soul_" covers any id containing that prefix, e.g. "minecraft:soul_sand" and
        // "minecraft:soul_soil".
        return blockId.matches(".*(dirt|grass|sand|gravel|clay|soul_|mycelium|podzol|moss|mud|rooted_dirt|coarse_dirt).*");
    }

    private boolean canMineBlock(class_1657 player, class_2680 state) {
        // Uses the stack from method_6047, the same stack whose durability the mining loops below
        // act on.
        return player.method_6047().method_7951(state);
    }

    private void mineConnectedBlocks(class_1937 world, class_2338 startPos, class_2248 targetBlock, class_1657 player) {
        // visited doubles as the result: every position added is broken afterwards, in HashSet
        // iteration order.
        Set<class_2338> visited = new HashSet<>();
        class_1799 tool = player.method_6047();
        
        // Collect first, break afterwards, so removing blocks cannot change what the fill sees.
        mineRecursively(world, startPos, targetBlock, visited, player, tool, 0);
        
        if (!world.method_8608()) {
            // Actually break all collected blocks
            for (class_2338 minedPos : visited) {
                // Each broken block makes one method_7970 call with amount 1 on the same shared
                // stack, followed by method_7934(1) when that call returns true.
                if (!tool.method_7960() && tool.method_7963()) {
                    if (tool.method_7970(1, player.method_6051(), null)) tool.method_7934(1);
                }
                world.method_8651(minedPos, true, player);
            }
        }
    }

    private void mineRecursively(class_1937 world, class_2338 pos, class_2248 targetBlock, Set<class_2338> visited, 
                                class_1657 player, class_1799 tool, int depth) {
        // Depth counts recursion steps, so with maxRecursionDepth 2 positions at depth 0, 1 and 2
        // are collected; the size check precedes the add, capping the set at maxBlocksPerVeinMine.
        if (visited.size() >= config.maxBlocksPerVeinMine || depth > config.maxRecursionDepth) return;
        // Without this check the 26-neighbour recursion would bounce between adjacent blocks
        // forever.
        if (visited.contains(pos)) return;

        class_2680 state = world.method_8320(pos);
        // Matching is by exact block, so a fill of "minecraft:iron_ore" stops at
        // "minecraft:deepslate_iron_ore".
        if (state.method_26204() != targetBlock) return;

        visited.add(pos);

        // Visits all 26 neighbours including edges and corners, so logs touching only diagonally
        // are still joined; depth-first order means large veins recurse deeply up to
        // maxRecursionDepth.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    class_2338 newPos = pos.method_10069(x, y, z);
                    mineRecursively(world, newPos, targetBlock, visited, player, tool, depth + 1);
                }
            }
        }
        // Don't break here - just collect blocks
    }

    private void mineAreaBlocks(class_1937 world, class_2338 startPos, class_2248 targetBlock, class_1657 player, int areaSize) {
        // Integer division: areaSize 3 gives halfSize 1 and a 3x3x3 cube, areaSize 4 gives
        // halfSize 2 and a 5x5x5 cube, and 1 or 0 scans only the start block.
        int halfSize = areaSize / 2;
        Set<class_2338> mined = new HashSet<>();
        class_1799 tool = player.method_6047();
        
        for (int x = -halfSize; x <= halfSize; x++) {
            for (int y = -halfSize; y <= halfSize; y++) {
                for (int z = -halfSize; z <= halfSize; z++) {
                    // Checked before each position, so at most maxBlocksPerTick blocks break and
                    // the return abandons the rest of the cube, with higher x offsets scanned
                    // last.
                    if (mined.size() >= config.maxBlocksPerTick) return;
                    
                    class_2338 checkPos = startPos.method_10069(x, y, z);
                    class_2248 checkBlock = world.method_8320(checkPos).method_26204();
                    
                    // Only blocks identical to the one hit are taken; other blocks inside the cube
                    // are skipped.
                    if (checkBlock == targetBlock) {
                        if (!tool.method_7960() && tool.method_7963()) {
                            if (tool.method_7970(1, player.method_6051(), null)) tool.method_7934(1);
                        }
                        // Unlike vein mining, blocks break immediately during the scan and the set
                        // only counts them.
                        world.method_8651(checkPos, true, player);
                        mined.add(checkPos);
                    }
                }
            }
        }
    }
}
