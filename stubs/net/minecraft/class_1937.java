// Stand-in for Minecraft's World: the block states that the host puts at their positions, air
// where none is set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public static final class_2680 AIR = new class_2248("minecraft:air").method_9564();
    public boolean field_9236;
    public final Map<class_2338, class_2680> blocks = new HashMap<>();

    public boolean method_8608() {
        return field_9236;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /** Breaks the block: removes it and says whether there was one. */
    public boolean method_8651(class_2338 pos, boolean drop, class_1657 breaker) {
        // drop and breaker are ignored, so nothing drops, whereas the game spawns the block's
        // drops when drop is true.
        return blocks.remove(pos) != null;
    }
}
