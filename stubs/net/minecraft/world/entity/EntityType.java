// Stand-in for Minecraft 1.20.1's EntityType: the entity ids, their classes, sizes and default attributes.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.*;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** Builds a new entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> tipo, Level nivel);
    }

    /**
     * Holds only the vanilla ids declared below, so any other id, including every mod entity and
     * vanilla ones such as bat, finds nothing here, unlike the game's entity registry.
     */
    private static final Map<String, EntityType<?>> POR_ID = new LinkedHashMap<>();

    // ---- the types the mod names by constant ----
    public static final EntityType<Horse> f_20457_ = EntityType.<Horse>register("horse", Horse::new, 1.3965f, 1.6f, stats(22, 0.225, -1, 0));
    public static final EntityType<Spider> f_20479_ = EntityType.<Spider>register("spider", Spider::new, 1.4f, 0.9f, stats(16, 0.3, 2, 0));
    public static final EntityType<SkeletonHorse> f_20525_ = EntityType.<SkeletonHorse>register("skeleton_horse", SkeletonHorse::new, 1.3965f, 1.6f, stats(15, 0.2, -1, 0));
    public static final EntityType<Chicken> f_20555_ = EntityType.<Chicken>register("chicken", Chicken::new, 0.4f, 0.7f, stats(4, 0.25, -1, 0));

    // ---- the other ids the mod names, under the game's plain names ----
    public static final EntityType<Zombie> ZOMBIE = EntityType.<Zombie>register("zombie", Zombie::new, 0.6f, 1.95f, stats(20, 0.23, 3, 2));
    public static final EntityType<Husk> HUSK = EntityType.<Husk>register("husk", Husk::new, 0.6f, 1.95f, stats(20, 0.23, 3, 2));
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = EntityType.<ZombieVillager>register("zombie_villager", ZombieVillager::new, 0.6f, 1.95f, stats(20, 0.23, 3, 2));
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = EntityType.<ZombifiedPiglin>register("zombified_piglin", ZombifiedPiglin::new, 0.6f, 1.95f, stats(20, 0.23, 5, 2)).fireImmune(true);
    public static final EntityType<Drowned> DROWNED = EntityType.<Drowned>register("drowned", Drowned::new, 0.6f, 1.95f, stats(20, 0.23, 3, 2));
    public static final EntityType<Skeleton> SKELETON = EntityType.<Skeleton>register("skeleton", Skeleton::new, 0.6f, 1.99f, stats(20, 0.25, 2, 0));
    public static final EntityType<Stray> STRAY = EntityType.<Stray>register("stray", Stray::new, 0.6f, 1.99f, stats(20, 0.25, 2, 0));
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = EntityType.<WitherSkeleton>register("wither_skeleton", WitherSkeleton::new, 0.7f, 2.4f, stats(20, 0.25, 4, 0)).fireImmune(true);
    public static final EntityType<Creeper> CREEPER = EntityType.<Creeper>register("creeper", Creeper::new, 0.6f, 1.7f, stats(20, 0.25, -1, 0));
    public static final EntityType<Blaze> BLAZE = EntityType.<Blaze>register("blaze", Blaze::new, 0.6f, 1.8f, stats(20, 0.23, 6, 0)).fireImmune(true).flying(true);
    public static final EntityType<Ghast> GHAST = EntityType.<Ghast>register("ghast", Ghast::new, 4.0f, 4.0f, stats(10, 0.7, -1, 0)).fireImmune(true).flying(true);
    public static final EntityType<EnderDragon> ENDER_DRAGON = EntityType.<EnderDragon>register("ender_dragon", EnderDragon::new, 16.0f, 8.0f, stats(200, 0.7, 10, 0)).fireImmune(true).flying(true);
    public static final EntityType<WitherBoss> WITHER = EntityType.<WitherBoss>register("wither", WitherBoss::new, 0.9f, 3.5f, stats(300, 0.6, 8, 4)).fireImmune(true).flying(true);
    public static final EntityType<Pillager> PILLAGER = EntityType.<Pillager>register("pillager", Pillager::new, 0.6f, 1.95f, stats(24, 0.35, 5, 0));
    public static final EntityType<Vindicator> VINDICATOR = EntityType.<Vindicator>register("vindicator", Vindicator::new, 0.6f, 1.95f, stats(24, 0.35, 5, 0));
    public static final EntityType<Evoker> EVOKER = EntityType.<Evoker>register("evoker", Evoker::new, 0.6f, 1.95f, stats(24, 0.5, -1, 0));
    public static final EntityType<Illusioner> ILLUSIONER = EntityType.<Illusioner>register("illusioner", Illusioner::new, 0.6f, 1.95f, stats(32, 0.5, -1, 0));
    public static final EntityType<Piglin> PIGLIN = EntityType.<Piglin>register("piglin", Piglin::new, 0.6f, 1.95f, stats(16, 0.35, 5, 0));
    public static final EntityType<PiglinBrute> PIGLIN_BRUTE = EntityType.<PiglinBrute>register("piglin_brute", PiglinBrute::new, 0.6f, 1.95f, stats(50, 0.35, 7, 0));
    public static final EntityType<CaveSpider> CAVE_SPIDER = EntityType.<CaveSpider>register("cave_spider", CaveSpider::new, 0.7f, 0.5f, stats(12, 0.3, 2, 0));
    public static final EntityType<EnderMan> ENDERMAN = EntityType.<EnderMan>register("enderman", EnderMan::new, 0.6f, 2.9f, stats(40, 0.3, 7, 0));
    public static final EntityType<Endermite> ENDERMITE = EntityType.<Endermite>register("endermite", Endermite::new, 0.4f, 0.3f, stats(8, 0.25, 2, 0));
    public static final EntityType<Silverfish> SILVERFISH = EntityType.<Silverfish>register("silverfish", Silverfish::new, 0.4f, 0.3f, stats(8, 0.25, 1, 0));
    public static final EntityType<Witch> WITCH = EntityType.<Witch>register("witch", Witch::new, 0.6f, 1.95f, stats(26, 0.25, -1, 0));
    public static final EntityType<Slime> SLIME = EntityType.<Slime>register("slime", Slime::new, 1.04f, 1.04f, stats(4, 0.4, 2, 0));
    public static final EntityType<MagmaCube> MAGMA_CUBE = EntityType.<MagmaCube>register("magma_cube", MagmaCube::new, 1.04f, 1.04f, stats(4, 0.4, 3, 3)).fireImmune(true);
    public static final EntityType<Phantom> PHANTOM = EntityType.<Phantom>register("phantom", Phantom::new, 0.9f, 0.5f, stats(20, 0.7, 6, 0)).flying(true);
    public static final EntityType<Guardian> GUARDIAN = EntityType.<Guardian>register("guardian", Guardian::new, 0.85f, 0.85f, stats(30, 0.5, 6, 0));
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = EntityType.<ElderGuardian>register("elder_guardian", ElderGuardian::new, 1.9975f, 1.9975f, stats(80, 0.3, 8, 0));
    public static final EntityType<Shulker> SHULKER = EntityType.<Shulker>register("shulker", Shulker::new, 1.0f, 1.0f, stats(30, 0.0, -1, 0));
    public static final EntityType<Vex> VEX = EntityType.<Vex>register("vex", Vex::new, 0.4f, 0.8f, stats(14, 0.7, 4, 0)).flying(true);
    public static final EntityType<Warden> WARDEN = EntityType.<Warden>register("warden", Warden::new, 0.9f, 2.9f, stats(500, 0.3, 30, 0));
    public static final EntityType<Zoglin> ZOGLIN = EntityType.<Zoglin>register("zoglin", Zoglin::new, 1.3965f, 1.4f, stats(40, 0.3, 6, 0));
    public static final EntityType<Hoglin> HOGLIN = EntityType.<Hoglin>register("hoglin", Hoglin::new, 1.3965f, 1.4f, stats(40, 0.3, 6, 0));
    /**
     * Ravager is built here as a bare anonymous Monster, while the game has its own Ravager class,
     * so instanceof checks against the game's mob classes fail for it. The same goes for villager,
     * wandering trader and snow golem below, which are bare PathfinderMob subclasses.
     */
    public static final EntityType<Monster> RAVAGER = EntityType.<Monster>register("ravager", (t, l) -> new Monster(t, l) {}, 1.95f, 2.2f, stats(100, 0.3, 12, 0));
    public static final EntityType<Strider> STRIDER = EntityType.<Strider>register("strider", Strider::new, 0.9f, 1.7f, stats(20, 0.175, -1, 0)).fireImmune(true);
    public static final EntityType<Cow> COW = EntityType.<Cow>register("cow", Cow::new, 0.9f, 1.4f, stats(10, 0.2, -1, 0));
    public static final EntityType<MushroomCow> MOOSHROOM = EntityType.<MushroomCow>register("mooshroom", MushroomCow::new, 0.9f, 1.4f, stats(10, 0.2, -1, 0));
    public static final EntityType<Pig> PIG = EntityType.<Pig>register("pig", Pig::new, 0.9f, 0.9f, stats(10, 0.25, -1, 0));
    public static final EntityType<Sheep> SHEEP = EntityType.<Sheep>register("sheep", Sheep::new, 0.9f, 1.3f, stats(8, 0.23, -1, 0));
    public static final EntityType<Rabbit> RABBIT = EntityType.<Rabbit>register("rabbit", Rabbit::new, 0.4f, 0.5f, stats(3, 0.3, -1, 0));
    public static final EntityType<Wolf> WOLF = EntityType.<Wolf>register("wolf", Wolf::new, 0.6f, 0.85f, stats(8, 0.3, 4, 0));
    public static final EntityType<Cat> CAT = EntityType.<Cat>register("cat", Cat::new, 0.6f, 0.7f, stats(10, 0.3, 3, 0));
    public static final EntityType<Ocelot> OCELOT = EntityType.<Ocelot>register("ocelot", Ocelot::new, 0.6f, 0.7f, stats(10, 0.3, 3, 0));
    public static final EntityType<Fox> FOX = EntityType.<Fox>register("fox", Fox::new, 0.6f, 0.7f, stats(10, 0.3, 2, 0));
    public static final EntityType<Panda> PANDA = EntityType.<Panda>register("panda", Panda::new, 1.3f, 1.25f, stats(20, 0.15, 6, 0));
    public static final EntityType<PolarBear> POLAR_BEAR = EntityType.<PolarBear>register("polar_bear", PolarBear::new, 1.4f, 1.4f, stats(30, 0.25, 6, 0));
    public static final EntityType<Goat> GOAT = EntityType.<Goat>register("goat", Goat::new, 0.9f, 1.3f, stats(10, 0.2, 2, 0));
    public static final EntityType<Bee> BEE = EntityType.<Bee>register("bee", Bee::new, 0.7f, 0.6f, stats(10, 0.3, 2, 0)).flying(true);
    public static final EntityType<Axolotl> AXOLOTL = EntityType.<Axolotl>register("axolotl", Axolotl::new, 0.75f, 0.42f, stats(14, 1.0, 2, 0));
    public static final EntityType<Frog> FROG = EntityType.<Frog>register("frog", Frog::new, 0.5f, 0.5f, stats(10, 1.0, 10, 0));
    public static final EntityType<Turtle> TURTLE = EntityType.<Turtle>register("turtle", Turtle::new, 1.2f, 0.4f, stats(30, 0.25, -1, 0));
    public static final EntityType<Sniffer> SNIFFER = EntityType.<Sniffer>register("sniffer", Sniffer::new, 1.9f, 1.75f, stats(14, 0.1, -1, 0));
    public static final EntityType<Donkey> DONKEY = EntityType.<Donkey>register("donkey", Donkey::new, 1.3965f, 1.5f, stats(20, 0.175, -1, 0));
    public static final EntityType<Mule> MULE = EntityType.<Mule>register("mule", Mule::new, 1.3965f, 1.6f, stats(20, 0.175, -1, 0));
    public static final EntityType<ZombieHorse> ZOMBIE_HORSE = EntityType.<ZombieHorse>register("zombie_horse", ZombieHorse::new, 1.3965f, 1.6f, stats(15, 0.2, -1, 0));
    public static final EntityType<Llama> LLAMA = EntityType.<Llama>register("llama", Llama::new, 0.9f, 1.87f, stats(22, 0.175, -1, 0));
    public static final EntityType<TraderLlama> TRADER_LLAMA = EntityType.<TraderLlama>register("trader_llama", TraderLlama::new, 0.9f, 1.87f, stats(22, 0.175, -1, 0));
    public static final EntityType<Camel> CAMEL = EntityType.<Camel>register("camel", Camel::new, 1.7f, 2.375f, stats(32, 0.09, -1, 0));
    public static final EntityType<IronGolem> IRON_GOLEM = EntityType.<IronGolem>register("iron_golem", IronGolem::new, 1.4f, 2.7f, stats(100, 0.25, 15, 0));
    public static final EntityType<Allay> ALLAY = EntityType.<Allay>register("allay", Allay::new, 0.35f, 0.6f, stats(20, 0.1, 2, 0)).flying(true);
    public static final EntityType<Dolphin> DOLPHIN = EntityType.<Dolphin>register("dolphin", Dolphin::new, 0.9f, 0.6f, stats(10, 1.2, 3, 0));
    public static final EntityType<Squid> SQUID = EntityType.<Squid>register("squid", Squid::new, 0.8f, 0.8f, stats(10, 0.7, -1, 0));
    public static final EntityType<GlowSquid> GLOW_SQUID = EntityType.<GlowSquid>register("glow_squid", GlowSquid::new, 0.8f, 0.8f, stats(10, 0.7, -1, 0));
    public static final EntityType<PathfinderMob> VILLAGER = EntityType.<PathfinderMob>register("villager", (t, l) -> new PathfinderMob(t, l) {}, 0.6f, 1.95f, stats(20, 0.5, -1, 0));
    public static final EntityType<PathfinderMob> WANDERING_TRADER = EntityType.<PathfinderMob>register("wandering_trader", (t, l) -> new PathfinderMob(t, l) {}, 0.6f, 1.95f, stats(20, 0.5, -1, 0));
    public static final EntityType<PathfinderMob> SNOW_GOLEM = EntityType.<PathfinderMob>register("snow_golem", (t, l) -> new PathfinderMob(t, l) {}, 0.7f, 1.9f, stats(4, 0.2, -1, 0));

    // ---- non-mob entities the host builds ----
    public static final EntityType<Player> PLAYER = EntityType.<Player>register("player", null, 0.6f, 1.8f, stats(20, 0.1, 1, 0)).eyeHeight(1.62f).serialize(false);
    public static final EntityType<ArmorStand> ARMOR_STAND = EntityType.<ArmorStand>register("armor_stand", ArmorStand::new, 0.5f, 1.975f, stats(20, 0.0, -1, 0));
    public static final EntityType<ItemEntity> ITEM = EntityType.<ItemEntity>register("item", ItemEntity::new, 0.25f, 0.25f, null);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = EntityType.<ExperienceOrb>register("experience_orb", ExperienceOrb::new, 0.5f, 0.5f, null);
    public static final EntityType<Arrow> ARROW = EntityType.<Arrow>register("arrow", Arrow::new, 0.5f, 0.5f, null);
    public static final EntityType<ThrownTrident> TRIDENT = EntityType.<ThrownTrident>register("trident", ThrownTrident::new, 0.5f, 0.5f, null);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = EntityType.<SmallFireball>register("small_fireball", SmallFireball::new, 0.3125f, 0.3125f, null).flying(true);
    public static final EntityType<LargeFireball> FIREBALL = EntityType.<LargeFireball>register("fireball", LargeFireball::new, 1.0f, 1.0f, null).flying(true);
    public static final EntityType<DragonFireball> DRAGON_FIREBALL = EntityType.<DragonFireball>register("dragon_fireball", DragonFireball::new, 1.0f, 1.0f, null).flying(true);
    public static final EntityType<WitherSkull> WITHER_SKULL = EntityType.<WitherSkull>register("wither_skull", WitherSkull::new, 0.3125f, 0.3125f, null).flying(true);

    private final String ruta;
    private final EntityFactory<T> fabrica;
    private final float ancho;
    private final float alto;
    private float alturaOjos;
    private boolean inmuneFuego;
    private boolean volador;
    private boolean guardable = true;
    /**
     * Default attributes are stored on the type here, while the game keeps them apart from
     * EntityType, in a default-attributes table keyed by type.
     */
    private final Map<Attribute, Double> atributosPorDefecto;

    private EntityType(String ruta, EntityFactory<T> fabrica, float ancho, float alto, Map<Attribute, Double> atributos) {
        this.ruta = ruta;
        this.fabrica = fabrica;
        this.ancho = ancho;
        this.alto = alto;
        // Every type except player gets 0.85 of its height as eye height. In the game, eye height
        // comes from the entity for each pose; it defaults to that ratio, but many mobs override
        // it.
        this.alturaOjos = alto * 0.85f;
        this.atributosPorDefecto = atributos == null ? Collections.emptyMap() : atributos;
    }

    private static <T extends Entity> EntityType<T> register(String ruta, EntityFactory<T> fabrica, float an, float al, Map<Attribute, Double> atributos) {
        EntityType<T> tipo = new EntityType<>(ruta, fabrica, an, al, atributos);
        POR_ID.put(ruta, tipo);
        return tipo;
    }

    /** Default attributes: health, speed, attack damage (negative: none, as for passive mobs), armour. */
    private static Map<Attribute, Double> stats(double vida, double velocidad, double dano, double armadura) {
        Map<Attribute, Double> m = new LinkedHashMap<>();
        // Only these four attributes are set per type. The game's default sets carry others too,
        // such as follow range for mobs and reinforcement chance for zombies, which here stay
        // missing or at the attribute's own default.
        m.put(Attributes.f_22276_, vida);
        m.put(Attributes.f_22279_, velocidad);
        if (dano >= 0) m.put(Attributes.f_22281_, dano);
        m.put(Attributes.f_22284_, armadura);
        return m;
    }

    private EntityType<T> fireImmune(boolean v) { this.inmuneFuego = v; return this; }
    private EntityType<T> flying(boolean v) { this.volador = v; return this; }
    private EntityType<T> eyeHeight(float v) { this.alturaOjos = v; return this; }
    private EntityType<T> serialize(boolean v) { this.guardable = v; return this; }

    // ---- lookups ----
    /** byString: "zombie" or "minecraft:zombie". */
    public static Optional<EntityType<?>> m_20632_(String id) {
        if (id == null) return Optional.empty();
        // The game's byString parses the id as a resource location with no trimming or
        // lowercasing. So an id such as "Zombie" or " zombie " finds nothing there but matches
        // here.
        String limpio = id.trim().toLowerCase(Locale.ROOT);
        if (limpio.startsWith("minecraft:")) limpio = limpio.substring("minecraft:".length());
        else if (limpio.contains(":")) return Optional.empty();
        return Optional.ofNullable(POR_ID.get(limpio));
    }

    /** getKey. */
    public static ResourceLocation m_20613_(EntityType<?> tipo) {
        return new ResourceLocation("minecraft", tipo.ruta);
    }

    /** create: a new entity of this type in the level, or null for types the host builds itself (players). */
    public T m_20615_(Level nivel) {
        if (fabrica == null) return null;
        return fabrica.create(this, nivel);
    }

    /** getDescription: the English name ("ender_dragon" reads "Ender Dragon"). */
    public Component m_20676_() {
        // The game returns a translatable component for the entity's description key, shown in the
        // player's language. This builds a literal English name from the id instead, so
        // "zombie_villager" gives "Zombie Villager" whatever the language.
        StringBuilder sb = new StringBuilder();
        for (String palabra : ruta.split("_")) {
            if (palabra.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(palabra.charAt(0))).append(palabra.substring(1));
        }
        return Component.m_237113_(sb.toString());
    }

    // ---- host: size and defaults ----
    public float width() { return ancho; }
    public float height() { return alto; }
    public float eyeHeight() { return alturaOjos; }
    public boolean fireImmune() { return inmuneFuego; }
    public boolean isFlying() { return volador; }
    public boolean canSerialize() { return guardable; }
    public Map<Attribute, Double> defaultAttributes() { return atributosPorDefecto; }

    @Override
    public String toString() { return "minecraft:" + ruta; }
}
