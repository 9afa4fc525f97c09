package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Stand-in for Minecraft's Blocks: air, the fluids' blocks and a plain stone, under their vanilla ids. */
public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    /**
     * Vanilla stone has hardness and needs a tool; vanilla lava emits light. Neither does here.
     */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, BlockBehaviour.Properties.m_284310_()));

    private static Block register(String id, Block block) {
        return ((ForgeRegistry<Block>) ForgeRegistries.BLOCKS).register(new ResourceLocation(id), block);
    }
}
