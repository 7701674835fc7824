// Stand-in for Minecraft 1.20.1's CollectionTag: a tag that is a list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    /** getElementType. */
    public abstract byte m_7264_();
}
