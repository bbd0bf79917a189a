// Stand-in for SkillAPI (a server plug-in, not on Maven Central): each player's data, made on first use.
package com.sucy.skill;

import java.util.Map;
import java.util.WeakHashMap;

import com.sucy.skill.api.player.PlayerData;
import org.bukkit.entity.Player;

public final class SkillAPI {
    private static final Map<Player, PlayerData> PLAYER_DATA = new WeakHashMap<>();

    private SkillAPI() {
    }

    public static PlayerData getPlayerData(Player player) {
        return PLAYER_DATA.computeIfAbsent(player, key -> new PlayerData());
    }
}
