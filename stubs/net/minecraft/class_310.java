// Stand-in for Minecraft's MinecraftClient: field_1724 is the player, null before a world is joined.
package net.minecraft;

public class class_310 {
    public class_1657 field_1724;
}
