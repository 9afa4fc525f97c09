/*
 * Server-to-client message that carries one block position; on receipt the client drops that
 * position's entry from SPMClientOrganicCompostersDataMap. The buffer constructor and toBytes must
 * read and write the same fields in the same order, here the single BlockPos.
 */
package net.welraria.simpleprocessingmachines.networking.packet;

import java.util.function.Supplier;

import net.welraria.simpleprocessingmachines.client.SPMClientOrganicCompostersDataMap;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RemoveOrganicComposterDataS2CPacket extends S2CPacket {
    private final BlockPos pos;

    public RemoveOrganicComposterDataS2CPacket(BlockPos pos) {
        this.pos = pos;
    }

    public RemoveOrganicComposterDataS2CPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    @Override
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
    }

    @Override
    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Forge calls handle on the network thread, so enqueueWork moves the removal to the main
        // thread, and DistExecutor touches the client-only map class only on a physical client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // HERE WE ARE ON CLIENT
            SPMClientOrganicCompostersDataMap.remove(pos);
        }));
        context.setPacketHandled(true);
    }
}
