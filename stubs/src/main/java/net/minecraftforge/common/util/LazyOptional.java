package net.minecraftforge.common.util;

import java.util.Optional;

/** Stand-in for Forge's LazyOptional: a capability made on first use, until invalidated. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private NonNullSupplier<T> supplier;
    private T resolved;
    private boolean isValid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T value() {
        if (!isValid || supplier == null) return null;
        // A supplier that gives null leaves this empty and is asked again next time, where Forge
        // throws IllegalStateException.
        if (resolved == null) resolved = supplier.get();
        return resolved;
    }

    public boolean isPresent() { return value() != null; }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T value = value();
        if (value != null) consumer.accept(value);
    }

    public Optional<T> resolve() { return Optional.ofNullable(value()); }

    public void invalidate() {
        if (this == EMPTY) return;
        isValid = false;
        supplier = null;
        resolved = null;
    }
}
