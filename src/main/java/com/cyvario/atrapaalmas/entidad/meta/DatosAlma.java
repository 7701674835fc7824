/*
 * Holds the saved state of one creature: identity, health, level and experience, four armour item
 * ids, five enchantment slots, a combat role and a mount id. guardarEnNbt and leerDesdeNbt turn
 * that state into a CompoundTag and back, and leerDesdeNbt fills in defaults for keys older tags
 * may lack. agregarExperiencia is the one method that reaches outside the object: when given a
 * live mob it raises two of the mob's attributes, updates the mob's level marker and name, sends a
 * PaqueteSincronizarAlmaCliente, and can message the owner. Most other members are pure helpers
 * that read enchantment strings, item ids and entity type text by substring and turn them into
 * numbers or Spanish labels.
 */
package com.cyvario.atrapaalmas.entidad.meta;

import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteSincronizarAlmaCliente;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

/**
 * Plain mutable holder; nothing in it is synchronized, so callers must keep each instance on one
 * thread.
 */
public class DatosAlma {
    /**
     * Key that survives save and load; a new instance gets a random UUID string, and leerDesdeNbt
     * replaces it with the stored one.
     */
    private String idUnico;
    private String tipoEntidad;
    private String nombreVisible;
    /**
     * Health is stored here as plain floats; only regenerarVidaPasiva changes it on its own, and
     * it caps the value at vidaMaxima.
     */
    private float vidaActual;
    private float vidaMaxima;

    
    /**
     * Starts at 1; agregarExperiencia and the final clamp there keep it at or below NIVEL_MAXIMO,
     * but setNivel does not check the range.
     */
    private int nivel;
    private int experienciaActual;
    /**
     * Experience needed for the next level; starts at 10 and grows by 1.5% (rounded up) after each
     * level gained.
     */
    private int experienciaSiguienteNivel;
    /**
     * Each level gained adds 1.0 to both bonuses, so a level 10 creature that levelled from 1
     * carries 9.0 in each.
     */
    private float bonoVidaAcumulado;
    private float bonoDanoAcumulado;
    /**
     * End of the rest period as wall-clock milliseconds; 0 means no rest is active.
     */
    private long tiempoFinDescanso;
    
    /**
     * Extra tag data passed into the constructor; the constructor never keeps null here, but
     * setEtiquetaNbt can store one.
     */
    private CompoundTag etiquetaNbt;

    /**
     * Values for estadoEnMundo; regenerarVidaPasiva only heals in ESTADO_GUARDADO.
     */
    public static final int ESTADO_GUARDADO = 0;
    public static final int ESTADO_SEGUIMIENTO = 1;
    public static final int ESTADO_GUARDIA = 2;
    /**
     * Not range-checked by setEstadoEnMundo, so a loaded tag can put any int here.
     */
    private int estadoEnMundo;
    
    private boolean estaSeleccionada;
    
    /**
     * Armour slots hold item id text that the defence helpers match by substring; empty means the
     * slot is bare.
     */
    private String armaduraCasco;
    private String armaduraPechera;
    private String armaduraPantalones;
    private String armaduraBotas;
    
    /**
     * Five enchantment slots, each empty or a serialized enchantment in the form id;level or
     * id_level, as parsearEncantamiento reads them.
     */
    private String encantamientoRanura0;
    private String encantamientoRanura1;
    private String encantamientoRanura2;
    private String encantamientoRanura3;
    private String encantamientoRanura4;
    
    /**
     * Role codes 0 to 4; setRolMilitar and ciclarSiguienteRol rely on this contiguous range and on
     * ROL_EQUILIBRADO being 0.
     */
    public static final int ROL_EQUILIBRADO = 0;
    public static final int ROL_TANQUE = 1;
    public static final int ROL_ASESINO = 2;
    public static final int ROL_TIRADOR = 3;
    public static final int ROL_MEDICO = 4;
    /**
     * Only changed through setRolMilitar or ciclarSiguienteRol, both of which fall back to
     * ROL_EQUILIBRADO for roles the type cannot take.
     */
    private int rolMilitar;

    /**
     * Mount choice; empty means none, and tieneMontura ignores it for creatures that are not
     * ground mobs.
     */
    private String idAlmaMontura;
    
    /**
     * Hard cap used by the two-argument agregarExperiencia, by the clamp at its end and by the
     * max-level chat text.
     */
    public static final int NIVEL_MAXIMO = 99;

    /**
     * Every string slot starts as an empty string instead of null, so the getters, guardarEnNbt
     * and the substring helpers never meet null for a fresh object.
     */
    public DatosAlma(String tipoEntidad, String nombreVisible, float vidaActual, float vidaMaxima, CompoundTag etiquetaNbt) {
        this.idUnico = UUID.randomUUID().toString();
        this.tipoEntidad = tipoEntidad;
        this.nombreVisible = nombreVisible;
        this.vidaActual = vidaActual;
        this.vidaMaxima = vidaMaxima;
        this.etiquetaNbt = etiquetaNbt != null ? etiquetaNbt : new CompoundTag();
        this.nivel = 1;
        this.experienciaActual = 0;
        this.experienciaSiguienteNivel = 10;
        this.bonoVidaAcumulado = 0.0f;
        this.bonoDanoAcumulado = 0.0f;
        this.tiempoFinDescanso = 0L;
        this.estadoEnMundo = ESTADO_GUARDADO;
        this.estaSeleccionada = false;
        this.armaduraCasco = "";
        this.armaduraPechera = "";
        this.armaduraPantalones = "";
        this.armaduraBotas = "";
        this.encantamientoRanura0 = "";
        this.encantamientoRanura1 = "";
        this.encantamientoRanura2 = "";
        this.encantamientoRanura3 = "";
        this.encantamientoRanura4 = "";
        this.rolMilitar = ROL_EQUILIBRADO;
        this.idAlmaMontura = "";
    }

    /**
     * Uses NIVEL_MAXIMO as the cap.
     */
    public boolean agregarExperiencia(int puntosExp, Mob criaturaEnMundo, Player dueno) {
        return agregarExperiencia(puntosExp, criaturaEnMundo, dueno, NIVEL_MAXIMO);
    }

