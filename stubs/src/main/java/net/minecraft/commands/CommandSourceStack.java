package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's CommandSourceStack: who runs a command, its permission level and where replies go. */
public class CommandSourceStack {
    private final CommandSource source;
    private final int permissionLevel;
    private final Component displayName;

    public CommandSourceStack(CommandSource source, int permissionLevel, Component displayName) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.displayName = displayName;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (source instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here", -1);
    }

    public Component m_81357_() { return displayName; }

    /**
     * Forwards the message as is, where Minecraft colours it red and skips a silent source.
     */
    public void sendFailure(Component message) { source.m_213846_(message); }
}
