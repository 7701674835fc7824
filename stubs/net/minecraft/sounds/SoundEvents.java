// Stand-in for Minecraft 1.20.1's SoundEvents: the sounds the mod plays, each a SoundEvent with its own id.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Every constant is made once, at class load, as a variable-range SoundEvent in the minecraft
 * namespace; the game registers each sound in its built-in sound registry, while this stub
 * registers none.
 */
public class SoundEvents {
    // The ids are the field names: the stand-in keeps no table of the game's sound names. The mod reads
    // four of them through Holder.value(), so those four are holders.
    public static final SoundEvent f_11673_ = registrar("f_11673_");
    public static final SoundEvent f_11675_ = registrar("f_11675_");
    public static final SoundEvent f_11685_ = registrar("f_11685_");
    public static final SoundEvent f_11687_ = registrar("f_11687_");
    public static final SoundEvent f_11700_ = registrar("f_11700_");
    public static final SoundEvent f_11705_ = registrar("f_11705_");
    public static final SoundEvent f_11713_ = registrar("f_11713_");
    public static final SoundEvent f_11821_ = registrar("f_11821_");
    public static final SoundEvent f_11852_ = registrar("f_11852_");
    public static final SoundEvent f_11862_ = registrar("f_11862_");
    public static final SoundEvent f_11871_ = registrar("f_11871_");
    public static final SoundEvent f_11874_ = registrar("f_11874_");
    public static final SoundEvent f_11887_ = registrar("f_11887_");
    public static final SoundEvent f_11892_ = registrar("f_11892_");
    public static final SoundEvent f_11894_ = registrar("f_11894_");
    public static final SoundEvent f_11896_ = registrar("f_11896_");
    public static final SoundEvent f_11923_ = registrar("f_11923_");
    public static final SoundEvent f_11937_ = registrar("f_11937_");
    public static final SoundEvent f_11998_ = registrar("f_11998_");
    public static final SoundEvent f_12034_ = registrar("f_12034_");
    public static final Holder.Reference<SoundEvent> f_12210_ = new Holder.Reference<>(registrar("f_12210_"));
    public static final Holder.Reference<SoundEvent> f_12211_ = new Holder.Reference<>(registrar("f_12211_"));
    public static final SoundEvent f_12275_ = registrar("f_12275_");
    public static final SoundEvent f_12326_ = registrar("f_12326_");
    public static final SoundEvent f_12346_ = registrar("f_12346_");
    public static final Holder.Reference<SoundEvent> f_12355_ = new Holder.Reference<>(registrar("f_12355_"));
    public static final SoundEvent f_12394_ = registrar("f_12394_");
    public static final SoundEvent f_12404_ = registrar("f_12404_");
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(registrar("f_12490_"));
    public static final SoundEvent f_12496_ = registrar("f_12496_");
    public static final SoundEvent f_12507_ = registrar("f_12507_");
    public static final SoundEvent f_12556_ = registrar("f_12556_");
    public static final SoundEvent f_12558_ = registrar("f_12558_");
    public static final SoundEvent f_12563_ = registrar("f_12563_");
    public static final SoundEvent f_12609_ = registrar("f_12609_");
    public static final SoundEvent f_12640_ = registrar("f_12640_");
    public static final SoundEvent f_215769_ = registrar("f_215769_");
    public static final SoundEvent f_276532_ = registrar("f_276532_");

    private static SoundEvent registrar(String nombre) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", nombre));
    }
}
