package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's CommandSource: what a command's output is sent to (a player, the server console). */
public interface CommandSource {
    void m_213846_(Component message);
}
