// Stand-in for Minecraft's PlayerEntity: sneaking, the main-hand stack and the messages shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_1657 {
    public boolean sneaking;
    public class_1799 mainHand = class_1799.field_8037;
    public final List<String> messages = new ArrayList<>();
    private final Random random = new Random();

    public boolean method_5715() {
        return sneaking;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public Random method_6051() {
        return random;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        // actionBar is ignored: each message is only recorded, while the game shows it over the
        // hotbar or in chat.
        messages.add(message.method_10851());
    }
}
