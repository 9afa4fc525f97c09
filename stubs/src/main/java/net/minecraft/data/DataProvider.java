package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for Minecraft's DataProvider: one kind of generated file, written when the generator runs it. */
public interface DataProvider {
    Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    void run() throws IOException;

    /** Writes the JSON pretty-printed with a two-space indent, its members in the order they were added. */
    static void saveStable(JsonElement json, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(json));
    }
}
