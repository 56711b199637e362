// Stand-in for Minecraft's KeyBinding: a key the host presses and releases.
package net.minecraft;

public class class_304 {
    public final int code;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Only the code is kept; the translation key, type and category that the game stores are
        // dropped.
        this.code = code;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }
}
