// Stand-in for Minecraft 1.20.1's CreativeModeTab: a titled tab whose contents a callback lists in order.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {

    /** The parameters handed to the display callback. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Where a tab's display callback puts its entries. */
    public interface Output {
        /** accept */
        void m_246342_(ItemStack stack);

        /** accept */
        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    /** Lists a tab's entries. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItems = (p, o) -> { };

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItems = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(title, icon, displayItems);
        }
    }

    private final Component title;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = Collections.emptyList();

    CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.displayItemsGenerator = generator;
    }

    /** builder */
    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayName */
    public Component m_40786_() {
        return title;
    }

    /** buildContents: runs the display callback and keeps the entries in the order it gave them. */
    public void m_269498_(ItemDisplayParameters parameters) {
        List<ItemStack> entries = new ArrayList<>();
        displayItemsGenerator.m_257865_(parameters, entries::add);
        this.displayItems = entries;
    }

    /** Host-only: builds the contents and returns them in order. */
    public List<ItemStack> buildContents() {
        m_269498_(new ItemDisplayParameters(true));
        return new ArrayList<>(displayItems);
    }
}
