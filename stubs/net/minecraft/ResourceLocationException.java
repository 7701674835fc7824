// Stand-in for Minecraft 1.20.1's ResourceLocationException: thrown for an id with characters it rejects.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String mensaje) {
        super(mensaje);
    }
}
