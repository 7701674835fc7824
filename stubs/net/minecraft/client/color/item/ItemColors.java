// Stand-in for Minecraft 1.20.1's ItemColors: the item -> ItemColor table.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    private static final ItemColors COMPARTIDO = new ItemColors();
    private final Map<Item, ItemColor> colores = new HashMap<>();

    /** Host: the client's table (handlers are registered at boot, before the client window opens). */
    public static ItemColors shared() {
        return COMPARTIDO;
    }

    /** register */
    public void m_92689_(ItemColor color, ItemLike... items) {
        for (ItemLike i : items) {
            colores.put(i.m_5456_(), color);
        }
    }

    /** getColor: -1 (no tint) when the item has no handler. */
    public int m_92676_(ItemStack pila, int capa) {
        ItemColor c = colores.get(pila.m_41720_());
        return c == null ? -1 : c.m_92671_(pila, capa);
    }

    /** Host: whether the item has a colour handler. */
    public boolean hasHandler(Item item) {
        return colores.containsKey(item);
    }
}
