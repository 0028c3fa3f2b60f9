// Stand-in for Minecraft's signed-in player; the name is the one a development client gets.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
