package net.irisshaders.iris;

/** Stand-in for Iris (Oculus on Forge): its config, with shaders off, as no shader pack is loaded. */
public class Iris {
    private static final Config CONFIG = new Config();

    public static Config getIrisConfig() { return CONFIG; }

    public static class Config {
        public boolean areShadersEnabled() { return false; }
    }
}
