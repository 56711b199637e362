/*
 * Reports both keys as never pressed, so with this platform installed every break stays a single,
 * normal one.
 */
package com.example.chainmining;

/**
 * The default platform. A dedicated server has no keyboard, so every break there is a normal one.
 */
public class ChainMiningServer implements ChainMiningPlatform {
    @Override
    public boolean isVeinMineKeyPressed() {
        return false;
    }

    @Override
    public boolean isMiningModeCycleKeyPressed() {
        return false;
    }
}
