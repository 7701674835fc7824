// Stand-in for Minecraft 1.20.1's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> lista = new ArrayList<>();
    private byte tipo = TAG_END;

    public ListTag() {
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    @Override
    public byte m_7264_() { return tipo; }

    @Override
    public int size() { return lista.size(); }

    @Override
    public Tag get(int i) { return lista.get(i); }

    @Override
    public Tag set(int i, Tag tag) {
        comprobarTipo(tag);
        return lista.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        comprobarTipo(tag);
        lista.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag t = lista.remove(i);
        if (lista.isEmpty()) tipo = TAG_END;
        return t;
    }

    private void comprobarTipo(Tag tag) {
        if (tag == null) throw new NullPointerException("null tag");
        // A tag whose type number is TAG_END is accepted by this stub and leaves the list untyped,
        // so a later tag of any type can still follow it. Minecraft's ListTag refuses such a tag,
        // and its add and set throw UnsupportedOperationException.
        if (tipo == TAG_END) {
            tipo = tag.m_7060_();
        } else if (tipo != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + tipo);
        }
    }

    /** getCompound: the compound at i, or an empty one. */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < lista.size() && lista.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    @Override
    public ListTag m_6426_() {
        ListTag copia = new ListTag();
        for (Tag t : lista) copia.add(t.m_6426_());
        return copia;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < lista.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(lista.get(i));
        }
        return sb.append(']').toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag l && l.lista.equals(lista); }

    @Override
    public int hashCode() { return lista.hashCode(); }
}