    /**
     * Adds experience and may gain several levels in one call. Example at level 1 with threshold
     * 10 and 25 points: 25 to level 2 with 15 left and threshold 11, then level 3 with 4 left and
     * threshold 12; it returns true. Data fields change even when criaturaEnMundo is null; the
     * mob, packet, effects and chat only happen for a non-null mob that passes m_6084_().
     */
    public boolean agregarExperiencia(int puntosExp, Mob criaturaEnMundo, Player dueno, int nivelMaximoPermitido) {
        // At or above the cap no experience is kept: a level above a lower cap is pulled down to
        // it and the method returns false without touching the mob.
        if (this.nivel >= nivelMaximoPermitido) {
            this.nivel = nivelMaximoPermitido;
            this.experienciaActual = 0;
            return false;
        }

        this.experienciaActual += puntosExp;
        boolean subioDeNivel = false;

        // The level check inside the loop stops gaining at the cap even when a large award would
        // cover more thresholds; leftover experience stays in experienciaActual until the final
        // clamp.
        while (this.experienciaActual >= this.experienciaSiguienteNivel && this.nivel < nivelMaximoPermitido) {
            this.experienciaActual -= this.experienciaSiguienteNivel;
            this.nivel++;
            subioDeNivel = true;

            // Because the product of a positive value and 1.015 is always larger, rounding up adds
            // at least 1 per level: 10 goes to 11, 11 to 12, 12 to 13.
            this.experienciaSiguienteNivel = (int) Math.ceil(this.experienciaSiguienteNivel * 1.015);
            
            // A threshold of 0 loaded from a tag would stay 0 after ceil(0 × 1.015) and let every
            // later call level up for free, and a negative one stays negative; resetting to 10
            // breaks that loop.
            if (this.experienciaSiguienteNivel <= 0) {
                this.experienciaSiguienteNivel = 10;
            }
            
            // Bonuses are recorded per level here even when no mob is present, so they can be
            // reapplied later from saved data.
            this.bonoVidaAcumulado += 1.0f;
            this.bonoDanoAcumulado += 1.0f;

            // Everything below applies the new level to the mob in the world and runs once per
            // level gained, so a double level-up sends two packets and two messages.
            if (criaturaEnMundo != null && criaturaEnMundo.m_6084_()) {
                // For each of the two attributes, the value read with m_21172_ is raised by 1.0
                // and written back; an attribute the mob lacks is skipped. After the first one,
                // m_21153_ is called with m_21233_() of the mob.
                if (criaturaEnMundo.m_21051_(Attributes.f_22276_) != null) {
                    double vidaBase = criaturaEnMundo.m_21172_(Attributes.f_22276_);
                    criaturaEnMundo.m_21051_(Attributes.f_22276_).m_22100_(vidaBase + 1.0);
                    criaturaEnMundo.m_21153_(criaturaEnMundo.m_21233_());
                }

                if (criaturaEnMundo.m_21051_(Attributes.f_22281_) != null) {
                    double danoBase = criaturaEnMundo.m_21172_(Attributes.f_22281_);
                    criaturaEnMundo.m_21051_(Attributes.f_22281_).m_22100_(danoBase + 1.0);
                }

                // Removing every NivelMob_ entry before adding the new one leaves a single level
                // marker on the mob, e.g. NivelMob_4 replaced by NivelMob_5.
                criaturaEnMundo.m_19880_().removeIf(tag -> tag.startsWith("NivelMob_"));
                criaturaEnMundo.m_20049_("NivelMob_" + this.nivel);
                criaturaEnMundo.m_6593_(Component.m_237113_("Nvl " + this.nivel));

                // Sent to clients tracking the mob and to the mob itself; the owner argument is
                // null when dueno is null, and the sentinel flag is read from whether the mob's
                // tag collection contains ModoCentinela.
                CanalRed.CANAL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> criaturaEnMundo),
                    new PaqueteSincronizarAlmaCliente(
                        criaturaEnMundo.m_19879_(),
                        dueno != null ? dueno.m_20148_() : null,
                        this.nivel,
                        criaturaEnMundo.m_19880_().contains("ModoCentinela"),
                        false
                    )
                );

                // Particles and sound go out only when the mob's level is a ServerLevel, so a
                // client-side call skips them.
                if (criaturaEnMundo.m_9236_() instanceof ServerLevel nivelServidor) {
                    nivelServidor.m_8767_(ParticleTypes.f_123767_,
                        criaturaEnMundo.m_20185_(), criaturaEnMundo.m_20186_() + 1.0, criaturaEnMundo.m_20189_(),
                        25, 0.4, 0.5, 0.4, 0.1);
                    nivelServidor.m_5594_(null, criaturaEnMundo.m_20183_(),
                        SoundEvents.f_12275_,
                        SoundSource.PLAYERS, 1.0f, 1.2f);
                }

                // The text switches to the maximum-level wording once the level reaches
                // NIVEL_MAXIMO, even when a different cap was passed in.
                if (dueno != null) {
                    dueno.m_5661_(
                        Component.m_237113_("⭐ ¡Tu ")
                            .m_130946_(this.nombreVisible)
                            .m_130946_(" ha subido al Nivel " + this.nivel + (this.nivel >= NIVEL_MAXIMO ? " (NIVEL MÁXIMO)!" : "! (+1 Vida y +1 Ataque)"))
                            .m_130944_(new ChatFormatting[] { ChatFormatting.GOLD, ChatFormatting.BOLD }),
                        false
                    );
                }
            }
        }
        // Clamps to NIVEL_MAXIMO regardless of the cap argument, so a caller passing a cap above
        // 99 still ends at 99 with no stored experience.
        if (this.nivel >= NIVEL_MAXIMO) {
            this.nivel = NIVEL_MAXIMO;
            this.experienciaActual = 0;
        }
        return subioDeNivel;
    }

    /**
     * Heals 0.1 × level per 15-second interval, only while stored and not resting. Example: level
     * 20 and 3 intervals give 0.1 × 20 × 3 = 6.0, so 16 of 20 health becomes 20, not 22. Zero or
     * negative intervals do nothing.
     */
    public void regenerarVidaPasiva(int intervalos15s) {
        if (this.estadoEnMundo == ESTADO_GUARDADO && !estaEnDescanso()) {
            if (intervalos15s > 0 && this.vidaActual < this.vidaMaxima) {
                float curaPorIntervalo = 0.1f * this.nivel;
                float totalCura = curaPorIntervalo * intervalos15s;
                this.vidaActual = Math.min(this.vidaMaxima, this.vidaActual + totalCura);
            }
        }
    }

    /**
     * Compares against the system clock, so rest keeps running while the creature is unloaded, and
     * a stored end time stays valid across saves.
     */
    public boolean estaEnDescanso() {
        return System.currentTimeMillis() < this.tiempoFinDescanso;
    }

    /**
     * Rounds up partial seconds, e.g. 1500 ms left reports 2 and 1 ms reports 1; an expired or
     * unset rest reports 0.
     */
    public int segundosRestantesDescanso() {
        long milisegundos = this.tiempoFinDescanso - System.currentTimeMillis();
        return milisegundos > 0 ? (int) Math.ceil(milisegundos / 1000.0) : 0;
    }

    /**
     * Zero or negative seconds clear the rest by storing 0, which estaEnDescanso always reads as
     * over; the long multiplication keeps large second counts from wrapping in int.
     */
    public void iniciarDescansoSegundos(int segundos) {
        if (segundos <= 0) {
            this.tiempoFinDescanso = 0L;
        } else {
            this.tiempoFinDescanso = System.currentTimeMillis() + (long) segundos * 1000L;
        }
    }


    public void iniciarDescanso30Segundos() {
        iniciarDescansoSegundos(30);
    }

    /**
     * Writes every field under a fixed key; null armour, enchantment and mount strings are written
     * as empty strings. leerDesdeNbt must read the same key names.
     */
    public CompoundTag guardarEnNbt() {
        CompoundTag etiqueta = new CompoundTag();
        etiqueta.m_128359_("IdUnico", this.idUnico);
        etiqueta.m_128359_("TipoEntidad", this.tipoEntidad);
        etiqueta.m_128359_("NombreVisible", this.nombreVisible);
        etiqueta.m_128350_("VidaActual", this.vidaActual);
        etiqueta.m_128350_("VidaMaxima", this.vidaMaxima);
        etiqueta.m_128405_("Nivel", this.nivel);
        etiqueta.m_128405_("ExperienciaActual", this.experienciaActual);
        etiqueta.m_128405_("ExperienciaSiguienteNivel", this.experienciaSiguienteNivel);
        etiqueta.m_128350_("BonoVidaAcumulado", this.bonoVidaAcumulado);
        etiqueta.m_128350_("BonoDanoAcumulado", this.bonoDanoAcumulado);
        etiqueta.m_128356_("TiempoFinDescanso", this.tiempoFinDescanso);
        etiqueta.m_128405_("EstadoEnMundo", this.estadoEnMundo);
        // The extra tag is nested as one sub-tag, so it comes back as one unit through
        // leerDesdeNbt.
        etiqueta.m_128365_("DatosNbt", this.etiquetaNbt);
        etiqueta.m_128379_("EstaSeleccionada", this.estaSeleccionada);
        etiqueta.m_128359_("ArmaduraCasco", this.armaduraCasco != null ? this.armaduraCasco : "");
        etiqueta.m_128359_("ArmaduraPechera", this.armaduraPechera != null ? this.armaduraPechera : "");
        etiqueta.m_128359_("ArmaduraPantalones", this.armaduraPantalones != null ? this.armaduraPantalones : "");
        etiqueta.m_128359_("ArmaduraBotas", this.armaduraBotas != null ? this.armaduraBotas : "");
        etiqueta.m_128359_("Encantamiento_0", this.encantamientoRanura0 != null ? this.encantamientoRanura0 : "");
        etiqueta.m_128359_("Encantamiento_1", this.encantamientoRanura1 != null ? this.encantamientoRanura1 : "");
        etiqueta.m_128359_("Encantamiento_2", this.encantamientoRanura2 != null ? this.encantamientoRanura2 : "");
        etiqueta.m_128359_("Encantamiento_3", this.encantamientoRanura3 != null ? this.encantamientoRanura3 : "");
        etiqueta.m_128359_("Encantamiento_4", this.encantamientoRanura4 != null ? this.encantamientoRanura4 : "");
        etiqueta.m_128405_("RolMilitar", this.rolMilitar);
        etiqueta.m_128359_("IdAlmaMontura", this.idAlmaMontura != null ? this.idAlmaMontura : "");
        return etiqueta;
    }

    /**
     * Rebuilds an instance from a tag made by guardarEnNbt. Nivel, ExperienciaSiguienteNivel,
     * RolMilitar and IdAlmaMontura are checked for presence and get defaults (1, 10,
     * ROL_EQUILIBRADO, empty); the other keys are read without a presence check.
     */
    public static DatosAlma leerDesdeNbt(CompoundTag etiqueta) {
        String tipo = etiqueta.m_128461_("TipoEntidad");
        String nombre = etiqueta.m_128461_("NombreVisible");
        float salud = etiqueta.m_128457_("VidaActual");
        float saludMax = etiqueta.m_128457_("VidaMaxima");
        CompoundTag nbtInterno = etiqueta.m_128469_("DatosNbt");
        // The constructor gives a fresh random id, which is kept only when the tag has no IdUnico.
        DatosAlma alma = new DatosAlma(tipo, nombre, salud, saludMax, nbtInterno);
        if (etiqueta.m_128441_("IdUnico")) {
            alma.setIdUnico(etiqueta.m_128461_("IdUnico"));
        }
        alma.setNivel(etiqueta.m_128441_("Nivel") ? etiqueta.m_128451_("Nivel") : 1);
        alma.setExperienciaActual(etiqueta.m_128451_("ExperienciaActual"));
        // A missing threshold falls back to 10, matching a new instance; without this a tag
        // lacking the key would feed a threshold from the getter's result into agregarExperiencia.
        alma.setExperienciaSiguienteNivel(etiqueta.m_128441_("ExperienciaSiguienteNivel") ? etiqueta.m_128451_("ExperienciaSiguienteNivel") : 10);
        alma.setBonoVidaAcumulado(etiqueta.m_128457_("BonoVidaAcumulado"));
        alma.setBonoDanoAcumulado(etiqueta.m_128457_("BonoDanoAcumulado"));
        alma.setTiempoFinDescanso(etiqueta.m_128454_("TiempoFinDescanso"));
        alma.setEstadoEnMundo(etiqueta.m_128451_("EstadoEnMundo"));
        alma.setEstaSeleccionada(etiqueta.m_128471_("EstaSeleccionada"));
        alma.setArmaduraCasco(etiqueta.m_128461_("ArmaduraCasco"));
        alma.setArmaduraPechera(etiqueta.m_128461_("ArmaduraPechera"));
        alma.setArmaduraPantalones(etiqueta.m_128461_("ArmaduraPantalones"));
        alma.setArmaduraBotas(etiqueta.m_128461_("ArmaduraBotas"));
        // Goes through setEncantamiento, so each slot is stored as a non-null string.
        alma.setEncantamiento(0, etiqueta.m_128461_("Encantamiento_0"));
        alma.setEncantamiento(1, etiqueta.m_128461_("Encantamiento_1"));
        alma.setEncantamiento(2, etiqueta.m_128461_("Encantamiento_2"));
        alma.setEncantamiento(3, etiqueta.m_128461_("Encantamiento_3"));
        alma.setEncantamiento(4, etiqueta.m_128461_("Encantamiento_4"));
        // Goes through setRolMilitar, so a stored role the type cannot take, such as ROL_TIRADOR
        // on a zombie type, loads as ROL_EQUILIBRADO.
        alma.setRolMilitar(etiqueta.m_128441_("RolMilitar") ? etiqueta.m_128451_("RolMilitar") : ROL_EQUILIBRADO);
        alma.setIdAlmaMontura(etiqueta.m_128441_("IdAlmaMontura") ? etiqueta.m_128461_("IdAlmaMontura") : "");
        return alma;
    }

    public String getIdUnico() {
        return this.idUnico;
    }

    public void setIdUnico(String id) {
        this.idUnico = id;
    }

    public int getEstadoEnMundo() {
        return this.estadoEnMundo;
    }

    /**
     * No range check; any int, including values outside the three ESTADO constants, is kept and
     * saved.
     */
    public void setEstadoEnMundo(int estado) {
        this.estadoEnMundo = estado;
    }

    /**
     * Unlike the constructor, this accepts null as given.
     */
    public void setEtiquetaNbt(CompoundTag tag) {
        this.etiquetaNbt = tag;
    }

    public void setVidaActual(float vida) {
        this.vidaActual = vida;
    }

    public void setVidaMaxima(float vidaMax) {
        this.vidaMaxima = vidaMax;
    }

    public String getTipoEntidad() {
        return tipoEntidad;
    }

    public String getNombreVisible() {
        return nombreVisible;
    }

    public float getVidaActual() {
        return vidaActual;
    }

    public float getVidaMaxima() {
        return vidaMaxima;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public int getExperienciaActual() {
        return experienciaActual;
    }

    public void setExperienciaActual(int exp) {
        this.experienciaActual = exp;
    }

    public int getExperienciaSiguienteNivel() {
        return experienciaSiguienteNivel;
    }

    public void setExperienciaSiguienteNivel(int expSig) {
        this.experienciaSiguienteNivel = expSig;
    }

    public float getBonoVidaAcumulado() {
        return bonoVidaAcumulado;
    }

    public void setBonoVidaAcumulado(float bono) {
        this.bonoVidaAcumulado = bono;
    }

    public float getBonoDanoAcumulado() {
        return bonoDanoAcumulado;
    }

    public void setBonoDanoAcumulado(float bono) {
        this.bonoDanoAcumulado = bono;
    }

    public long getTiempoFinDescanso() {
        return tiempoFinDescanso;
    }

    public void setTiempoFinDescanso(long tiempo) {
        this.tiempoFinDescanso = tiempo;
    }

    public CompoundTag getEtiquetaNbt() {
        return etiquetaNbt;
    }

    public boolean isEstaSeleccionada() {
        return estaSeleccionada;
    }

    public void setEstaSeleccionada(boolean seleccionada) {
        this.estaSeleccionada = seleccionada;
    }

    /**
     * Armour getters and setters turn null into an empty string, so callers can test with
     * isEmpty() directly.
     */
    public String getArmaduraCasco() {
        return armaduraCasco != null ? armaduraCasco : "";
    }

    public void setArmaduraCasco(String armaduraCasco) {
        this.armaduraCasco = armaduraCasco != null ? armaduraCasco : "";
    }

    public String getArmaduraPechera() {
        return armaduraPechera != null ? armaduraPechera : "";
    }

    public void setArmaduraPechera(String armaduraPechera) {
        this.armaduraPechera = armaduraPechera != null ? armaduraPechera : "";
    }

    public String getArmaduraPantalones() {
        return armaduraPantalones != null ? armaduraPantalones : "";
    }

    public void setArmaduraPantalones(String armaduraPantalones) {
        this.armaduraPantalones = armaduraPantalones != null ? armaduraPantalones : "";
    }

    public String getArmaduraBotas() {
        return armaduraBotas != null ? armaduraBotas : "";
    }

    public void setArmaduraBotas(String armaduraBotas) {
        this.armaduraBotas = armaduraBotas != null ? armaduraBotas : "";
    }

    /**
     * True when at least one of the four slots holds a non-empty id.
     */
    public boolean tieneAlgunaArmadura() {
        return (armaduraCasco != null && !armaduraCasco.isEmpty())
                || (armaduraPechera != null && !armaduraPechera.isEmpty())
                || (armaduraPantalones != null && !armaduraPantalones.isEmpty())
                || (armaduraBotas != null && !armaduraBotas.isEmpty());
    }

    /**
     * Sums per-piece defence from obtenerPuntosDefensaPorItem. Example: diamond on all four slots
     * gives 3 + 8 + 6 + 3 = 20.0; empty or unknown ids add 0.
     */
    public double calcularPuntosArmaduraTotal() {
        double defensa = 0.0;
        defensa += obtenerPuntosDefensaPorItem(armaduraCasco);
        defensa += obtenerPuntosDefensaPorItem(armaduraPechera);
        defensa += obtenerPuntosDefensaPorItem(armaduraPantalones);
        defensa += obtenerPuntosDefensaPorItem(armaduraBotas);
        return defensa;
    }

    /**
     * Only netherite (3.0) and diamond (2.0) pieces add toughness, so a full netherite set totals
     * 12.0 and an iron set 0.0.
     */
    public double calcularDurezaArmaduraTotal() {
        double dureza = 0.0;
        dureza += obtenerDurezaPorItem(armaduraCasco);
        dureza += obtenerDurezaPorItem(armaduraPechera);
        dureza += obtenerDurezaPorItem(armaduraPantalones);
        dureza += obtenerDurezaPorItem(armaduraBotas);
        return dureza;
    }

    /**
     * The first entry is always the empty string for no mount; non-ground types get only that
     * entry. Example: a level 50 ground mob gets empty, pollo, arana and caballo, and the skeleton
     * horse is added at level 99.
     */
    public List<String> obtenerMonturasDesbloqueadas() {
        List<String> monturas = new ArrayList<>();
        monturas.add("");
        if (!esMobDeSuelo()) {
            return monturas;
        }
        if (this.nivel >= 1) {
            monturas.add("pollo");
        }
        if (this.nivel >= 25) {
            monturas.add("arana");
        }
        if (this.nivel >= 50) {
            monturas.add("caballo");
        }
        if (this.nivel >= 99) {
            monturas.add("caballo_esqueleto");
        }
        return monturas;
    }

    /**
     * Matches by case-sensitive substring in either language. Unknown ids are returned unchanged,
     * and null or empty gives Ninguna.
     */
    public static String obtenerNombreVisibleMontura(String idMontura) {
        if (idMontura == null || idMontura.isEmpty()) {
            return "Ninguna";
        }
        if (idMontura.contains("pollo") || idMontura.contains("chicken")) {
            return "Pollo (Nv. 1)";
        }
        if (idMontura.contains("arana") || idMontura.contains("spider")) {
            return "Araña (Nv. 25)";
        }
        // Checked before caballo because caballo_esqueleto also contains caballo and would
        // otherwise be labelled as the plain horse.
        if (idMontura.contains("esqueleto") || idMontura.contains("skeleton")) {
            return "Caballo Esqueleto (Nv. 99)";
        }
        if (idMontura.contains("caballo") || idMontura.contains("horse")) {
            return "Caballo (Nv. 50)";
        }
        return idMontura;
    }

    /**
     * These levels match obtenerRanurasEncantamientoDesbloqueadas: slot 0 opens at 20 and slot 4
     * at 99. Any other index also reports 99.
     */
    public static int obtenerNivelRequeridoRanura(int indiceRanura) {
        return switch (indiceRanura) {
            case 0 -> 20;
            case 1 -> 40;
            case 2 -> 60;
            case 3 -> 80;
            case 4 -> 99;
            default -> 99;
        };
    }


    /**
     * Lowercases the id, finds the material by substring and then the piece. Example:
     * minecraft:iron_chestplate gives 6.0. A known material with no recognised piece word, or no
     * known material, gives 0.0.
     */
    private static double obtenerPuntosDefensaPorItem(String idItem) {
        if (idItem == null || idItem.isEmpty()) return 0.0;
        String texto = idItem.toLowerCase();

        // Netherite is tested first, and only the first matching material branch is used; the
        // piece checks run only inside it.
        if (texto.contains("netherita") || texto.contains("netherite")) {
            if (texto.contains("helmet") || texto.contains("casco")) return 3.0;
            if (texto.contains("chestplate") || texto.contains("pechera")) return 8.0;
            if (texto.contains("leggings") || texto.contains("pantalones")) return 6.0;
            if (texto.contains("boots") || texto.contains("botas")) return 3.0;
        } else if (texto.contains("diamante") || texto.contains("diamond")) {
            if (texto.contains("helmet") || texto.contains("casco")) return 3.0;
            if (texto.contains("chestplate") || texto.contains("pechera")) return 8.0;
            if (texto.contains("leggings") || texto.contains("pantalones")) return 6.0;
            if (texto.contains("boots") || texto.contains("botas")) return 3.0;
        } else if (texto.contains("hierro") || texto.contains("iron")) {
            if (texto.contains("helmet") || texto.contains("casco")) return 2.0;
            if (texto.contains("chestplate") || texto.contains("pechera")) return 6.0;
            if (texto.contains("leggings") || texto.contains("pantalones")) return 5.0;
            if (texto.contains("boots") || texto.contains("botas")) return 2.0;
        } else if (texto.contains("malla") || texto.contains("chainmail")) {
            if (texto.contains("helmet") || texto.contains("casco")) return 2.0;
            if (texto.contains("chestplate") || texto.contains("pechera")) return 5.0;
            if (texto.contains("leggings") || texto.contains("pantalones")) return 4.0;
            if (texto.contains("boots") || texto.contains("botas")) return 1.0;
        } else if (texto.contains("oro") || texto.contains("gold")) {
            if (texto.contains("helmet") || texto.contains("casco")) return 2.0;
            if (texto.contains("chestplate") || texto.contains("pechera")) return 5.0;
            if (texto.contains("leggings") || texto.contains("pantalones")) return 3.0;
            if (texto.contains("boots") || texto.contains("botas")) return 1.0;
        } else if (texto.contains("cuero") || texto.contains("leather")) {
            if (texto.contains("helmet") || texto.contains("casco")) return 1.0;
            if (texto.contains("chestplate") || texto.contains("pechera")) return 3.0;
            if (texto.contains("leggings") || texto.contains("pantalones")) return 2.0;
            if (texto.contains("boots") || texto.contains("botas")) return 1.0;
        }
        return 0.0;
    }

    /**
     * Lowercased substring test like obtenerPuntosDefensaPorItem, but the piece type does not
     * matter.
     */
    private static double obtenerDurezaPorItem(String idItem) {
        if (idItem == null || idItem.isEmpty()) return 0.0;
        String texto = idItem.toLowerCase();
        if (texto.contains("netherita") || texto.contains("netherite")) return 3.0;
        if (texto.contains("diamante") || texto.contains("diamond")) return 2.0;
        return 0.0;
    }

    /**
     * Counts slots opened by level: level 45 gives 2 (slots 0 and 1), level 98 gives 4, level 99
     * gives all 5.
     */
    public int obtenerRanurasEncantamientoDesbloqueadas() {
        if (this.nivel >= 99) return 5;
        if (this.nivel >= 80) return 4;
        if (this.nivel >= 60) return 3;
        if (this.nivel >= 40) return 2;
        if (this.nivel >= 20) return 1;
        return 0;
    }

    /**
     * Returns an empty string for null slots and for any index outside 0 to 4, so loops over five
     * slots never see null.
     */
    public String getEncantamiento(int indiceRanura) {
        return switch (indiceRanura) {
            case 0 -> encantamientoRanura0 != null ? encantamientoRanura0 : "";
            case 1 -> encantamientoRanura1 != null ? encantamientoRanura1 : "";
            case 2 -> encantamientoRanura2 != null ? encantamientoRanura2 : "";
            case 3 -> encantamientoRanura3 != null ? encantamientoRanura3 : "";
            case 4 -> encantamientoRanura4 != null ? encantamientoRanura4 : "";
            default -> "";
        };
    }

    /**
     * Null becomes an empty string; an index outside 0 to 4 matches no case and changes nothing.
     * No unlock level is checked here.
     */
    public void setEncantamiento(int indiceRanura, String encantamiento) {
        String valorLimpio = encantamiento != null ? encantamiento : "";
        switch (indiceRanura) {
            case 0 -> encantamientoRanura0 = valorLimpio;
            case 1 -> encantamientoRanura1 = valorLimpio;
            case 2 -> encantamientoRanura2 = valorLimpio;
            case 3 -> encantamientoRanura3 = valorLimpio;
            case 4 -> encantamientoRanura4 = valorLimpio;
        }
    }

    /**
     * Result of parsearEncantamiento: the id without a minecraft: prefix, the numeric level and
     * the Spanish name with its roman level.
     */
    public static class InfoEncantamiento {
        public final String idLimpio;
        public final int nivel;
        public final String nombreFormateado;

        public InfoEncantamiento(String idLimpio, int nivel, String nombreFormateado) {
            this.idLimpio = idLimpio;
            this.nivel = nivel;
            this.nombreFormateado = nombreFormateado;
        }
    }

    /**
     * Covers 1 to 10; any other level, including 0, negatives and 11, is returned as decimal text.
     */
    public static String convertirNivelARomano(int nivel) {
        return switch (nivel) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> String.valueOf(nivel);
        };
    }

    /**
     * Expects a bare id: it is trimmed, lowercased and stripped of a minecraft: prefix, then
     * compared with the sixteen accepted ids. A serialized value such as sharpness;2 does not
     * equal any of them and gives false.
     */
    public static boolean esEncantamientoValido(String idRecurso) {
        if (idRecurso == null || idRecurso.trim().isEmpty()) return false;
        String idLimpio = idRecurso.trim().toLowerCase();
        if (idLimpio.startsWith("minecraft:")) {
            idLimpio = idLimpio.substring("minecraft:".length());
        }
        return idLimpio.equals("sharpness") || idLimpio.equals("smite") || 
               idLimpio.equals("bane_of_arthropods") || idLimpio.equals("fire_aspect") || 
               idLimpio.equals("knockback") || idLimpio.equals("sweeping") || 
               idLimpio.equals("sweeping_edge") || idLimpio.equals("power") || 
               idLimpio.equals("punch") || idLimpio.equals("flame") || 
               idLimpio.equals("thorns") || idLimpio.equals("protection") || 
               idLimpio.equals("fire_protection") || idLimpio.equals("blast_protection") || 
               idLimpio.equals("projectile_protection") || idLimpio.equals("feather_falling");
    }

    /**
     * Normalizes the id like esEncantamientoValido; null gives the generic word Encantamiento and
     * unknown ids come back in their cleaned form.
     */
    public static String obtenerNombreEspanolEncantamiento(String idRecurso) {
        if (idRecurso == null) return "Encantamiento";
        String idLimpio = idRecurso.trim().toLowerCase();
        if (idLimpio.startsWith("minecraft:")) {
            idLimpio = idLimpio.substring("minecraft:".length());
        }
        return switch (idLimpio) {
            case "sharpness" -> "Filo";
            case "smite" -> "Castigo";
            case "bane_of_arthropods" -> "Perdición Artrópodos";
            case "fire_aspect" -> "Aspecto Ígneo";
            case "knockback" -> "Empuje";
            case "sweeping", "sweeping_edge" -> "Filo Arrasador";
            case "power" -> "Poder";
            case "punch" -> "Retroceso";
            case "flame" -> "Fuego";
            case "thorns" -> "Espinas";
            case "protection" -> "Protección";
            case "fire_protection" -> "Protección Fuego";
            case "blast_protection" -> "Protección Explosión";
            case "projectile_protection" -> "Protección Proyectil";
            case "feather_falling" -> "Caída de Pluma";
            default -> idLimpio;
        };
    }

    /**
     * Reads two formats. With a semicolon, minecraft:sharpness;3 gives id sharpness, level 3 and
     * name Filo III. Otherwise a numeric suffix after the last underscore is the level:
     * fire_aspect_2 gives fire_aspect level 2. Blank input gives null.
     */
    public static InfoEncantamiento parsearEncantamiento(String datoSerializado) {
        if (datoSerializado == null || datoSerializado.trim().isEmpty()) return null;
        String cadena = datoSerializado.trim();
        String idExtraido = "";
        int nivelExtraido = 1;

        // The semicolon form is checked first, and a non-numeric level after it, as in
        // sharpness;x, falls back to level 1.
        if (cadena.contains(";")) {
            String[] partes = cadena.split(";");
            idExtraido = partes[0].trim().toLowerCase();
            if (partes.length >= 2) {
                try {
                    nivelExtraido = Integer.parseInt(partes[1].trim());
                } catch (Exception ignorado) {
                    nivelExtraido = 1;
                }
            }
        } else {
            // For fire_aspect the text after the last underscore is aspect, which fails to parse,
            // so the whole string becomes the id with level 1. A trailing underscore as in abc_
            // also keeps the whole string.
            int ultimoGuion = cadena.lastIndexOf('_');
            if (ultimoGuion != -1 && ultimoGuion < cadena.length() - 1) {
                String posibleNumero = cadena.substring(ultimoGuion + 1);
                try {
                    nivelExtraido = Integer.parseInt(posibleNumero);
                    idExtraido = cadena.substring(0, ultimoGuion).trim().toLowerCase();
                } catch (Exception ignorado) {
                    idExtraido = cadena.toLowerCase();
                }
            } else {
                idExtraido = cadena.toLowerCase();
            }
        }

        // The prefix is stripped after either format so idLimpio always compares as a bare id.
        if (idExtraido.startsWith("minecraft:")) {
            idExtraido = idExtraido.substring("minecraft:".length());
        }

        String nombreBase = obtenerNombreEspanolEncantamiento(idExtraido);
        String romano = convertirNivelARomano(nivelExtraido);
        String nombreCompleto = nombreBase + " " + romano;

        return new InfoEncantamiento(idExtraido, nivelExtraido, nombreCompleto);
    }

    /**
     * Blank input gives the generic word Encantamiento instead of null.
     */
    public static String formatearNombreEncantamiento(String datoSerializado) {
        InfoEncantamiento info = parsearEncantamiento(datoSerializado);
        return info == null ? "Encantamiento" : info.nombreFormateado;
    }

    /**
     * Numbers scale with the parsed level: sharpness 3 shows +4.5, fire_aspect 2 shows 6 seconds
     * and fire_protection 2 shows 40%. String.format uses the default locale, so the decimal
     * separator can differ.
     */
    public static String obtenerDescripcionEncantamiento(String datoSerializado) {
        InfoEncantamiento info = parsearEncantamiento(datoSerializado);
        if (info == null) return "Otorga bendiciones especiales a la criatura.";
        
        return switch (info.idLimpio) {
            case "sharpness" -> "Aumenta +" + String.format("%.1f", 1.5 * info.nivel) + " el daño cuerpo a cuerpo de la criatura.";
            case "smite" -> "Aumenta +" + String.format("%.1f", 2.5 * info.nivel) + " el daño letal contra criaturas no-muertas.";
            case "bane_of_arthropods" -> "Aumenta +" + String.format("%.1f", 2.5 * info.nivel) + " el daño letal contra arañas y artrópodos.";
            case "power" -> "Aumenta +" + String.format("%.1f", 1.5 * info.nivel) + " el daño de disparos y proyectiles a distancia.";
            case "fire_aspect", "flame" -> "Quema a los enemigos durante " + (3 * info.nivel) + " segundos en cada golpe.";
            case "knockback", "punch" -> "Empuja con gran fuerza a los enemigos alcanzados al golpearlos.";
            case "sweeping", "sweeping_edge" -> "Desata un corte expansivo que daña a varios enemigos cercanos a la vez.";
            case "thorns" -> "Devuelve daño mágico de espinas cuando un enemigo golpea a la criatura.";
            case "protection" -> "Aumenta +" + (2 * info.nivel) + " la armadura general del mob, reduciendo todo el daño.";
            case "fire_protection" -> "Reduce un " + (20 * info.nivel) + "% el daño por fuego y lava que sufre el mob.";
            case "blast_protection" -> "Reduce un " + (20 * info.nivel) + "% el daño de explosiones de Creepers y dinamita.";
            case "projectile_protection" -> "Reduce un " + (20 * info.nivel) + "% el daño sufrido por flechas y proyectiles.";
            case "feather_falling" -> "Inmunidad total frente a daños ocasionados por caídas altas.";
            default -> "Poder activo de combate en la criatura.";
        };
    }

    /**
     * Scans all five slots whether or not the level has unlocked them, and stops at the first
     * match.
     */
    public boolean tieneEncantamiento(String idBuscado) {
        for (int i = 0; i < 5; i++) {
            String enc = getEncantamiento(i);
            InfoEncantamiento info = parsearEncantamiento(enc);
            if (info != null && coincideIdEncantamiento(info.idLimpio, idBuscado)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the levels of every slot holding that id: sharpness;2 and sharpness_3 in two slots give
     * 5. No match gives 0.
     */
    public int obtenerNivelEncantamiento(String idBuscado) {
        int nivelAcumulado = 0;
        for (int i = 0; i < 5; i++) {
            String enc = getEncantamiento(i);
            InfoEncantamiento info = parsearEncantamiento(enc);
            if (info != null && coincideIdEncantamiento(info.idLimpio, idBuscado)) {
                nivelAcumulado += info.nivel;
            }
        }
        return nivelAcumulado;
    }

    /**
     * Both sides are trimmed, lowercased and stripped of minecraft:, so SHARPNESS, sharpness and
     * minecraft:sharpness all match. Either side null gives false.
     */
    private static boolean coincideIdEncantamiento(String idAlmacenado, String idBuscado) {
        if (idAlmacenado == null || idBuscado == null) return false;
        String idLimpio = idAlmacenado.trim().toLowerCase();
        String buscadoLimpio = idBuscado.trim().toLowerCase();
        if (idLimpio.startsWith("minecraft:")) {
            idLimpio = idLimpio.substring("minecraft:".length());
        }
        if (buscadoLimpio.startsWith("minecraft:")) {
            buscadoLimpio = buscadoLimpio.substring("minecraft:".length());
        }
        return idLimpio.equals(buscadoLimpio);
    }

    /**
     * Sharpness, smite, bane_of_arthropods and power each add 1.5 per level across all five slots.
     * Example: sharpness 3 and power 2 give 4.5 + 3.0 = 7.5.
     */
    public double calcularBonusDanoEncantamientos() {
        double danoExtraTotal = 0.0;
        for (int i = 0; i < 5; i++) {
            String enc = getEncantamiento(i);
            InfoEncantamiento info = parsearEncantamiento(enc);
            if (info == null) continue;
            String id = info.idLimpio;
            int nivelEnc = info.nivel;


            if (coincideIdEncantamiento(id, "sharpness") || coincideIdEncantamiento(id, "smite") || coincideIdEncantamiento(id, "bane_of_arthropods")) {
                danoExtraTotal += 1.5 * nivelEnc;
            }
            else if (coincideIdEncantamiento(id, "power")) {
                danoExtraTotal += 1.5 * nivelEnc;
            }
        }
        return danoExtraTotal;
    }

    /**
     * Protection adds 2.0 per level and the other three protections 1.5 per level. Example:
     * protection 4 and fire_protection 2 give 8.0 + 3.0 = 11.0.
     */
    public double calcularBonusArmaduraEncantamientos() {
        double defensaExtraTotal = 0.0;
        for (int i = 0; i < 5; i++) {
            String enc = getEncantamiento(i);
            InfoEncantamiento info = parsearEncantamiento(enc);
            if (info == null) continue;
            String id = info.idLimpio;
            int nivelEnc = info.nivel;

            if (coincideIdEncantamiento(id, "protection")) {
                defensaExtraTotal += 2.0 * nivelEnc;
            } else if (coincideIdEncantamiento(id, "fire_protection") || coincideIdEncantamiento(id, "blast_protection") || coincideIdEncantamiento(id, "projectile_protection")) {
                defensaExtraTotal += 1.5 * nivelEnc;
            }
        }
        return defensaExtraTotal;
    }

    public double calcularBonusVelocidadEncantamientos() {
        return 0.0;
    }

    public int getRolMilitar() {
        return rolMilitar;
    }

    /**
     * Only ROL_TIRADOR depends on the entity type; every other value, including out-of-range ones,
     * returns true, which ciclarSiguienteRol relies on.
     */
    public boolean esAptoParaRol(int rol) {
        if (rol == ROL_EQUILIBRADO) return true;
        String tipo = tipoEntidad != null ? tipoEntidad.toLowerCase() : "";

        // Lowercased substring match on the type, so minecraft:stray and minecraft:wither_skeleton
        // qualify while minecraft:zombie does not.
        if (rol == ROL_TIRADOR) {
            return tipo.contains("skeleton") || tipo.contains("stray") || tipo.contains("blaze") || 
                   tipo.contains("ghast") || tipo.contains("witch") || tipo.contains("pillager") || 
                   tipo.contains("snow_golem") || tipo.contains("snow_man") || tipo.contains("drowned") || 
                   tipo.contains("shulker") || tipo.contains("wither") || tipo.contains("dragon") || 
                   tipo.contains("evoker") || tipo.contains("illusioner") || tipo.contains("bogged");
        }
        return true;
    }

    /**
     * True unless the lowercased type contains any listed substring; a null type becomes empty
     * text and counts as a ground mob. Mount helpers use this to block mounts.
     */
    public boolean esMobDeSuelo() {
        String tipo = tipoEntidad != null ? tipoEntidad.toLowerCase() : "";
        return !(tipo.contains("ghast") || tipo.contains("phantom") || tipo.contains("blaze") || 
                 tipo.contains("bat") || tipo.contains("bee") || tipo.contains("parrot") || 
                 tipo.contains("allay") || tipo.contains("vex") || tipo.contains("dragon") || 
                 tipo.contains("wither") || tipo.contains("guardian") || tipo.contains("dolphin") || 
                 tipo.contains("squid") || tipo.contains("drowned") || tipo.contains("turtle") || 
                 tipo.contains("fish") || tipo.contains("axolotl") || tipo.contains("tadpole") || 
                 tipo.contains("cod") || tipo.contains("salmon") || tipo.contains("pufferfish"));
    }

    /**
     * Out-of-range values and roles the type cannot take both store ROL_EQUILIBRADO instead of
     * failing.
     */
    public void setRolMilitar(int rol) {
        if (rol < 0 || rol > 4) {
            this.rolMilitar = ROL_EQUILIBRADO;
            return;
        }
        if (esAptoParaRol(rol)) {
            this.rolMilitar = rol;
        } else {
            this.rolMilitar = ROL_EQUILIBRADO;
        }
    }

    /**
     * Steps to the next role modulo 5, skipping ones the type cannot take. Since role 0 always
     * qualifies, at most five steps are needed. Example: a zombie type on ROL_ASESINO skips
     * ROL_TIRADOR and lands on ROL_MEDICO.
     */
    public void ciclarSiguienteRol() {
        for (int paso = 0; paso < 5; paso++) {
            this.rolMilitar = (this.rolMilitar + 1) % 5;
            if (esAptoParaRol(this.rolMilitar)) {
                break;
            }
        }
    }

    /**
     * Unknown role values fall to the default label, as in the icon, colour and description
     * methods below.
     */
    public String obtenerNombreRolEspanol() {
        return switch (this.rolMilitar) {
            case ROL_TANQUE -> "Tanque / Vanguardia";
            case ROL_ASESINO -> "Asesino / Flanqueador";
            case ROL_TIRADOR -> "Artillero / Tirador";
            case ROL_MEDICO -> "Médico / Apoyo";
            default -> "Equilibrado";
        };
    }

    public String obtenerIconoRol() {
        return switch (this.rolMilitar) {
            case ROL_TANQUE -> "🛡";
            case ROL_ASESINO -> "⚔";
            case ROL_TIRADOR -> "🏹";
            case ROL_MEDICO -> "✨";
            default -> "⚖";
        };
    }

    /**
     * Each colour is a packed int whose top byte is 0xFF.
     */
    public int obtenerColorRol() {
        return switch (this.rolMilitar) {
            case ROL_TANQUE -> 0xFF3498DB;
            case ROL_ASESINO -> 0xFFE74C3C;
            case ROL_TIRADOR -> 0xFFF39C12;
            case ROL_MEDICO -> 0xFF2ECC71;
            default -> 0xFFBDC3C7;
        };
    }

    /**
     * The § codes are the game's inline text formatting codes that colour the two halves of each
     * line.
     */
    public String obtenerDescripcionRol() {
        return switch (this.rolMilitar) {
            case ROL_TANQUE -> "§b+20% Armadura/Vida. §7Genera agro forzado para que los monstruos lo ataquen a él en lugar de al jugador.";
            case ROL_ASESINO -> "§c+25% Velocidad. §7Asesta Golpes Críticos Letales (+50% daño) al atacar por la espalda.";
            case ROL_TIRADOR -> "§6Distancia táctica (14 bloques). §7Prioriza enemigos a distancia y voladores con +30% de daño de proyectil.";
            case ROL_MEDICO -> "§aPulso curativo. §7Cada 5 segundos sana 4 puntos de vida a los aliados cercanos con salud baja.";
            default -> "§7Comportamiento estándar y fiel de guardaespaldas con defensa reactiva.";
        };
    }

    public String getIdAlmaMontura() {
        return idAlmaMontura != null ? idAlmaMontura : "";
    }

    /**
     * Null is stored as empty, so an empty string is the only form of no mount.
     */
    public void setIdAlmaMontura(String id) {
        this.idAlmaMontura = id != null ? id : "";
    }

    /**
     * A flying or water type reports no mount even when an id is stored, so a loaded mount id is
     * ignored rather than rejected.
     */
    public boolean tieneMontura() {
        return esMobDeSuelo() && idAlmaMontura != null && !idAlmaMontura.isEmpty();
    }
}
