package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's RenderSystem: the stand-in draws nothing, so changes of render state do nothing. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
}
