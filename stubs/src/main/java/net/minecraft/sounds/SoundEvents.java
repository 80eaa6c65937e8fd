// Stand-in for Minecraft's SoundEvents: the one the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> f_12490_ = Holder.m_205709_(new SoundEvent(new ResourceLocation("minecraft", "ui.button.click")));

    private SoundEvents() {}
}
