// Stand-in for the Bukkit 1.12 server API (not on Maven Central): marks a listener's handler method.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** True: the handler is not called for an event that is already cancelled. */
    boolean ignoreCancelled() default false;
}
