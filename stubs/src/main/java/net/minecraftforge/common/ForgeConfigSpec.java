package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.apache.commons.lang3.tuple.Pair;

/** Stand-in for Forge's ForgeConfigSpec: values by path with defaults, comments and validators, read from the loaded config. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Corrects every missing or invalid value as Forge does and writes the comments; answers how many values it set. */
    public int correct(CommentedConfig data) {
        int corrected = 0;
        // Keys that the spec does not define stay in data here, where Forge removes them while
        // correcting.
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(data.get(value.path))) {
                // a section the file holds as a plain value becomes a table again
                for (int i = 1; i < value.path.size(); i++) {
                    if (!(data.get(value.path.subList(0, i)) instanceof Config)) data.set(value.path.subList(0, i), data.createSubConfig());
                }
                data.set(value.path, value.corrected(data.get(value.path)));
                corrected++;
            }
            if (value.comment != null) data.setComment(value.path, value.comment);
        }
        sectionComments.forEach(data::setComment);
        return corrected;
    }

    public void acceptConfig(CommentedConfig data) {
        // The data is kept exactly as given, without the correction that Forge runs on an
        // incorrect config when it accepts one, so call correct first or get may read a value of
        // the wrong type and fail.
        config = data;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();

        public Builder comment(String line) {
            comment.add(line);
            return this;
        }

        /** The key a config screen would show; the stand-in has no config screen. */
        public Builder translation(String key) {
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            String sectionComment = takeComment();
            if (sectionComment != null) sectionComments.put(List.copyOf(currentPath), sectionComment);
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            currentPath.subList(currentPath.size() - count, currentPath.size()).clear();
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(this, path, defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(comment("Range: " + min + " ~ " + max), path, defaultValue, min, max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(comment("Range: " + min + " ~ " + max), path, defaultValue, min, max);
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptableValues) {
            String names = Arrays.stream(acceptableValues).map(Enum::name).collect(Collectors.joining(", "));
            return new EnumValue<>(comment("Allowed Values: " + names), path, defaultValue, List.of(acceptableValues));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, path, defaultValue, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), o -> (List<? extends T>) o) {
                /** Forge drops the invalid elements of a list. */
                @Override
                Object corrected(Object stored) {
                    return stored instanceof List<?> list ? list.stream().filter(elementValidator).toList() : super.corrected(stored);
                }
            };
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            values.forEach(value -> value.spec = spec);
            return Pair.of(object, spec);
        }

        private String takeComment() {
            String joined = comment.isEmpty() ? null : String.join("\n", comment);
            comment.clear();
            return joined;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private ForgeConfigSpec spec;

        private ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            List<String> path = new ArrayList<>(builder.currentPath);
            path.addAll(Arrays.asList(name.split("\\.")));
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.comment = builder.takeComment();
            this.valid = valid;
            this.read = read;
            if (!valid.test(defaultStored())) throw new IllegalArgumentException("Default value of " + this.path + " is not valid: " + defaultValue);
            builder.values.add(this);
        }

        public T get() {
            // Before configure, or before a config is accepted, this answers the default, and it
            // reads the config anew on every call; Forge fails through Preconditions when the spec
            // is not built and caches what it reads.
            return spec == null || spec.config == null ? defaultValue : read.apply(spec.config.get(path));
        }

        /** Enums are stored by name, everything else as itself. */
        private Object defaultStored() {
            return defaultValue instanceof Enum<?> e ? e.name() : defaultValue;
        }

        /** What an invalid stored value becomes: the default, unless the value type corrects it otherwise. */
        Object corrected(Object stored) {
            return defaultStored();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(Builder builder, String path, boolean defaultValue) {
            super(builder, path, defaultValue, Boolean.class::isInstance, Boolean.class::cast);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(Builder builder, String path, int defaultValue, int min, int max) {
            super(builder, path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, Integer.class::cast);
            this.min = min;
            this.max = max;
        }

        private final int min, max;

        /** Forge clamps a number out of range to the nearest bound. */
        @Override
        Object corrected(Object stored) {
            return stored instanceof Integer i ? Math.max(min, Math.min(max, i)) : super.corrected(stored);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(Builder builder, String path, double defaultValue, double min, double max) {
            super(builder, path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, o -> ((Number) o).doubleValue());
            this.min = min;
            this.max = max;
        }

        private final double min, max;

        @Override
        Object corrected(Object stored) {
            return stored instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : super.corrected(stored);
        }
    }

    /** Reads names case-insensitively, as Forge's default NAME_IGNORECASE does. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private EnumValue(Builder builder, String path, T defaultValue, List<T> acceptable) {
            super(builder, path, defaultValue, o -> find(acceptable, o) != null, o -> find(acceptable, o));
        }

        private static <T extends Enum<T>> T find(List<T> acceptable, Object stored) {
            return acceptable.stream().filter(v -> v.name().equalsIgnoreCase(String.valueOf(stored))).findFirst().orElse(null);
        }
    }
}
