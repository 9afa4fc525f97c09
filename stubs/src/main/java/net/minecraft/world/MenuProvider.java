package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Stand-in for Minecraft's MenuProvider: a named maker of menus. */
public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
