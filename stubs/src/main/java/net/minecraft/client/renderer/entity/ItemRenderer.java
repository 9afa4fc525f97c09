package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Stand-in for Minecraft's ItemRenderer: no item models are loaded, so an item is one white square a block wide,
 * centred on the pose's origin and facing +z, given vertex by vertex (as a model's quads are) to the buffer of the
 * translucent item sheet; an empty stack is nothing.
 */
public class ItemRenderer {
    private static final RenderType ITEM_SHEET = RenderType.m_173215_("item_entity_translucent_cull", DefaultVertexFormat.f_85812_,
            VertexFormat.Mode.QUADS, 256, true, true, RenderType.CompositeState.m_110628_().m_110691_(true));

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        VertexConsumer buffer = buffers.m_6299_(ITEM_SHEET);
        PoseStack.Pose pose = poseStack.m_85850_();
        Vector3f normal = pose.m_252943_().transform(new Vector3f(0, 0, 1));
        for (int i = 0; i < 4; i++) {
            float x = i == 1 || i == 2 ? 0.5f : -0.5f, y = i < 2 ? -0.5f : 0.5f;
            Vector4f at = pose.m_252922_().transform(new Vector4f(x, y, 0, 1));
            buffer.m_5954_(at.x, at.y, at.z, 1, 1, 1, 1, x + 0.5f, 0.5f - y, packedOverlay, packedLight, normal.x, normal.y, normal.z);
        }
    }
}
