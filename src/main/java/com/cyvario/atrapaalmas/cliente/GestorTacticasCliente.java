/*
 * Holds client-side targeting state in public static fields: the current aim mode (none, charge or
 * fire), a manually selected fire area given by two corners, and an active fire zone with its
 * expiry in epoch milliseconds. Every method only assigns these fields, and both cancelarApuntado
 * and limpiarZonaFuego clear the selected area.
 */
package com.cyvario.atrapaalmas.cliente;

import net.minecraft.core.BlockPos;

public class GestorTacticasCliente {

    public static final int MODO_NINGUNO = 0;
    public static final int MODO_CARGA = 1;
    public static final int MODO_FUEGO = 2;

    /**
     * Holds one of the MODO_ constants and starts at MODO_NINGUNO.
     */
    public static int modoApuntadoActual = MODO_NINGUNO;
    public static BlockPos posZonaFuegoActiva = null;
    public static long tiempoExpiraFuegoMs = 0;

    // Área de selección manual
    public static BlockPos zonaFuegoMin = null;
    public static BlockPos zonaFuegoMax = null;

    public static void iniciarApuntadoCarga() { modoApuntadoActual = MODO_CARGA; }
    public static void iniciarApuntadoFuego() { modoApuntadoActual = MODO_FUEGO; }
    public static void cancelarApuntado() {
        modoApuntadoActual = MODO_NINGUNO;
        zonaFuegoMin = null;
        zonaFuegoMax = null;
    }

    public static void fijarAreaSeleccionada(BlockPos min, BlockPos max) {
        zonaFuegoMin = min;
        zonaFuegoMax = max;
    }

    /**
     * Same effect as fijarAreaSeleccionada.
     */
    public static void fijarZonaFuego(BlockPos min, BlockPos max) {
        fijarAreaSeleccionada(min, max);
    }

    public static void registrarZonaFuego(BlockPos pos) {
        posZonaFuegoActiva = pos;
        // Expiry is the current time plus 45000 ms, so a zone registered at 1000000 expires at
        // 1045000. Nothing here checks the expiry; readers compare it with the clock themselves.
        tiempoExpiraFuegoMs = System.currentTimeMillis() + (45 * 1000); // 45 segundos de duración
    }

    public static void limpiarZonaFuego() {
        posZonaFuegoActiva = null;
        tiempoExpiraFuegoMs = 0;
        zonaFuegoMin = null;
        zonaFuegoMax = null;
    }
}
