// Stand-in for Minecraft 1.20.1's Minecraft (the client): its player, level, screen, options, window, font and hit results; the client tick that keeps the LocalPlayer in step with the server's player; host input (keys, mouse) and drawing (screen/HUD to PNG, world draw events).
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public class Minecraft implements Executor {
    private static Minecraft instancia;

    /** One name tag drawn over an entity in the last world draw. */
    public record NameTag(Entity entity, Component text) {
        @Override
        public String toString() {
            return entity + ": " + text.getString();
        }
    }

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_;
    /** font */
    public final Font f_91062_;
    /** hitResult */
    public HitResult f_91077_;
    /** crosshairPickEntity */
    public Entity f_91076_;

    private final Window ventana;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final LevelRenderer levelRenderer = new LevelRenderer();
    private final Camera camara = new Camera();
    private final Queue<Runnable> tareas = new ArrayDeque<>();
    private final Map<Class<?>, LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>> renderizadores = new HashMap<>();
    private Entity entidadCamara;
    private boolean pausa;
    private int ticks;

    /** gameMode */
    public MultiPlayerGameMode gameMode;

    private ServerLevel nivelServidor;
    private ServerPlayer jugadorServidor;
    private Vec3 ultimaPosSincronizada;
    private float ultimoYRotSincronizado;
    private float ultimoXRotSincronizado;
    private int ultimoSeleccionado = -1;
    private int mensajesServidorVistos;

    private Component mensajeBarra;
    private int ticksMensajeBarra;

    /** Host: name tags drawn in the last world draw (renderWorld). */
    public final List<NameTag> nameTagsDrawn = new ArrayList<>();

    /** Host: a client with a 1280x720 window at GUI scale 3 (a 427x240 GUI); it becomes the instance. */
    public Minecraft() {
        this(1280, 720, 3);
    }

    public Minecraft(int ancho, int alto, int escalaGui) {
        this.ventana = new Window(ancho, alto, escalaGui);
        this.f_91066_ = new Options();
        this.f_91062_ = new Font();
        instancia = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instancia;
    }

    // ================================================================ world

    /**
     * Host: the client joins the server's level as the given server player: a ClientLevel over the
     * server level and a LocalPlayer (a separate object) placed where the server player is.
     */
    public void joinWorld(ServerLevel nivel, ServerPlayer jugador) {
        this.nivelServidor = nivel;
        this.jugadorServidor = jugador;
        this.f_91073_ = new ClientLevel(nivel, jugador);
        this.gameMode = new MultiPlayerGameMode(jugador);
        this.f_91074_ = new LocalPlayer(this, f_91073_);
        f_91074_.m_20234_(jugador.m_19879_());
        f_91074_.m_20084_(jugador.m_20148_());
        f_91074_.m_6034_(jugador.m_20185_(), jugador.m_20186_(), jugador.m_20189_());
        f_91074_.m_146922_(jugador.m_146908_());
        f_91074_.m_146926_(jugador.m_146909_());
        f_91073_.setLocalPlayer(f_91074_);
        this.entidadCamara = f_91074_;
        this.ultimaPosSincronizada = null;
        this.ultimoSeleccionado = -1;
        this.mensajesServidorVistos = jugador.receivedMessages.size();
        sincronizarDesdeServidor(true);
    }

    /** Host: a new client (the instance) joined to the server's level as that player. */
    public static Minecraft connect(MinecraftServer servidor, ServerPlayer jugador) {
        Minecraft mc = new Minecraft();
        mc.joinWorld((ServerLevel) jugador.m_9236_(), jugador);
        return mc;
    }

    /** Host: the server level the client level mirrors. */
    public ServerLevel serverLevel() {
        return nivelServidor;
    }

    /** getWindow */
    public Window m_91268_() {
        return ventana;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** levelRenderer (host getter) */
    public LevelRenderer levelRenderer() {
        return levelRenderer;
    }

    /** Host: the main camera (set up from the camera entity by renderWorld). */
    public Camera camera() {
        return camara;
    }

    /** isPaused: a pause screen is open (single player). */
    public boolean m_91104_() {
        return pausa;
    }

    /** setCameraEntity */
    public void m_91118_(Entity entidad) {
        this.entidadCamara = entidad;
    }

    /** getCameraEntity */
    public Entity m_91288_() {
        return entidadCamara;
    }

    // ================================================================ screens

    /** setScreen: the old screen is removed, the new one initialised at the GUI size. */
    public void m_91152_(Screen pantalla) {
        Screen vieja = this.f_91080_;
        if (vieja != null) {
            vieja.m_7861_();
        }
        this.f_91080_ = pantalla;
        if (pantalla != null) {
            KeyMapping.m_90867_();
            pantalla.m_6575_(this, ventana.m_85445_(), ventana.m_85446_());
        }
        actualizarPausa();
    }

    private void actualizarPausa() {
        this.pausa = f_91080_ != null && f_91080_.m_7043_();
    }

    /** Host: the server closed the open menu: the client's container screen closes too. */
    public void closeServerContainer() {
        if (jugadorServidor != null && jugadorServidor.f_36096_ != jugadorServidor.f_36095_) {
            jugadorServidor.m_6915_();
        }
    }

    // ================================================================ work queue

    /** execute: client work runs on the client's next tick. */
    @Override
    public void execute(Runnable tarea) {
        synchronized (tareas) {
            tareas.add(tarea);
        }
    }

    /** Host: runs the client work queued so far. */
    public void runQueuedWork() {
        while (true) {
            Runnable r;
            synchronized (tareas) {
                r = tareas.poll();
            }
            if (r == null) break;
            r.run();
        }
    }

    // ================================================================ tick

    /**
     * Host: one client tick: ClientTickEvent START; key bindings (no screen open); the client player's
     * input, sent to the server; server -> client state (inventory, vehicle); the client player's
     * inventory tick; the open screen's tick; the crosshair pick; ClientTickEvent END; queued work.
     */
    public void tick() {
        ticks++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            if (f_91080_ == null) manejarTeclas();
            leerEntrada();
            sincronizarHaciaServidor();
            sincronizarDesdeServidor(false);
            f_91074_.f_19797_++;
            f_91074_.m_150109_().m_36068_();
            f_91073_.animateTick(f_91074_.m_20183_());
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        actualizarPausa();
        m_91363_();
        if (ticksMensajeBarra > 0) ticksMensajeBarra--;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        runQueuedWork();
    }

    /** Host: the client's tick count. */
    public int ticks() {
        return ticks;
    }

    private void leerEntrada() {
        boolean agachado = f_91066_.f_92090_.m_90857_();
        f_91074_.f_108618_.readKeys(f_91066_, agachado, 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
        f_91074_.f_20900_ = f_91074_.f_108618_.leftImpulse;
        f_91074_.f_20902_ = f_91074_.f_108618_.forwardImpulse;
    }

    /** Client -> server: position (not while riding), rotation, movement input and the sneak key dismount. */
    private void sincronizarHaciaServidor() {
        ServerPlayer sp = jugadorServidor;
        if (sp == null) return;
        LocalPlayer lp = f_91074_;
        Vec3 posServidor = sp.m_20182_();
        boolean servidorMovio = ultimaPosSincronizada != null && !posServidor.equals(ultimaPosSincronizada);
        if (sp.m_20202_() == null && !servidorMovio) {
            if (!lp.m_20182_().equals(posServidor)) sp.m_6034_(lp.m_20185_(), lp.m_20186_(), lp.m_20189_());
        }
        if (sp.m_146908_() == ultimoYRotSincronizado && sp.m_146909_() == ultimoXRotSincronizado) {
            sp.m_146922_(lp.m_146908_());
            sp.m_146926_(lp.m_146909_());
            sp.m_5616_(lp.m_146908_());
        }
        sp.f_20900_ = lp.f_20900_;
        sp.f_20902_ = lp.f_20902_;
        if (lp.f_108618_.f_108573_ && sp.m_20202_() != null) {
            sp.m_8127_();
        }
        Inventory inv = lp.m_150109_();
        if (ultimoSeleccionado >= 0 && inv.f_35977_ != ultimoSeleccionado) {
            sp.m_150109_().f_35977_ = inv.f_35977_;
        }
    }

    /** Server -> client: inventory contents (as separate copies, only slots that differ), vehicle, moves the server made, menu closed. */
    private void sincronizarDesdeServidor(boolean todo) {
        ServerPlayer sp = jugadorServidor;
        LocalPlayer lp = f_91074_;
        if (sp == null || lp == null) return;
        Inventory origen = sp.m_150109_();
        Inventory destino = lp.m_150109_();
        for (int i = 0; i < origen.m_6643_() && i < destino.m_6643_(); i++) {
            ItemStack s = origen.m_8020_(i);
            ItemStack c = destino.m_8020_(i);
            if (todo || !ItemStack.m_41728_(s, c)) {
                destino.m_6836_(i, s.m_41777_());
            }
        }
        destino.f_35977_ = origen.f_35977_;
        ultimoSeleccionado = origen.f_35977_;

        lp.setClientVehicle(sp.m_20202_());
        Vec3 posServidor = sp.m_20182_();
        boolean servidorMovio = ultimaPosSincronizada == null || !posServidor.equals(ultimaPosSincronizada);
        if (sp.m_20202_() != null || servidorMovio || todo) {
            lp.m_6034_(posServidor.f_82479_, posServidor.f_82480_, posServidor.f_82481_);
        }
        ultimaPosSincronizada = sp.m_20182_();
        if (todo || sp.m_146908_() != lp.m_146908_() && sp.m_146908_() != ultimoYRotSincronizado) {
            lp.m_146922_(sp.m_146908_());
        }
        if (todo || sp.m_146909_() != lp.m_146909_() && sp.m_146909_() != ultimoXRotSincronizado) {
            lp.m_146926_(sp.m_146909_());
        }
        ultimoYRotSincronizado = sp.m_146908_();
        ultimoXRotSincronizado = sp.m_146909_();
        lp.m_21153_(sp.m_21223_());

        // The server closed the menu the open container screen shows.
        if (f_91080_ instanceof AbstractContainerScreen<?> pantalla && sp.f_36096_ == sp.f_36095_
                && pantalla.m_6262_() == lp.f_36096_) {
            lp.m_108763_();
        }

        // New action-bar messages from the server show over the hotbar.
        List<Player.ReceivedMessage> recibidos = sp.receivedMessages;
        for (int i = mensajesServidorVistos; i < recibidos.size(); i++) {
            if (recibidos.get(i).actionBar()) setOverlayMessage(recibidos.get(i).text());
        }
        mensajesServidorVistos = recibidos.size();
    }

    /** Host: the message shown over the hotbar for the next 60 ticks. */
    public void setOverlayMessage(Component mensaje) {
        this.mensajeBarra = mensaje;
        this.ticksMensajeBarra = 60;
    }

    /** Host: the action-bar message on screen, or null. */
    public Component overlayMessage() {
        return ticksMensajeBarra > 0 ? mensajeBarra : null;
    }

    /** handleKeybinds: the queued attack, use and pick-block clicks. */
    private void manejarTeclas() {
        while (f_91066_.keyAttack.m_90859_()) {
            iniciarAtaque();
        }
        while (f_91066_.keyUse.m_90859_()) {
            iniciarUso();
        }
        while (f_91066_.keyPickItem.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered ev =
                    new InputEvent.InteractionKeyMappingTriggered(2, f_91066_.keyPickItem, InteractionHand.MAIN_HAND);
            MinecraftForge.EVENT_BUS.post(ev);
        }
    }

    private void iniciarAtaque() {
        InputEvent.InteractionKeyMappingTriggered ev =
                new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.keyAttack, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        if (f_91077_ instanceof EntityHitResult golpe && gameMode != null) {
            Entity objetivo = golpe.m_82443_();
            if (objetivo != f_91074_) gameMode.attack(objetivo);
        }
    }

    private void iniciarUso() {
        for (InteractionHand mano : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered ev =
                    new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.keyUse, mano);
            if (MinecraftForge.EVENT_BUS.post(ev)) return;
            if (gameMode == null) return;
            if (f_91077_ instanceof EntityHitResult golpe && gameMode.interact(golpe.m_82443_(), mano)) return;
            if (f_91077_ instanceof BlockHitResult golpe && golpe.m_6662_() == HitResult.Type.BLOCK
                    && gameMode.useItemOn(mano, golpe)) return;
            if (!f_91074_.m_21120_(mano).m_41619_() && gameMode.useItem(mano)) return;
        }
    }

    /** pick: the crosshair's entity (within 3 blocks) or block (within 4.5) from the camera entity. */
    public void m_91363_() {
        Entity ojo = entidadCamara != null ? entidadCamara : f_91074_;
        f_91076_ = null;
        if (ojo == null || f_91073_ == null) {
            f_91077_ = null;
            return;
        }
        double alcance = 4.5;
        Vec3 inicio = ojo.m_20299_(1.0F);
        Vec3 mirada = ojo.m_20252_(1.0F);
        Vec3 fin = inicio.m_82549_(mirada.m_82490_(alcance));
        HitResult bloque = f_91073_.m_45547_(new ClipContext(inicio, fin, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, ojo));
        double distBloque = bloque.m_6662_() == HitResult.Type.MISS ? alcance * alcance : bloque.m_82450_().m_82557_(inicio);
        double alcanceEntidad = Math.min(3.0, Math.sqrt(distBloque));
        Vec3 finEntidad = inicio.m_82549_(mirada.m_82490_(alcanceEntidad));
        AABB zona = ojo.m_20191_().m_82369_(mirada.m_82490_(alcanceEntidad)).m_82400_(1.0);
        Entity mejor = null;
        Vec3 puntoMejor = null;
        double mejorDist = alcanceEntidad * alcanceEntidad;
        for (Entity e : f_91073_.m_6249_(ojo, zona, e -> !e.m_5833_() && e.m_6087_() && e != f_91074_)) {
            AABB caja = e.m_20191_();
            Optional<Vec3> corte = caja.m_82371_(inicio, finEntidad);
            if (caja.m_82390_(inicio)) {
                mejor = e;
                puntoMejor = inicio;
                mejorDist = 0;
            } else if (corte.isPresent()) {
                double d = inicio.m_82557_(corte.get());
                if (d < mejorDist) {
                    mejor = e;
                    puntoMejor = corte.get();
                    mejorDist = d;
                }
            }
        }
        if (mejor != null) {
            f_91077_ = new EntityHitResult(mejor, puntoMejor);
            f_91076_ = mejor;
        } else {
            f_91077_ = bloque;
        }
    }

    // ================================================================ input (host)

    /**
     * The game draws a frame between input events: the crosshair pick is refreshed and the open
     * screen is drawn (which sets its widgets' hover and visibility) before the event is handled.
     */
    private void fotograma() {
        m_91363_();
        if (f_91080_ != null) {
            GuiGraphics g = new GuiGraphics(this, ventana.m_85445_(), ventana.m_85446_());
            f_91080_.m_88315_(g, (int) ventana.mouseX(), (int) ventana.mouseY(), 0.0F);
        }
    }

    /** Host: a key goes down: window state; the open screen's keyPressed, else key mappings; then InputEvent.Key unless the screen took it. */
    public void pressKey(int tecla) {
        fotograma();
        ventana.setKeyDown(tecla, true);
        if (f_91080_ != null) {
            if (f_91080_.m_7933_(tecla, 0, modificadores())) return;
        } else {
            KeyMapping.set(tecla, false, true);
            KeyMapping.click(tecla, false);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(tecla, 0, GLFW.GLFW_PRESS, modificadores()));
    }

    /** Host: a key comes up: window state; the open screen's keyReleased; key mappings; InputEvent.Key. */
    public void releaseKey(int tecla) {
        fotograma();
        ventana.setKeyDown(tecla, false);
        KeyMapping.set(tecla, false, false);
        if (f_91080_ != null && f_91080_.m_7920_(tecla, 0, modificadores())) return;
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(tecla, 0, GLFW.GLFW_RELEASE, modificadores()));
    }

    /** Host: press and release a key. */
    public void tapKey(int tecla) {
        pressKey(tecla);
        releaseKey(tecla);
    }

    private int modificadores() {
        int m = 0;
        if (ventana.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || ventana.isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT)) m |= 1;
        if (ventana.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || ventana.isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL)) m |= 2;
        return m;
    }

    /**
     * Host: a mouse button goes down at GUI coordinates: InputEvent.MouseButton.Pre (cancel stops it);
     * then the open screen's mouseClicked, or with none open the key mappings (attack/use/pick act on
     * the next tick).
     */
    public void clickMouse(int boton, double x, double y) {
        ventana.setMousePos(x, y);
        fotograma();
        ventana.setButtonDown(boton, true);
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(boton, GLFW.GLFW_PRESS, modificadores()))) return;
        if (f_91080_ != null) {
            f_91080_.m_6375_(x, y, boton);
        } else {
            KeyMapping.set(boton, true, true);
            KeyMapping.click(boton, true);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(boton, GLFW.GLFW_PRESS, modificadores()));
    }

    /** Host: a mouse button comes up at GUI coordinates. */
    public void releaseMouse(int boton, double x, double y) {
        ventana.setMousePos(x, y);
        fotograma();
        ventana.setButtonDown(boton, false);
        KeyMapping.set(boton, true, false);
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(boton, GLFW.GLFW_RELEASE, modificadores()))) return;
        if (f_91080_ != null) {
            f_91080_.m_6348_(x, y, boton);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(boton, GLFW.GLFW_RELEASE, modificadores()));
    }

    /** Host: click and release at the same point. */
    public void clickAndRelease(int boton, double x, double y) {
        clickMouse(boton, x, y);
        releaseMouse(boton, x, y);
    }

    /** Host: the cursor moves to (x, y) with the button held: the open screen's mouseDragged. */
    public void dragMouse(int boton, double x, double y) {
        double dx = x - ventana.mouseX();
        double dy = y - ventana.mouseY();
        ventana.setMousePos(x, y);
        fotograma();
        if (f_91080_ != null) {
            f_91080_.m_7979_(x, y, boton, dx, dy);
        }
    }

    /** Host: the wheel turns (positive: away from the user) at GUI coordinates. */
    public void scrollMouse(double x, double y, double delta) {
        ventana.setMousePos(x, y);
        fotograma();
        if (f_91080_ != null) {
            f_91080_.m_6050_(x, y, delta);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, x, y))) return;
        if (f_91074_ != null && delta != 0) {
            Inventory inv = f_91074_.m_150109_();
            int paso = delta > 0 ? -1 : 1;
            inv.f_35977_ = Math.floorMod(inv.f_35977_ + paso, 9);
        }
    }

    // ================================================================ drawing (host)

    /**
     * Host: draws a frame of the GUI: the HUD (RenderGuiEvent.Pre/Post around it, unless hidden with
     * F1) and then the open screen at the cursor. Returns the GuiGraphics (its image and its texts).
     */
    public GuiGraphics renderGui(float partialTick) {
        int ancho = ventana.m_85445_();
        int alto = ventana.m_85446_();
        GuiGraphics g = new GuiGraphics(this, ancho, alto);
        g.m_280509_(0, 0, ancho, alto, 0xFF78A7FF);
        g.m_280509_(0, alto * 2 / 3, ancho, alto, 0xFF5B8731);
        if (!f_91066_.f_92062_) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(ventana, g, partialTick));
            dibujarHud(g);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(ventana, g, partialTick));
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, (int) ventana.mouseX(), (int) ventana.mouseY(), partialTick);
        }
        return g;
    }

    private void dibujarHud(GuiGraphics g) {
        int ancho = ventana.m_85445_();
        int alto = ventana.m_85446_();
        g.m_280509_(ancho / 2 - 4, alto / 2, ancho / 2 + 5, alto / 2 + 1, 0xFFFFFFFF);
        g.m_280509_(ancho / 2, alto / 2 - 4, ancho / 2 + 1, alto / 2 + 5, 0xFFFFFFFF);
        if (f_91074_ == null) return;
        int x0 = ancho / 2 - 91;
        int y0 = alto - 22;
        g.m_280509_(x0, y0, x0 + 182, y0 + 22, 0x80000000);
        Inventory inv = f_91074_.m_150109_();
        for (int i = 0; i < 9; i++) {
            int x = x0 + 1 + i * 20;
            if (i == inv.f_35977_) g.m_280637_(x - 1, y0, 22, 22, 0xFFFFFFFF);
            g.m_280480_(inv.m_8020_(i), x + 2, y0 + 3);
        }
        Component barra = overlayMessage();
        if (barra != null) {
            g.m_280653_(f_91062_, barra, ancho / 2, alto - 68, 0xFFFFFFFF);
        }
    }

    /** Host: draws the GUI (HUD and screen) and saves it as a PNG. */
    public GuiGraphics saveScreenshot(File archivo) throws IOException {
        GuiGraphics g = renderGui(0.0F);
        File dir = archivo.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        ImageIO.write(g.image(), "png", archivo);
        return g;
    }

    /**
     * Host: draws the client world from the camera entity: every living entity in the client level
     * (but the camera's own) through its renderer (RenderLivingEvent Pre/Post and RenderNameTagEvent),
     * then RenderLevelStageEvent at each stage, into the client's buffer source, which records the
     * vertices. Returns that buffer source, with the previous frame's batches cleared.
     */
    public MultiBufferSource.BufferSource renderWorld(float partialTick) {
        MultiBufferSource.BufferSource fuente = renderBuffers.m_110104_();
        fuente.clearDrawn();
        nameTagsDrawn.clear();
        if (f_91073_ == null) return fuente;
        Entity ojo = entidadCamara != null ? entidadCamara : f_91074_;
        camara.setup(ojo, partialTick);
        Vec3 cam = camara.m_90583_();
        PoseStack pose = new PoseStack();
        Matrix4f proyeccion = new Matrix4f().perspective((float) Math.toRadians(f_91066_.m_231837_().m_231551_()),
                ventana.m_85441_() / (float) ventana.m_85442_(), 0.05F, 1024.0F);
        RenderLevelStageEvent.Stage[] etapas = RenderLevelStageEvent.Stage.IN_ORDER;
        for (RenderLevelStageEvent.Stage etapa : etapas) {
            if (etapa == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                for (Entity e : f_91073_.m_104735_()) {
                    if (!(e instanceof LivingEntity vivo) || e == ojo && f_91066_.m_92176_().m_90612_()) continue;
                    if (e == f_91074_ && f_91066_.m_92176_().m_90612_()) continue;
                    pose.m_85836_();
                    pose.m_85837_(e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_);
                    renderizadorDe(vivo).m_7392_(vivo, vivo.m_146908_(), partialTick, pose, fuente, 0xF000F0);
                    pose.m_85849_();
                }
                fuente.m_109911_();
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(etapa, levelRenderer, pose, proyeccion, ticks, partialTick, camara));
        }
        fuente.m_109911_();
        return fuente;
    }

    /** Host: the renderer used for a living entity (one per entity class). */
    public LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> renderizadorDe(LivingEntity e) {
        return renderizadores.computeIfAbsent(e.getClass(), c -> new LivingEntityRenderer<>(new EntityModel<>()));
    }

    /** Host: the lines an item stack's tooltip shows (name and the lines its item adds). */
    public static List<Component> tooltipLines(ItemStack pila) {
        Minecraft mc = instancia;
        return pila.m_41651_(mc != null ? mc.f_91074_ : null, TooltipFlag.f_256752_);
    }
}
