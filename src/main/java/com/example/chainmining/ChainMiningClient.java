/*
 * Registers two key bindings (V for vein mining, M for mode cycling) and installs itself as
 * ChainMining.platform so the block-break listener reads these keys. At the end of each client
 * tick it watches the mode key for a press edge, advances the shared config's mining mode and
 * shows the new mode to the player.
 */
package com.example.chainmining;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class ChainMiningClient implements ClientModInitializer, ChainMiningPlatform {
    private class_304 veinMineKey;
    private class_304 miningModeKey;
    /**
     * Holds the mode key's state from the previous tick so that holding the key advances the mode
     * once rather than every tick.
     */
    private boolean lastCycleState = false;
    
    @Override
    public void onInitializeClient() {
        veinMineKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chainmining.veinmine",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_V,
            "category.chainmining.mining"
        ));

        miningModeKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chainmining.cyclemode",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_M,
            "category.chainmining.mining"
        ));
        
        // Replaces the server default; the bindings are assigned first because the accessors below
        // read these fields.
        ChainMining.platform = this;
        
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean currentCycleState = miningModeKey.method_1434();
            // Only a released-to-pressed transition counts, and the change made here is not
            // written to file; only the server listener's cycle calls saveConfig.
            if (currentCycleState && !lastCycleState)
            {
                ChainMining.getConfig().currentMiningMode = ChainMining.getConfig().getNextMiningMode();
                // When field_1724 is null the message is skipped, but the mode has already
                // advanced.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Mining Mode: " + 
                        ChainMining.getConfig().currentMiningMode + "x" + ChainMining.getConfig().currentMiningMode), true);
                }
            }
            lastCycleState = currentCycleState;
        });
    }
    
    @Override
    public boolean isVeinMineKeyPressed() {
        return veinMineKey.method_1434();
    }
    
    @Override
    public boolean isMiningModeCycleKeyPressed() {
        return miningModeKey.method_1434();
    }
}
