package net.minecraft.client.renderer;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's RenderStateShard: a piece of render state, of the kinds and under the names the mod uses.
 * The stand-in draws nothing, so no shard sets or keeps any state; each keeps its name.
 */
public class RenderStateShard {
    private static final Runnable NONE = () -> {};
    protected static final ShaderStateShard f_173066_ = new ShaderStateShard(() -> null);
    protected static final ShaderStateShard f_234323_ = new ShaderStateShard(() -> null);
    protected static final RenderStateShard f_110145_ = new RenderStateShard("block_sheet_mipped", NONE, NONE);
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", NONE, NONE);
    protected static final RenderStateShard f_110152_ = new RenderStateShard("lightmap", NONE, NONE);
    protected static final RenderStateShard f_110153_ = new RenderStateShard("no_lightmap", NONE, NONE);
    protected static final RenderStateShard f_110154_ = new RenderStateShard("overlay", NONE, NONE);
    protected static final RenderStateShard f_110114_ = new RenderStateShard("color_depth_write", NONE, NONE);
    protected static final RenderStateShard f_110117_ = new RenderStateShard("no_layering", NONE, NONE);
    protected static final RenderStateShard f_110123_ = new RenderStateShard("main_target", NONE, NONE);
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
    protected static final ColorLogicStateShard f_285585_ = new ColorLogicStateShard("no_logic_op", NONE, NONE);

    private final String name;

    /**
     * Both runnables are dropped, unlike Minecraft, which runs them when the shard's state is set
     * up and cleared.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * The shader supplier is ignored; in Minecraft this shard installs that shader when it is
         * set up.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader", NONE, NONE); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) { super(name, setupState, clearState); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int depthFunction) { super("depth_test", NONE, NONE); }
    }

    public static class ColorLogicStateShard extends RenderStateShard {
        public ColorLogicStateShard(String name, Runnable setupState, Runnable clearState) { super(name, setupState, clearState); }
    }
}
