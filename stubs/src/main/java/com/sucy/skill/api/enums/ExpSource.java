// Stand-in for SkillAPI (a server plug-in, not on Maven Central): where exp comes from.
package com.sucy.skill.api.enums;

public enum ExpSource {
    SPECIAL
}
