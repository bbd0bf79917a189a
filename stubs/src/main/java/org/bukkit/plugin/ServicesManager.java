// Stand-in for the Bukkit 1.12 server API (not on Maven Central): one provider a service.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // Registering again replaces the provider, whereas Bukkit keeps every registration, ranked
        // by priority.
        registrations.put(service, new RegisteredServiceProvider<>(provider));
    }

    /** The registration, or null when nothing provides that service. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) registrations.get(service);
    }
}
