// Stand-in for Minecraft's ItemStack: a tool that knows which blocks it suits, and its wear.
package net.minecraft;

import java.util.Random;
import java.util.function.Predicate;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(0, state -> false);
    private final int maxDamage;
    private final Predicate<class_2680> suits;
    public int damage;
    private int count = 1;

    public class_1799(int maxDamage, Predicate<class_2680> suits) {
        this.maxDamage = maxDamage;
        this.suits = suits;
    }

    public boolean method_7951(class_2680 state) {
        return suits.test(state);
    }

    public boolean method_7960() {
        return this == field_8037 || count <= 0;
    }

    public boolean method_7963() {
        return maxDamage > 0;
    }

    /** Adds wear and says whether the tool is worn out. */
    public boolean method_7970(int amount, Random random, class_1657 player) {
        // Unlike the game, there is no Unbreaking roll and no damageable check: the full amount is
        // always added.
        return (damage += amount) >= maxDamage;
    }

    public void method_7934(int amount) {
        count -= amount;
    }
}
