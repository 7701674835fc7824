// Stand-in for Minecraft 1.20.1's Attributes: the generic attribute constants.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only these eight attributes exist in this stub, so byKey gives null for others the game
 * registers, such as attack speed or luck.
 */
public class Attributes {
    private static final Map<String, Attribute> POR_CLAVE = new LinkedHashMap<>();

    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0); // MAX_HEALTH
    public static final Attribute f_22277_ = register("generic.follow_range", 32.0, 0.0, 2048.0); // FOLLOW_RANGE
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0, 0.0, 1.0); // KNOCKBACK_RESISTANCE
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0); // ATTACK_DAMAGE
    public static final Attribute f_22282_ = register("generic.attack_knockback", 0.0, 0.0, 5.0); // ATTACK_KNOCKBACK
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0); // ARMOR
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0, 0.0, 20.0); // ARMOR_TOUGHNESS

    private static Attribute register(String clave, double porDefecto, double min, double max) {
        Attribute a = new Attribute("attribute.name." + clave, porDefecto, min, max);
        POR_CLAVE.put(clave, a);
        return a;
    }

    /** Host: finds an attribute by its saved key ("generic.max_health", with or without "minecraft:"). */
    public static Attribute byKey(String clave) {
        if (clave == null) return null;
        if (clave.startsWith("minecraft:")) clave = clave.substring("minecraft:".length());
        return POR_CLAVE.get(clave);
    }
}
