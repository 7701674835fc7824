// Stand-in for Minecraft 1.20.1's PlayerAdvancements: one player's progress on each advancement.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    /** Host record: the advancements this player completed, in order. */
    public final List<Advancement> completed = new ArrayList<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a.m_138325_(), a.m_138329_());
            return p;
        });
    }

    /**
     * award: grants one criterion; true when it was not granted before. Completing the
     * advancement is recorded and, when its display says so, announced in chat.
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) return false;
        if (!wasDone && p.m_8193_()) {
            completed.add(advancement);
            if (advancement.m_138320_() != null && advancement.m_138320_().m_14997_()) {
                player.m_213846_(Component.m_237113_(player.m_7755_().getString() + " has made the advancement ["
                        + advancement.m_138320_().m_14977_().getString() + "]"));
            }
        }
        return true;
    }

    /** Host: whether the player has completed the advancement. */
    public boolean isDone(Advancement advancement) {
        AdvancementProgress p = progress.get(advancement);
        return p != null && p.m_8193_();
    }
}
