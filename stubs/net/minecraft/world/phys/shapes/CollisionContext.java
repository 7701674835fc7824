// Stand-in for Minecraft 1.20.1's CollisionContext: who asks for a block's shape (unused by the stand-in beyond the type).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext VACIO = new CollisionContext() {
    };
}
