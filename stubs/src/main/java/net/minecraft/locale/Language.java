// Stand-in for Minecraft's Language: the en_us translations the host read.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    public static void load(Map<String, String> entries) { TRANSLATIONS.putAll(entries); }

    public static String m_6834_(String key) { return TRANSLATIONS.getOrDefault(key, key); }

    public static boolean m_6722_(String key) { return TRANSLATIONS.containsKey(key); }
}
