/*
 * Two key-state queries, so a client can report held keys and a server none.
 */
package com.example.chainmining;

/**
 * Where ChainMining reads the key state from: the client's key bindings, or none on a server.
 */
public interface ChainMiningPlatform {
    boolean isVeinMineKeyPressed();

    boolean isMiningModeCycleKeyPressed();
}
