/*
 * Sets up the single network channel the mod uses between client and server, registers each packet
 * type on it with an id, a direction, a decoder, an encoder and a handler, and offers three send
 * helpers. register must run during setup before any helper is called, since every helper reads
 * the INSTANCE field that register fills in. Ids come from a shared counter, so the order of the
 * messageBuilder calls fixes each packet's id. Seven packet types go from client to server and ten
 * go from server to client.
 */
package net.welraria.simpleprocessingmachines.networking;

import net.welraria.simpleprocessingmachines.networking.packet.RemoveAutoCraftingSelectedCachedRecipeC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveAutoCraftingStationDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveCrystallizerRenderedItemFromPlayerS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveOrganicComposterDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RequestAutoCraftingSelectedRecipesC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RequestCentrifugalSeparatorSelectedRecipesC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RequestFluidsFromMachineWithFluidsC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendAutoCraftingStationDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendAutoCraftingStationRecipeC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendCentrifugalSeparatorRecipeC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendCrystallizingStationDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendFluidDataFromMachineWithFluidsS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendOrganicComposterDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SyncAutoCraftingSelectedRecipesToScreenS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SyncCentrifugalSeparatorSelectedRecipesToScreenS2CPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class SPMPackets {
    /**
     * Set only by register. It stays null until then, so a send helper called earlier throws a
     * NullPointerException.
     */
    private static SimpleChannel INSTANCE;

    /**
     * Next free packet id. It starts at 0 and grows by one for each registered message type.
     */
    private static int packetId = 0;
    /**
     * The post-increment returns the current value and then advances it, so the first call returns
     * 0, the second returns 1, and after register finishes the counter stands at 17.
     */
    private static int id() {
        return packetId++;
    }

    /**
     * Builds the channel and registers all seventeen message types in a fixed order. Client and
     * server both run this code, and each packet is identified on the wire by the id it gets here.
     * Moving, inserting or removing a block shifts the id of every later packet, and communication
     * then breaks with a peer that registered in a different order.
     */
    public static void register() {
        // The protocol version reads "1.0", but both accepted-version predicates return true for
        // any string. A connection is therefore never refused on a version mismatch, and a changed
        // packet layout is not caught when the connection is made.
        SimpleChannel net = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("simpleprocessingmachines", "packets"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();

        // Kept in a static field so the send helpers can reach the channel later, while the local
        // variable net serves the builder calls below.
        INSTANCE = net;

        // Every block follows one pattern. The class gets the next id and a direction, and the
        // decoder rebuilds the packet through its constructor from the incoming buffer. The
        // encoder writes it with toBytes, and consumerMainThread runs handle on the main game
        // thread rather than the network thread, so handlers can touch world and block entity
        // state. This first client-to-server type receives id 0.
        net.messageBuilder(SendCentrifugalSeparatorRecipeC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SendCentrifugalSeparatorRecipeC2SPacket::new)
                .encoder(SendCentrifugalSeparatorRecipeC2SPacket::toBytes)
                .consumerMainThread(SendCentrifugalSeparatorRecipeC2SPacket::handle)
                .add();

        net.messageBuilder(RequestCentrifugalSeparatorSelectedRecipesC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestCentrifugalSeparatorSelectedRecipesC2SPacket::new)
                .encoder(RequestCentrifugalSeparatorSelectedRecipesC2SPacket::toBytes)
                .consumerMainThread(RequestCentrifugalSeparatorSelectedRecipesC2SPacket::handle)
                .add();

        net.messageBuilder(RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket::new)
                .encoder(RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket::toBytes)
                .consumerMainThread(RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket::handle)
                .add();

        net.messageBuilder(SendAutoCraftingStationRecipeC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SendAutoCraftingStationRecipeC2SPacket::new)
                .encoder(SendAutoCraftingStationRecipeC2SPacket::toBytes)
                .consumerMainThread(SendAutoCraftingStationRecipeC2SPacket::handle)
                .add();

        net.messageBuilder(RequestAutoCraftingSelectedRecipesC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestAutoCraftingSelectedRecipesC2SPacket::new)
                .encoder(RequestAutoCraftingSelectedRecipesC2SPacket::toBytes)
                .consumerMainThread(RequestAutoCraftingSelectedRecipesC2SPacket::handle)
                .add();

        net.messageBuilder(RemoveAutoCraftingSelectedCachedRecipeC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RemoveAutoCraftingSelectedCachedRecipeC2SPacket::new)
                .encoder(RemoveAutoCraftingSelectedCachedRecipeC2SPacket::toBytes)
                .consumerMainThread(RemoveAutoCraftingSelectedCachedRecipeC2SPacket::handle)
                .add();

        // Last client-to-server type, with id 6. The server-to-client types start at the next
        // block with id 7.
        net.messageBuilder(RequestFluidsFromMachineWithFluidsC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestFluidsFromMachineWithFluidsC2SPacket::new)
                .encoder(RequestFluidsFromMachineWithFluidsC2SPacket::toBytes)
                .consumerMainThread(RequestFluidsFromMachineWithFluidsC2SPacket::handle)
                .add();

        // From here on, every message is registered PLAY_TO_CLIENT, the direction that matches
        // sendToPlayer and sendToNearbyPlayersByTargetPoint below. Its handle runs on the
        // receiving client.
        net.messageBuilder(SendOrganicComposterDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SendOrganicComposterDataS2CPacket::new)
                .encoder(SendOrganicComposterDataS2CPacket::toBytes)
                .consumerMainThread(SendOrganicComposterDataS2CPacket::handle)
                .add();

        net.messageBuilder(RemoveOrganicComposterDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RemoveOrganicComposterDataS2CPacket::new)
                .encoder(RemoveOrganicComposterDataS2CPacket::toBytes)
                .consumerMainThread(RemoveOrganicComposterDataS2CPacket::handle)
                .add();

        net.messageBuilder(SyncCentrifugalSeparatorSelectedRecipesToScreenS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncCentrifugalSeparatorSelectedRecipesToScreenS2CPacket::new)
                .encoder(SyncCentrifugalSeparatorSelectedRecipesToScreenS2CPacket::toBytes)
                .consumerMainThread(SyncCentrifugalSeparatorSelectedRecipesToScreenS2CPacket::handle)
                .add();

        net.messageBuilder(SyncAutoCraftingSelectedRecipesToScreenS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncAutoCraftingSelectedRecipesToScreenS2CPacket::new)
                .encoder(SyncAutoCraftingSelectedRecipesToScreenS2CPacket::toBytes)
                .consumerMainThread(SyncAutoCraftingSelectedRecipesToScreenS2CPacket::handle)
                .add();

        net.messageBuilder(SendFluidDataFromMachineWithFluidsS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SendFluidDataFromMachineWithFluidsS2CPacket::new)
                .encoder(SendFluidDataFromMachineWithFluidsS2CPacket::toBytes)
                .consumerMainThread(SendFluidDataFromMachineWithFluidsS2CPacket::handle)
                .add();

        net.messageBuilder(SendCrystallizingStationDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SendCrystallizingStationDataS2CPacket::new)
                .encoder(SendCrystallizingStationDataS2CPacket::toBytes)
                .consumerMainThread(SendCrystallizingStationDataS2CPacket::handle)
                .add();

        net.messageBuilder(RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket::new)
                .encoder(RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket::toBytes)
                .consumerMainThread(RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket::handle)
                .add();

        net.messageBuilder(RemoveCrystallizerRenderedItemFromPlayerS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RemoveCrystallizerRenderedItemFromPlayerS2CPacket::new)
                .encoder(RemoveCrystallizerRenderedItemFromPlayerS2CPacket::toBytes)
                .consumerMainThread(RemoveCrystallizerRenderedItemFromPlayerS2CPacket::handle)
                .add();

        net.messageBuilder(SendAutoCraftingStationDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SendAutoCraftingStationDataS2CPacket::new)
                .encoder(SendAutoCraftingStationDataS2CPacket::toBytes)
                .consumerMainThread(SendAutoCraftingStationDataS2CPacket::handle)
                .add();

        // Final registration, with id 16. A type added after this block gets id 17 and leaves
        // every existing id unchanged, while adding one earlier renumbers all the blocks that
        // follow it.
        net.messageBuilder(RemoveAutoCraftingStationDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RemoveAutoCraftingStationDataS2CPacket::new)
                .encoder(RemoveAutoCraftingStationDataS2CPacket::toBytes)
                .consumerMainThread(RemoveAutoCraftingStationDataS2CPacket::handle)
                .add();
    }

    /**
     * Sends from the client to the server over the shared channel. Only the seven PLAY_TO_SERVER
     * types above match this direction.
     */
    public static <PKT> void sendToServer(PKT packet) {
        INSTANCE.sendToServer(packet);
    }

    /**
     * Delivers to a single connected player through PacketDistributor.PLAYER. The lambda passes
     * the given ServerPlayer to the distributor unchanged.
     */
    public static <PKT> void sendToPlayer(PKT packet, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Delivers through PacketDistributor.NEAR to every player within the range and dimension
     * described by the target point.
     */
    public static <PKT> void sendToNearbyPlayersByTargetPoint(PKT packet, PacketDistributor.TargetPoint targetPoint) {
        INSTANCE.send(PacketDistributor.NEAR.with(() -> targetPoint), packet);
    }
}
