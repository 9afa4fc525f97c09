/*
 * Every method body is empty, so no render state ever changes here, unlike Minecraft's
 * RenderSystem, which sets OpenGL state.
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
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
    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {}
    public static void blendFuncSeparate(GlStateManager.SourceFactor sourceRgb, GlStateManager.DestFactor destRgb,
                                         GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {}
    public static void disableCull() {}
    public static void enableCull() {}
    public static void enableColorLogicOp() {}
    public static void disableColorLogicOp() {}
    public static void logicOp(GlStateManager.LogicOp op) {}
}
