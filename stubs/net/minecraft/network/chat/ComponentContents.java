// Stand-in for Minecraft 1.20.1's ComponentContents: the own text of a component (literal or translated).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text this part shows, before its siblings. */
    String getText();
}
