package net.minecraftforge.client.event;

import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's RegisterShadersEvent: mods make their shaders from the resources; each counts as loaded at once. */
public class RegisterShadersEvent extends Event {
    private final ResourceManager resources;

    public RegisterShadersEvent(ResourceManager resources) {
        this.resources = resources;
    }

    public ResourceManager getResourceProvider() { return resources; }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { onLoaded.accept(shader); }
}
