package net.minecraft.client.renderer;

/** Stand-in for Minecraft's ShaderInstance: a shader program, which the stand-in never compiles. */
public class ShaderInstance {
}
