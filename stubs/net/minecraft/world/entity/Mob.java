// Stand-in for Minecraft 1.20.1's Mob: goal and target selectors, navigation, look control, target and melee attack.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected PathNavigation f_21344_; // navigation
    protected LookControl f_21365_; // lookControl
    private final Sensing sentidos;
    private LivingEntity objetivo;
    private boolean sinIA;
    private boolean persistente;
    private final Map<EquipmentSlot, Float> probabilidadesSoltar = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> penalizacionesRuta = new HashMap<>();

    public Mob(EntityType<? extends Mob> tipo, Level nivel) {
        super(tipo, nivel);
        addAttribute(Attributes.f_22277_).m_22100_(16.0);
        this.f_21344_ = m_6037_(nivel);
        this.f_21365_ = new LookControl(this);
        this.sentidos = new Sensing(this);
        for (EquipmentSlot ranura : EquipmentSlot.values()) probabilidadesSoltar.put(ranura, 0.085f);
        if (nivel != null && !nivel.f_46443_) m_8099_();
    }

    /** registerGoals: subclasses add their goals here. */
    protected void m_8099_() { }

    /** createNavigation. */
    protected PathNavigation m_6037_(Level nivel) { return new GroundPathNavigation(this, nivel); }

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public Sensing m_21574_() { return sentidos; }

    // ---- target ----
    public LivingEntity m_5448_() { return objetivo; }

    /** setTarget: LivingChangeTargetEvent may swap the new target or cancel the change. */
    public void m_6710_(LivingEntity nuevoObjetivo) {
        LivingChangeTargetEvent evento = new LivingChangeTargetEvent(this, nuevoObjetivo);
        if (MinecraftForge.EVENT_BUS.post(evento)) return;
        this.objetivo = evento.getNewTarget();
    }

    /** doHurtTarget: hurts the target with a mob attack of the attack damage attribute (plus strength). */
    public boolean m_7327_(Entity victima) {
        float dano = (float) m_21133_(Attributes.f_22281_) + strengthBonus();
        float empuje = (float) m_21133_(Attributes.f_22282_);
        // Unlike the game, this stub adds no enchantment damage or knockback bonus, applies no
        // fire aspect, and does not slow this mob's own horizontal motion by 0.6 after the
        // knockback.
        boolean herido = victima.m_6469_(m_269291_().m_269333_(this), dano);
        if (herido) {
            if (empuje > 0 && victima instanceof LivingEntity le) {
                double giro = Math.toRadians(m_146908_());
                le.m_147240_(empuje * 0.5, Math.sin(giro), -Math.cos(giro));
            }
            m_21335_(victima);
        }
        return herido;
    }

    /** dropAllDeathLoot: a mob killed by a player drops each equipped stack whose drop chance comes up. */
    @Override
    protected void m_6668_(DamageSource fuente) {
        // Only equipment drops here, and only when the source's entity is a player; the game also
        // rolls the loot table, gates on a recent player hit unless the chance exceeds 1, applies
        // looting, skips vanishing-curse items and damages stacks whose chance is not above 1.
        if (!(fuente.m_7639_() instanceof Player)) return;
        for (EquipmentSlot ranura : EquipmentSlot.values()) {
            ItemStack pila = m_6844_(ranura);
            float probabilidad = dropChance(ranura);
            if (pila.m_41619_() || probabilidad <= 0.0f) continue;
            if (probabilidad > 1.0f || m_217043_().m_188501_() < probabilidad) {
                m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.5, m_20189_(), pila.m_41777_()));
                m_8061_(ranura, ItemStack.f_41583_);
            }
        }
    }

    // ---- flags ----
    public boolean m_21525_() { return sinIA; }
    public void m_21557_(boolean sinIA) { this.sinIA = sinIA; }
    public void m_21409_(EquipmentSlot ranura, float probabilidad) { probabilidadesSoltar.put(ranura, probabilidad); }
    /** Host: the drop chance of a slot. */
    public float dropChance(EquipmentSlot ranura) { return probabilidadesSoltar.getOrDefault(ranura, 0.085f); }
    public void m_21441_(BlockPathTypes tipo, float penalizacion) { penalizacionesRuta.put(tipo, penalizacion); }
    /** getMaxHeadXRot. */
    public int m_8132_() { return 40; }

    // ---- AI ----
    /** serverAiStep: target goals, goals, navigation, look control. */
    @Override
    protected void m_6140_() {
        if (sinIA) return;
        if (objetivo != null && (!objetivo.m_6084_() || objetivo.m_9236_() != m_9236_())) objetivo = null;
        // The game alternates full selector ticks with running-goal ticks and also ticks sensing
        // and the move and jump controls; this stub does neither.
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.tick();
        f_21365_.tick();
    }

    // ---- saving ----
    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128379_("PersistenceRequired", persistente);
        if (sinIA) nbt.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        persistente = nbt.m_128471_("PersistenceRequired");
        sinIA = nbt.m_128471_("NoAI");
    }
}
