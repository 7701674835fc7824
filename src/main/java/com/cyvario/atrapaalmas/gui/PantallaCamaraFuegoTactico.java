/*
 * Runs a top-down camera screen in which the player marks a rectangular block area and sends it to
 * the server as a fire-salvo order. On setup it moves the view to an invisible armor stand placed
 * at the player's eye height. After that, each update call first flies the stand up over
 * TICKS_TOTALES_TRANSICION calls, then moves it with the held W/A/S/D keys and turns it with Q/E,
 * clamped to a circle around the start point. Mouse press, drag and release cast rays from the
 * cursor to set the two selection corners, which are mirrored into GestorTacticasCliente and shown
 * with particles and an on-screen badge. Accept sends PaqueteCoordinarSalvaFuego with the sorted
 * corners, and both accept and cancel clear the client zone before closing. m_7861_ clears it
 * again, hands the view back to the player and removes the stand.
 */
package com.cyvario.atrapaalmas.gui;

import com.cyvario.atrapaalmas.cliente.GestorTacticasCliente;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteCoordinarSalvaFuego;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public class PantallaCamaraFuegoTactico extends Screen {

    /**
     * Fixed negative ID under which the camera stand is added to the client level in m_7856_ and
     * removed again in m_7861_; both calls must use the same value.
     */
    private static final int ID_ENTIDAD_CAMARA = -987654;
    /**
     * Player read from the client once, at construction. It may be null, and every method that
     * uses it checks for that.
     */
    private final Player jugadorComandante;
    /**
     * Anchor for the whole session. The flight starts at its Y plus 1.62, horizontal movement is
     * clamped around its X/Z, the header distance is measured from it, and rays that hit no block
     * fall back to a plane at its Y.
     */
    private final Vec3 posOriginalJugador;

    /**
     * Invisible armor stand that serves as the view. It stays null until m_7856_ runs with a world
     * and a player, and m_7861_ sets it back to null; the update method returns early while it is
     * null.
     */
    private ArmorStand entidadCamara;
    /**
     * Camera mode in force before m_7856_ forced FIRST_PERSON. It stays null if setup was skipped,
     * and in that case m_7861_ leaves the mode alone.
     */
    private CameraType tipoCamaraAnterior;

    /**
     * Target camera position: camX and camZ move with the keys, while camY is the final flight
     * height fixed in m_7856_ and never changed afterwards.
     */
    private double camX, camY, camZ;
    private float anguloRotacionYaw = 0.0f; // 0 = Sur, 90 = Oeste, 180 = Norte, 270 = Este
    /**
     * Pitch held after the flight and used by the cursor ray. The flight interpolates from 30 with
     * a hardcoded span of 50, so a different value here would show a jump when the flight ends and
     * snaps to it.
     */
    private static final float INCLINACION_ISOMETRICA_PITCH = 80.0f;
    /**
     * Radius of the horizontal circle around posOriginalJugador that the camera is clamped to. The
     * header text shows the literal 150m and turns red past the literal 140, so neither follows
     * this constant.
     */
    public static final double DISTANCIA_MAXIMA_BLOQUES = 150.0;

    /**
     * Held-key flags are set on press and cleared on release in the key handlers. They are read
     * once per update call, so movement lasts as long as a key is held.
     */
    private boolean teclaW = false;
    private boolean teclaA = false;
    private boolean teclaS = false;
    private boolean teclaD = false;
    private boolean teclaQ = false;
    private boolean teclaE = false;

    /**
     * Selection corners as block positions. A press sets both and Desmarcar clears both, so either
     * both are null or neither is, and tieneAreaSeleccionada tests both.
     */
    private BlockPos posInicioSeleccion = null;
    private BlockPos posFinSeleccion = null;
    /**
     * True only between a left press whose ray found a point and the following left release; drag
     * events are passed on otherwise.
     */
    private boolean arrastrandoSeleccion = false;

    // --- ANIMACIÓN DE VUELO SUAVE ---
    private double camYActual = 0.0;
    /**
     * Starts true, so clicks are ignored and the key flags are not acted on until the flight
     * finishes.
     */
    private boolean enTransicion = true;
    /**
     * Update calls counted since m_7856_; flight progress is this count divided by
     * TICKS_TOTALES_TRANSICION.
     */
    private int ticksTransicion = 0;
    private static final int TICKS_TOTALES_TRANSICION = 22;

    public PantallaCamaraFuegoTactico() {
        super(Component.m_237113_("Vista Táctica de Fuego"));
        this.jugadorComandante = Minecraft.m_91087_().f_91074_;
        // With no player the anchor falls back to Vec3.f_82478_, and the camera is never created
        // because m_7856_ also needs a player.
        this.posOriginalJugador = jugadorComandante != null ? jugadorComandante.m_20182_() : Vec3.f_82478_;
        
        // Alinear ángulo inicial según hacia donde apunta el jugador
        if (jugadorComandante != null) {
            float yawJugador = jugadorComandante.m_146908_();
            // Snaps the player's yaw to the nearest multiple of 90, so the view starts on one of
            // four headings. A yaw of 130 gives 130/90 = 1.44, which rounds to 1, so 90; a yaw of
            // -100 gives -1.11, which rounds to -1, so -90.
            this.anguloRotacionYaw = (float) Math.round(yawJugador / 90.0f) * 90.0f;
        }
    }

    /**
     * Builds the camera only when a client world and a player both exist. It saves the camera
     * mode, copies the player's X/Z, sets the flight start at eye height and the target height
     * camY, and spawns the stand at the start point facing the snapped yaw.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91073_ != null && jugadorComandante != null) {
            tipoCamaraAnterior = cliente.f_91066_.m_92176_();
            cliente.f_91066_.m_92157_(CameraType.FIRST_PERSON);

            this.camX = jugadorComandante.m_20185_();
            this.camZ = jugadorComandante.m_20189_();
            
            // Punto de inicio para el vuelo: ojos del jugador
            double yInicio = jugadorComandante.m_20186_() + 1.62;
            this.camYActual = yInicio;
            
            // Elevación final cenital; en el Nether se limita para no atravesar el techo
            double alturaElevacion = 100.0;
            if (cliente.f_91073_.m_46472_() == Level.f_46429_) {
                // The height above the player is capped to keep the camera near Y 115, but it is
                // never less than 20. A player at Y 70 gets min(100, max(20, 45)) = 45, so camY =
                // 115. At Y 100, 115 - 100 = 15 is raised to 20, so camY = 120.
                alturaElevacion = Math.min(alturaElevacion, Math.max(20.0, 115.0 - jugadorComandante.m_20186_()));
            }
            this.camY = jugadorComandante.m_20186_() + alturaElevacion;
            
            this.enTransicion = true;
            this.ticksTransicion = 0;

            entidadCamara = new ArmorStand(cliente.f_91073_, camX, yInicio, camZ);
            // The stand gets the fixed ID, is made invisible, and has every position field set to
            // the start point, so all of them agree before it is added to the level.
            entidadCamara.m_20234_(ID_ENTIDAD_CAMARA); 
            entidadCamara.m_6842_(true); 
            entidadCamara.m_20242_(true); 
            entidadCamara.f_19794_ = true; 
            entidadCamara.m_6034_(camX, yInicio, camZ);
            entidadCamara.f_19854_ = camX;
            entidadCamara.f_19855_ = yInicio;
            entidadCamara.f_19856_ = camZ;
            entidadCamara.f_19790_ = camX;
            entidadCamara.f_19791_ = yInicio;
            entidadCamara.f_19792_ = camZ;

            // Inclinación inicial natural de inicio de vuelo (30 grados hacia abajo mirando al frente)
            entidadCamara.m_146926_(30.0f);
            entidadCamara.m_146922_(anguloRotacionYaw);
            entidadCamara.f_19860_ = 30.0f;
            entidadCamara.f_19859_ = anguloRotacionYaw;
            entidadCamara.m_5616_(anguloRotacionYaw);
            entidadCamara.f_20886_ = anguloRotacionYaw;

            // Added under the fixed ID so that m_7861_ can find and remove it by that same ID.
            cliente.f_91073_.m_104627_(ID_ENTIDAD_CAMARA, entidadCamara);
            // The matching call with the player when the screen is removed, closed or replaced by
            // another, hands the view back.
            cliente.m_91118_(entidadCamara);
        }
    }

    @Override
    public boolean m_7043_() {
        return false; 
    }

    /**
     * On each call it either advances the flight and returns, or applies the held keys, clamps the
     * position, places the stand at the fixed height and redraws the selection particles. Nothing
     * happens until m_7856_ has created the stand.
     */
    @Override
    public void m_86600_() {
        super.m_86600_();
        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91073_ == null || jugadorComandante == null || entidadCamara == null) return;

        // --- VUELO CINEMÁTICO SUAVE ---
        if (enTransicion) {
            ticksTransicion++;
            // Progress is clamped to 1 and eased with smoothstep. At call 11 of 22, p = 0.5 gives
            // 0.5 * 0.5 * (3 - 1) = 0.5, so the camera is halfway up with pitch 30 + 25 = 55. At
            // call 22 both reach their end values.
            float progreso = Math.min(1.0f, ticksTransicion / (float) TICKS_TOTALES_TRANSICION);
            
            // Interpolación con curva Hermite (Smoothstep acelerado al inicio, aterrizaje dulce al final)
            float factorSuavizado = progreso * progreso * (3.0f - 2.0f * progreso);
            
            // Subida suave de la cámara
            double yInicial = posOriginalJugador.f_82480_ + 1.62;
            // The start height comes from the anchor captured at construction, whereas m_7856_
            // placed the stand using the player's Y at setup time.
            this.camYActual = yInicial + (this.camY - yInicial) * factorSuavizado;
            
            // Calcular inclinación dinámica (30 grados al despegar -> 80 grados isométricos cenitales)
            float pitchActual = 30.0f + (50.0f * factorSuavizado);
            
            // Aplicar a la entidad invisible de la cámara
            entidadCamara.m_6034_(camX, camYActual, camZ);
            entidadCamara.f_19854_ = camX; entidadCamara.f_19855_ = camYActual; entidadCamara.f_19856_ = camZ;
            entidadCamara.m_146926_(pitchActual);
            entidadCamara.m_146922_(anguloRotacionYaw);
            entidadCamara.f_19860_ = pitchActual;
            entidadCamara.f_19859_ = anguloRotacionYaw;
            entidadCamara.m_5616_(anguloRotacionYaw);
            entidadCamara.f_20886_ = anguloRotacionYaw;
            
            // On the last flight call the stored height and pitch snap to their exact end values,
            // so the free-moving mode starts from the same pose.
            if (progreso >= 1.0f) {
                enTransicion = false;
                camYActual = camY;
                entidadCamara.m_146926_(INCLINACION_ISOMETRICA_PITCH);
                entidadCamara.f_19860_ = INCLINACION_ISOMETRICA_PITCH;
            }
            return; // Bloquea los controles WASD durante el vuelo
        }

        // --- MANIOBRA TÁCTICA ---
        float velocidadRotacion = 3.0f;
        // Q and E each turn 3 degrees per call; holding both cancels out.
        if (teclaQ) anguloRotacionYaw -= velocidadRotacion;
        if (teclaE) anguloRotacionYaw += velocidadRotacion;
        anguloRotacionYaw = Mth.m_14177_(anguloRotacionYaw);

        double radianesYaw = Math.toRadians(anguloRotacionYaw);
        // Forward is (-sin yaw, cos yaw) and right is (-cos yaw, -sin yaw). At yaw 0, forward is
        // +Z and right is -X; at yaw 90, forward is -X and right is -Z. Each held key adds 1.35
        // blocks per call, so W plus D moves about 1.91 blocks diagonally.
        double adelanteX = -Math.sin(radianesYaw);
        double adelanteZ = Math.cos(radianesYaw);
        double derechaX = -Math.cos(radianesYaw);
        double derechaZ = -Math.sin(radianesYaw);
        double velocidadDesplazamiento = 1.35;

        if (teclaW) { camX += adelanteX * velocidadDesplazamiento; camZ += adelanteZ * velocidadDesplazamiento; }
        if (teclaS) { camX -= adelanteX * velocidadDesplazamiento; camZ -= adelanteZ * velocidadDesplazamiento; }
        if (teclaA) { camX -= derechaX * velocidadDesplazamiento; camZ -= derechaZ * velocidadDesplazamiento; }
        if (teclaD) { camX += derechaX * velocidadDesplazamiento; camZ += derechaZ * velocidadDesplazamiento; }

        double deltaX = camX - posOriginalJugador.f_82479_;
        double deltaZ = camZ - posOriginalJugador.f_82481_;
        double distanciaHorizontal = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        // When the camera leaves the circle, it is pulled back onto it along the same direction.
        // An offset of (0, 160) becomes (0, 150), and (120, 160), at distance 200, becomes (90,
        // 120).
        if (distanciaHorizontal > DISTANCIA_MAXIMA_BLOQUES) {
            camX = posOriginalJugador.f_82479_ + (deltaX / distanciaHorizontal) * DISTANCIA_MAXIMA_BLOQUES;
            camZ = posOriginalJugador.f_82481_ + (deltaZ / distanciaHorizontal) * DISTANCIA_MAXIMA_BLOQUES;
        }

        // Mantener posición cenital estable
        camYActual = camY;
        // Every position field of the stand is written with the same values on each call, and
        // pitch and yaw are reapplied, so the stand only ever shows the pose computed here.
        entidadCamara.f_19854_ = camX;
        entidadCamara.f_19855_ = camYActual;
        entidadCamara.f_19856_ = camZ;
        entidadCamara.f_19790_ = camX;
        entidadCamara.f_19791_ = camYActual;
        entidadCamara.f_19792_ = camZ;
        entidadCamara.m_6034_(camX, camYActual, camZ);
        
        entidadCamara.m_146926_(INCLINACION_ISOMETRICA_PITCH);
        entidadCamara.m_146922_(anguloRotacionYaw);
        entidadCamara.f_19860_ = INCLINACION_ISOMETRICA_PITCH;
        entidadCamara.f_19859_ = anguloRotacionYaw;
        entidadCamara.m_5616_(anguloRotacionYaw);
        entidadCamara.f_20886_ = anguloRotacionYaw;

        // --- PARTÍCULAS QUE MARCAN EL ÁREA SELECCIONADA ---
        if (posInicioSeleccion != null && posFinSeleccion != null) {
            generarParticulasAreaSeleccionada(cliente);
        }
    }

    /**
     * Outlines the selection with particles one block above the higher of the two corner Ys. Each
     * of the four corners gets a column with a particle every 2 blocks from 0 to 10 up (6 per
     * corner, 24 in all). The four edges get a ring every 2 blocks, centred on block middles by
     * the +0.5 offsets.
     */
    private void generarParticulasAreaSeleccionada(Minecraft cliente) {
        if (cliente.f_91073_ == null) return;

        int minX = Math.min(posInicioSeleccion.m_123341_(), posFinSeleccion.m_123341_());
        int maxX = Math.max(posInicioSeleccion.m_123341_(), posFinSeleccion.m_123341_());
        int minZ = Math.min(posInicioSeleccion.m_123343_(), posFinSeleccion.m_123343_());
        int maxZ = Math.max(posInicioSeleccion.m_123343_(), posFinSeleccion.m_123343_());
        int alturaY = Math.max(posInicioSeleccion.m_123342_(), posFinSeleccion.m_123342_()) + 1;

        int[] esquinasX = {minX, maxX, minX, maxX};
        int[] esquinasZ = {minZ, minZ, maxZ, maxZ};

        for (int i = 0; i < 4; i++) {
            for (int h = 0; h < 12; h += 2) {
                cliente.f_91073_.m_6485_(ParticleTypes.f_123810_, true, esquinasX[i] + 0.5, alturaY + (double) h, esquinasZ[i] + 0.5, 0.0, 0.04, 0.0);
            }
        }

        // Edge steps start at the minimum, so with minX 0 and maxX 5 particles fall at 0, 2 and 4;
        // the far corner is still marked by its column.
        for (int x = minX; x <= maxX; x += 2) {
            cliente.f_91073_.m_6485_(ParticleTypes.f_123745_, true, x + 0.5, alturaY + 0.25, minZ + 0.5, 0.0, 0.01, 0.0);
            cliente.f_91073_.m_6485_(ParticleTypes.f_123745_, true, x + 0.5, alturaY + 0.25, maxZ + 0.5, 0.0, 0.01, 0.0);
        }
        for (int z = minZ; z <= maxZ; z += 2) {
            cliente.f_91073_.m_6485_(ParticleTypes.f_123745_, true, minX + 0.5, alturaY + 0.25, z + 0.5, 0.0, 0.01, 0.0);
            cliente.f_91073_.m_6485_(ParticleTypes.f_123745_, true, maxX + 0.5, alturaY + 0.25, z + 0.5, 0.0, 0.01, 0.0);
        }
    }

    /**
     * Turns a screen point into a world block. It builds a ray from the stand's eye using the
     * field of view, the fixed pitch and the current yaw, and clips it against block outlines for
     * 350 blocks. If nothing is hit, it intersects the ray with the plane at the anchor's Y, and
     * it returns null when neither gives a point.
     */
    private BlockPos proyectarRayoDesdeCursor(double mouseX, double mouseY) {
        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91073_ == null || entidadCamara == null) return null;

        // Both axes are scaled by half the screen height, so the vertical range is -1 to 1 and the
        // horizontal range grows with the aspect ratio. On an 854 by 480 screen, the right edge
        // gives (854 - 427) / 240 ≈ 1.78.
        double ndcX = (mouseX - f_96543_ / 2.0) / (f_96544_ / 2.0);
        double ndcY = (mouseY - f_96544_ / 2.0) / (f_96544_ / 2.0);

        double fov = cliente.f_91066_.m_231837_().m_231551_();
        // The tangent of half the field of view turns the normalised offsets into slopes relative
        // to the look direction.
        double mitadTanFov = Math.tan(Math.toRadians(fov * 0.5));

        double pitchRad = Math.toRadians(INCLINACION_ISOMETRICA_PITCH);
        double yawRad = Math.toRadians(anguloRotacionYaw);

        // Look vector for pitch 80: its Y part is -sin 80 ≈ -0.985, so the ray points mostly
        // downward, and the remaining cos 80 ≈ 0.174 lies along the yaw direction.
        double lx = -Math.sin(yawRad) * Math.cos(pitchRad);
        double ly = -Math.sin(pitchRad);
        double lz = Math.cos(yawRad) * Math.cos(pitchRad);
        Vec3 lookVector = new Vec3(lx, ly, lz).m_82541_();

        // Right is look crossed with world up, and up is right crossed with look. The screen Y
        // offset is negated below because screen Y grows downward.
        Vec3 rightVector = lookVector.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
        Vec3 upVector = rightVector.m_82537_(lookVector).m_82541_();

        Vec3 rayDir = lookVector
                .m_82549_(rightVector.m_82490_(ndcX * mitadTanFov))
                .m_82549_(upVector.m_82490_(-ndcY * mitadTanFov))
                .m_82541_();

        Vec3 rayStart = entidadCamara.m_146892_();
        Vec3 rayEnd = rayStart.m_82549_(rayDir.m_82490_(350.0));

        BlockHitResult hit = cliente.f_91073_.m_45547_(new ClipContext(rayStart, rayEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entidadCamara));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return hit.m_82425_();
        } else {
            // Sin bloque: intersección con el plano a la altura original del jugador
            double t = (posOriginalJugador.f_82480_ - rayStart.f_82480_) / rayDir.f_82480_;
            if (t > 0 && t < 350.0) {
                return BlockPos.m_274561_(rayStart.f_82479_ + rayDir.f_82479_ * t, posOriginalJugador.f_82480_, rayStart.f_82481_ + rayDir.f_82481_ * t);
            }
            return null;
        }
    }

    /**
     * While flying, clicks are ignored. Otherwise the button boxes are tested first, using the
     * rectangles the render code draws, each 24 pixels tall and starting 38 above the bottom. With
     * an area, Aceptar spans centre -135 to -25, Desmarcar -20 to +60 and Cancelar +65 to +155;
     * without one, a single exit button spans centre ±55.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int boton) {
        if (enTransicion) return false;

        int centroX = f_96543_ / 2;
        int posYBotones = f_96544_ - 38;

        if (tieneAreaSeleccionada()) {
            if (mouseX >= centroX - 135 && mouseX <= centroX - 25 && mouseY >= posYBotones && mouseY <= posYBotones + 24) {
                ejecutarAccionAceptar();
                return true;
            }
            if (mouseX >= centroX - 20 && mouseX <= centroX + 60 && mouseY >= posYBotones && mouseY <= posYBotones + 24) {
                ejecutarAccionDesmarcar();
                return true;
            }
            if (mouseX >= centroX + 65 && mouseX <= centroX + 155 && mouseY >= posYBotones && mouseY <= posYBotones + 24) {
                ejecutarAccionCancelar();
                return true;
            }
        } else {
            if (mouseX >= centroX - 55 && mouseX <= centroX + 55 && mouseY >= posYBotones && mouseY <= posYBotones + 24) {
                ejecutarAccionCancelar();
                return true;
            }
        }

        // A left press between the 40-pixel header and the 48-pixel footer starts a new selection,
        // with both corners set to the hit block and mirrored into GestorTacticasCliente. A press
        // whose ray finds nothing falls through to the base handler.
        if (boton == 0 && mouseY > 40 && mouseY < f_96544_ - 48) {
            BlockPos puntoTocado = proyectarRayoDesdeCursor(mouseX, mouseY);
            if (puntoTocado != null) {
                posInicioSeleccion = puntoTocado;
                posFinSeleccion = puntoTocado;
                arrastrandoSeleccion = true;
                GestorTacticasCliente.fijarAreaSeleccionada(puntoTocado, puntoTocado);

                if (jugadorComandante != null) {
                    jugadorComandante.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5F, 1.8F);
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, boton);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int boton, double dragX, double dragY) {
        if (arrastrandoSeleccion && boton == 0) {
            BlockPos puntoActual = proyectarRayoDesdeCursor(mouseX, mouseY);
            if (puntoActual != null) {
                posFinSeleccion = puntoActual;
                GestorTacticasCliente.fijarAreaSeleccionada(posInicioSeleccion, posFinSeleccion);
                return true;
            }
        }
        return super.m_7979_(mouseX, mouseY, boton, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int boton) {
        if (arrastrandoSeleccion && boton == 0) {
            arrastrandoSeleccion = false;
            BlockPos puntoFinal = proyectarRayoDesdeCursor(mouseX, mouseY);
            if (puntoFinal != null) {
                posFinSeleccion = puntoFinal;
                GestorTacticasCliente.fijarAreaSeleccionada(posInicioSeleccion, posFinSeleccion);
            }
            return true;
        }
        return super.m_6348_(mouseX, mouseY, boton);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_W) teclaW = true;
        if (keyCode == GLFW.GLFW_KEY_S) teclaS = true;
        if (keyCode == GLFW.GLFW_KEY_A) teclaA = true;
        if (keyCode == GLFW.GLFW_KEY_D) teclaD = true;
        if (keyCode == GLFW.GLFW_KEY_Q) teclaQ = true;
        if (keyCode == GLFW.GLFW_KEY_E) teclaE = true;
        
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            ejecutarAccionCancelar();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_W) teclaW = false;
        if (keyCode == GLFW.GLFW_KEY_S) teclaS = false;
        if (keyCode == GLFW.GLFW_KEY_A) teclaA = false;
        if (keyCode == GLFW.GLFW_KEY_D) teclaD = false;
        if (keyCode == GLFW.GLFW_KEY_Q) teclaQ = false;
        if (keyCode == GLFW.GLFW_KEY_E) teclaE = false;
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    private boolean tieneAreaSeleccionada() {
        return posInicioSeleccion != null && posFinSeleccion != null;
    }

    private void ejecutarAccionAceptar() {
        // Without an area it sends a red message and plays a sound, and it returns without closing
        // the screen.
        if (!tieneAreaSeleccionada()) {
            if (jugadorComandante != null) {
                jugadorComandante.m_5661_(Component.m_237113_("Debes arrastrar con el ratón para marcar un área primero.").m_130940_(ChatFormatting.RED), true);
                jugadorComandante.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
            }
            return;
        }

        // The packet gets corners sorted on each axis, so a drag in any direction yields the same
        // box. A start of (10, 64, 3) and an end of (14, 62, 0) give min (10, 62, 0) and max (14,
        // 64, 3).
        BlockPos posMin = new BlockPos(
                Math.min(posInicioSeleccion.m_123341_(), posFinSeleccion.m_123341_()),
                Math.min(posInicioSeleccion.m_123342_(), posFinSeleccion.m_123342_()),
                Math.min(posInicioSeleccion.m_123343_(), posFinSeleccion.m_123343_())
        );
        BlockPos posMax = new BlockPos(
                Math.max(posInicioSeleccion.m_123341_(), posFinSeleccion.m_123341_()),
                Math.max(posInicioSeleccion.m_123342_(), posFinSeleccion.m_123342_()),
                Math.max(posInicioSeleccion.m_123343_(), posFinSeleccion.m_123343_())
        );

        CanalRed.CANAL.sendToServer(new PaqueteCoordinarSalvaFuego(posMin, posMax));

        if (jugadorComandante != null) {
            jugadorComandante.m_5496_(SoundEvents.f_11874_, 1.2F, 0.9F);
        }

        // The client zone is cleared before closing, and m_7861_ clears it once more.
        GestorTacticasCliente.limpiarZonaFuego();
        m_7379_();
    }

    /**
     * Clears the selection both locally and in GestorTacticasCliente but keeps the screen open, so
     * the next render shows only the exit button.
     */
    private void ejecutarAccionDesmarcar() {
        posInicioSeleccion = null;
        posFinSeleccion = null;
        arrastrandoSeleccion = false;
        GestorTacticasCliente.limpiarZonaFuego();

        if (jugadorComandante != null) {
            jugadorComandante.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.8F, 1.5F);
        }
    }

    /**
     * Shared by the Cancelar and exit buttons and by Escape.
     */
    private void ejecutarAccionCancelar() {
        GestorTacticasCliente.limpiarZonaFuego();
        if (jugadorComandante != null) {
            jugadorComandante.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.7F, 0.8F);
        }
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graficos, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graficos, mouseX, mouseY, partialTick);

        int ancho = f_96543_;
        graficos.m_280509_(0, 0, ancho, 40, 0xCC101918);
        graficos.m_280509_(0, 39, ancho, 40, 0xFFFFAAAA);

        String titulo = "MODO TÁCTICO: FUEGO A DISCRECIÓN (CÁMARA CENITAL RTS)";
        graficos.m_280653_(f_96547_, Component.m_237113_(titulo).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), ancho / 2, 7, 0xFFFFAAAA);

        double dx = camX - posOriginalJugador.f_82479_;
        double dz = camZ - posOriginalJugador.f_82481_;
        double distActual = Math.sqrt(dx * dx + dz * dz);
        
        // Maps the yaw to the heading shown: 45 to 135 is OESTE, 135 and up or -135 and below is
        // NORTE, above -135 up to -45 is ESTE, and anything else is SUR. For example, 100 gives
        // OESTE, and -135 gives NORTE because that branch is tested first.
        float yawNorm = Mth.m_14177_(anguloRotacionYaw);
        String orientacion = "SUR";
        if (yawNorm >= 45 && yawNorm < 135) orientacion = "OESTE";
        else if (yawNorm >= 135 || yawNorm <= -135) orientacion = "NORTE";
        else if (yawNorm > -135 && yawNorm <= -45) orientacion = "ESTE";

        String subtitulo = String.format("[W,A,S,D] Desplazar | [Q/E] Rotar | Vista: %s | Distancia: %.0fm / 150m", orientacion, distActual);
        graficos.m_280653_(f_96547_, Component.m_237113_(subtitulo).m_130940_(distActual > 140 ? ChatFormatting.RED : ChatFormatting.GRAY), ancho / 2, 22, 0xFFDDDDDD);

        // Insignia centrada con las medidas del área seleccionada
        if (tieneAreaSeleccionada()) {
            // The size counts both end blocks: x from 10 to 14 and z from 3 to 0 give 5 by 4,
            // shown as 20 m2.
            int anchoX = Math.abs(posFinSeleccion.m_123341_() - posInicioSeleccion.m_123341_()) + 1;
            int largoZ = Math.abs(posFinSeleccion.m_123343_() - posInicioSeleccion.m_123343_()) + 1;
            String infoArea = String.format("Área de Salva Fijada: %dx%d bloques (%d m2)", anchoX, largoZ, anchoX * largoZ);
            
            // Ancho de la insignia ajustado al texto
            int anchoBadge = f_96547_.m_92895_(infoArea) + 16;
            int badgeX = (ancho / 2) - (anchoBadge / 2);
            graficos.m_280509_(badgeX, 46, badgeX + anchoBadge, 62, 0xDD182018);
            graficos.m_280637_(badgeX, 46, anchoBadge, 16, 0xFF55FF55);
            graficos.m_280653_(f_96547_, Component.m_237113_(infoArea).m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), ancho / 2, 50, 0xFF55FF55);
        }

        int centroX = f_96543_ / 2;
        int posYBotones = f_96544_ - 38;
        graficos.m_280509_(0, f_96544_ - 48, ancho, f_96544_, 0xCC101918);
        graficos.m_280509_(0, f_96544_ - 48, ancho, f_96544_ - 47, 0x889FFFAA);

        boolean hayArea = tieneAreaSeleccionada();

        if (hayArea) {
            boolean hoverAceptar = mouseX >= centroX - 135 && mouseX <= centroX - 25 && mouseY >= posYBotones && mouseY <= posYBotones + 24;
            int colorFondoAceptar = hoverAceptar ? 0xDD285A28 : 0xDD1E5A1E;
            graficos.m_280509_(centroX - 135, posYBotones, centroX - 25, posYBotones + 24, colorFondoAceptar);
            graficos.m_280637_(centroX - 135, posYBotones, 110, 24, 0xFF55FF55);
            graficos.m_280653_(f_96547_, Component.m_237113_("ACEPTAR (FUEGO)").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), centroX - 80, posYBotones + 8, 0xFFFFFFFF);

            boolean hoverDesmarcar = mouseX >= centroX - 20 && mouseX <= centroX + 60 && mouseY >= posYBotones && mouseY <= posYBotones + 24;
            int colorFondoDesmarcar = hoverDesmarcar ? 0xDD7A6A22 : 0xDD4F6515;
            graficos.m_280509_(centroX - 20, posYBotones, centroX + 60, posYBotones + 24, colorFondoDesmarcar);
            graficos.m_280637_(centroX - 20, posYBotones, 80, 24, 0xFFFFAAAA);
            graficos.m_280653_(f_96547_, Component.m_237113_("Desmarcar").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), centroX + 20, posYBotones + 8, 0xFFFFFFFF);

            boolean hoverCancelar = mouseX >= centroX + 65 && mouseX <= centroX + 155 && mouseY >= posYBotones && mouseY <= posYBotones + 24;
            int colorFondoCancelar = hoverCancelar ? 0xDD79A828 : 0xDD5A1E5E;
            graficos.m_280509_(centroX + 65, posYBotones, centroX + 155, posYBotones + 24, colorFondoCancelar);
            graficos.m_280637_(centroX + 65, posYBotones, 90, 24, 0xFFFF5555);
            graficos.m_280653_(f_96547_, Component.m_237113_("Cancelar").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), centroX + 110, posYBotones + 8, 0xFFFFFFFF);
        } else {
            boolean hoverCancelar = mouseX >= centroX - 55 && mouseX <= centroX + 55 && mouseY >= posYBotones && mouseY <= posYBotones + 24;
            int colorFondoCancelar = hoverCancelar ? 0xDD79A828 : 0xDD5A1E5E;
            graficos.m_280509_(centroX - 55, posYBotones, centroX + 55, posYBotones + 24, colorFondoCancelar);
            graficos.m_280637_(centroX - 55, posYBotones, 110, 24, 0xFFFF5555);
            graficos.m_280653_(f_96547_, Component.m_237113_("Salir de Cámara").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), centroX, posYBotones + 8, 0xFFFFFFFF);
        }
    }

    @Override
    public void m_7861_() {
        GestorTacticasCliente.limpiarZonaFuego();
        Minecraft cliente = Minecraft.m_91087_();

        if (cliente.f_91074_ != null) {
            cliente.m_91118_(cliente.f_91074_);
        }
        if (tipoCamaraAnterior != null) {
            cliente.f_91066_.m_92157_(tipoCamaraAnterior);
        }
        if (entidadCamara != null) {
            if (cliente.f_91073_ != null) {
                cliente.f_91073_.m_171642_(ID_ENTIDAD_CAMARA, Entity.RemovalReason.DISCARDED);
            }
            entidadCamara.m_146870_();
            entidadCamara = null;
        }

        super.m_7861_();
    }
}
