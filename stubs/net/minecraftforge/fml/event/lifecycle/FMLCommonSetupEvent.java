// Stand-in for Forge 47's FMLCommonSetupEvent: the setup step for both sides, on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
