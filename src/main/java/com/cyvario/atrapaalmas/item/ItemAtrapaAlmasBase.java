/*
 * Stores captured living creatures in a jar item as a list of DatosAlma records kept in the
 * stack's NBT, and sends them back into the world as tagged allied mobs. obtenerAlmas and
 * guardarAlmas are the read/write pair every other method uses: read the whole list, change
 * entries, then write it all back. Opening the management menu first audits each stored soul
 * against the owner's tagged mobs nearby. Deployment loads a creature from its saved NBT, then
 * applies bonuses, armour, a role and an optional mount, and notifies clients. Inventory ticking
 * draws particles on the client and heals stored souls on the server; the nested enum fixes each
 * tier's capacity and limits.
 */
package com.cyvario.atrapaalmas.item;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.gui.MenuSelectorAlmas;
import com.cyvario.atrapaalmas.ia.MetaGuardaespaldas;
import com.cyvario.atrapaalmas.logros.GestorLogros;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteSincronizarAlmaCliente;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.SwellGoal;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemAtrapaAlmasBase extends Item {

    /**
     * Key of the list in the stack's tag that holds one compound per stored soul. A soul's
     * position in this list is the index written into TAG_INDICE_ALMA entity tags at deployment.
     */
    public static final String CLAVE_ALMAS = "AlmasAlmacenadas";
    
    /**
     * Entity tags added at deployment. An allied mob carries this tag plus the owner tag, and
     * actualizarEstadosEnMundo filters on that pair before matching individual souls.
     */
    public static final String TAG_ALMA_ALIADA = "AlmaAliada";
    public static final String TAG_ALMA_BASICA = "AlmaBasica";
    public static final String TAG_ALMA_AVANZADA = "AlmaAvanzada";
    public static final String TAG_ALMA_MAESTRA = "AlmaMaestra";
    public static final String TAG_DUENO_UUID = "DuenoAlmaUUID";
    /**
     * Prefix followed by the owner's UUID string, so each player's allies carry a distinct tag.
     */
    public static final String TAG_DUENO_PREFIX = "DuenoAlmaUUID_";
    /**
     * Suffixed with "_" and the list index passed to desplegarAlmaEnMundo; during the audit it is
     * the second match key next to the unique-id tag.
     */
    public static final String TAG_INDICE_ALMA = "IndiceAlmaOrigen";
    /**
     * Suffixed with "_" and the soul's unique id; this is the primary key linking a live mob back
     * to its record.
     */
    public static final String TAG_ID_ALMA = "IdAlmaUnico";
    
    // Etiquetas de estado de comportamiento
    public static final String TAG_MODO_CENTINELA = "ModoCentinela";
    /**
     * Deployed mobs get this tag suffixed with the soul's level, e.g. "NivelMob_12".
     */
    public static final String TAG_NIVEL_MOB = "NivelMob";
    /**
     * Ordinary deployments get this tag, and their persistent data receives the target ground Y, a
     * tick counter set to 0 and a limit of 16 under the keys below.
     */
    public static final String TAG_EMERGENCIA_SUELO = "EmergiendoDelSuelo";
    /**
     * Only an ender dragon deployment gets this tag, together with a TicksAscensionDragon count of
     * 35 in its persistent data.
     */
    public static final String TAG_ASCENSION_DRAGON = "DragonAscendiendoDesdeSuelo";
    public static final String NBT_Y_OBJETIVO = "AtrapaAlmasYObjetivo";
    public static final String NBT_TICKS_EMERGENCIA = "AtrapaAlmasTicksEmergencia";
    public static final String NBT_TICKS_MAX_EMERGENCIA = "AtrapaAlmasTicksMaxEmergencia";
    /**
     * Boolean in the stack's tag, flipped by alternarModoAcumularAlmas; a missing key reads as
     * off.
     */
    public static final String CLAVE_MODO_ACUMULAR = "ModoAcumularAlmas";

    /**
     * Fixed per item instance, so every stack of one jar item shares the same tier, capacity and
     * tier tag.
     */
    private final TipoAtrapaAlmas tipoFrasco; 
    
    /**
     * Builds the item properties with the given rarity and keeps the tier that drives capacity and
     * spawn tags.
     */
    public ItemAtrapaAlmasBase(TipoAtrapaAlmas tipo, Rarity rareza) {
        super(new Item.Properties().m_41487_(1).m_41497_(rareza).m_41486_()); 
        this.tipoFrasco = tipo;
    }

    /**
     * Maps the older capacity/flag form onto a tier: maestro wins, otherwise capacity up to 15
     * gives BASICO and anything larger gives AVANZADO. For example (15,false) becomes BASICO,
     * (16,false) AVANZADO and (100,true) MAESTRO. This form can never produce EXPERTO, LIDER,
     * SUPREMO, DOMINADOR or CREATIVO.
     */
    public ItemAtrapaAlmasBase(int capacidad, boolean maestro, Rarity rareza) {
        this(maestro
                ? TipoAtrapaAlmas.MAESTRO
                : (capacidad <= 15 ? TipoAtrapaAlmas.BASICO : TipoAtrapaAlmas.AVANZADO), rareza);
    }
    
    public TipoAtrapaAlmas getTipoFrasco() { return tipoFrasco; }
    /**
     * Capacity comes from the tier, e.g. 15 for BASICO; capturarAlma refuses once the list reaches
     * it.
     */
    public int getCapacidadMaxima() { return tipoFrasco.getCapacidad(); }

    // Determina si es un frasco maestro
    public boolean esMaestro() {
        // True for all six tiers above AVANZADO. The three checks split the eight tiers so each
        // one is exactly one of maestro, avanzado or basico, and that choice picks the tier tag
        // and the held-item particles.
        return tipoFrasco == TipoAtrapaAlmas.MAESTRO
                || tipoFrasco == TipoAtrapaAlmas.EXPERTO
                || tipoFrasco == TipoAtrapaAlmas.LIDER
                || tipoFrasco == TipoAtrapaAlmas.SUPREMO
                || tipoFrasco == TipoAtrapaAlmas.DOMINADOR
                || tipoFrasco == TipoAtrapaAlmas.CREATIVO;
    }

    /**
     * Only AVANZADO counts here; the higher tiers answer through esMaestro.
     */
    public boolean esAvanzado() { return tipoFrasco == TipoAtrapaAlmas.AVANZADO; }
    public boolean esBasico() { return tipoFrasco == TipoAtrapaAlmas.BASICO; }

    /**
     * Contador de almacenamiento
     * 
     * @param pila ItemStack del atrapa almas a auditar.
     * @return El número total de mobs que tienen al menos 1 pieza de armadura equipada.
     */
    public static int contarMobsConMejoras(ItemStack pila) {
        // Decodes the whole list again on each call; an empty or tagless jar gives 0.
        List<DatosAlma> almas = obtenerAlmas(pila);
        int contador = 0;
        for (DatosAlma alma : almas) {
            if (alma.tieneAlgunaArmadura()) {
                contador++;
            }
        }
        return contador;
    }

    // Etiqueta NBT del último tick de regeneración pasiva
    public static final String CLAVE_ULTIMA_CURACION_TICK = "UltimaCuracionTick";

    // Etiqueta NBT para el modo de ataque a otras almas
    public static final String CLAVE_ATACAR_OTRAS_ALMAS = "AtacarOtrasAlmas";

    /** Devuelve true si este frasco tiene el modo PvP Almas activado. */
    public static boolean puedeAtacarOtrasAlmas(ItemStack pila) {
        // An empty or null stack reports off. The nullable tag accessor is used, so merely asking
        // never creates a tag on the stack.
        if (pila == null || pila.m_41619_()) return false;
        CompoundTag tag = pila.m_41783_();
        return tag != null && tag.m_128471_(CLAVE_ATACAR_OTRAS_ALMAS);
    }

    /** Alterna el modo PvP Almas y devuelve el nuevo estado. */
    public static boolean alternarAtacarOtrasAlmas(ItemStack pila) {
        if (pila == null || pila.m_41619_()) return false;
        // Toggling uses the creating accessor, so the first toggle on a tagless stack reads the
        // missing key as false and stores true.
        CompoundTag tag = pila.m_41784_();
        boolean nuevoEstado = !tag.m_128471_(CLAVE_ATACAR_OTRAS_ALMAS);
        tag.m_128379_(CLAVE_ATACAR_OTRAS_ALMAS, nuevoEstado);
        return nuevoEstado;
    }

    /**
     * Same read pattern as puedeAtacarOtrasAlmas: no tag or no key means the mode is off.
     */
    public static boolean esModoAcumularAlmas(ItemStack pila) {
        if (pila == null || pila.m_41619_()) return false;
        CompoundTag tag = pila.m_41783_();
        return tag != null && tag.m_128471_(CLAVE_MODO_ACUMULAR);
    }

    /**
     * Writes the inverted flag and returns it, so callers get the state now stored on the stack.
     */
    public static boolean alternarModoAcumularAlmas(ItemStack pila) {
        if (pila == null || pila.m_41619_()) return false;
        CompoundTag tag = pila.m_41784_();
        boolean nuevoEstado = !tag.m_128471_(CLAVE_MODO_ACUMULAR);
        tag.m_128379_(CLAVE_MODO_ACUMULAR, nuevoEstado);
        return nuevoEstado;
    }

    public static List<DatosAlma> obtenerAlmas(ItemStack pila) {
        List<DatosAlma> lista = new ArrayList<>();
        // Decodes entries in stored order, so list index equals soul index. A stack with no tag or
        // no matching list gives an empty list, never null.
        CompoundTag tagPrincipal = pila.m_41783_();
        
        if (tagPrincipal != null && tagPrincipal.m_128425_(CLAVE_ALMAS, 9)) { 
            ListTag listaNbt = tagPrincipal.m_128437_(CLAVE_ALMAS, 10);
            for (int i = 0; i < listaNbt.size(); i++) {
                lista.add(DatosAlma.leerDesdeNbt(listaNbt.m_128728_(i)));
            }
        }
        return lista;
    }

    /**
     * Rebuilds and replaces the entire list, creating the tag if needed; an empty input stores an
     * empty list rather than removing the key.
     */
    public static void guardarAlmas(ItemStack pila, List<DatosAlma> lista) {
        CompoundTag tagPrincipal = pila.m_41784_();
        ListTag listaNbt = new ListTag();
        for (DatosAlma alma : lista) {
            listaNbt.add(alma.guardarEnNbt());
        }
        tagPrincipal.m_128365_(CLAVE_ALMAS, listaNbt);
    }

    /**
     * Sincroniza la base de datos del frasco con el estado del mundo real.
     * Comprueba cada alma con un simple campo int (estadoEnMundo).
     * 
     * @param jugador El jugador propietario que realizó la consulta.
     * @param pila ItemStack del frasco que contiene las almas a auditar.
     */
    public static void actualizarEstadosEnMundo(ServerPlayer jugador, ItemStack pila) {
        // Each stored soul is matched against live allies and its health and world state are
        // refreshed; the list is then written back and achievements are checked.
        List<DatosAlma> almas = obtenerAlmas(pila);
        // Must be built the same way desplegarAlmaEnMundo builds the owner tag, or no ally would
        // match.
        String tagDueno = TAG_DUENO_PREFIX + jugador.m_20149_();

        // Buscar todos los mobs aliados del jugador cercanos
        List<Mob> aliados = jugador.m_284548_().m_6443_(Mob.class, jugador.m_20191_().m_82400_(128.0D),
                m -> m.m_19880_().contains(TAG_ALMA_ALIADA) && m.m_19880_().contains(tagDueno));

        // Allies come from the player's level within the player's bounding box grown by 128 blocks
        // each way, so mobs farther away or in another dimension count as not found.
        for (int i = 0; i < almas.size(); i++) {
            DatosAlma alma = almas.get(i);
            // Both keys are formed as at deployment: unique id with "_", and the current list
            // index with "_".
            String tagId = TAG_ID_ALMA + "_" + alma.getIdUnico();
            String tagIndice = TAG_INDICE_ALMA + "_" + i;

            Mob mobEncontrado = null;
            // The first ally carrying either key wins; an id tag and an index tag on different
            // mobs are not told apart.
            for (Mob m : aliados) {
                if (m.m_19880_().contains(tagId) || m.m_19880_().contains(tagIndice)) {
                    mobEncontrado = m;
                    break;
                }
            }

            // A live match copies its current and maximum health into the record. The centinela
            // tag picks the guard state, otherwise following.
            if (mobEncontrado != null && mobEncontrado.m_6084_()) {
                alma.setVidaActual(mobEncontrado.m_21223_());
                alma.setVidaMaxima(mobEncontrado.m_21233_());
                if (mobEncontrado.m_19880_().contains(TAG_MODO_CENTINELA)) {
                    alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDIA);
                } else {
                    alma.setEstadoEnMundo(DatosAlma.ESTADO_SEGUIMIENTO);
                }
            } else {
                // With no live match the soul counts as stored, except a resting soul, which keeps
                // its state so its rest is not overwritten.
                if (!alma.estaEnDescanso()) {
                    alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
                }
            }
        }

        // Written back even when nothing changed; achievements are checked afterwards against the
        // updated stack, with null as the third argument.
        guardarAlmas(pila, almas);
        
        GestorLogros.comprobarLogrosAlmacenamiento(jugador, pila, null);
    }

    /**
     * Returns false without changing the stack when the jar is full; for example a BASICO jar
     * holding 15 souls refuses a 16th.
     */
    public boolean capturarAlma(ItemStack pila, LivingEntity criatura) {
        List<DatosAlma> almas = obtenerAlmas(pila);
        
        if (almas.size() >= getCapacidadMaxima()) return false;

        // The registry key of the creature's type is stored as a string, which
        // desplegarAlmaEnMundo later parses to rebuild the entity.
        String idTipo = EntityType.m_20613_(criatura.m_6095_()).toString();
        // A custom name is used when present, otherwise the type's description text.
        String nombre = criatura.m_8077_() ? criatura.m_7770_().getString() : criatura.m_6095_().m_20676_().getString();
        
        CompoundTag nbtCriatura = new CompoundTag();
        // The creature's data is written into a fresh tag, which becomes the NBT restored on
        // deployment.
        criatura.m_20240_(nbtCriatura);

        // Both values take the maximum health, so a captured soul starts full no matter how hurt
        // the creature was.
        float vidaActual = criatura.m_21233_();
        float vidaMaxima = criatura.m_21233_();

        DatosAlma nuevaAlma = new DatosAlma(idTipo, nombre, vidaActual, vidaMaxima, nbtCriatura);
        
        // Appended at the end, so the new soul's index equals the previous list size.
        almas.add(nuevaAlma);
        guardarAlmas(pila, almas);
        return true;
    }

    // ================= EVENTOS DE INTERACCION =================

    @Override
    public InteractionResult m_6880_(ItemStack pila, Player jugador, LivingEntity criatura, InteractionHand mano) {
        // Only mobs carrying the ally tag react; the owner tag is not checked here, and any other
        // entity passes. The menu opens for the stack in the player's hand, and only on the
        // server.
        if (criatura instanceof Mob mob && mob.m_19880_().contains(TAG_ALMA_ALIADA)) {
            if (!jugador.m_9236_().f_46443_ && jugador instanceof ServerPlayer jugadorServidor) {
                abrirMenuGestion(jugadorServidor, pila);
            }
            // The side-dependent result helper is given the level's client-side flag, so both
            // sides report the interaction as handled.
            return InteractionResult.m_19078_(jugador.m_9236_().m_5776_());
        }
        return InteractionResult.PASS;
    }

    /**
     * Called while the stack sits in an entity's inventory. The client branch only draws particles
     * for master tiers held in a hand; the server branch runs timed healing for every tier.
     */
    @Override
    public void m_6883_(ItemStack pila, Level mundo, Entity entidad, int ranura, boolean estaSeleccionado) {
        super.m_6883_(pila, mundo, entidad, ranura, estaSeleccionado);
        
        if (mundo.f_46443_) {
            if (!esMaestro()) return;
            if (!(entidad instanceof LivingEntity criaturaViva)) return;

            // Besides the selected-slot flag, the offhand stack is compared by identity, so only
            // this exact stack counts as held in the offhand.
            boolean estaEnMano = estaSeleccionado ||
                    criaturaViva.m_21206_() == pila;

            if (!estaEnMano) return;
            // A 0.28 chance per tick to spawn one particle; 65% of those use the first type, so
            // each tick gives roughly 0.18 of the first kind and 0.10 of the second.
            if (mundo.f_46441_.m_188501_() < 0.28f) {
                // Positions are jittered within ±0.35 horizontally and ±0.3 around a point 0.8
                // above the holder's feet.
                double px = criaturaViva.m_20185_() + (mundo.f_46441_.m_188500_() - 0.5D) * 0.7D;
                double py = criaturaViva.m_20186_() + 0.8D + (mundo.f_46441_.m_188500_() - 0.5D) * 0.6D;
                double pz = criaturaViva.m_20189_() + (mundo.f_46441_.m_188500_() - 0.5D) * 0.7D;

                if (mundo.f_46441_.m_188501_() < 0.65f) {
                    mundo.m_7106_(ParticleTypes.f_123809_, px, py, pz,
                            (mundo.f_46441_.m_188500_() - 0.5D) * 0.3D,
                            0.1D,
                            (mundo.f_46441_.m_188500_() - 0.5D) * 0.3D);
                } else {
                    mundo.m_7106_(ParticleTypes.f_123746_, px, py, pz,
                            0.0D, 0.03D, 0.0D);
                }
            }
            return;
        }

        // Regeneración pasiva de las almas guardadas, por intervalos de 300 ticks
        CompoundTag tag = pila.m_41784_();
        long tickActual = mundo.m_46467_();

        // The first server tick only records the current game time and returns, so time before the
        // jar was first ticked never heals.
        if (!tag.m_128441_(CLAVE_ULTIMA_CURACION_TICK)) {
            tag.m_128356_(CLAVE_ULTIMA_CURACION_TICK, tickActual);
            return;
        }

        long ultimoTick = tag.m_128454_(CLAVE_ULTIMA_CURACION_TICK);
        long diferenciaTicks = tickActual - ultimoTick;

        // Less than one full 300-tick interval since the last mark means no work and no writes.
        if (diferenciaTicks < 300L) return;

        // The mark moves forward by whole intervals, not to now, so leftovers carry over: last
        // 1000 and now 1750 give a difference of 750, 2 intervals, and a new mark of 1600 with 150
        // ticks kept.
        int intervalos = (int) (diferenciaTicks / 300L);
        tag.m_128356_(CLAVE_ULTIMA_CURACION_TICK, ultimoTick + (intervalos * 300L));

        // Only stored, non-resting souls heal, each by the interval count; the list is written
        // back only if some health actually changed.
        List<DatosAlma> almas = obtenerAlmas(pila);
        boolean huboCambios = false;
        for (DatosAlma alma : almas) {
            if (alma.getEstadoEnMundo() == DatosAlma.ESTADO_GUARDADO && !alma.estaEnDescanso()) {
                float vidaAnterior = alma.getVidaActual();
                
                alma.regenerarVidaPasiva(intervalos);

                if (alma.getVidaActual() != vidaAnterior) {
                    huboCambios = true;
                }
            }
        }
        if (huboCambios) {
            guardarAlmas(pila, almas);
        }
    }


    
    // ================= INTERACCION POR ATAJO (USE/USE_ON) =================
    
    /**
     * Controla las interacciones por atajo del frasco
     */ 
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level mundo, Player jugador, InteractionHand mano) {
        // Right-click in the air opens the menu on the server for the stack in the used hand; the
        // client just reports the use.
        ItemStack pila = jugador.m_21120_(mano);
        
        if (!mundo.f_46443_ && jugador instanceof ServerPlayer jugadorServidor) {
            abrirMenuGestion(jugadorServidor, pila);
        }
        // Returns the unchanged stack, with success decided by the side flag.
        return InteractionResultHolder.m_19092_(pila, mundo.m_5776_());
    }

    /**
     * Controla las interacciones por atajo al frasco contra bloques
     */
    @Override
    public InteractionResult m_6225_(UseOnContext contexto) {
        // Block clicks open the same menu whenever the clicking player is a server player, and
        // return SUCCESS there; otherwise the result follows the level's side flag.
        Player jugador = contexto.m_43723_();
        if (jugador instanceof ServerPlayer jugadorServidor) {
            abrirMenuGestion(jugadorServidor, contexto.m_43722_());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.m_19078_(contexto.m_43725_().m_5776_());
    }

    /**
     * Abre el menú de gestión del frasco
     * @param jugadorServidor
     * @param pila
     */
    public static void abrirMenuGestion(ServerPlayer jugadorServidor, ItemStack pila) {
        // Un menú siempre debe mostrar originales actualizados
        actualizarEstadosEnMundo(jugadorServidor, pila);

        // The audit above must run before the screen opens, because the menu is built from the
        // stack it just rewrote.
        jugadorServidor.f_36095_.m_38946_();
        
        // Locates the stack in the player's inventory by identity; -1 is sent when it is not among
        // the inventory's slots.
        int ranura = -1; 
        for (int i = 0; i < jugadorServidor.m_150109_().m_6643_(); i++) {
            if (jugadorServidor.m_150109_().m_8020_(i) == pila) {
                ranura = i;
                break;
            }
        }
        final int ranuraFinal = ranura;
        
        // The server-side menu wraps the real stack, while the client receives only the slot index
        // written into the extra data buffer.
        NetworkHooks.openScreen(jugadorServidor, new SimpleMenuProvider(
            (idVentana, inventario, entidad) -> new MenuSelectorAlmas(idVentana, inventario, pila),
            Component.m_237115_("gui.atrapaalmas.titulo_selector")
        ), buffer -> buffer.writeInt(ranuraFinal));
    }


    // ================= CREAR PILA LIGERA =================
    
    /**
     * Crea una copia ligera del frasco con solo los datos de cada alma que necesita el cliente
     * (sin el NBT completo de la criatura), junto con los modos de acumulación y de ataque a otras almas.
     * 
     * @param pilaOriginal El item físico original del inventario de un jugador.
     * @return Una nueva instancia de ItemStack con las etiquetas limpias.
     */
    public static ItemStack crearPilaLigeraParaCliente(ItemStack pilaOriginal) {
        // Builds a fresh one-item stack of the same item; only the listed per-soul fields are
        // written, and the creature's full saved NBT is left out.
        ItemStack copia = new ItemStack(pilaOriginal.m_41720_(), 1);
        List<DatosAlma> almas = obtenerAlmas(pilaOriginal);
        ListTag listaNbt = new ListTag();
        for (DatosAlma alma : almas) {
            CompoundTag tagLimpio = new CompoundTag();
            tagLimpio.m_128359_("IdUnico", alma.getIdUnico());
            tagLimpio.m_128359_("TipoEntidad", alma.getTipoEntidad());
            tagLimpio.m_128359_("NombreVisible", alma.getNombreVisible());
            tagLimpio.m_128350_("VidaActual", alma.getVidaActual());
            tagLimpio.m_128350_("VidaMaxima", alma.getVidaMaxima());
            tagLimpio.m_128405_("Nivel", alma.getNivel());
            tagLimpio.m_128405_("ExperienciaActual", alma.getExperienciaActual());
            tagLimpio.m_128405_("ExperienciaSiguienteNivel", alma.getExperienciaSiguienteNivel());
            tagLimpio.m_128350_("BonoVidaAcumulado", alma.getBonoVidaAcumulado());
            tagLimpio.m_128350_("BonoDanoAcumulado", alma.getBonoDanoAcumulado());
            tagLimpio.m_128356_("TiempoFinDescanso", alma.getTiempoFinDescanso());
            tagLimpio.m_128405_("EstadoEnMundo", alma.getEstadoEnMundo());
            tagLimpio.m_128379_("EstaSeleccionada", alma.isEstaSeleccionada());
            tagLimpio.m_128359_("ArmaduraCasco", alma.getArmaduraCasco());
            tagLimpio.m_128359_("ArmaduraPechera", alma.getArmaduraPechera());
            tagLimpio.m_128359_("ArmaduraPantalones", alma.getArmaduraPantalones());
            tagLimpio.m_128359_("ArmaduraBotas", alma.getArmaduraBotas());
            // Five enchantment slots, 0 through 4, are copied one by one under numbered keys.
            tagLimpio.m_128359_("Encantamiento_0", alma.getEncantamiento(0));
            tagLimpio.m_128359_("Encantamiento_1", alma.getEncantamiento(1));
            tagLimpio.m_128359_("Encantamiento_2", alma.getEncantamiento(2));
            tagLimpio.m_128359_("Encantamiento_3", alma.getEncantamiento(3));
            tagLimpio.m_128359_("Encantamiento_4", alma.getEncantamiento(4));
            tagLimpio.m_128405_("RolMilitar", alma.getRolMilitar());
            tagLimpio.m_128359_("IdAlmaMontura", alma.getIdAlmaMontura());
            listaNbt.add(tagLimpio);
        }
        // Besides the list, only the two mode flags are copied; the healing timestamp and other
        // tag keys stay off the copy.
        CompoundTag tagCopia = copia.m_41784_();
        tagCopia.m_128365_(CLAVE_ALMAS, listaNbt);
        tagCopia.m_128379_(CLAVE_MODO_ACUMULAR, esModoAcumularAlmas(pilaOriginal));
        tagCopia.m_128379_(CLAVE_ATACAR_OTRAS_ALMAS, puedeAtacarOtrasAlmas(pilaOriginal));
        return copia;
    }


    // ================= SPAWN =================

    /**
     * Este método se encarga de realizar el spawn del mob
     * @param nivel Mundo original
     * @param dueno Jugador dueño del spawn
     * @param alma Alma a spawnear
     * @param posicion Posición en la que se realizará el spawn
     * @param indiceAlma Índice del alma dentro del frasco
     */
    public void desplegarAlmaEnMundo(ServerLevel nivel, Player dueno, DatosAlma alma, BlockPos posicion, int indiceAlma) {
        // An unknown type id or a non-living entity ends the call silently, before anything is
        // added to the world.
        Optional<EntityType<?>> tipoOpcional = EntityType.m_20632_(alma.getTipoEntidad());
        if (tipoOpcional.isEmpty()) return;

        Entity entidad = tipoOpcional.get().m_20615_(nivel);
        if (!(entidad instanceof LivingEntity criaturaViva)) return;
        
        // Saved data is loaded first, so the position, tags, attributes and name set afterwards
        // override what the NBT held.
        criaturaViva.m_20258_(alma.getEtiquetaNbt());

        // The creature starts sunk below the ground by 0.8 of its height, clamped to 0.7..1.4. A
        // height of 1.95 gives 1.56, capped to 1.4; a height of 0.5 is raised to 0.6, gives 0.48
        // and is lifted to 0.7.
        double alturaCriatura = Math.max(0.6D, criaturaViva.m_20206_());
        double hundimientoInicial = Math.min(1.4D, Math.max(0.7D, alturaCriatura * 0.8D));
        double ySueloObjetivo = posicion.m_123342_();
        double yInicial = ySueloObjetivo - hundimientoInicial;

        // El dragón y el wither tienen una aparición propia en lugar de emerger hundidos
        boolean esDragon = criaturaViva instanceof EnderDragon;
        boolean esWither = criaturaViva instanceof WitherBoss;

        // The dragon starts at ground level with upward velocity 0.95 and a 35-tick ascension
        // counter, plus two sounds, instead of the sunk start.
        if (esDragon) {
            yInicial = ySueloObjetivo;
            criaturaViva.m_20049_(TAG_ASCENSION_DRAGON);
            criaturaViva.getPersistentData().m_128405_("TicksAscensionDragon", 35);
            criaturaViva.m_20334_(0.0D, 0.95D, 0.0D);
            nivel.m_5594_(null, posicion, SoundEvents.f_11894_, SoundSource.HOSTILE, 3.5F, 0.85F);
            nivel.m_5594_(null, posicion, SoundEvents.f_11892_, SoundSource.HOSTILE, 2.0F, 0.7F);
        } else if (esWither) {
            yInicial = ySueloObjetivo + 1.2D;
            WitherBoss witherBoss = (WitherBoss) criaturaViva;
            witherBoss.m_31510_(100);

            nivel.m_5594_(null, posicion, SoundEvents.f_12563_, SoundSource.HOSTILE, 2.5F, 1.0F);
        }

        // Centred on the block, facing the owner's yaw, with pitch 0.
        criaturaViva.m_7678_(posicion.m_123341_() + 0.5D, yInicial, posicion.m_123343_() + 0.5D,
                dueno.m_146908_(), 0.0F);

        // Etiquetas de identificación
        criaturaViva.m_20049_(TAG_ALMA_ALIADA);
        // These tags are the keys the audit matches on; the index tag records the index given by
        // the caller, and the tier name tag uses the enum constant name.
        criaturaViva.m_20049_(TAG_DUENO_PREFIX + dueno.m_20149_());
        criaturaViva.m_20049_(TAG_ID_ALMA + '_' + alma.getIdUnico());
        criaturaViva.m_20049_(TAG_INDICE_ALMA + '_' + indiceAlma);
        criaturaViva.m_20049_(TAG_NIVEL_MOB + '_' + alma.getNivel());
        criaturaViva.m_20049_("TipoFrasco_" + this.tipoFrasco.name());

        // Solo iniciamos emergencia estándar si NO le tocaba ascensión especial
        if (!esDragon && !esWither) {
            // Stores the data for a 16-tick rise from the sunk start up to the ground Y.
            criaturaViva.m_20049_(TAG_EMERGENCIA_SUELO);
            CompoundTag datosPersistentes = criaturaViva.getPersistentData();
            datosPersistentes.m_128347_(NBT_Y_OBJETIVO, ySueloObjetivo);
            datosPersistentes.m_128405_(NBT_TICKS_EMERGENCIA, 0);
            datosPersistentes.m_128405_(NBT_TICKS_MAX_EMERGENCIA, 16); // aprox 0.8s
        }

        // The dragon and wither skip this flag, consistent with their own entrances.
        if (!esDragon && !esWither) {
            criaturaViva.m_20225_(true);
        }
        criaturaViva.f_19802_ = 40;

        // Etiqueta según el tipo de frasco
        if (esMaestro()) {
            criaturaViva.m_20049_(TAG_ALMA_MAESTRA);
        } else if (esAvanzado()) {
            criaturaViva.m_20049_(TAG_ALMA_AVANZADA);
        } else {
            criaturaViva.m_20049_(TAG_ALMA_BASICA);
        }

        // The visible name shows the level, e.g. level 12 gives "Nvl 12".
        criaturaViva.m_6593_(Component.m_237113_("Nvl " + alma.getNivel()));
        criaturaViva.m_20340_(false);

        // Bonos por encantamientos del item
        double bonoDanoEncantamientos = alma.calcularBonusDanoEncantamientos();
        double bonoArmaduraEncantamientos = alma.calcularBonusArmaduraEncantamientos();

        // Each attribute change only runs when the creature has that attribute; bonuses are added
        // to the base value rather than as modifiers.
        if (criaturaViva.m_21051_(Attributes.f_22276_) != null) {
            double vidaBase = criaturaViva.m_21172_(Attributes.f_22276_);
            criaturaViva.m_21051_(Attributes.f_22276_).m_22100_(vidaBase + alma.getBonoVidaAcumulado());
        }
        if (criaturaViva.m_21051_(Attributes.f_22281_) != null) {
            double danoBase = criaturaViva.m_21172_(Attributes.f_22281_);
            criaturaViva.m_21051_(Attributes.f_22281_).m_22100_(danoBase + alma.getBonoDanoAcumulado() + bonoDanoEncantamientos);
        }
        // Aplicar bono de armadura por encantamientos
        if (criaturaViva.m_21051_(Attributes.f_22284_) != null && bonoArmaduraEncantamientos > 0) {
            double armaduraBase = criaturaViva.m_21172_(Attributes.f_22284_);
            criaturaViva.m_21051_(Attributes.f_22284_).m_22100_(armaduraBase + bonoArmaduraEncantamientos);
        }

        // Aplicar velocidad extra por encantamiento
        double bonoVelocidadEncantamientos = alma.calcularBonusVelocidadEncantamientos();
        // Speed scales by one plus the bonus, e.g. base 0.23 with a bonus of 0.5 becomes 0.345. A
        // creeper instead ignores the bonus and is capped at 0.25.
        if (criaturaViva.m_21051_(Attributes.f_22279_) != null && bonoVelocidadEncantamientos > 0) {
            double velocidadBase = criaturaViva.m_21172_(Attributes.f_22279_);
            if (criaturaViva instanceof Creeper) {
                // Creeper: sin bono, velocidad limitada a 0.25
                criaturaViva.m_21051_(Attributes.f_22279_).m_22100_(Math.min(0.25D, velocidadBase));
            } else {
                criaturaViva.m_21051_(Attributes.f_22279_).m_22100_(velocidadBase * (1.0D + bonoVelocidadEncantamientos));
            }
        }
        
        // Encantamientos de arma guardados como etiquetas de la entidad
        int nivelFuego = alma.obtenerNivelEncantamiento("fire_aspect")
            + alma.obtenerNivelEncantamiento("flame");
        if (nivelFuego > 0) {
            criaturaViva.m_20049_("Encantamiento_Fuego_" + nivelFuego);
        }

        // Encantamiento de empuje
        int nivelEmpuje = alma.obtenerNivelEncantamiento("knockback")
            + alma.obtenerNivelEncantamiento("punch");
        if (nivelEmpuje > 0) {
            criaturaViva.m_20049_("Encantamiento_Empuje_" + nivelEmpuje);
        }

        // Encantamiento de barrido
        int nivelBarrido = alma.obtenerNivelEncantamiento("sweeping");
        if (nivelBarrido > 0) {
            criaturaViva.m_20049_("Encantamiento_Barrido_" + nivelBarrido);
        }

        // Encantamiento de espinas
        int nivelEspinas = alma.obtenerNivelEncantamiento("thorns");
        if (nivelEspinas > 0) {
            criaturaViva.m_20049_("Encantamiento_Espinas_" + nivelEspinas);
        }

        // Encantamientos de protección contra fuego
        int nivelProtFuego = alma.obtenerNivelEncantamiento("fire_protection");
        if (nivelProtFuego > 0) {
            criaturaViva.m_20049_("Encantamiento_ProtFuego_" + nivelProtFuego);
        }

        // Encantamiento de protección contra proyectiles
        int nivelProtProyectil = alma.obtenerNivelEncantamiento("projectile_protection");
        if (nivelProtProyectil > 0) {
            criaturaViva.m_20049_("Encantamiento_ProtProyectil_" + nivelProtProyectil);
        }

        // Encantamiento de protección contra explosiones
        int nivelProtExplosion = alma.obtenerNivelEncantamiento("blast_protection");
        if (nivelProtExplosion > 0) {
            criaturaViva.m_20049_("Encantamiento_ProtExplosion_" + nivelProtExplosion);
        }

        // Encantamiento Feather Falling
        if (alma.tieneEncantamiento("feather_falling")) {
            criaturaViva.m_20049_("Encantamiento_CaidaPluma");
        }

        // Regenerar vida al máximo con los nuevos atributos
        criaturaViva.m_21153_(criaturaViva.m_21233_());

        // Equipar armadura visual y aplicar reducción de daño por armadura
        aplicarArmaduraEnCriatura(criaturaViva, alma);

        // The creeper's data is written to a tag, the explosion radius replaced, and read back in.
        // The radius is 3 + level*7/99 with integer division: level 1 gives 3, level 50 gives 6
        // and level 99 gives 10.
        if (criaturaViva instanceof Creeper creeperAliado) {
            // Aplicar potencia de explosión según nivel del mob (3 con nivel 1, 10 con nivel 99)
            CompoundTag tagCreeper = new CompoundTag();
            creeperAliado.m_7380_(tagCreeper);
            int radioExplosion = 3 + (alma.getNivel() * 7 / 99);
            tagCreeper.m_128344_("ExplosionRadius", (byte) radioExplosion);
            creeperAliado.m_7378_(tagCreeper);
            // Metas de ataque cuerpo a cuerpo y de hinchado
            creeperAliado.f_21345_.m_25352_(1, new MeleeAttackGoal(creeperAliado, 1.0D, false));
            creeperAliado.f_21345_.m_25352_(2, new SwellGoal(creeperAliado));
        }

        // Roles militares
        // Se aplican después de la armadura
        switch (alma.getRolMilitar()) {
            // The tank multiplies the already boosted base health by 1.20 and refills, e.g. 20
            // base plus a 5 bonus = 25 becomes 30; it also gets +4 armour on top of the
            // armour-piece points.
            case DatosAlma.ROL_TANQUE -> { // Tanque
                criaturaViva.m_20049_("RolMilitar_Tanque");
                if (criaturaViva.m_21051_(Attributes.f_22276_) != null) {
                    double vidaBaseTanque = criaturaViva.m_21172_(Attributes.f_22276_);
                    criaturaViva.m_21051_(Attributes.f_22276_).m_22100_(vidaBaseTanque * 1.20D);
                    criaturaViva.m_21153_(criaturaViva.m_21233_()); // curar al máximo nuevo
                }
                if (criaturaViva.m_21051_(Attributes.f_22284_) != null) {
                    double armaduraBaseTanque = criaturaViva.m_21172_(Attributes.f_22284_);
                    criaturaViva.m_21051_(Attributes.f_22284_).m_22100_(armaduraBaseTanque + 4.0D);
                }
            }
            // The assassin gains 25% speed, but a creeper keeps a multiplier of 1.0 so its cap
            // from above holds.
            case DatosAlma.ROL_ASESINO -> { // Asesino
                criaturaViva.m_20049_("RolMilitar_Asesino");
                if (criaturaViva.m_21051_(Attributes.f_22279_) != null) {
                    double velBaseAsesino = criaturaViva.m_21172_(Attributes.f_22279_);
                    double multiplicadorVelocidad = criaturaViva instanceof Creeper ? 1.0D : 1.25D;
                    criaturaViva.m_21051_(Attributes.f_22279_).m_22100_(velBaseAsesino * multiplicadorVelocidad);
                }
            }
            // Shooter and medic only receive their tag; any other role value adds nothing.
            case DatosAlma.ROL_TIRADOR -> { // Tirador
                criaturaViva.m_20049_("RolMilitar_Tirador");
            }
            case DatosAlma.ROL_MEDICO -> { // Médico
                criaturaViva.m_20049_("RolMilitar_Medico");
            }
            default -> {} // otros valores: sin modificaciones
        }

        // Montura de caballería
        // Solo para mobs terrestres con montura registrada
        LivingEntity montura = null;
        // A mount is built only for souls that have a mount id and count as ground mobs.
        if (alma.tieneMontura() && alma.esMobDeSuelo()) {
            String idMontura = alma.getIdAlmaMontura();

            // Crear montura vanilla o alma base según el ID
            LivingEntity monturaTemp = null;
            // Checked in order by substring. The skeleton-horse test must come before the horse
            // test because "caballo" and "horse" also match the longer ids.
            if (idMontura.contains("pollo") || idMontura.contains("chicken")) {
                monturaTemp = EntityType.f_20555_.m_20615_(nivel);
            } else if (idMontura.contains("arana") || idMontura.contains("spider")) {
                monturaTemp = EntityType.f_20479_.m_20615_(nivel);
            } else if (idMontura.contains("caballo_esqueleto") || idMontura.contains("skeleton_horse")) {
                // The skeleton horse gets fixed stats: 30 maximum health and current health, an
                // armour item in the chest slot, and an armour value of 11.
                SkeletonHorse skelHorse = EntityType.f_20525_.m_20615_(nivel);
                if (skelHorse != null) {
                    skelHorse.m_30651_(true);          // domado
                    skelHorse.m_5853_(SoundSource.NEUTRAL); // ensillado
                    // Vida: 15 corazones (30 puntos)
                    if (skelHorse.m_21051_(Attributes.f_22276_) != null) {
                        skelHorse.m_21051_(Attributes.f_22276_).m_22100_(30.0D);
                    }
                    skelHorse.m_21153_(30.0f);
                    // Armadura de caballo en el pecho
                    skelHorse.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42653_));
                    // Defensa: atributo ARMOR a 11 puntos
                    if (skelHorse.m_21051_(Attributes.f_22284_) != null) {
                        skelHorse.m_21051_(Attributes.f_22284_).m_22100_(11.0D);
                    }
                    monturaTemp = skelHorse;
                }
            } else if (idMontura.contains("caballo") || idMontura.contains("horse")) {
                Horse caballo = EntityType.f_20457_.m_20615_(nivel);
                if (caballo != null) {
                    caballo.m_30651_(true);          // domado
                    caballo.m_5853_(SoundSource.NEUTRAL); // ensillado
                    monturaTemp = caballo;
                }
            } else {
                // Any other id is treated as the unique id of another soul in a jar the owner
                // holds, main hand first and then offhand. That jar is not necessarily the one
                // being deployed from.
                ItemStack pilaFrasco = dueno.m_21120_(InteractionHand.MAIN_HAND);
                if (!(pilaFrasco.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                    pilaFrasco = dueno.m_21120_(InteractionHand.OFF_HAND);
                }
                if (pilaFrasco.m_41720_() instanceof ItemAtrapaAlmasBase) {
                    List<DatosAlma> almasMontura = obtenerAlmas(pilaFrasco);
                    for (DatosAlma almaM : almasMontura) {
                        // The first soul with a matching id ends the search even if its type
                        // cannot be created, leaving no mount.
                        if (idMontura.equals(almaM.getIdUnico())) {
                            Optional<EntityType<?>> tipoMontura = EntityType.m_20632_(almaM.getTipoEntidad());
                            if (tipoMontura.isPresent()) {
                                Entity entMontura = tipoMontura.get().m_20615_(nivel);
                                if (entMontura instanceof LivingEntity viva) {
                                    viva.m_20258_(almaM.getEtiquetaNbt());
                                    monturaTemp = viva;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // The mount is placed at ground level, not sunk, with the ally and owner tags plus a
            // link to the rider's soul id so both can be paired later.
            if (monturaTemp != null) {
                monturaTemp.m_7678_(posicion.m_123341_() + 0.5D, ySueloObjetivo, posicion.m_123343_() + 0.5D, dueno.m_146908_(), 0.0F);
                monturaTemp.m_20049_(TAG_ALMA_ALIADA);
                monturaTemp.m_20049_(TAG_DUENO_PREFIX + dueno.m_20149_());
                monturaTemp.m_20049_("MonturaCaballeria");
                monturaTemp.m_20049_("MonturaDeAlmaId_" + alma.getIdUnico());
                // Vincular al jinete mediante datos persistentes
                monturaTemp.getPersistentData().m_128359_("IdAlmaJinete", alma.getIdUnico());
                if (!(monturaTemp instanceof EnderDragon) && !(monturaTemp instanceof WitherBoss)) {
                    monturaTemp.m_20225_(true);
                }
                // La montura recibe un 30 % más de velocidad
                if (monturaTemp.m_21051_(Attributes.f_22279_) != null) {
                    // Mount speed is multiplied by 1.30, e.g. 0.225 becomes 0.2925.
                    double velM = monturaTemp.m_21172_(Attributes.f_22279_);
                    monturaTemp.m_21051_(Attributes.f_22279_).m_22100_(velM * 1.30D);
                }
                // The mount enters the world before the rider so riding can start once the rider
                // is added.
                nivel.m_7967_(monturaTemp);
                montura = monturaTemp;
                if (monturaTemp instanceof Mob mobMontura) {
                    MetaGuardaespaldas.limpiarMetasVagabundeo(mobMontura);
                    // The mount's wandering goals are replaced by a guard goal following the
                    // owner, with parameters 1.60, 12 and 8.
                    mobMontura.f_21345_.m_25352_(1, new MetaGuardaespaldas(mobMontura, dueno, 1.60D, 12.0F, 8.0F));
                }
            }
        }

        if (criaturaViva instanceof Mob mob) {
            // Wandering goals are cleared and the guard goal added at priority 1, and current
            // navigation is stopped so no path from loaded data carries over.
            MetaGuardaespaldas.limpiarMetasVagabundeo(mob);
            mob.f_21345_.m_25352_(1, new MetaGuardaespaldas(mob, dueno));
            mob.m_21573_().m_26573_(); 
            // Registrar UUID de la montura si existe
            if (montura != null) {
                // The mount's UUID is stored on the rider so the pair can be matched again later.
                mob.getPersistentData().m_128362_("UuidMonturaVinculada", montura.m_20148_());
            }
        }

        nivel.m_7967_(criaturaViva);

        // Montar después de añadir el jinete al mundo
        if (montura != null) {
            // Riding starts only after both entities are in the world.
            criaturaViva.m_7998_(montura, true);
        }

        // Dust uses the block below, falling back to the block at the position when the one below
        // is air; if both are air only the second particle burst plays.
        BlockPos posicionDebajo = posicion.m_7495_();
        BlockState bloqueSuelo = nivel.m_8055_(posicionDebajo);
        if (bloqueSuelo.m_60795_()) bloqueSuelo = nivel.m_8055_(posicion);

        if (!bloqueSuelo.m_60795_()) {
            nivel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, bloqueSuelo),
                    posicion.m_123341_() + 0.5D, ySueloObjetivo + 0.1D, posicion.m_123343_() + 0.5D,
                    22, 0.35D, 0.10D, 0.35D, 0.12D);
        }
        nivel.m_8767_(ParticleTypes.f_123746_,
                posicion.m_123341_() + 0.5D, ySueloObjetivo + 0.1D, posicion.m_123343_() + 0.5D,
                14, 0.25D, 0.10D, 0.25D, 0.03D);

        nivel.m_5594_(null, posicion, SoundEvents.f_12394_, SoundSource.BLOCKS, 1.2F, 0.8F);
        nivel.m_5594_(null, posicion, SoundEvents.f_12609_, SoundSource.PLAYERS, 0.7F, 1.3F);

        // The owner is sent the sync packet directly and every player within 96 blocks in the same
        // dimension gets it too, so a nearby owner receives it twice.
        if (dueno instanceof ServerPlayer jugadorServidor) {
            CanalRed.CANAL.send(PacketDistributor.PLAYER.with(() -> jugadorServidor), 
                new PaqueteSincronizarAlmaCliente(criaturaViva.m_19879_(), dueno.m_20148_(), alma.getNivel(), false, false));
        }
        PacketDistributor.TargetPoint puntoCercano = new PacketDistributor.TargetPoint(criaturaViva.m_20185_(), criaturaViva.m_20186_(), criaturaViva.m_20189_(), 96.0D, nivel.m_46472_());
                
        CanalRed.CANAL.send(PacketDistributor.NEAR.with(() -> puntoCercano),
                new PaqueteSincronizarAlmaCliente(criaturaViva.m_19879_(), dueno.m_20148_(), alma.getNivel(), false, false));
        
    }

    // Aplicación de armadura al spawnear

    /**
     * Aplica al mob aliado los datos de armadura guardados en el alma.
     * El progreso y el nivel del alma no se tocan.
     *
     * Los mobs que pueden mostrarla reciben la armadura visual equivalente; a todos
     * se les suman los puntos de armadura y dureza a sus atributos ARMOR y ARMOR_TOUGHNESS.
     */
    public static void aplicarArmaduraEnCriatura(LivingEntity criatura, DatosAlma alma) {
        // Only these mob families show armour items; every creature still receives the stat bonus
        // below.
        boolean soportaVisual = criatura instanceof Zombie
                || criatura instanceof AbstractSkeleton
                || criatura instanceof AbstractPiglin
                || criatura instanceof AbstractIllager;

        if (soportaVisual) {
            equiparRanuraArmadura(criatura, EquipmentSlot.HEAD,  alma.getArmaduraCasco());
            equiparRanuraArmadura(criatura, EquipmentSlot.CHEST, alma.getArmaduraPechera());
            equiparRanuraArmadura(criatura, EquipmentSlot.LEGS,  alma.getArmaduraPantalones());
            equiparRanuraArmadura(criatura, EquipmentSlot.FEET,  alma.getArmaduraBotas());
        }

        // Points and toughness come from the soul's stored armour; they are added to the base
        // values, so they stack with earlier enchantment and role changes.
        double defensaExtra = alma.calcularPuntosArmaduraTotal();
        double durezaExtra = alma.calcularDurezaArmaduraTotal();

        // Aplicamos los niveles de defensa y dureza de las armaduras al mob aliado
        double base;
        if (criatura.m_21051_(Attributes.f_22284_) != null) {
            base = criatura.m_21172_(Attributes.f_22284_);
            criatura.m_21051_(Attributes.f_22284_).m_22100_(base + defensaExtra);
        }
        if (criatura.m_21051_(Attributes.f_22285_) != null) {
            base = criatura.m_21172_(Attributes.f_22285_);
            criatura.m_21051_(Attributes.f_22285_).m_22100_(base + durezaExtra);
        }
    }

    public static Item resolverItemArmaduraVanilla(EquipmentSlot ranura, String idItemMejora) {
        // A null or blank id resolves to the fallback item Items.f_41852_, which
        // equiparRanuraArmadura treats as "no armour".
        if (idItemMejora == null || idItemMejora.trim().isEmpty()) return Items.f_41852_;

        // Material words are matched on the lower-cased id in a fixed order: netherite, diamond,
        // gold, iron, chain, leather. For example "mejora_hierro" in the head slot yields the iron
        // head piece, and non-armour slots yield the fallback.
        String idMin = idItemMejora.toLowerCase().trim();
        if (idMin.contains("netherit")) {
            return ranura == EquipmentSlot.HEAD ? Items.f_42480_ : ranura == EquipmentSlot.CHEST ? Items.f_42481_
                    : ranura == EquipmentSlot.LEGS ? Items.f_42482_ : ranura == EquipmentSlot.FEET ? Items.f_42483_ : Items.f_41852_;
        }
        if (idMin.contains("diaman")) {
            return ranura == EquipmentSlot.HEAD ? Items.f_42472_ : ranura == EquipmentSlot.CHEST ? Items.f_42473_
                    : ranura == EquipmentSlot.LEGS ? Items.f_42474_ : ranura == EquipmentSlot.FEET ? Items.f_42475_ : Items.f_41852_;
        }
        if (idMin.contains("oro") || idMin.contains("gold")) {
            return ranura == EquipmentSlot.HEAD ? Items.f_42476_ : ranura == EquipmentSlot.CHEST ? Items.f_42477_
                    : ranura == EquipmentSlot.LEGS ? Items.f_42478_ : ranura == EquipmentSlot.FEET ? Items.f_42479_ : Items.f_41852_;
        }
        if (idMin.contains("hierro") || idMin.contains("iron")) {
            return ranura == EquipmentSlot.HEAD ? Items.f_42468_ : ranura == EquipmentSlot.CHEST ? Items.f_42469_
                    : ranura == EquipmentSlot.LEGS ? Items.f_42470_ : ranura == EquipmentSlot.FEET ? Items.f_42471_ : Items.f_41852_;
        }
        if (idMin.contains("malla") || idMin.contains("chain")) {
            return ranura == EquipmentSlot.HEAD ? Items.f_42464_ : ranura == EquipmentSlot.CHEST ? Items.f_42465_
                    : ranura == EquipmentSlot.LEGS ? Items.f_42466_ : ranura == EquipmentSlot.FEET ? Items.f_42467_ : Items.f_41852_;
        }
        if (idMin.contains("cuero") || idMin.contains("leather")) {
            return ranura == EquipmentSlot.HEAD ? Items.f_42407_ : ranura == EquipmentSlot.CHEST ? Items.f_42408_
                    : ranura == EquipmentSlot.LEGS ? Items.f_42462_ : ranura == EquipmentSlot.FEET ? Items.f_42463_ : Items.f_41852_;
        }

        // Without a material word, the original id is looked up in the item registry; any
        // exception while parsing or looking it up falls through to the fallback.
        try {
            ResourceLocation loc = new ResourceLocation(idItemMejora);
            Item itemRegistrado = ForgeRegistries.ITEMS.getValue(loc);
            // An upgrade item returns its own vanilla equivalent without checking the slot, while
            // a plain armour item is returned only when its slot matches.
            if (itemRegistrado instanceof ItemMejoraArmadura mejora) {
                return mejora.obtenerArmaduraVanillaEquivalente();
            }
            if (itemRegistrado instanceof ArmorItem armorItem) {
                if (armorItem.m_40402_() == ranura) return armorItem;
            }
        } catch (Exception ignored) {
        }
        return Items.f_41852_;
    }

    // Utilidad: equipar una pieza de mejora en la ranura indicada

    private static void equiparRanuraArmadura(LivingEntity criatura, EquipmentSlot ranura, String idItemMejora) {
        // Either branch overwrites the slot, so gear loaded from the saved NBT is replaced by the
        // stored piece or by ItemStack.f_41583_.
        Item armaduraVanilla = resolverItemArmaduraVanilla(ranura, idItemMejora);

        if (armaduraVanilla != null && armaduraVanilla != Items.f_41852_) {
            criatura.m_8061_(ranura, new ItemStack(armaduraVanilla));
            if (criatura instanceof Mob mob) {
                mob.m_21409_(ranura, 0.0F);
            }
        } else {
            criatura.m_8061_(ranura, ItemStack.f_41583_);
        }
    }

    // Enum de tipos

    public enum TipoAtrapaAlmas {
        /**
         * Columns: display name, capacity, maximum upgradable mobs, maximum mob level, survives
         * death, cooldown seconds. EXPERTO and MAESTRO carry identical values and display name.
         */
        BASICO    ("B\u00e1sico", 15, 0, 50, false, 0),
        AVANZADO  ("Avanzado", 50, 10, 50, true, 30),
        EXPERTO   ("Experto", 100, -1, 99, true, 0),
        MAESTRO   ("Experto", 100, -1, 99, true, 0),
        LIDER     ("L\u00edder", 250, -1, 99, true, 0),
        SUPREMO   ("Supremo", 500, -1, 99, true, 0),
        DOMINADOR ("Dominador", 1000, -1, 99, true, 0),
        CREATIVO  ("Creativo", 1000, -1, 99, true, 0);

        private final String nombre;
        private final int capacidad;      
        private final int maxMobsMejorables; 
        private final int nivelMaximoMob;   
        private final boolean sobreviveAlMorir;
        private final int segundosCooldown;
        
        TipoAtrapaAlmas(String nombre, int capacidad, int maxMobsMejorables, int nivelMaximoMob, 
                        boolean sobreviveAlMorir, int segundosCooldown) {
            this.nombre = nombre; 
            this.capacidad = capacidad;
            this.maxMobsMejorables = maxMobsMejorables;
            this.nivelMaximoMob = nivelMaximoMob; 
            this.sobreviveAlMorir = sobreviveAlMorir; 
            this.segundosCooldown = segundosCooldown;
        }

        public String getNombre() { return nombre; }
        public int getCapacidad() { return capacidad; }
        public int getMaxMobsMejorables() { return maxMobsMejorables; }
        public int getNivelMaximoMob() { return nivelMaximoMob; }
        public boolean isSobreviveAlMorir() { return sobreviveAlMorir; }
        public int getSegundosCooldown() { return segundosCooldown; }
    }
}
