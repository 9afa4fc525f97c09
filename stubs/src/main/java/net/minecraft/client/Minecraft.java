package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's client: the local player, the level it sees (the server's), the open screen, and the
 * window (Minecraft's default 854x480), font, particle engine, the model manager holding the texture atlases screens
 * use, and the block entity renderers.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window(854, 480);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(new ItemRenderer());
    private final ModelManager modelManager = new ModelManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** The client joins the integrated server as this player. */
    public void joinAs(ServerPlayer player) {
        this.f_91074_ = new LocalPlayer(player);
        this.f_91073_ = player.m_9236_();
    }

    public void execute(Runnable task) { task.run(); }

    public Window m_91268_() { return window; }

    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return modelManager.m_119428_(atlas)::m_118316_;
    }

    public ModelManager m_91304_() { return modelManager; }

    /** Opens a screen, sized to the window at its GUI scale; null closes the open one. */
    public void setScreen(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }
}
