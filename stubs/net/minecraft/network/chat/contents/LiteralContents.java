// Stand-in for Minecraft 1.20.1's LiteralContents: a fixed text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
    @Override
    public String getText() { return text; }
}
