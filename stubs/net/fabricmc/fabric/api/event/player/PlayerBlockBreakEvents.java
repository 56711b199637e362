// Stand-in for Fabric API's PlayerBlockBreakEvents, and the game's part in firing it.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>();

    /** A player breaks a block as in the game: normally only when every BEFORE listener says true. */
    public static void breakBlock(class_1937 world, class_1657 player, class_2338 pos) {
        // The block entity is always null here, whereas the game passes the one at pos, and no
        // AFTER or CANCELED event follows.
        if (BEFORE.listeners.stream().allMatch(listener ->
                listener.beforeBlockBreak(world, player, pos, world.method_8320(pos), null))) {
            world.method_8651(pos, true, player);
        }
    }

    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
