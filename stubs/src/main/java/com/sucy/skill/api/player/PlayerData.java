// Stand-in for SkillAPI (a server plug-in, not on Maven Central): a player's exp, added up.
package com.sucy.skill.api.player;

import com.sucy.skill.api.enums.ExpSource;

public class PlayerData {
    private double exp;

    public void giveExp(double amount, ExpSource source) {
        exp += amount;
    }

    public double getExp() {
        return exp;
    }
}
