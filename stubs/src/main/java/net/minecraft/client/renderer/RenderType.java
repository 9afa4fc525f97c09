package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/** Stand-in for Minecraft's RenderType: how a batch of vertices is drawn, built from a composite of shards; none is drawn here. */
public class RenderType extends RenderStateShard {
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    /**
     * The composite state is ignored, unlike Minecraft, whose render type sets up and clears each
     * of its shards around drawing.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
    }

    /** The shards a render type is made of; kept by no one, as no state is set. */
    public static final class CompositeState {
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            /**
             * Each builder method drops its shard and returns itself; Minecraft's builder keeps
             * the shard.
             */
            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { return this; }
            public CompositeStateBuilder m_173290_(RenderStateShard texture) { return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { return this; }
            public CompositeStateBuilder m_110661_(RenderStateShard cull) { return this; }
            public CompositeStateBuilder m_110671_(RenderStateShard lightmap) { return this; }
            public CompositeStateBuilder m_110677_(RenderStateShard overlay) { return this; }
            public CompositeStateBuilder m_110687_(RenderStateShard writeMask) { return this; }
            public CompositeStateBuilder m_110669_(RenderStateShard layering) { return this; }
            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) { return this; }
            public CompositeStateBuilder m_286027_(ColorLogicStateShard colorLogic) { return this; }
            public CompositeStateBuilder m_110675_(RenderStateShard output) { return this; }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(); }
        }
    }
}
