/*
 * Plain public fields with their defaults, filled by Gson, plus one method that steps the
 * area-cube side kept in currentMiningMode.
 */
package com.example.chainmining;

/**
 * The settings that Gson writes to and reads from config/chainmining.json.
 */
public class ChainMiningConfig {
    public int currentMiningMode = 3;
    public boolean enableVeinMining = true;
    public boolean veinMiningRequiresTool = true;
    public boolean enableAreaMining = true;
    public boolean areaMiningRequiresTool = true;
    public boolean showMessages = true;
    public int maxBlocksPerVeinMine = 64;
    public int maxRecursionDepth = 32;
    public int maxBlocksPerTick = 128;

    /**
     * The cube side after the current one: 3, 5, 7, then 3 again. Odd sides keep the cube
     * centred on the struck block.
     */
    public int getNextMiningMode() {
        return switch (currentMiningMode) {
            case 3 -> 5;
            case 5 -> 7;
            // Any other stored value, such as a hand-edited 4, also cycles to 3.
            default -> 3;
        };
    }
}
