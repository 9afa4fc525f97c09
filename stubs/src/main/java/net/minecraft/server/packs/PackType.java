package net.minecraft.server.packs;

/** Stand-in for Minecraft's PackType: the kind of pack a resource is in, and that kind's top folder. */
public enum PackType {
    CLIENT_RESOURCES("assets");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() { return directory; }
}
