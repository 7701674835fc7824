package com.cyvario.atrapaalmas;

import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;

import ejemplo.Ejemplo;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;

/** Shared by the job tests: the mod booted as the example boots it, a fresh world each test, and the host moves they repeat. */
public abstract class PruebaJuego {
    protected Ejemplo.Partida partida;
    protected MinecraftServer servidor;
    protected ServerPlayer jugador;
    protected ServerLevel nivel;
    protected Minecraft cliente;

    @BeforeEach
    void abrirMundo() {
        partida = Ejemplo.arrancar();
        servidor = partida.servidor();
        jugador = partida.jugador();
        nivel = (ServerLevel) jugador.m_9236_();
        cliente = partida.cliente();
        partida.tick();
    }

    protected static Item item(String ruta) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(ruta.contains(":") ? ruta : "atrapaalmas:" + ruta));
    }

    /** Puts a new stack of the item in the given inventory slot (0-8 are the hotbar; 0 is the selected one). */
    protected ItemStack dar(String ruta, int ranura) {
        ItemStack pila = new ItemStack(item(ruta));
        jugador.m_150109_().m_6836_(ranura, pila);
        return pila;
    }

    /** Spawns a mob of the given id on the ground, at x, z (blocks from the player's spawn). */
    @SuppressWarnings("unchecked")
    protected <T extends Entity> T aparecer(String id, double x, double z) {
        T entidad = (T) EntityType.m_20632_(id).orElseThrow().m_20615_(nivel);
        entidad.m_6034_(x, nivel.alturaSuelo, z);
        nivel.m_7967_(entidad);
        return entidad;
    }

    /** The player lands a lethal blow on the mob with the hurt pipeline's player attack. */
    protected void matar(LivingEntity victima) {
        victima.m_6469_(nivel.m_269111_().playerAttack(jugador), 10000.0F);
    }

    /** Kills mobs of these ids with a master catcher in the main hand, summons the first n souls (message 5) and waits for them to emerge. */
    protected List<Mob> invocar(int n, String... ids) {
        dar("atrapa_almas_maestro", 0);
        for (String id : ids) matar(aparecer(id, 5, 5));
        partida.tick();
        CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(IntStream.range(0, n).boxed().toList()));
        partida.ticks(30);
        return nivel.allEntities().stream().filter(e -> e.m_19880_().contains("AlmaAliada") && e instanceof Mob).map(e -> (Mob) e).toList();
    }

    /** Every message the player received so far (chat and action bar), as plain text. */
    protected List<String> mensajes() {
        return jugador.receivedMessages.stream().map(m -> m.text().getString()).toList();
    }

    protected String ultimoMensaje() {
        List<String> todos = mensajes();
        return todos.isEmpty() ? "" : todos.get(todos.size() - 1);
    }
}
