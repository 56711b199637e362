// Stand-in for Minecraft's Registries: field_41175, the block registry, gives a block's id.
package net.minecraft;

public class class_7923 {
    public static final class_7923 field_41175 = new class_7923();

    public String method_10221(class_2248 block) {
        // Gives a plain string here, where the game's registry returns an Identifier.
        return block.id();
    }
}
