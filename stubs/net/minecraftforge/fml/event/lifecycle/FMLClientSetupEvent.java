// Stand-in for Forge 47's FMLClientSetupEvent: the client's setup step, on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
