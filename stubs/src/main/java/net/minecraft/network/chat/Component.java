// Stand-in for Minecraft's Component: literal or translated text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(() -> text); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(() -> net.minecraft.locale.Language.m_6834_(key)); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}
