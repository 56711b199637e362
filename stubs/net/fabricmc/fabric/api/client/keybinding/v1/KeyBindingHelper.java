// Stand-in for Fabric API's KeyBindingHelper: keeps the registered bindings by key code, so the
// host can press them.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static final Map<Integer, class_304> KEYS = new HashMap<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        KEYS.put(binding.code, binding);
        return binding;
    }
}
