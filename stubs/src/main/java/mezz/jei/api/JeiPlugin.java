package mezz.jei.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for JEI's JeiPlugin: marks the mod's plugin class, which JEI constructs and hands its registrations. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JeiPlugin {}
