// Stand-in for FML's IModBusEvent marker.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
