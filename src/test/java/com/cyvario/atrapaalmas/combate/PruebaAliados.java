package com.cyvario.atrapaalmas.combate;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/** The combat tests' allies: souls summoned from a master catcher in the main hand with message 5, as the menu's Invocar sends it. */
abstract class PruebaAliados extends PruebaJuego {

    /** Adds souls of these types (each tuned by ajuste) to the held master catcher, summons them and waits for them to rise; the allies in soul order. */
    protected List<Mob> invocar(Consumer<DatosAlma> ajuste, String... tipos) {
        ItemStack frasco = jugador.m_150109_().m_8020_(0);
        if (!(frasco.m_41720_() instanceof ItemAtrapaAlmasBase)) frasco = dar("atrapa_almas_maestro", 0);
        List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(frasco);
        int desde = almas.size();
        for (String tipo : tipos) {
            DatosAlma alma = new DatosAlma(tipo, "x", 20, 20, null);
            ajuste.accept(alma);
            almas.add(alma);
        }
        ItemAtrapaAlmasBase.guardarAlmas(frasco, almas);
        partida.tick();
        CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(IntStream.range(desde, almas.size()).boxed().toList()));
        partida.ticks(30);
        List<Mob> aliados = new ArrayList<>();
        for (int i = desde; i < almas.size(); i++) {
            String marca = "IndiceAlmaOrigen_" + i;
            aliados.add((Mob) nivel.allEntities().stream().filter(e -> e instanceof Mob && e.m_19880_().contains(marca)).findFirst().orElseThrow());
        }
        return aliados;
    }

    protected List<Mob> invocar(String... tipos) {
        return invocar(alma -> { }, tipos);
    }

    /** Puts the entity on the ground at x, z. */
    protected static <T extends Entity> T en(T entidad, double x, double z) {
        entidad.m_6034_(x, 64, z);
        return entidad;
    }
}
