package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's ModConfig: one spec of a mod, its type and file, and the data loaded into it. */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    final ForgeConfigSpec spec;
    final IEventBus modBus;
    final String fileName;
    CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, IEventBus modBus) {
        this.type = type;
        this.spec = spec;
        this.modBus = modBus;
        this.fileName = String.format(Locale.ROOT, "%s-%s.toml", modId, type.name().toLowerCase(Locale.ROOT));
    }

    public Type getType() {
        return type;
    }

    public CommentedConfig getConfigData() {
        return configData;
    }
}
