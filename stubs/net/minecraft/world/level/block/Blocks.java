// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the flat stand-in level is made of.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR (host-only name) */
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280658_()));
    /** STONE (host-only name): the flat ground */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));

    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
