// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of the server level: the same entities (the server player shown as the LocalPlayer) plus entities only the client added; blocks and time read from the server level; particles and local sounds recorded here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel servidor;
    private final ServerPlayer jugadorServidor;
    private LocalPlayer jugadorLocal;
    private final Map<Integer, Entity> soloCliente = new LinkedHashMap<>();

    /** Host: a client view of the server level, for the client playing as that server player. */
    public ClientLevel(ServerLevel servidor, ServerPlayer jugadorServidor) {
        super(true);
        this.servidor = servidor;
        this.jugadorServidor = jugadorServidor;
    }

    /** Host: the client's own player, shown in place of the server player. */
    public void setLocalPlayer(LocalPlayer jugador) {
        this.jugadorLocal = jugador;
    }

    /** Host: the server level this view mirrors. */
    public ServerLevel serverLevel() {
        return servidor;
    }

    /** The server level's entities, its player replaced by the LocalPlayer, then the client-only ones. */
    @Override
    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : servidor.allEntities()) {
            if (e == jugadorServidor) {
                if (jugadorLocal != null) out.add(jugadorLocal);
            } else {
                out.add(e);
            }
        }
        if (jugadorLocal != null && !out.contains(jugadorLocal)) out.add(jugadorLocal);
        soloCliente.values().removeIf(Entity::m_213877_);
        out.addAll(soloCliente.values());
        return out;
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() {
        return allEntities();
    }

    /** putNonPlayerEntity: an entity only the client has. */
    public void m_104627_(int id, Entity entidad) {
        m_171642_(id, Entity.RemovalReason.DISCARDED);
        entidad.m_20234_(id);
        soloCliente.put(id, entidad);
    }

    /** removeEntity: drops a client-only entity. */
    public void m_171642_(int id, Entity.RemovalReason motivo) {
        Entity e = soloCliente.remove(id);
        if (e != null && !e.m_213877_()) {
            e.m_142687_(motivo);
        }
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return servidor.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return servidor.m_7702_(pos);
    }

    @Override
    public ResourceKey<Level> m_46472_() {
        return servidor.m_46472_();
    }

    @Override
    public long m_46467_() {
        return servidor.m_46467_();
    }

    @Override
    public long m_46468_() {
        return servidor.m_46468_();
    }

    /** playLocalSound: recorded in this level's sounds. */
    public void m_7785_(double x, double y, double z, SoundEvent sonido, SoundSource fuente, float volumen, float tono, boolean retardo) {
        m_6263_(null, x, y, z, sonido, fuente, volumen, tono);
    }

    /**
     * animateTick: the decorative tick of the blocks near the player (placed blocks within 32
     * blocks each get their block's animateTick once per client tick).
     */
    public void animateTick(BlockPos centro) {
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(servidor.placedBlocks().entrySet())) {
            BlockPos p = e.getKey();
            if (Math.abs(p.m_123341_() - centro.m_123341_()) <= 32 && Math.abs(p.m_123342_() - centro.m_123342_()) <= 32
                    && Math.abs(p.m_123343_() - centro.m_123343_()) <= 32) {
                e.getValue().m_60734_().m_214162_(e.getValue(), this, p, f_46441_);
            }
        }
    }
}
