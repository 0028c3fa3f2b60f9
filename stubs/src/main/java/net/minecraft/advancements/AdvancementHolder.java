// Stand-in for Minecraft's advancement holder; no advancements exist here.
package net.minecraft.advancements;

public class AdvancementHolder {
}
