// Stand-in for Forge 47's RegisterColorHandlersEvent: lets mods add item colour handlers (recorded in the client's ItemColors).
package net.minecraftforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;

public class RegisterColorHandlersEvent extends net.minecraftforge.eventbus.api.Event {

    protected RegisterColorHandlersEvent() {
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;

        /** Host: registers into the client's shared table. */
        public Item() {
            this(ItemColors.shared());
        }

        public Item(ItemColors itemColors) {
            this.itemColors = itemColors;
        }

        public void register(ItemColor color, ItemLike... items) {
            itemColors.m_92689_(color, items);
        }
    }
}
