// Stand-in for Minecraft 1.20.1's LivingEntity: health, attributes, equipment, effects, the hurt pipeline and movement.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> atributos = new LinkedHashMap<>();
    private float vida;
    private final Map<EquipmentSlot, ItemStack> equipo = new EnumMap<>(EquipmentSlot.class);
    /** Active effects (their own copies, which count down). */
    private final Map<MobEffect, MobEffectInstance> efectosActivos = new LinkedHashMap<>();

    private LivingEntity ultimoAtacante;
    private int momentoUltimoAtacante;
    private LivingEntity ultimoAtacado;
    private int momentoUltimoAtacado;
    private float ultimoDano;
    private boolean muerto;

    public float f_20885_; // yHeadRot
    public float f_20886_; // yBodyRot
    public float f_20900_; // xxa (strafe input)
    public float f_20902_; // zza (forward input)
    public int f_20916_; // hurtTime
    public int f_20919_; // deathTime
    public boolean f_20911_; // swinging
    public InteractionHand f_20912_; // swingingArm

    public LivingEntity(EntityType<? extends LivingEntity> tipo, Level nivel) {
        super(tipo, nivel);
        addAttribute(Attributes.f_22276_);
        addAttribute(Attributes.f_22278_);
        addAttribute(Attributes.f_22279_);
        addAttribute(Attributes.f_22284_);
        addAttribute(Attributes.f_22285_);
        if (tipo != null) {
            for (Map.Entry<Attribute, Double> e : tipo.defaultAttributes().entrySet()) {
                addAttribute(e.getKey()).m_22100_(e.getValue());
            }
        }
        this.vida = m_21233_();
    }

    /** Host: gives the entity an attribute (at its default) if it lacks it; returns its instance. */
    public AttributeInstance addAttribute(Attribute atributo) {
        return atributos.computeIfAbsent(atributo, a -> new AttributeInstance(a, a.m_22082_()));
    }

    // ---- attributes ----
    /** getAttribute: null when the entity does not have it. */
    public AttributeInstance m_21051_(Attribute atributo) { return atributos.get(atributo); }
    /** getAttributeValue. */
    public double m_21133_(Attribute atributo) {
        AttributeInstance i = atributos.get(atributo);
        // A missing attribute gives the attribute's own default here, whereas the game's attribute
        // map throws IllegalArgumentException for an attribute the entity lacks.
        return i == null ? atributo.m_22082_() : i.m_22135_();
    }
    /** getAttributeBaseValue. */
    public double m_21172_(Attribute atributo) {
        AttributeInstance i = atributos.get(atributo);
        return i == null ? atributo.m_22082_() : i.m_22115_();
    }

    // ---- health ----
    public float m_21223_() { return vida; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float valor) { this.vida = Math.max(0.0f, Math.min(valor, m_21233_())); }
    public void m_5634_(float cantidad) {
        // In the game, Forge posts LivingHealEvent before healing, letting handlers change or
        // cancel it; no event is posted here.
        float h = m_21223_();
        if (h > 0.0f) m_21153_(h + cantidad);
    }
    /** isDeadOrDying. */
    public boolean m_21224_() { return vida <= 0.0f; }
    @Override
    public boolean m_6084_() { return !m_213877_() && vida > 0.0f; }

    // ---- last hurt bookkeeping ----
    public LivingEntity m_21188_() { return ultimoAtacante; }
    public int m_21213_() { return momentoUltimoAtacante; }
    public void m_6703_(LivingEntity criatura) {
        this.ultimoAtacante = criatura;
        this.momentoUltimoAtacante = f_19797_;
    }
    public LivingEntity m_21214_() { return ultimoAtacado; }
    public int m_21215_() { return momentoUltimoAtacado; }
    public void m_21335_(Entity criatura) {
        this.ultimoAtacado = criatura instanceof LivingEntity le ? le : null;
        this.momentoUltimoAtacado = f_19797_;
    }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot ranura) {
        ItemStack s = equipo.get(ranura);
        return s == null ? ItemStack.f_41583_ : s;
    }
    public void m_8061_(EquipmentSlot ranura, ItemStack pila) {
        equipo.put(ranura, pila == null ? ItemStack.f_41583_ : pila);
    }
    public ItemStack m_21120_(InteractionHand mano) {
        return m_6844_(mano == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand mano, ItemStack pila) {
        m_8061_(mano == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, pila);
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** isHolding: either hand's stack matches. */
    public boolean m_21093_(Predicate<ItemStack> prueba) {
        return prueba.test(m_21205_()) || prueba.test(m_21206_());
    }
    /** swing. */
    public void m_6674_(InteractionHand mano) {
        this.f_20911_ = true;
        this.f_20912_ = mano;
    }

    // ---- effects ----
    /** addEffect: a copy of the instance is kept; one already active is merged (stronger or longer wins). */
    public boolean m_7292_(MobEffectInstance efecto) {
        if (efecto == null) return false;
        MobEffectInstance anterior = efectosActivos.get(efecto.m_19544_());
        if (anterior == null) {
            efectosActivos.put(efecto.m_19544_(), new MobEffectInstance(efecto));
            return true;
        }
        return anterior.m_19558_(efecto);
    }
    public boolean m_21195_(MobEffect efecto) { return efectosActivos.remove(efecto) != null; }
    public boolean m_21023_(MobEffect efecto) { return efectosActivos.containsKey(efecto); }
    private int amplifierOf(MobEffect efecto) {
        MobEffectInstance i = efectosActivos.get(efecto);
        return i == null ? -1 : i.m_19564_();
    }

    /** tickEffects: each effect applies itself and counts down; run-out ones are dropped. */
    protected void tickEffects() {
        for (MobEffectInstance i : new ArrayList<>(efectosActivos.values())) {
            if (!i.m_19552_(this, () -> { }) && efectosActivos.get(i.m_19544_()) == i) efectosActivos.remove(i.m_19544_());
        }
    }

    // ---- hurt pipeline ----
    /** isInvulnerableTo. */
    public boolean m_6673_(DamageSource fuente) {
        return m_20147_() || m_213877_();
    }

    /**
     * hurt, in the host's order: LivingAttackEvent (cancel: no hurt), cooldown, LivingHurtEvent (amount
     * settable; cancel: no hurt), armour and resistance, health loss, last-hurt-by bookkeeping,
     * knockback, and LivingDeathEvent on death.
     */
    @Override
    public boolean m_6469_(DamageSource fuente, float cantidad) {
        if (m_6673_(fuente)) return false;
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        if (m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, fuente, cantidad))) return false;
        if (m_5825_() && (fuente.m_276093_(DamageTypes.f_268631_) || fuente.m_276093_(DamageTypes.f_268468_))) return false;
        if (cantidad < 0) cantidad = 0;

        float danoReal;
        // The cooldown applies to every source here, while the game exempts damage types tagged to
        // bypass it.
        if (f_19802_ > 10) {
            if (cantidad <= ultimoDano) return false;
            danoReal = cantidad - ultimoDano;
            ultimoDano = cantidad;
        } else {
            danoReal = cantidad;
            ultimoDano = cantidad;
            f_19802_ = 20;
            f_20916_ = 10;
        }

        LivingHurtEvent eventoDano = new LivingHurtEvent(this, fuente, danoReal);
        if (MinecraftForge.EVENT_BUS.post(eventoDano)) return false;
        danoReal = eventoDano.getAmount();
        if (danoReal > 0) {
            Entity atacante = fuente.m_7639_();
            Entity directa = fuente.m_7640_();
            // Armour applies here only when an entity is behind the damage. The game decides by
            // the damage type's bypasses-armour tag instead, so fire and lava damage is reduced by
            // armour there but not here.
            if (atacante != null || directa != null) danoReal = damageAfterArmor(danoReal);
            int resistencia = amplifierOf(MobEffects.f_19606_);
            if (resistencia >= 0) danoReal = Math.max(0.0f, danoReal * (1.0f - 0.2f * (resistencia + 1)));
            // Unlike the game with Forge, no enchantment protection, absorption or
            // LivingDamageEvent comes between armour and health loss here.
            m_21153_(m_21223_() - danoReal);
        }

        Entity atacante = fuente.m_7639_();
        if (atacante instanceof LivingEntity atacanteVivo) {
            m_6703_(atacanteVivo);
            atacanteVivo.m_21335_(this);
        }
        Entity empujador = fuente.m_7640_() != null ? fuente.m_7640_() : atacante;
        if (empujador != null && empujador != this) {
            double dx = empujador.m_20185_() - m_20185_();
            double dz = empujador.m_20189_() - m_20189_();
            if (dx * dx + dz * dz < 1.0e-4) {
                dx = (Math.random() - Math.random()) * 0.01;
                dz = (Math.random() - Math.random()) * 0.01;
            }
            m_147240_(0.4, dx, dz);
        }

        if (m_21224_()) m_6667_(fuente);
        return true;
    }

    private float damageAfterArmor(float dano) {
        float armadura = (float) m_21133_(Attributes.f_22284_);
        float dureza = (float) m_21133_(Attributes.f_22285_);
        if (armadura <= 0) return dano;
        float t = 2.0f + dureza / 4.0f;
        float efectiva = Math.max(0.0f, Math.min(20.0f, Math.max(armadura / 5.0f, armadura - dano / t)));
        return dano * (1.0f - efectiva / 25.0f);
    }

    /** die: LivingDeathEvent (cancel: nothing happens), then the entity is dead and is removed after its death time. */
    public void m_6667_(DamageSource fuente) {
        if (muerto || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, fuente))) return;
        muerto = true;
        if (m_9236_() != null && !m_9236_().f_46443_) m_6668_(fuente);
        m_20153_();
        m_8127_();
    }

    /** dropAllDeathLoot: plain living entities drop nothing (the stand-in has no loot tables). */
    protected void m_6668_(DamageSource fuente) { }

    /** Host: whether die ran to the end. */
    public boolean isDeadFlag() { return muerto; }

    /** knockback: pushes away from (x, z) by the strength, less the knockback resistance. */
    public void m_147240_(double fuerza, double x, double z) {
        // Forge's LivingKnockBackEvent, which lets handlers change or cancel knockback in the
        // game, is not posted here.
        fuerza *= 1.0 - m_21133_(Attributes.f_22278_);
        if (fuerza <= 0) return;
        f_19812_ = true;
        double largo = Math.sqrt(x * x + z * z);
        if (largo < 1.0e-7) return;
        double kx = x / largo * fuerza, kz = z / largo * fuerza;
        Vec3 d = m_20184_();
        m_20334_(d.f_82479_ / 2.0 - kx, m_20096_() ? Math.min(0.4, d.f_82480_ / 2.0 + fuerza) : d.f_82480_, d.f_82481_ / 2.0 - kz);
    }

    @Override
    public boolean m_142535_(float distanciaCaida, float multiplicador, DamageSource fuente) {
        super.m_142535_(distanciaCaida, multiplicador, fuente);
        // The game lowers fall damage by one block for each jump boost level plus one, and posts
        // Forge's LivingFallEvent first; neither happens here.
        int dano = (int) Math.ceil((distanciaCaida - 3.0f) * multiplicador);
        if (dano <= 0) return false;
        m_6469_(fuente, dano);
        return true;
    }

    // ---- rotation ----
    @Override
    public void m_5616_(float rotCabeza) { this.f_20885_ = rotCabeza; }
    @Override
    public float m_6080_() { return f_20885_; }

    // ---- ticking ----
    /** tick: base tick, then dying entities count down to removal, living ones run aiStep. */
    @Override
    public void tick() {
        super.tick();
        if (m_213877_()) return;
        if (vida > m_21233_()) vida = m_21233_();
        if (m_21224_()) {
            if (++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
            return;
        }
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        f_20911_ = false;
        tickEffects();
        m_8107_();
        f_20886_ = m_146908_();
    }

    /** aiStep: the server-side AI (mobs), then travel by the delta movement. */
    public void m_8107_() {
        if (m_9236_() != null && !m_9236_().f_46443_) m_6140_();
        if (m_20202_() == null) travel();
    }

    /** serverAiStep: nothing for plain living entities. */
    protected void m_6140_() { }

    /** Moves by the delta movement, then applies gravity (slowed by slow falling) and drag. */
    protected void travel() {
        // Movement input, speed, fluids and the friction of the block underfoot are all ignored
        // here. Ground drag is the fixed 0.546 the game uses for ordinary blocks, so entities only
        // coast on the momentum they are given.
        Vec3 d = m_20184_();
        if (Math.abs(d.f_82479_) < 0.003 && Math.abs(d.f_82481_) < 0.003) d = new Vec3(0, d.f_82480_, 0);
        if (Math.abs(d.f_82480_) < 0.003 && m_20068_()) d = new Vec3(d.f_82479_, 0, d.f_82481_);
        m_6478_(MoverType.SELF, d);
        d = m_20184_();
        double dy = d.f_82480_;
        if (!m_20068_()) {
            boolean caidaLenta = amplifierOf(MobEffects.f_19591_) >= 0 && dy <= 0.0;
            if (caidaLenta) f_19789_ = 0.0f;
            if (!m_20096_()) dy = (dy - (caidaLenta ? 0.01 : 0.08)) * 0.98;
            else dy = 0.0;
        } else {
            dy *= 0.91;
        }
        double friccion = m_20096_() ? 0.546 : 0.91;
        m_20334_(d.f_82479_ * friccion, dy, d.f_82481_ * friccion);
    }

    /** getSpeed: movement speed attribute, raised by the speed effect. */
    public float m_6113_() {
        float velocidad = (float) m_21133_(Attributes.f_22279_);
        int amplificador = amplifierOf(MobEffects.f_19596_);
        // In the game, speed and strength act through attribute modifiers, so the attribute value
        // already includes them. Here they are applied only in this method and strengthBonus, so
        // m_21133_ does not include them.
        if (amplificador >= 0) velocidad *= 1.0f + 0.2f * (amplificador + 1);
        return velocidad;
    }

    /** Host: extra melee damage from the strength effect. */
    public float strengthBonus() {
        int amplificador = amplifierOf(MobEffects.f_19600_);
        return amplificador >= 0 ? 3.0f * (amplificador + 1) : 0.0f;
    }

    // ---- saving ----
    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128350_("Health", vida);
        nbt.m_128405_("DeathTime", f_20919_);
        ListTag lista = new ListTag();
        for (AttributeInstance i : atributos.values()) {
            CompoundTag a = new CompoundTag();
            a.m_128359_("Name", "minecraft:" + i.m_22099_().getKey());
            // Only base values are saved; the attribute modifiers that the game saves with each
            // attribute are lost.
            a.m_128347_("Base", i.m_22115_());
            lista.add(a);
        }
        nbt.m_128365_("Attributes", lista);
        // The game saves equipment as ArmorItems and HandItems lists, so data written here under
        // an Equipment compound does not match its format.
        CompoundTag puesto = new CompoundTag();
        for (EquipmentSlot ranura : EquipmentSlot.values()) {
            ItemStack pila = m_6844_(ranura);
            if (!pila.m_41619_()) puesto.m_128365_(ranura.m_20751_(), pila.m_41739_(new CompoundTag()));
        }
        nbt.m_128365_("Equipment", puesto);
        if (!efectosActivos.isEmpty()) {
            ListTag efectos = new ListTag();
            for (MobEffectInstance i : efectosActivos.values()) efectos.add(i.m_19555_(new CompoundTag()));
            nbt.m_128365_("ActiveEffects", efectos);
        }
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        if (nbt.m_128441_("Attributes")) {
            ListTag lista = nbt.m_128437_("Attributes", 10);
            for (int n = 0; n < lista.size(); n++) {
                CompoundTag a = lista.m_128728_(n);
                Attribute atributo = Attributes.byKey(a.m_128461_("Name"));
                if (atributo != null) addAttribute(atributo).m_22100_(a.m_128459_("Base"));
            }
        }
        if (nbt.m_128441_("Equipment")) {
            CompoundTag puesto = nbt.m_128469_("Equipment");
            for (EquipmentSlot ranura : EquipmentSlot.values()) {
                m_8061_(ranura, puesto.m_128441_(ranura.m_20751_()) ? ItemStack.m_41712_(puesto.m_128469_(ranura.m_20751_())) : ItemStack.f_41583_);
            }
        }
        if (nbt.m_128441_("ActiveEffects")) {
            efectosActivos.clear();
            ListTag efectos = nbt.m_128437_("ActiveEffects", 10);
            for (int n = 0; n < efectos.size(); n++) {
                MobEffectInstance i = MobEffectInstance.m_19560_(efectos.m_128728_(n));
                if (i != null) efectosActivos.put(i.m_19544_(), i);
            }
        }
        if (nbt.m_128441_("Health")) m_21153_(nbt.m_128457_("Health"));
        f_20919_ = nbt.m_128451_("DeathTime");
    }
}
