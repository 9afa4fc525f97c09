package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Stand-in for Forge's ConfigTracker: opens tracked configs as TOML files, corrects them and fires the config events. */
public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    private ConfigTracker() {}

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    /** Loads each tracked config of the type from its file in the folder; a config already open on that file is re-read. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : List.copyOf(configs)) {
            if (config.getType() == type) load(config, configDir.resolve(config.fileName));
        }
    }

    private void load(ModConfig config, Path file) {
        boolean reloading = config.configData != null && config.configData.getNioPath().equals(file);
        if (!reloading) {
            if (config.configData != null) config.configData.close();
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            config.configData = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
        }
        config.configData.load();
        // This corrects the file in place; Forge first writes a backup of the uncorrected file.
        if (config.spec.correct(config.configData) > 0) config.configData.save();
        config.spec.acceptConfig(config.configData);
        config.modBus.post(reloading ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
    }
}
