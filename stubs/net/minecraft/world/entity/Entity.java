// Stand-in for Minecraft 1.20.1's Entity: position, rotation, motion, tags, data, riding, fire and save/load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public class Entity {
    private static final AtomicInteger CONTADOR_ENTIDADES = new AtomicInteger();
    /** Ground height used when no level can answer (the flat world's default). */
    public static final int DEFAULT_GROUND_Y = 64;
    private static final RandomSource AZAR_RESERVA = RandomSource.m_216327_();

    /**
     * Only two removal reasons exist here; vanilla also has reasons for unloading with a chunk or
     * with a player, and for changing dimension.
     */
    public enum RemovalReason {
        KILLED, DISCARDED
    }

    private final EntityType<?> tipo;
    private Level nivel;
    private int id = CONTADOR_ENTIDADES.incrementAndGet();
    private UUID uuid = UUID.randomUUID();

    private double x, y, z;
    private float rotY, rotX;
    private Vec3 movimiento = new Vec3(0, 0, 0);
    private AABB caja = new AABB(0, 0, 0, 0, 0, 0);
    private boolean enSuelo;
    private RemovalReason motivoRetiro;

    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public double f_19790_, f_19791_, f_19792_; // xOld, yOld, zOld
    public float f_19859_, f_19860_; // yRotO, xRotO
    public float f_19789_; // fallDistance
    public boolean f_19794_; // noPhysics
    public int f_19797_; // tickCount
    public int f_19802_; // invulnerableTime
    public boolean f_19812_; // hasImpulse

    private final Set<String> etiquetas = new LinkedHashSet<>();
    private CompoundTag datosPersistentes;
    private Entity vehiculo;
    private final List<Entity> pasajeros = new ArrayList<>();
    private int ticksFuego;
    private int aire = 300;
    private boolean invulnerable;
    private boolean silencioso;
    private boolean sinGravedad;
    private boolean invisible;
    private Component nombrePersonalizado;
    private boolean nombreVisible;

    public Entity(EntityType<?> tipo, Level nivel) {
        this.tipo = tipo;
        this.nivel = nivel;
        // Vanilla leaves NoGravity off for every new entity; types marked flying start without
        // gravity only in this stub, and load repeats that.
        if (tipo != null && tipo.isFlying()) this.sinGravedad = true;
        this.m_6034_(0, 0, 0);
    }

    // ---- identity, type, level ----
    public EntityType<?> m_6095_() { return tipo; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return nivel; }
    /** Host: moves the entity into a level (used when adding it to a world). */
    public void setLevel(Level nivel) { this.nivel = nivel; }

    /** Type id for saving, e.g. "minecraft:zombie"; null for types that are not saved (players). */
    public String m_20078_() {
        if (tipo == null || !tipo.canSerialize()) return null;
        return EntityType.m_20613_(tipo).toString();
    }

    // ---- position ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public float m_20192_() { return tipo != null ? tipo.eyeHeight() : 1.62f * 0.85f; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public Vec3 m_20299_(float parcial) {
        double px = f_19854_ + (x - f_19854_) * parcial;
        double py = f_19855_ + (y - f_19855_) * parcial + m_20192_();
        double pz = f_19856_ + (z - f_19856_) * parcial;
        return new Vec3(px, py, pz);
    }

    /** setPos: moves the entity and its bounding box. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = m_20205_() / 2.0f;
        this.caja = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /** moveTo: position and rotation, with the previous-tick values reset. */
    public void m_7678_(double x, double y, double z, float rotY, float rotX) {
        m_6034_(x, y, z);
        m_146922_(rotY);
        m_146926_(rotX);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = rotY;
        f_19860_ = rotX;
    }

    /** teleportTo: jumps to the point, keeping the rotation; riders come along. */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, rotY, rotX);
        for (Entity p : pasajeros) m_7332_(p);
    }

    // ---- rotation ----
    public float m_146908_() { return rotY; }
    public float m_146909_() { return rotX; }
    /**
     * These setters wrap yaw by 360 and clamp pitch to -90..90, so yaw 450 reads back as 90 and
     * pitch -120 as -90; vanilla setters store any finite value unchanged and wrap only in moveTo.
     */
    public void m_146922_(float rotY) { if (Float.isFinite(rotY)) this.rotY = rotY % 360.0f; }
    public void m_146926_(float rotX) { if (Float.isFinite(rotX)) this.rotX = Math.max(-90f, Math.min(90f, rotX % 360.0f)); }
    /** setYHeadRot: plain entities have no separate head. */
    public void m_5616_(float yHeadRot) { }
    public float m_6080_() { return 0.0f; }

    public Vec3 m_20154_() { return calculateViewVector(rotX, rotY); }
    /**
     * The partial tick is ignored here; vanilla interpolates between the previous and the current
     * rotation.
     */
    public Vec3 m_20252_(float parcial) { return calculateViewVector(rotX, rotY); }

    protected static Vec3 calculateViewVector(float rotX, float rotY) {
        double tono = Math.toRadians(rotX);
        double yaw = Math.toRadians(-rotY);
        double cosYaw = Math.cos(yaw), sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(tono), sinPitch = Math.sin(tono);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    // ---- motion ----
    public Vec3 m_20184_() { return movimiento; }
    public void m_20256_(Vec3 vector) { this.movimiento = vector; }
    public void m_20334_(double dx, double dy, double dz) { this.movimiento = new Vec3(dx, dy, dz); }
    public boolean m_20096_() { return enSuelo; }
    public boolean m_20068_() { return sinGravedad; }
    public void m_20242_(boolean sinGravedad) { this.sinGravedad = sinGravedad; }

    /**
     * Ground height at a column: the level's MOTION_BLOCKING height (first free y above the top
     * solid block), or the flat default when there is no level.
     */
    public double groundHeightAt(double px, double pz) {
        if (nivel == null) return DEFAULT_GROUND_Y;
        return nivel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(px), (int) Math.floor(pz));
    }

    /**
     * move: moves by the vector, stopping on the ground when going down (an entity already
     * inside the ground is not pushed further down), climbing up to one block when walking
     * into a step, and blocked by anything taller. Tracks fall distance and lands with fall damage.
     */
    public void m_6478_(MoverType tipoMovimiento, Vec3 vector) {
        double dx = vector.f_82479_, dy = vector.f_82480_, dz = vector.f_82481_;
        if (f_19794_) {
            m_6034_(x + dx, y + dy, z + dz);
            return;
        }
        double nx = x + dx, nz = z + dz;
        double sueloAqui = groundHeightAt(x, z);
        if (dx != 0 || dz != 0) {
            double sueloAlli = groundHeightAt(nx, nz);
            // This stub climbs any rise of up to one full block. Vanilla steps only up to the
            // entity's step height, 0.6 blocks by default, and collides the bounding box with
            // block shapes instead of reading column heights, so ceilings and overhangs never
            // block movement here.
            if (sueloAlli > y + 1.0 + 1.0e-6 && y >= sueloAqui - 1.0e-6) {
                // A wall taller than a step: no horizontal movement.
                nx = x;
                nz = z;
            } else if (sueloAlli > y && y >= sueloAqui - 1.0e-6 && !sinGravedad) {
                // Step up onto the block.
                dy = Math.max(dy, sueloAlli - y);
            }
        }
        double suelo = groundHeightAt(nx, nz);
        double ny = y + dy;
        boolean aterrizado = false;
        if (dy < 0) {
            if (y >= suelo - 1.0e-6) {
                if (ny <= suelo) {
                    ny = suelo;
                    aterrizado = true;
                }
            } else {
                ny = y; // embedded in the ground: it cannot sink further
                aterrizado = true;
            }
        } else if (dy == 0 && Math.abs(y - suelo) < 1.0e-6) {
            aterrizado = true;
        }
        double dyReal = ny - y;
        m_6034_(nx, ny, nz);
        boolean estabaEnSuelo = enSuelo;
        this.enSuelo = aterrizado;
        if (aterrizado && dy < 0) {
            movimiento = new Vec3(movimiento.f_82479_, 0, movimiento.f_82481_);
        }
        // Fall distance and landing.
        if (enSuelo) {
            if (f_19789_ > 0) {
                float distancia = f_19789_;
                f_19789_ = 0;
                if (!estabaEnSuelo) m_142535_(distancia, 1.0f, m_269291_().m_268989_());
            }
        } else if (dyReal < 0) {
            f_19789_ -= (float) dyReal;
        }
    }

    /** causeFallDamage: plain entities take none. */
    public boolean m_142535_(float distanciaCaida, float multiplicador, DamageSource fuente) {
        for (Entity p : List.copyOf(pasajeros)) p.m_142535_(distanciaCaida, multiplicador, fuente);
        return false;
    }

    public DamageSources m_269291_() { return nivel.m_269111_(); }

    /** getRandom: the level's random source. */
    public RandomSource m_217043_() { return nivel != null ? nivel.f_46441_ : AZAR_RESERVA; }

    // ---- size ----
    public float m_20205_() { return tipo != null ? tipo.width() : 0.6f; }
    public float m_20206_() { return tipo != null ? tipo.height() : 1.8f; }
    public AABB m_20191_() { return caja; }
    public void m_20011_(AABB caja) { this.caja = caja; }

    // ---- distances ----
    public float m_20270_(Entity otra) { return (float) Math.sqrt(m_20280_(otra)); }
    public double m_20280_(Entity otra) { return m_20275_(otra.x, otra.y, otra.z); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- tags and data ----
    /** The live, mutable tag set. */
    public Set<String> m_19880_() { return etiquetas; }
    public boolean m_20049_(String etiqueta) { return etiquetas.size() < 1024 && etiquetas.add(etiqueta); }
    public boolean m_20137_(String etiqueta) { return etiquetas.remove(etiqueta); }

    /** Forge's per-entity data, saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (datosPersistentes == null) datosPersistentes = new CompoundTag();
        return datosPersistentes;
    }

    // ---- life ----
    public boolean m_6084_() { return motivoRetiro == null; }
    public boolean m_213877_() { return motivoRetiro != null; }

    /** remove: marks the entity removed; riders get off and it leaves its vehicle. The level drops removed entities. */
    public void m_142687_(RemovalReason motivo) {
        if (motivoRetiro != null) return;
        this.motivoRetiro = motivo;
        m_20153_();
        if (vehiculo != null) removeVehicle();
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public boolean m_20147_() { return invulnerable; }
    public boolean m_20067_() { return silencioso; }
    public void m_20225_(boolean silencioso) { this.silencioso = silencioso; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public void m_20301_(int aire) { this.aire = aire; }
    public int m_6062_() { return 300; }
    /** isInWaterRainOrBubble: the stand-in world has no water or rain. */
    public boolean m_20071_() { return false; }
    public boolean m_5833_() { return false; }
    /**
     * Vanilla returns false for a plain entity; here any entity that is still alive is pickable.
     */
    public boolean m_6087_() { return m_6084_(); }

    /** hurt: plain entities ignore damage unless a subclass says otherwise. */
    public boolean m_6469_(DamageSource fuente, float amount) { return false; }

    // ---- fire ----
    public boolean m_5825_() { return tipo != null && tipo.fireImmune(); }
    public void m_20254_(int segundos) {
        int ticks = segundos * 20;
        // Fire-immune entities return early here, and the Fire Protection reduction for living
        // entities is skipped; vanilla applies that reduction and sets the fire timer even on
        // fire-immune entities.
        if (m_5825_()) return;
        if (ticksFuego < ticks) ticksFuego = ticks;
    }
    public void m_20095_() { ticksFuego = 0; }
    public boolean m_6060_() { return ticksFuego > 0 && !m_5825_(); }
    public int m_20094_() { return ticksFuego; }

    // ---- names ----
    public Component m_7770_() { return nombrePersonalizado; }
    public boolean m_8077_() { return nombrePersonalizado != null; }
    public void m_6593_(Component nombre) { this.nombrePersonalizado = nombre; }
    public void m_20340_(boolean visible) { this.nombreVisible = visible; }
    public boolean m_20151_() { return nombreVisible; }
    public Component m_7755_() {
        if (nombrePersonalizado != null) return nombrePersonalizado;
        return tipo != null ? tipo.m_20676_() : Component.m_237113_("Entity");
    }

    /** getDisplayName. */
    public Component m_5446_() { return m_7755_(); }

    /** interact: a player using a hand on this entity; plain entities do nothing with it. */
    public InteractionResult m_6096_(Player jugador, InteractionHand mano) { return InteractionResult.PASS; }

    // ---- sounds ----
    public void m_5496_(SoundEvent sonido, float volumen, float tono) {
        // The sound plays at the block position here, not at the exact coordinates as in vanilla.
        if (!silencioso && nivel != null) nivel.m_5594_(null, m_20183_(), sonido, m_5720_(), volumen, tono);
    }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    // ---- riding ----
    public Entity m_20202_() { return vehiculo; }
    public List<Entity> m_20197_() { return Collections.unmodifiableList(pasajeros); }
    public boolean m_20160_() { return !pasajeros.isEmpty(); }
    public Entity m_146895_() { return pasajeros.isEmpty() ? null : pasajeros.get(0); }

    public Entity m_20201_() {
        Entity raiz = this;
        while (raiz.vehiculo != null) raiz = raiz.vehiculo;
        return raiz;
    }

    public boolean m_20329_(Entity vehiculo) { return m_7998_(vehiculo, false); }

    /** startRiding: fires EntityMountEvent (cancel refuses), leaves any old vehicle, sits on the new one. */
    public boolean m_7998_(Entity nuevoVehiculo, boolean force) {
        if (nuevoVehiculo == null || nuevoVehiculo == this || nuevoVehiculo == vehiculo) return false;
        for (Entity v = nuevoVehiculo; v != null; v = v.vehiculo) if (v == this) return false;
        if (!force && (!nuevoVehiculo.m_6084_() || m_213877_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, nuevoVehiculo, nivel, true))) return false;
        if (vehiculo != null) m_8127_();
        if (vehiculo != null) return false; // the dismount was refused
        this.vehiculo = nuevoVehiculo;
        nuevoVehiculo.pasajeros.add(this);
        nuevoVehiculo.m_7332_(this);
        this.f_19789_ = 0;
        return true;
    }

    /** stopRiding. */
    public void m_8127_() {
        if (vehiculo != null) removeVehicle();
    }

    /** Leaves the vehicle unless a dismount EntityMountEvent is cancelled (a removed vehicle always lets go). */
    public void removeVehicle() {
        Entity anterior = this.vehiculo;
        if (anterior == null) return;
        if (!anterior.m_213877_() && !m_213877_()
                && MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, anterior, nivel, false))) return;
        this.vehiculo = null;
        anterior.pasajeros.remove(this);
        this.f_19789_ = 0;
    }

    /** ejectPassengers. */
    public void m_20153_() {
        for (Entity p : new ArrayList<>(pasajeros)) p.m_8127_();
    }

    public double m_6048_() { return m_20206_() * 0.75; }
    public double m_6049_() { return 0.0; }

    /** positionRider: puts a passenger on top of this entity; it is on the ground only when its vehicle is. */
    public void m_7332_(Entity pasajero) {
        if (!pasajeros.contains(pasajero)) return;
        pasajero.m_6034_(x, y + m_6048_() + pasajero.m_6049_(), z);
        pasajero.enSuelo = enSuelo;
    }

    // ---- ticking ----
    /** tick: previous-tick values, rider placement, fire. Living entities add their own step. */
    public void tick() {
        m_6075_();
    }

    /** baseTick. */
    public void m_6075_() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = rotY;
        f_19860_ = rotX;
        f_19797_++;
        if (vehiculo != null) {
            if (vehiculo.m_213877_()) removeVehicle();
            else vehiculo.m_7332_(this);
        }
        if (ticksFuego > 0) {
            if (m_5825_()) {
                ticksFuego = Math.max(0, ticksFuego - 4);
            } else {
                if (ticksFuego % 20 == 0 && nivel != null && !nivel.f_46443_) {
                    m_6469_(m_269291_().m_269387_(), 1.0f);
                }
                ticksFuego--;
            }
        }
        // The limit is fixed at -128 here. Vanilla compares against the level's minimum build
        // height minus 64, and lets living entities take out-of-world damage instead of being
        // discarded.
        if (y < -64 - 64) m_146870_();
    }

    // ---- saving ----
    /** saveWithoutId: writes position, motion, rotation, state, UUID, Tags, ForgeData and the subclass data. */
    public CompoundTag m_20240_(CompoundTag nbt) {
        // This stub stores position, motion and rotation under separate keys, Fire and Air as
        // ints, and Tags as a compound keyed by index. Vanilla writes the lists Pos, Motion and
        // Rotation, shorts for Fire and Air, and a string list for Tags.
        nbt.m_128347_("PosX", x);
        nbt.m_128347_("PosY", y);
        nbt.m_128347_("PosZ", z);
        nbt.m_128347_("MotionX", movimiento.f_82479_);
        nbt.m_128347_("MotionY", movimiento.f_82480_);
        nbt.m_128347_("MotionZ", movimiento.f_82481_);
        nbt.m_128350_("Yaw", rotY);
        nbt.m_128350_("Pitch", rotX);
        nbt.m_128350_("FallDistance", f_19789_);
        nbt.m_128405_("Fire", ticksFuego);
        nbt.m_128405_("Air", aire);
        nbt.m_128379_("OnGround", enSuelo);
        nbt.m_128379_("Invulnerable", invulnerable);
        nbt.m_128362_("UUID", uuid);
        if (nombrePersonalizado != null) nbt.m_128359_("CustomName", nombrePersonalizado.getString());
        if (nombreVisible) nbt.m_128379_("CustomNameVisible", true);
        if (silencioso) nbt.m_128379_("Silent", true);
        if (sinGravedad) nbt.m_128379_("NoGravity", true);
        if (!etiquetas.isEmpty()) {
            CompoundTag listaEtiquetas = new CompoundTag();
            int i = 0;
            for (String t : etiquetas) listaEtiquetas.m_128359_(Integer.toString(i++), t);
            nbt.m_128365_("Tags", listaEtiquetas);
        }
        if (datosPersistentes != null) nbt.m_128365_("ForgeData", (CompoundTag) datosPersistentes.m_6426_());
        m_7380_(nbt);
        return nbt;
    }

    /** load: reads back what saveWithoutId wrote. */
    public void m_20258_(CompoundTag nbt) {
        if (nbt.m_128441_("PosX")) {
            m_6034_(nbt.m_128459_("PosX"), nbt.m_128459_("PosY"), nbt.m_128459_("PosZ"));
            f_19854_ = f_19790_ = x;
            f_19855_ = f_19791_ = y;
            f_19856_ = f_19792_ = z;
        }
        if (nbt.m_128441_("MotionX")) {
            m_20334_(nbt.m_128459_("MotionX"), nbt.m_128459_("MotionY"), nbt.m_128459_("MotionZ"));
        }
        if (nbt.m_128441_("Yaw")) {
            m_146922_(nbt.m_128457_("Yaw"));
            m_146926_(nbt.m_128457_("Pitch"));
            f_19859_ = rotY;
            f_19860_ = rotX;
        }
        f_19789_ = nbt.m_128457_("FallDistance");
        ticksFuego = nbt.m_128451_("Fire");
        if (nbt.m_128441_("Air")) aire = nbt.m_128451_("Air");
        enSuelo = nbt.m_128471_("OnGround");
        invulnerable = nbt.m_128471_("Invulnerable");
        if (nbt.m_128403_("UUID")) uuid = nbt.m_128342_("UUID");
        nombrePersonalizado = nbt.m_128441_("CustomName") ? Component.m_237113_(nbt.m_128461_("CustomName")) : null;
        nombreVisible = nbt.m_128471_("CustomNameVisible");
        silencioso = nbt.m_128471_("Silent");
        sinGravedad = nbt.m_128471_("NoGravity") || (tipo != null && tipo.isFlying());
        if (nbt.m_128441_("Tags")) {
            etiquetas.clear();
            CompoundTag listaEtiquetas = nbt.m_128469_("Tags");
            for (int i = 0; listaEtiquetas.m_128441_(Integer.toString(i)); i++) {
                etiquetas.add(listaEtiquetas.m_128461_(Integer.toString(i)));
            }
        }
        if (nbt.m_128441_("ForgeData")) datosPersistentes = (CompoundTag) nbt.m_128469_("ForgeData").m_6426_();
        m_7378_(nbt);
    }

    /** readAdditionalSaveData: subclass data. */
    public void m_7378_(CompoundTag nbt) { }
    /** addAdditionalSaveData: subclass data. */
    public void m_7380_(CompoundTag nbt) { }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (tipo != null ? EntityType.m_20613_(tipo) : "?") + " #" + id
                + " " + String.format(java.util.Locale.ROOT, "%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
