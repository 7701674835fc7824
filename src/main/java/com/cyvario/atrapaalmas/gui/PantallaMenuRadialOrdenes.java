/*
 * Shows a circular order picker over the game without pausing it, splitting a ring into four
 * quarter sectors around a central STOP disc. Each draw pass turns the cursor position into a
 * sector number and stores it in sectorApuntado, which the labels, the highlight, the help text
 * and the click handler all read. Every order except STOP is gated by the soul count passed in at
 * construction, compared against fixed thresholds. A left click on an unlocked sector starts local
 * charge aiming, opens the fire camera screen, or sends the sector number to the server and closes
 * the screen.
 */
package com.cyvario.atrapaalmas.gui;

import com.cyvario.atrapaalmas.cliente.GestorTacticasCliente;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteOrdenTacticaGlobal;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

public class PantallaMenuRadialOrdenes extends Screen {

    /**
     * Sector numbers double as the value sent to the server in PaqueteOrdenTacticaGlobal, so
     * changing them changes what the server receives; the switches and the hover test all rely on
     * 0 to 3 being the ring and 4 being the centre.
     */
    private static final int SECTOR_NINGUNO = -1;
    private static final int SECTOR_CARGA = 0;      // Arriba
    private static final int SECTOR_DEFENSA = 1;    // Izquierda
    private static final int SECTOR_FUEGO = 2;      // Derecha
    private static final int SECTOR_RETIRADA = 3;   // Abajo
    private static final int SECTOR_STOP = 4;       // Centro

    // Restricciones de requerimiento de almas del Libro Maestro
    public static final int ALMAS_REQUERIDAS_DEFENSA = 25;
    public static final int ALMAS_REQUERIDAS_RETIRADA = 50;
    public static final int ALMAS_REQUERIDAS_FUEGO = 75;
    public static final int ALMAS_REQUERIDAS_CARGA = 100;

    /**
     * The gap between the stop radius (34) and the inner ring radius (38) belongs to no sector, so
     * a cursor 35 to 38 pixels from the centre aims at nothing. Highlights start at 40 and divider
     * lines at 38, so neither paints over the STOP disc.
     */
    private static final int RADIO_CENTRAL_STOP = 34;
    private static final int RADIO_INTERIOR = 38;
    private static final int RADIO_EXTERIOR = 100;

    /**
     * Written by every draw pass and read by the click handler, so a click acts on where the
     * cursor was at the last frame; it stays at -1 until the first draw.
     */
    private int sectorApuntado = SECTOR_NINGUNO;
    private final boolean abiertoDesdeMenu;
    /**
     * Fixed for the life of the screen; a changed soul count only takes effect when a new screen
     * is built.
     */
    private final int cantidadAlmas;

    /**
     * Defaults give zero souls, which leaves only STOP unlocked, and abiertoDesdeMenu false, which
     * makes the screen close as soon as Shift and the sneak key are both up.
     */
    public PantallaMenuRadialOrdenes() {
        this(false, 0);
    }

    public PantallaMenuRadialOrdenes(boolean abiertoDesdeMenu) {
        this(abiertoDesdeMenu, 0);
    }

    public PantallaMenuRadialOrdenes(boolean abiertoDesdeMenu, int cantidadAlmas) {
        super(Component.m_237113_("Órdenes Tácticas del Libro Maestro"));
        this.abiertoDesdeMenu = abiertoDesdeMenu;
        this.cantidadAlmas = cantidadAlmas;
    }

    /**
     * Each threshold is inclusive: with 60 souls DEFENSA (25) and RETIRADA (50) pass while FUEGO
     * (75) and CARGA (100) do not. Unknown ids, including -1, count as locked.
     */
    public boolean estaOrdenDesbloqueada(int sectorId) {
        return switch (sectorId) {
            case SECTOR_CARGA -> cantidadAlmas >= ALMAS_REQUERIDAS_CARGA;
            case SECTOR_DEFENSA -> cantidadAlmas >= ALMAS_REQUERIDAS_DEFENSA;
            case SECTOR_FUEGO -> cantidadAlmas >= ALMAS_REQUERIDAS_FUEGO;
            case SECTOR_RETIRADA -> cantidadAlmas >= ALMAS_REQUERIDAS_RETIRADA;
            case SECTOR_STOP -> true; // La orden de Parar siempre está disponible
            default -> false;
        };
    }

