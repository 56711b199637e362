// Stand-in for Minecraft's Block: a block and the id it is registered under.
package net.minecraft;

public record class_2248(String id) {
    /**
     * Makes a new state on each call, equal by value; the game returns one stored default state.
     */
    public class_2680 method_9564() {
        return new class_2680(this);
    }
}
