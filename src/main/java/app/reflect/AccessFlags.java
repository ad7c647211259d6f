package app.reflect;

import java.lang.reflect.Modifier;

/**
 * Modifier bits matching java.lang.reflect.Modifier, plus the class-file ANNOTATION and ENUM
 * flags.
 */
public class AccessFlags {

    /**
     * The {@code int} value representing the {@code public}
     * modifier.
     */
    public static final int PUBLIC = 1;

    /**
     * The {@code int} value representing the {@code private}
     * modifier.
     */
    public static final int PRIVATE = 2;

    /**
     * The {@code int} value representing the {@code protected}
     * modifier.
     */
    public static final int PROTECTED = 4;

    /**
     * The {@code int} value representing the {@code static}
     * modifier.
     */
    public static final int STATIC = 8;

    /**
     * The {@code int} value representing the {@code final}
     * modifier.
     */
    public static final int FINAL = 16;

    /**
     * The {@code int} value representing the {@code synchronized}
     * modifier.
     */
    public static final int SYNCHRONIZED = 32;

    /**
     * The {@code int} value representing the {@code volatile}
     * modifier.
     */
    public static final int VOLATILE = 64;

    /**
     * The {@code int} value representing the {@code transient}
     * modifier.
     */
    public static final int TRANSIENT = 128;

    /**
     * The {@code int} value representing the {@code native}
     * modifier.
     */
    public static final int NATIVE = 256;

    /**
     * The {@code int} value representing the {@code interface}
     * modifier.
     */
    public static final int INTERFACE = 512;

    /**
     * The {@code int} value representing the {@code abstract}
     * modifier.
     */
    public static final int ABSTRACT = 1024;

    /**
     * The {@code int} value representing the {@code strictfp}
     * modifier.
     */
    public static final int STRICT = 2048;

    public static final int ANNOTATION = 0x00002000;
    public static final int ENUM       = 0x00004000;

    public static int clearFlags(int modifiers, int flags) {
        // Equivalent to modifiers & ~flags: every bit set in flags is cleared and all others are
        // kept. For example, clearFlags(9, 1) = 8, which turns public static into static.
        return ~(~modifiers | flags);
    }

    public static boolean isAbstract(int mod) {
        return ((mod & ABSTRACT) != 0);
    }

    public static boolean isAnnotation(int mod) {
        return ((mod & ANNOTATION) != 0);
    }

    public static boolean isEnum(int mod) {
        return ((mod & ENUM) != 0);
    }

    public static boolean isFinal(int mod) {
        return ((mod & FINAL) != 0);
    }

    public static boolean isInterface(int mod) {
        return ((mod & INTERFACE) != 0);
    }

    public static boolean isNative(int mod) {
        return ((mod & NATIVE) != 0);
    }

    public static boolean isPackagePrivate(int mod) {
        // True when none of public, private or protected is set; for example, 8 (static alone)
        // gives true.
        return ((mod & (PRIVATE | PROTECTED | PUBLIC)) == 0);
    }

    public static boolean isPrivate(int mod) {
        return ((mod & PRIVATE) != 0);
    }

    public static boolean isProtected(int mod) {
        return ((mod & PROTECTED) != 0);
    }

    public static boolean isPublic(int mod) {
        return ((mod & PUBLIC) != 0);
    }

    public static boolean isStatic(int mod) {
        return ((mod & STATIC) != 0);
    }

    public static boolean isStrict(int mod) {
        return ((mod & STRICT) != 0);
    }

    public static boolean isSynchronized(int mod) {
        return ((mod & SYNCHRONIZED) != 0);
    }

    public static boolean isTransient(int mod) {
        return ((mod & TRANSIENT) != 0);
    }

    public static boolean isVolatile(int mod) {
        return ((mod & VOLATILE) != 0);
    }

    public static int clearAccessLevel(int flags) {
        // All three access bits are dropped; for example, 25 (public static final) becomes 24.
        return clearFlags(flags, PUBLIC | PRIVATE | PROTECTED);
    }

    public static int setPrivate(int flags) {
        // The other two access bits are cleared before this one is set, so exactly one access bit
        // remains; for example, setPrivate(9) = 10.
        return (flags & ~PUBLIC & ~PROTECTED) | PRIVATE;
    }

    public static int setProtected(int flags) {
        return (flags & ~PUBLIC & ~PRIVATE) | PROTECTED;
    }

    public static int setPublic(int flags) {
        return (flags & ~PROTECTED & ~PRIVATE) | PUBLIC;
    }

    public static String toModifierString(int mod) {
        // Modifier.toString names only the language modifiers, so the ANNOTATION and ENUM bits do
        // not appear in its output.
        return Modifier.toString(mod);
    }


}
