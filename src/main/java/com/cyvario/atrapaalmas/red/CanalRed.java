/*
 * Builds the single Forge channel that carries every packet of the mod in both directions and
 * assigns each packet class its discriminator. registrarMensajes must run once during setup,
 * before anything is sent. Client and server only connect when both report the same protocol
 * string. The ids come purely from registration order, so the list order is part of the wire
 * format.
 */
package com.cyvario.atrapaalmas.red;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class CanalRed {
    /**
     * The client and server acceptors below both compare against this string with equals. A peer
     * reporting any other value is refused, so the value has to change whenever the packet list or
     * any packet's byte layout changes.
     */
    private static final String PROTOCOLO_VERSION = "2";
    /**
     * The name atrapaalmas:canal_principal identifies the channel. The supplier sends this side's
     * version, and the two predicates check the remote version on the client and on the server.
     */
    public static final SimpleChannel CANAL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("atrapaalmas", "canal_principal"),
            () -> PROTOCOLO_VERSION,
            PROTOCOLO_VERSION::equals,
            PROTOCOLO_VERSION::equals
    );

    /**
     * The discriminator counter starts at 0 and goes up once per registration. The 27 packets
     * below get ids 0 to 26 in call order.
     */
    private static int idMensaje = 0;

    /**
     * The counter is static and never reset, so a second call would give the same classes ids from
     * 27 upward. Inserting or reordering a line shifts every later id, and both sides must then
     * run the same list.
     */
    public static void registrarMensajes() {
        // Each registration pairs a class with its codificar, decodificar and manejar methods. The
        // receiver picks the decoder by the id read from the bytes, then hands the decoded object
        // to the handler.
        CANAL.registerMessage(idMensaje++, PaqueteSeleccionarAlmas.class, PaqueteSeleccionarAlmas::codificar, PaqueteSeleccionarAlmas::decodificar, PaqueteSeleccionarAlmas::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteOrdenCentinela.class, PaqueteOrdenCentinela::codificar, PaqueteOrdenCentinela::decodificar, PaqueteOrdenCentinela::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteAnimacionAlma.class, PaqueteAnimacionAlma::codificar, PaqueteAnimacionAlma::decodificar, PaqueteAnimacionAlma::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteEliminarAlma.class, PaqueteEliminarAlma::codificar, PaqueteEliminarAlma::decodificar, PaqueteEliminarAlma::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteAlternarGuardia.class, PaqueteAlternarGuardia::codificar, PaqueteAlternarGuardia::decodificar, PaqueteAlternarGuardia::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteInvocarAlmas.class, PaqueteInvocarAlmas::codificar, PaqueteInvocarAlmas::decodificar, PaqueteInvocarAlmas::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteOrdenSeguir.class, PaqueteOrdenSeguir::codificar, PaqueteOrdenSeguir::decodificar, PaqueteOrdenSeguir::manejar);
        // id 7. Its handler reads contexto.getSender, so it only acts when received on the server.
        CANAL.registerMessage(idMensaje++, PaqueteAccionIndividual.class, PaqueteAccionIndividual::codificar, PaqueteAccionIndividual::decodificar, PaqueteAccionIndividual::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteRetornoAlma.class, PaqueteRetornoAlma::codificar, PaqueteRetornoAlma::decodificar, PaqueteRetornoAlma::manejar);
        // id 9. This one is sent from the server with PacketDistributor to clients tracking a mob,
        // so it travels the opposite way from the orders.
        CANAL.registerMessage(idMensaje++, PaqueteSincronizarAlmaCliente.class, PaqueteSincronizarAlmaCliente::codificar, PaqueteSincronizarAlmaCliente::decodificar, PaqueteSincronizarAlmaCliente::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteEquiparArmaduraAlma.class, PaqueteEquiparArmaduraAlma::codificar, PaqueteEquiparArmaduraAlma::decodificar, PaqueteEquiparArmaduraAlma::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteAlternarModoAcumular.class, PaqueteAlternarModoAcumular::codificar, PaqueteAlternarModoAcumular::decodificar, PaqueteAlternarModoAcumular::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteEquiparEncantamientoAlma.class, PaqueteEquiparEncantamientoAlma::codificar, PaqueteEquiparEncantamientoAlma::decodificar, PaqueteEquiparEncantamientoAlma::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteOrdenTacticaGlobal.class, PaqueteOrdenTacticaGlobal::codificar, PaqueteOrdenTacticaGlobal::decodificar, PaqueteOrdenTacticaGlobal::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteCambiarRolAlma.class, PaqueteCambiarRolAlma::codificar, PaqueteCambiarRolAlma::decodificar, PaqueteCambiarRolAlma::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteAsignarMonturaAlma.class, PaqueteAsignarMonturaAlma::codificar, PaqueteAsignarMonturaAlma::decodificar, PaqueteAsignarMonturaAlma::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteDisparoMontura.class, PaqueteDisparoMontura::codificar, PaqueteDisparoMontura::decodificar, PaqueteDisparoMontura::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteInputVuelo.class, PaqueteInputVuelo::codificar, PaqueteInputVuelo::decodificar, PaqueteInputVuelo::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteDisparoMonturaConMirada.class, PaqueteDisparoMonturaConMirada::codificar, PaqueteDisparoMonturaConMirada::decodificar, PaqueteDisparoMonturaConMirada::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteMontarJefeDistancia.class, PaqueteMontarJefeDistancia::codificar, PaqueteMontarJefeDistancia::decodificar, PaqueteMontarJefeDistancia::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteDesmontarJefe.class, PaqueteDesmontarJefe::codificar, PaqueteDesmontarJefe::decodificar, PaqueteDesmontarJefe::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteGuardarAlmasSeleccionadas.class, PaqueteGuardarAlmasSeleccionadas::codificar, PaqueteGuardarAlmasSeleccionadas::decodificar, PaqueteGuardarAlmasSeleccionadas::manejar);
        // id 22. The class has no fields and writes no bytes, so the id alone carries the request.
        CANAL.registerMessage(idMensaje++, PaqueteAlternarAtacarAlmas.class, PaqueteAlternarAtacarAlmas::codificar, PaqueteAlternarAtacarAlmas::decodificar, PaqueteAlternarAtacarAlmas::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteEjecutarCarga.class, PaqueteEjecutarCarga::codificar, PaqueteEjecutarCarga::decodificar, PaqueteEjecutarCarga::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteEjecutarFuego.class, PaqueteEjecutarFuego::codificar, PaqueteEjecutarFuego::decodificar, PaqueteEjecutarFuego::manejar);
        CANAL.registerMessage(idMensaje++, PaqueteCoordinarSalvaFuego.class, PaqueteCoordinarSalvaFuego::codificar, PaqueteCoordinarSalvaFuego::decodificar, PaqueteCoordinarSalvaFuego::manejar);
        // id 26, the last one. Adding a packet here keeps every earlier id unchanged.
        CANAL.registerMessage(idMensaje++, PaqueteAlientoDragon.class, PaqueteAlientoDragon::codificar, PaqueteAlientoDragon::decodificar, PaqueteAlientoDragon::manejar);
    }
}