    /**
     * STOP and unknown ids yield 0; callers only ask for locked sectors, and STOP is never locked.
     */
    public int obtenerAlmasRequeridas(int sectorId) {
        return switch (sectorId) {
            case SECTOR_CARGA -> ALMAS_REQUERIDAS_CARGA;
            case SECTOR_DEFENSA -> ALMAS_REQUERIDAS_DEFENSA;
            case SECTOR_FUEGO -> ALMAS_REQUERIDAS_FUEGO;
            case SECTOR_RETIRADA -> ALMAS_REQUERIDAS_RETIRADA;
            default -> 0;
        };
    }

    @Override
    public boolean m_7043_() {
        return false; // No pausa el juego
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Si no se abrió desde el menú, se cierra al soltar Shift o la tecla asignada
        if (!abiertoDesdeMenu) {
            // Holding the keys is what keeps a quick-opened menu on screen, because this re-reads
            // live key state from the window rather than waiting for key events.
            Minecraft cliente = Minecraft.m_91087_();
            // A zero window handle skips the GLFW polling, so the menu closes. The sneak mapping's own
            // key is polled too: key mappings are released while a screen is open.
            long identificadorVentana = cliente.m_91268_().m_85439_();
            // Verificar si la tecla fue soltada realmente. Shift Izquierdo = 340, Shift Derecho = 344
            boolean shiftPulsado = identificadorVentana != 0L && (GLFW.glfwGetKey(identificadorVentana, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(identificadorVentana, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS
                    || (cliente.f_91066_ != null && GLFW.glfwGetKey(identificadorVentana, cliente.f_91066_.f_92090_.getKey().m_84873_()) == GLFW.GLFW_PRESS)); // Detectar si el usuario mantiene la tecla rebindeada

            if (!shiftPulsado) {
                this.m_7379_();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graficos, int mouseX, int mouseY, float delta) {
        // Layers are drawn in order so later ones sit on top: background, disc, hover highlight,
        // dividers, outline, labels, and the STOP disc last.
        this.m_280273_(graficos);

        // Everything is placed relative to the screen centre; with the centre at (240, 135), a
        // cursor at (240, 75) gives dx 0 and dy -60.
        int centroX = this.f_96543_ / 2;
        int centroY = this.f_96544_ / 2;

        int dy = mouseY - centroY;
        int dx = mouseX - centroX;

        // Recomputed on each draw so the highlight, labels and help text agree with the cursor;
        // the click handler reuses this value.
        this.sectorApuntado = calcularSectorBajoCursor(dx, dy);

        // 1. Título informativo superior
        graficos.m_280137_(this.f_96547_, "📖 ÓRDENES TÁCTICAS DEL LIBRO MAESTRO", centroX, centroY - 136, 0xFFFFD700); // Oro
        // The thresholds and the 100 ceiling are written out literally here rather than read from
        // the constants, so the two must be edited together.
        String estadoAlmas = "§fAlmas en tu libro: §e" + cantidadAlmas + " §7/ §e100 §8(25: Defensa | 50: Retirada | 75: Fuego | 100: Carga)";
        graficos.m_280137_(this.f_96547_, estadoAlmas, centroX, centroY - 124, 0xFFE0E0E0);
        graficos.m_280137_(this.f_96547_, "§7Selecciona una orden desbloqueada o presiona STOP para cancelar", centroX, centroY - 112, 0xFFAAAAAA);

        // 2. Disco de fondo oscuro semitransparente
        int colorFondoCirculo = 0xBB101520; // Fondo oscuro profundo
        dibujarDisco(graficos, centroX, centroY, RADIO_EXTERIOR, colorFondoCirculo);

        // 3. Efectos de iluminación intensa por sector apuntado
        if (sectorApuntado >= 0 && sectorApuntado < 4) {
            boolean estaDesbloqueado = estaOrdenDesbloqueada(sectorApuntado);
            // Locked sectors get the same faint red whichever order they hold; the switch covers
            // all four ring ids, so the initial 0 is never drawn.
            int colorResaltadoSector = 0;
            if (!estaDesbloqueado) {
                colorResaltadoSector = 0x44882222; // Rojo tenue al pasar por un sector bloqueado
            } else {
                switch (sectorApuntado) {
                    case SECTOR_CARGA -> colorResaltadoSector = 0x55E74C3C;     // Iluminación rojiza para carga
                    case SECTOR_DEFENSA -> colorResaltadoSector = 0x553498DB;   // Iluminación azulada para defensa
                    case SECTOR_FUEGO -> colorResaltadoSector = 0x55F39C12;     // Iluminación dorada/naranja para fuego
                    case SECTOR_RETIRADA -> colorResaltadoSector = 0x552ECC71;  // Iluminación verde para retirada
                }
            }
            dibujarSectorIluminado(graficos, centroX, centroY, sectorApuntado, colorResaltadoSector);
        }

        // 4. Diseñar separadores de lineas del cuadrante
        dibujarLineasDivisorias(graficos, centroX, centroY);

        // 5. Bordes externos del anillo radial
        dibujarContornoCirculo(graficos, centroX, centroY, RADIO_EXTERIOR, 0xFF4A90E2);
        // A second outline one pixel further out, in a darker blue, gives the rim its depth.
        dibujarContornoCirculo(graficos, centroX, centroY, RADIO_EXTERIOR + 1, 0xFF2A5082); // Sombra/profundidad

        // 6. Cuadrículas de textos e iconos de comando
        // Arriba: CARGA
        renderizarEtiquetaSector(graficos, centroX, centroY - 65, SECTOR_CARGA, "⚔ ¡A LA CARGA!", 0xFFE74C3C); 
        
        // Derecha: FUEGO
        renderizarEtiquetaSector(graficos, centroX + 70, centroY, SECTOR_FUEGO, "🏹 FUEGO", 0xFFF39C12);     

        // Abajo: RETIRADA
        renderizarEtiquetaSector(graficos, centroX, centroY + 65, SECTOR_RETIRADA, "🏃 RETIRADA", 0xFF2ECC71); 

        // Izquierda: DEFENSA
        renderizarEtiquetaSector(graficos, centroX - 70, centroY, SECTOR_DEFENSA, "🛡 DEFENSA", 0xFF3498DB);   

        // 7. Dibujar el botón central de STOP
        boolean stopResaltado = sectorApuntado == SECTOR_STOP;
        // Hover brightens the STOP fill and turns its border white; no unlock check is needed
        // because estaOrdenDesbloqueada always accepts STOP.
        int colorFondoStop = stopResaltado ? 0xFFC0392B : 0xFF7B241C;
        int colorBordeStop = stopResaltado ? 0xFFFFFFFF : 0xFFE74C3C;

        dibujarDisco(graficos, centroX, centroY, RADIO_CENTRAL_STOP, colorFondoStop);
        dibujarContornoCirculo(graficos, centroX, centroY, RADIO_CENTRAL_STOP, colorBordeStop);
        dibujarContornoCirculo(graficos, centroX, centroY, RADIO_CENTRAL_STOP + 1, 0xFF222222);

        // Texto STOP central
        graficos.m_280137_(this.f_96547_, "🛑", centroX, centroY - 14, 0xFFFFFFFF);
        graficos.m_280137_(this.f_96547_, "STOP", centroX, centroY - 2, 0xFFFFFFFF);
        graficos.m_280137_(this.f_96547_, "§7Cancelar", centroX, centroY + 10, 0xFFDDDDDD);

        // 8. Textos descriptivos dinámicos inferiores según el sector activo
        renderizarExplicacionOrden(graficos, centroX, centroY + 115);

        super.m_88315_(graficos, mouseX, mouseY, delta);
    }

    /**
     * Fills the circle with one rectangle one pixel high per row, taking the half-width from
     * Pythagoras. For radius 100 and dy 60, sqrt(10000 - 3600) = 80, so that row runs from centroX
     * - 80 to centroX + 80 inclusive, 161 pixels.
     */
    private void dibujarDisco(GuiGraphics graficos, int centroX, int centroY, int radio, int color) {
        for (int dy = -radio; dy <= radio; dy++) {
            int dx = (int) Math.round(Math.sqrt((double) radio * radio - dy * dy));
            graficos.m_280509_(centroX - dx, centroY + dy, centroX + dx + 1, centroY + dy + 1, color);
        }
    }

    /**
     * Approximates the outline with 72 dots, one every 5 degrees, each a 2x2 square; larger radii
     * leave wider gaps between the dots.
     */
    private void dibujarContornoCirculo(GuiGraphics graficos, int centroX, int centroY, int radio, int color) {
        int pasos = 72;
        double pasoAngulo = 2.0 * Math.PI / pasos;
        for (int i = 0; i < pasos; i++) {
            double angulo = i * pasoAngulo;
            int px = (int) Math.round(centroX + Math.cos(angulo) * radio);
            int py = (int) Math.round(centroY + Math.sin(angulo) * radio);
            graficos.m_280509_(px, py, px + 2, py + 2, color);
        }
    }

    /**
     * Draws the diagonals dot by dot from the inner ring to the rim, one pixel of radius at a
     * time. At dist 100 the offset is round(70.71) = 71 on both axes. Nothing is drawn inside
     * RADIO_INTERIOR, which leaves the central area clear.
     */
    private void dibujarLineasDivisorias(GuiGraphics graficos, int centroX, int centroY) {
        double raiz2Medios = 0.70710678; // cos(45) = sin(45)
        int colorLinea = 0xAA4A90E2;

        // Las cuatro diagonales a 45° entre los sectores
        for (int dist = RADIO_INTERIOR; dist <= RADIO_EXTERIOR; dist++) {
            int dx = (int) Math.round(dist * raiz2Medios);
            int dy = (int) Math.round(dist * raiz2Medios);
            graficos.m_280509_(centroX + dx, centroY - dy, centroX + dx + 2, centroY - dy + 2, colorLinea); // NE (derecha-arriba)
            graficos.m_280509_(centroX + dx, centroY + dy, centroX + dx + 2, centroY + dy + 2, colorLinea); // SE (derecha-abajo)
            graficos.m_280509_(centroX - dx, centroY + dy, centroX - dx + 2, centroY + dy + 2, colorLinea); // SW (izquierda-abajo)
            graficos.m_280509_(centroX - dx, centroY - dy, centroX - dx + 2, centroY - dy + 2, colorLinea); // NW (izquierda-arriba)
        }
    }

    /**
     * Angles follow screen coordinates, where y grows downward, so negative angles point up; that
     * is why CARGA, the top sector, spans -3PI/4 to -PI/4. The final else covers DEFENSA and any
     * other id with 3PI/4 to 5PI/4, crossing PI instead of wrapping to negative values.
     */
    private void dibujarSectorIluminado(GuiGraphics graficos, int centroX, int centroY, int sectorId, int colorResaltado) {
        double cuartoPi = Math.PI / 4.0;
        double anguloInicio;
        double anguloFin;

        // Arriba: Entre (-3PI/4) y (-PI/4)
        if (sectorId == SECTOR_CARGA) {
            anguloInicio = -3.0 * cuartoPi;
            anguloFin = -cuartoPi;
        }
        // Derecha: Entre (-PI/4) y (PI/4)
        else if (sectorId == SECTOR_FUEGO) {
            anguloInicio = -cuartoPi;
            anguloFin = cuartoPi;
        }
        // Abajo: Entre (PI/4) y (3PI/4)
        else if (sectorId == SECTOR_RETIRADA) {
            anguloInicio = cuartoPi;
            anguloFin = 3.0 * cuartoPi;
        }
        // Izquierda: Entre (3PI/4) y (5PI/4 ó -3PI/4)
        else {
            anguloInicio = 3.0 * cuartoPi;
            anguloFin = 5.0 * cuartoPi;
        }

        // Uses 24 angular steps of PI/48 each and radii from 40 to 97 in steps of 3, stamped as
        // 3x3 squares so the overlapping dots read as a filled wedge; the last step stops just
        // short of anguloFin.
        int pasosAngulo = 24;
        double deltaAngulo = (anguloFin - anguloInicio) / pasosAngulo;

        for (int i = 0; i < pasosAngulo; i++) {
            double angulo = anguloInicio + i * deltaAngulo;
            for (int dist = RADIO_INTERIOR + 2; dist < RADIO_EXTERIOR; dist += 3) {
                int px = (int) Math.round(centroX + Math.cos(angulo) * dist);
                int py = (int) Math.round(centroY + Math.sin(angulo) * dist);
                graficos.m_280509_(px, py, px + 3, py + 3, colorResaltado);
            }
        }
    }

    private void renderizarEtiquetaSector(GuiGraphics graficos, int x, int y, int sectorId, String texto, int colorBorde) {
        boolean desbloqueada = estaOrdenDesbloqueada(sectorId);
        boolean resaltado = this.sectorApuntado == sectorId;
        // Locked labels get a padlock prefix and the required soul count in brackets, which makes
        // them wider; the box width below follows the text, so it grows to match.
        String textoAMostrar = desbloqueada ? texto : "\uD83D\uDD12 " + texto + " §7(" + obtenerAlmasRequeridas(sectorId) + ")";
        
        // Adds 7 pixels of padding on each side of the text and centres the box on (x, y); the
        // text is drawn 5 pixels below the box top, inside its 18-pixel height.
        int ancho = this.f_96547_.m_92895_(textoAMostrar) + 14;
        int alto = 18;
        int posX = x - ancho / 2;
        int posY = y - alto / 2;

        int fondo;
        int borde;
        int colorTexto;

        if (!desbloqueada) {
            fondo = resaltado ? 0xDD442222 : 0xDD201818; // Fondo rojizo oscuro de bloqueo
            borde = resaltado ? 0xFFE74C3C : 0xFF555555; // Rojo si está resaltado, gris si no
            colorTexto = resaltado ? 0xFFFFAAAA : 0xFF888888; // Texto rosado o gris
        } else {
            // On hover, an unlocked label is filled with its order colour ORed with a DD alpha
            // mask and gets a white border; when not hovered, the order colour moves to the
            // border.
            fondo = resaltado ? (0xDD000000 | colorBorde) : 0xDD18202A; // Color relleno si el cursor se posa, base oscuro
            borde = resaltado ? 0xFFFFFFFF : colorBorde;
            colorTexto = resaltado ? 0xFFFFFFFF : 0xFFECEFF1;
        }

        graficos.m_280509_(posX, posY, posX + ancho, posY + alto, fondo);
        graficos.m_280637_(posX, posY, ancho, alto, borde);
        graficos.m_280137_(this.f_96547_, textoAMostrar, x, posY + 5, colorTexto);
    }

    /**
     * Picks a title and description for the aimed sector, with a prompt for -1. For a locked ring
     * sector, the title gets a prefix and the description is replaced by the required and current
     * soul counts, for example 75 required with 60 held.
     */
    private void renderizarExplicacionOrden(GuiGraphics graficos, int centroX, int posY) {
        String titulo = "";
        String detalle = "";

        switch (sectorApuntado) {
            case SECTOR_CARGA -> {
                titulo = "§c⚔ ¡A LA CARGA!";
                detalle = "§7Tus tropas ganan §eVelocidad II §7y §cFuerza I §7e inician un asalto frontal contra el enemigo más cercano.";
            }
            case SECTOR_DEFENSA -> {
                titulo = "§9🛡 ¡FORMACIÓN DEFENSIVA!";
                detalle = "§7Tus tropas forman un anillo protector cerrado a tu alrededor con §9Resistencia II §7para repeler amenazas.";
            }
            case SECTOR_FUEGO -> {
                titulo = "§6🏹 ¡FUEGO A DISCRECIÓN!";
                detalle = "§7Arqueros y tropas a distancia mantienen 14 bloques de separación y disparan ráfagas coordinadas.";
            }
            case SECTOR_RETIRADA -> {
                titulo = "§a🏃 ¡RETIRADA TÁCTICA!";
                detalle = "§7Tus tropas rompen el combate de inmediato, obtienen velocidad de huida y se repliegan junto a ti.";
            }
            case SECTOR_STOP -> {
                titulo = "§4🛑 ALTO EL FUEGO (STOP)";
                detalle = "§7Cancela cualquier orden táctica especial activa y devuelve las tropas a su modo normal de guardaespaldas.";
            }
            default -> {
                titulo = "§eSelecciona una Orden Militar";
                detalle = "§8Pasa el cursor sobre un sector del círculo y haz clic para transmitir la orden mágica.";
            }
        }

        // STOP and -1 are excluded before the unlock check, because -1 would otherwise count as
        // locked and STOP needs no souls.
        if (sectorApuntado != SECTOR_STOP && sectorApuntado != SECTOR_NINGUNO && !estaOrdenDesbloqueada(sectorApuntado)) {
            int almasRequeridas = obtenerAlmasRequeridas(sectorApuntado);
            titulo = "§c🔒 [BLOQUEADO] " + titulo;
            detalle = "§c¡Requiere " + almasRequeridas + " almas capturadas! §7(Actualmente tienes: §e" + cantidadAlmas + " §7almas)";
        }

        graficos.m_280137_(this.f_96547_, titulo, centroX, posY, 0xFFFFFFFF);
        graficos.m_280137_(this.f_96547_, detalle, centroX, posY + 12, 0xFFCCCCCC);
    }

    /**
     * A distance up to 34 is STOP; from just over 38 up to 135 (the rim plus 35) the angle picks
     * the sector; anything else is -1. For example, dx 0 and dy -60 give atan2 = -PI/2, which is
     * CARGA; dx -60 and dy 0 give PI, which no earlier range covers, so it is DEFENSA.
     */
    private int calcularSectorBajoCursor(int dx, int dy) {
        double distancia = Math.sqrt((double) dx * dx + (double) dy * dy);

        if (distancia <= RADIO_CENTRAL_STOP) {
            return SECTOR_STOP;
        }

        if (distancia > RADIO_INTERIOR && distancia <= RADIO_EXTERIOR + 35) { // Radio generoso para captura de ratón
            double angulo = Math.atan2(dy, dx); // Rango de -PI a +PI
            double cuartoPi = Math.PI / 4.0;

            // Each range is closed at both ends, so an exact diagonal goes to the first test that
            // matches: -PI/4 falls to CARGA, PI/4 to FUEGO and 3PI/4 to RETIRADA. Only the left
            // sector is reached by elimination, covering angles above 3PI/4 and below -3PI/4.
            if (angulo >= -3.0 * cuartoPi && angulo <= -cuartoPi) {
                return SECTOR_CARGA;
            } else if (angulo >= -cuartoPi && angulo <= cuartoPi) {
                return SECTOR_FUEGO;
            } else if (angulo >= cuartoPi && angulo <= 3.0 * cuartoPi) {
                return SECTOR_RETIRADA;
            } else {
                return SECTOR_DEFENSA;
            }
        }

        return SECTOR_NINGUNO;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int boton) {
        // Only the left button is handled here; other buttons, and clicks outside every sector, go
        // to the superclass.
        if (boton == 0) {
            int centroX = this.f_96543_ / 2;
            int centroY = this.f_96544_ / 2;

            // Prefers the sector from the last draw and only recomputes from the click point when
            // that value was -1.
            int sectorClic = this.sectorApuntado != SECTOR_NINGUNO ? this.sectorApuntado : calcularSectorBajoCursor(
                    (int) Math.round(mouseX) - centroX,
                    (int) Math.round(mouseY) - centroY
            );

            if (sectorClic != SECTOR_NINGUNO) {
                Minecraft cliente = Minecraft.m_91087_();

                // A locked click plays a sound and shows the requirement, then returns true
                // without closing, so the player can pick again.
                if (!estaOrdenDesbloqueada(sectorClic)) {
                    int almasRequeridas = obtenerAlmasRequeridas(sectorClic);
                    if (cliente.f_91074_ != null) {
                        cliente.f_91074_.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
                        cliente.f_91074_.m_5661_(Component.m_237113_(
                                "§c[Libro Maestro] ¡Orden militar bloqueada! Necesitas capturar al menos " + almasRequeridas + " almas (tienes " + cantidadAlmas + ")."), true);
                    }
                    return true;
                }

                // Charge sends no packet here; it only switches the client into charge aiming and
                // closes, and the later right click on a block starts the assault.
                if (sectorClic == SECTOR_CARGA) {
                    // Activar modo de Apuntado de Carga localmente para interacciones de clic derecho en bloques
                    GestorTacticasCliente.iniciarApuntadoCarga();

                    if (cliente.f_91074_ != null) {
                        cliente.f_91074_.m_5496_(SoundEvents.f_11862_, 1.0F, 1.4F);
                        cliente.f_91074_.m_5661_(Component.m_237113_("⚔ ¡A LA CARGA SELECCIONADO! Haz CLIC DERECHO en cualquier bloque a la vista para iniciar el asalto.")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                    }
                    
                    this.m_7379_();
                    return true;
                }

                // Fire replaces this screen with the fire camera screen and returns without
                // sending a packet or clearing any aiming state.
                if (sectorClic == SECTOR_FUEGO) {
                    // Abre la cámara de fuego táctico
                    if (cliente.f_91074_ != null) {
                        cliente.f_91074_.m_5496_(SoundEvents.f_11862_, 1.0F, 1.2F);
                    }
                    cliente.m_91152_(new PantallaCamaraFuegoTactico());
                    return true;
                }

                // Cancelar apuntado si había algo activo
                GestorTacticasCliente.cancelarApuntado();
                // Con la orden de Stop se borra también la zona de fuego marcada
                if (sectorClic == SECTOR_STOP) {
                    GestorTacticasCliente.limpiarZonaFuego();
                }

                // Enviar paquete de orden táctica al servidor
                CanalRed.CANAL.sendToServer(new PaqueteOrdenTacticaGlobal(sectorClic));

                // Sonido de confirmación en el cliente
                if (cliente.f_91074_ != null) {
                    cliente.f_91074_.m_5496_(SoundEvents.f_12490_.m_203334_(), 1.0F, 1.2F);
                }

                this.m_7379_(); // Cerrar menú radial
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, boton);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        // Pulsar Shift o la tecla asignada cierra el menú
        Minecraft cliente = Minecraft.m_91087_();
        // Matches either Shift key or whatever key the sneak mapping is bound to, checked through
        // the mapping itself with the scan code. Any of these closes the screen, whether or not it
        // was opened from a menu.
        boolean esShift = keyCode == GLFW.GLFW_KEY_LEFT_SHIFT || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT || (cliente.f_91066_ != null && cliente.f_91066_.f_92090_.m_90832_(keyCode, scanCode));
        
        if (esShift) {
            this.m_7379_();
            return true;
        }

        return super.m_7920_(keyCode, scanCode, modifiers);
    }
}
