package com.cyvario.atrapaalmas.item;

/**
 * With no constructor of its own, it is built through the public ItemAtrapaAlmasExperto
 * constructor as EXPERTO with EPIC rarity.
 */
public class ItemAtrapaAlmasMaestro extends ItemAtrapaAlmasExperto {
    // Sin lógica adicional: hereda todo de ItemAtrapaAlmasExperto.
}
