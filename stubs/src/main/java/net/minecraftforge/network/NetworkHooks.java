package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Forge's NetworkHooks: opens a menu on the server and its copy, made from the extra data, on the client. */
public class NetworkHooks {
    private static int nextContainerId;

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.containerMenu != null) player.closeContainer();
        // The counter is shared by all players, unlike vanilla's per-player counter, though ids
        // still cycle from 1 to 100.
        int containerId = nextContainerId = nextContainerId % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        player.containerMenu = menu;
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.getServerPlayer() == player) {
            // Extra data is not size-checked here, whereas Forge rejects an oversized buffer.
            FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
            extraDataWriter.accept(extraData);
            AbstractContainerMenu clientMenu = menu.getType().create(containerId, client.m_150109_(), extraData);
            client.containerMenu = clientMenu;
            MenuScreens.create(menu.getType(), Minecraft.m_91087_(), containerId, provider.m_5446_(), clientMenu);
        }
    }
}
