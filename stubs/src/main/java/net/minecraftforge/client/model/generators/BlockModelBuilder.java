package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's BlockModelBuilder: a generated block model. */
public class BlockModelBuilder extends ModelBuilder<BlockModelBuilder> {
    public BlockModelBuilder(ResourceLocation outputLocation) {
        super(outputLocation);
    }
}
