/*
 * Client screen for a soul-catching book. It lists the souls held in the menu and lets the player
 * tick, summon, store and delete them. It also opens a per-soul management view for role, mount,
 * armour upgrades and, on master-level tiers, five enchantment slots. modoVistaActual picks both
 * the render method and the branch of m_6375_ that runs, and indiceMobSeleccionado tells the
 * management view which soul to show. Most actions that change a soul edit the client's copy of
 * DatosAlma or the held stack first, so the change shows at once, and then send a packet through
 * CanalRed.CANAL. The tick marks in estadosSeleccionados stay index-aligned with the menu's soul
 * list and are sent to the server when the screen closes.
 */
package com.cyvario.atrapaalmas.gui;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.item.ItemMejoraArmadura;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteAlternarAtacarAlmas;
import com.cyvario.atrapaalmas.red.PaqueteAlternarModoAcumular;
import com.cyvario.atrapaalmas.red.PaqueteAsignarMonturaAlma;
import com.cyvario.atrapaalmas.red.PaqueteCambiarRolAlma;
import com.cyvario.atrapaalmas.red.PaqueteEliminarAlma;
import com.cyvario.atrapaalmas.red.PaqueteEquiparArmaduraAlma;
import com.cyvario.atrapaalmas.red.PaqueteEquiparEncantamientoAlma;
import com.cyvario.atrapaalmas.red.PaqueteGuardarAlmasSeleccionadas;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;
import com.cyvario.atrapaalmas.red.PaqueteRetornoAlma;
import com.cyvario.atrapaalmas.red.PaqueteSeleccionarAlmas;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * Holds only view state: the current mode, the open soul, the scroll fraction, the tick marks and
 * the book-picker modal. The soul data lives in the menu's list and the held stack. The screen
 * reads those on every frame and edits them in place before sending packets.
 */
public class PantallaSelectorAlmas extends AbstractContainerScreen<MenuSelectorAlmas> {
    
    // MODOS DE VISTA
    public static final int MODO_LISTA = 0;
    /**
     * Any mode other than MODO_LISTA makes the render pass draw the management view. m_6375_ and
     * the drag and wheel handlers branch on these two constants.
     */
    public static final int MODO_GESTION_MOB = 1;
    /**
     * Starts in list mode. Only a Gestion click sets MODO_GESTION_MOB. The back button, or
     * renderizarVistaGestionMob on an invalid index, sets it back to MODO_LISTA.
     */
    private int modoVistaActual = MODO_LISTA;
    /**
     * Position in the menu's soul list of the soul shown in management mode. It stays -1 until a
     * Gestion button is clicked, and the management renderer treats any out-of-range value as a
     * signal to return to the list.
     */
    private int indiceMobSeleccionado = -1;

    /**
     * Scroll position as a fraction from 0 (top) to 1 (bottom), not a row number. List drawing and
     * click testing both turn it into the first visible row as round(fraction × (souls − 6)), so
     * they agree on which soul each card shows. With 10 souls and 0.6 the first card is soul 2.
     */
    private float posicionDesplazamiento = 0.0f;      
    /**
     * True from a left press on the scroll track until the next left release. While it is set, a
     * drag in list mode recomputes posicionDesplazamiento from the cursor height.
     */
    private boolean arrastrandoBarra = false; 

    /**
     * One tick flag per soul, in the same order as the menu's list. The constructor seeds it from
     * each soul, and the delete click removes from both lists at the same index so they stay
     * aligned. Loops that read almas.get(i) for each index of this list rely on that alignment.
     */
    private final List<Boolean> estadosSeleccionados = new ArrayList<>();  

    // Nivel de tier del frasco de almas en la mano del jugador
    private final ItemAtrapaAlmasBase.TipoAtrapaAlmas tipoFrasco;

    // Tamaño de la ventana
    private static final int ANCHO_VENTANA = 360;
    /**
     * Every position in the screen is an offset inside this 360 by 258 area. For example, the
     * bottom button rows sit 48 and 26 px above the bottom edge, at y+210 and y+232.
     */
    private static final int ALTO_VENTANA  = 258;

    // Botones de la interfaz
    private Button botonCerrar;
    /**
     * Kept as fields so each frame can show these buttons only in list mode. botonOrdenes,
     * botonAtacarAlmas and botonModoAcumular stay null on tiers that do not create them, so every
     * use of those three is null-checked.
     */
    private Button botonMarcarTodo;
    private Button botonDesmarcarTodo;
    private Button botonInvocar;
    private Button botonGuardarSeleccionados;
    private Button botonOrdenes;
    private Button botonAtacarAlmas;
    private Button botonModoAcumular;

    private int subPestanaGestion = 0; // 0 = Armaduras, 1 = Encantamientos
    private boolean modalSeleccionLibroAbierto = false;
    /**
     * Set when the modal opens and read when a book row is clicked, so the chosen book goes to the
     * slot whose row was clicked.
     */
    private int ranuraEncantarSeleccionada = -1; // Ranura de encantamiento (0 a 4) que se va a encantar
    /**
     * Refilled on each left click on an empty unlocked enchantment slot. The modal shows, and
     * accepts clicks for, the first five entries only. Entries are inventory slot numbers, not
     * stacks.
     */
    private final List<Integer> slotsLibrosInventario = new ArrayList<>(); // Almacena índices de libros encantados en el inventario para la modal

    /**
     * Builds the screen from the open menu. The tier is fixed here for the screen's whole life, so
     * every tier check below sees the same value.
     */
    public PantallaSelectorAlmas(MenuSelectorAlmas menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Tamaño de la ventana
        this.f_97726_ = ANCHO_VENTANA;
        // All later coordinates add offsets to f_97735_ and f_97736_ within this width and height.
        // Changing these constants moves the edges, not the offsets.
        this.f_97727_ = ALTO_VENTANA;

        ItemStack pilaFrasco = menu.getPilaAtrapaAlmas();
        Item itemFrasco = pilaFrasco.m_41720_();
        // A held item that is not an ItemAtrapaAlmasBase gets the BASICO tier. That hides the
        // accumulate, orders and attack buttons and blocks armour upgrades.
        if (itemFrasco instanceof ItemAtrapaAlmasBase base) {
            this.tipoFrasco = base.getTipoFrasco();
        } else {
            this.tipoFrasco = ItemAtrapaAlmasBase.TipoAtrapaAlmas.BASICO;
        }

        // Copies each soul's saved selection in list order, so estadosSeleccionados has exactly
        // one entry per soul when the screen opens.
        for (DatosAlma alma : menu.getListaAlmas()) {
            this.estadosSeleccionados.add(alma.isEstaSeleccionada());
        }
    }

    // Método de utilidad para verificar el nivel de acceso de la maestría avanzada
    public boolean esModoMaestro() {

        // True for six tiers. These tiers unlock the orders and attack buttons, the first colour
        // of each tier ternary and the enchantment tab. AVANZADO and BASICO have their own checks
        // below.
        return tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.MAESTRO ||
               tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.EXPERTO ||
               tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.LIDER ||
               tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.SUPREMO ||
               tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.DOMINADOR ||

               tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.CREATIVO;
    }

    /**
     * Picks the second colour in each tier ternary. It also turns on the ten-creature armour
     * limit, which only this tier checks.
     */
    public boolean esModoAvanzado() {
        return tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.AVANZADO;
    }

    /**
     * On Básico, m_7856_ skips the accumulate button, and both the armour row drawing and the
     * armour click handler refuse equipping.
     */
    public boolean esModoBasico() {
        return tipoFrasco == ItemAtrapaAlmasBase.TipoAtrapaAlmas.BASICO;
    }

    /**
     * Relabels the attack toggle from the held stack's current flag. It does nothing when the
     * button was never built, which is the case on every tier that is not master-level.
     */
    private void actualizarTextoBotonAtacarAlmas() {

        if (botonAtacarAlmas != null) {
            ItemStack pila = this.f_97732_.getPilaAtrapaAlmas();
            boolean activo = ItemAtrapaAlmasBase.puedeAtacarOtrasAlmas(pila);
            // The label and the tooltip below are chosen from the same flag, so they always match.
            botonAtacarAlmas.m_93666_(Component.m_237113_(activo ? "⚔ Almas: SÍ" : "🛡 Almas: NO"));

            botonAtacarAlmas.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(
                Component.m_237113_(activo ? "§a[ACTIVADO] §fTus tropas atacarán almas de otros jugadores en combate, guardia o asalto." : "§7[DESACTIVADO] §7Tus tropas ignorarán por completo a otras almas e invocaciones.")
            ));
        }
    }

    /**
     * Same pattern for the accumulate toggle. The null check covers the Básico tier, where the
     * button is not created.
     */
    private void actualizarTextoBotonAcumular() {
        if (botonModoAcumular != null) {
            ItemStack pila = this.f_97732_.getPilaAtrapaAlmas();
            boolean acumulando = ItemAtrapaAlmasBase.esModoAcumularAlmas(pila);
            if (acumulando) {
                botonModoAcumular.m_93666_(Component.m_237113_("♻ Acumular Almas").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
            } else {
                botonModoAcumular.m_93666_(Component.m_237113_("📦 Almas Separadas").m_130940_(ChatFormatting.AQUA));
            }
        }
    }

    /**
     * Builds the widgets relative to the panel origin, and the tier decides which toggles exist.
     * On the 360 px panel the close button sits at x+338, y+6. The row at y+22 holds accumulate
     * from x+214 to x+350, orders from x+132 to x+210 and attack from x+50 to x+128.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Botón de cerrar en la esquina superior derecha
        int cx = this.f_97735_ + this.f_97726_ - 22;
        int cy = this.f_97736_ + 6;
        // Calling m_7379_ rather than closing another way makes this button run the override
        // below, which sends the tick marks.
        botonCerrar = this.m_142416_(Button.m_253074_(Component.m_237113_("\u2715"), b -> this.m_7379_())
                .m_252987_(cx, cy, 16, 16)
                .m_253136_());

        // Botón para cambiar si el libro fusiona las almas o las separa (Oculto en Básico)
        if (!esModoBasico()) {
            int acumWidth = 136;

            int acumX = this.f_97735_ + this.f_97726_ - 146;
            int acumY = this.f_97736_ + 22;
            // The click sends the toggle request and also flips the flag on the client's copy of
            // the stack, so the label updates at once instead of after a round trip.
            botonModoAcumular = this.m_142416_(Button.m_253074_(Component.m_237119_(), b -> {

                CanalRed.CANAL.sendToServer(new PaqueteAlternarModoAcumular());

                ItemStack pila = this.f_97732_.getPilaAtrapaAlmas();
                ItemAtrapaAlmasBase.alternarModoAcumularAlmas(pila);
                actualizarTextoBotonAcumular();
            })
                    .m_252987_(acumX, acumY, acumWidth, 18)
                    .m_253136_());
            // Called once after creation because the button is built with an empty label.
            actualizarTextoBotonAcumular();

            // Botón de despliegue de órdenes rápidas (Solo visible en Modo Maestro)
            if (esModoMaestro()) {
                int ordersWidth = 78;

                // Sits 4 px left of the accumulate button on the same row and height.
                int ordersX = acumX - ordersWidth - 4;
                botonOrdenes = this.m_142416_(Button.m_253074_(Component.m_237113_("⚔ Órdenes"), b -> {

                    // Passes true and the current number of souls in the list to the radial orders
                    // screen.
                    int cantidadAlmas = this.f_97732_.getListaAlmas().size();
                    net.minecraft.client.Minecraft.m_91087_().m_91152_(new PantallaMenuRadialOrdenes(true, cantidadAlmas));
                })
                        .m_252987_(ordersX, acumY, ordersWidth, 18)
                        .m_253136_());

                // Placed 4 px to the left of the orders button; flips the flag like the accumulate button.
                botonAtacarAlmas = this.m_142416_(Button.m_253074_(Component.m_237119_(), b -> {
                    CanalRed.CANAL.sendToServer(new PaqueteAlternarAtacarAlmas());
                    ItemAtrapaAlmasBase.alternarAtacarOtrasAlmas(this.f_97732_.getPilaAtrapaAlmas());
                    actualizarTextoBotonAtacarAlmas();
                })
                        .m_252987_(ordersX - ordersWidth - 4, acumY, ordersWidth, 18)
                        .m_253136_());
                // Fills the label and tooltip right away, because the button is built with an
                // empty label.
                actualizarTextoBotonAtacarAlmas();
            }
        }

        int btnWidth = 162;
        // The right column starts at x+186. With the 162 px width, the two bottom columns end at
        // x+174 and x+348, leaving a 12 px gap.
        int colRightX = this.f_97735_ + 186;

        // Botón Marcar Todo (Inferior izquierda)
        botonMarcarTodo = this.m_142416_(Button.m_253074_(Component.m_237115_("gui.atrapaalmas.marcar_todo"), b -> {
            // Ticks every soul not on cooldown and leaves cooldown rows as they were, so a soul
            // ticked earlier stays ticked while resting. It reads almas.get(i) for each tick
            // index, relying on the two lists having equal length.
            for (int i = 0; i < estadosSeleccionados.size(); i++) {
                DatosAlma alma = this.f_97732_.getListaAlmas().get(i);
                // Solo marcamos las que no están en descanso
                if (!alma.estaEnDescanso()) {
                    estadosSeleccionados.set(i, true);
                }
            }
        })
                .m_252987_(this.f_97735_ + 12, this.f_97736_ + this.f_97727_ - 48, btnWidth, 18)
                .m_253136_());

        // Botón Desmarcar Todo (Inferior derecha)
        botonDesmarcarTodo = this.m_142416_(Button.m_253074_(Component.m_237115_("gui.atrapaalmas.desmarcar_todo"), b -> {
            // Clears every tick, cooldown rows included, without sending anything. The new marks
            // reach the server only when the screen closes.
            for (int i = 0; i < estadosSeleccionados.size(); i++) {
                estadosSeleccionados.set(i, false);
            }
        })
                .m_252987_(colRightX, this.f_97736_ + this.f_97727_ - 48, btnWidth, 18)
                .m_253136_());

        // Botón Invocar (Inferior izquierda)
        botonInvocar = this.m_142416_(Button.m_253074_(Component.m_237113_("⚔ Invocar"), b -> {
            // Collects ticked positions in list order. The server receives positions in the menu's
            // list.
            List<Integer> seleccionadas = new ArrayList<>();
            for (int i = 0; i < estadosSeleccionados.size(); i++) {
                if (estadosSeleccionados.get(i)) {
                    seleccionadas.add(i);
                }
            }
            // Si el usuario no seleccionó ninguna, por defecto invocamos la primera del libro (si hay)
            if (seleccionadas.isEmpty() && !this.f_97732_.getListaAlmas().isEmpty()) {
                // With nothing ticked and at least one soul, position 0 is sent. With an empty
                // book the packet carries an empty list.
                seleccionadas.add(0);
            }
            CanalRed.CANAL.sendToServer(
                    new PaqueteInvocarAlmas(seleccionadas)
            );
        })
                .m_252987_(this.f_97735_ + 12, this.f_97736_ + this.f_97727_ - 26, btnWidth, 20)
                .m_253136_());

        // Botón de Retorno / Guardado de Almas (Inferior derecha)
        botonGuardarSeleccionados = this.m_142416_(Button.m_253074_(Component.m_237113_("↓📦 Guardar Seleccionados"), b -> {
            // Sends only ticked souls that are currently out in the world and skips ticked souls
            // already stored. The loop stops at the shorter of the two lists. Example: ticks on 0,
            // 2 and 3 with soul 2 stored send [0, 3], and souls 0 and 3 are marked stored locally
            // at once.
            List<Integer> seleccionadas = new ArrayList<>();
            List<DatosAlma> almas = this.f_97732_.getListaAlmas();
            
            // Recolectar índices marcados en el checkbox que se encuentren invocados
            for (int i = 0; i < estadosSeleccionados.size() && i < almas.size(); i++) {
                if (estadosSeleccionados.get(i)) {
                    DatosAlma alma = almas.get(i);
                    if (alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO) {
                        seleccionadas.add(i);
                        // Actualizamos el estado en nuestra copia del cliente para que se vea guardada de inmediato
                        alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
                    }
                }
            }
            
            // The packet goes out only when at least one soul qualified. Otherwise the player gets
            // a warning message and nothing is sent.
            if (!seleccionadas.isEmpty()) {
                // Enviar solicitud de retorno selectivo al servidor
                CanalRed.CANAL.sendToServer(
                        new PaqueteGuardarAlmasSeleccionadas(seleccionadas)
                );
            } else {
                // Notificación informativa si no hay almas invocadas en las casillas marcadas
                net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                if (p != null) {
                    p.m_5661_(Component.m_237113_("⚠ Ninguna de las almas seleccionadas se encuentra en el mundo.")
                            .m_130940_(ChatFormatting.YELLOW), true);
                }
            }
        })
                .m_252987_(colRightX, this.f_97736_ + this.f_97727_ - 26, btnWidth, 20)
                .m_253136_());
    }

    /**
     * With no base call, none of the base class's drawing for this step runs. Every label comes
     * from m_88315_ instead.
     */
    @Override
    protected void m_280003_(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        // Vacío debido a que ya dibujamos todos nuestros labels en relación a las coordenadas relativas del backdrop
    }

    /**
     * Draws the frame under the widgets: the panel, the tier border, the header band from y+1 to
     * y+43 and, in list mode only, the list box and scroll bar. The management view draws its own
     * panels later from m_88315_.
     */
    @Override
    protected void m_7286_(net.minecraft.client.gui.GuiGraphics g, float pt, int mx, int my) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // 1. Fondo semitransparente del panel
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xEE0D1520);  // 93% opacity fondo

        // 2. Borde decorativo (Dependiendo del tier de la maestría)
        int borderCol = esModoMaestro() ? 0xFF9B59B6 :
                        esModoAvanzado() ? 0xFFD4AC0D : 0xFF2980B9;
        // The border colour follows the same master, advanced, otherwise order as the title and
        // scroll-thumb colours.
        g.m_280637_(x, y, this.f_97726_, this.f_97727_, borderCol);

        // 3. Dibujar el encabezado (cabecera)
        g.m_280509_(x + 1, y + 1, x + this.f_97726_ - 1, y + 43, 0xFF152233);

        // 4. Caja de lista de mobs principal
        if (modoVistaActual == MODO_LISTA) {
            // Centrado en la ventana de 360px: x+10 a x+340
            int ownBoxX = x + 10;
            // The box spans y+45 to y+199. The list click code uses the same band as the scroll
            // track, and the six 22 px cards at a 25 px pitch fit inside it, the last ending at
            // y+193.
            int ownBoxY = y + 45;
            int ownBoxW = 330;
            int ownBoxH = 154;
            
            // Fondo de la lista de mobs con transparencia
            g.m_280509_(ownBoxX, ownBoxY, ownBoxX + ownBoxW, ownBoxY + ownBoxH, 0xCC070B12);  // 80% opacity
            g.m_280637_(ownBoxX, ownBoxY, ownBoxW, ownBoxH, 0xFF1B2E47);
            
            // Dibujar barra de scroll lateral simplificada y segura en el margen derecho de la lista
            g.m_280509_(ownBoxX + ownBoxW + 2, ownBoxY, ownBoxX + ownBoxW + 8, ownBoxY + ownBoxH, 0xFF0D1420);
            int scrollHeight = 25;
            // The 25 px thumb travels over 129 px (154 − 25). At posicionDesplazamiento 0.5 its
            // top sits at ownBoxY + 64, because the int cast drops the half pixel.
            int scrollTop = ownBoxY + (int) (posicionDesplazamiento * (ownBoxH - scrollHeight));
            int colorHandle = esModoMaestro() ? 0xFFBB8FCE : esModoAvanzado() ? 0xFFF5B041 : 0xFF5DADE2;
            g.m_280509_(ownBoxX + ownBoxW + 2, scrollTop, ownBoxX + ownBoxW + 8, scrollTop + scrollHeight, colorHandle);
        }
    }

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics g, int mx, int my, float pt) {
        // Runs first, so whatever it draws lies under everything drawn later in this frame.
        this.m_280273_(g);
        
        // Gestión visual de botones según la vista actual
        boolean esListado = (modoVistaActual == MODO_LISTA);
        
        // Visibility is reapplied on every frame from the current mode, so switching views needs
        // no widget changes elsewhere. In management mode every button except close is hidden.
        if (botonMarcarTodo != null) botonMarcarTodo.f_93624_ = esListado;
        if (botonDesmarcarTodo != null) botonDesmarcarTodo.f_93624_ = esListado;
        if (botonInvocar != null) botonInvocar.f_93624_ = esListado;
        if (botonGuardarSeleccionados != null) botonGuardarSeleccionados.f_93624_ = esListado;
        // botonAtacarAlmas is created in the same branch as botonOrdenes, so it can only exist
        // inside this check.
        if (botonOrdenes != null) {
            botonOrdenes.f_93624_ = esListado;
            if (botonAtacarAlmas != null) botonAtacarAlmas.f_93624_ = esListado;
        }
        if (botonModoAcumular != null) botonModoAcumular.f_93624_ = esListado;

        // The custom views are drawn after the base pass, so they appear on top of whatever it
        // draws.
        super.m_88315_(g, mx, my, pt);

        List<DatosAlma> almas = this.f_97732_.getListaAlmas();

        // renderizarVistaGestionMob may switch back to list mode on an invalid index. The new mode
        // then takes effect from the next frame.
        if (modoVistaActual == MODO_LISTA) {
            renderizarVistaLista(g, mx, my, almas);
        } else {
            renderizarVistaGestionMob(g, mx, my, almas);
        }

        // Renderizar el tooltip del modo multi-alma si se pasa el cursor por encima
        if (esListado && botonModoAcumular != null && botonModoAcumular.m_274382_()) {
            // The four tooltip lines are built here from the stack's current flag, so they always
            // describe the mode that a click would leave. They are shown only in list view while
            // the cursor is over the button.
            ItemStack pila = this.f_97732_.getPilaAtrapaAlmas();
            boolean acumulando = ItemAtrapaAlmasBase.esModoAcumularAlmas(pila);
            
            List<Component> lineas = new ArrayList<>();
            if (acumulando) {
                lineas.add(Component.m_237113_("♻ Modo Acumular Almas: ACTIVO").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
                lineas.add(Component.m_237113_("§7Al matar un mob que ya tengas en el libro,"));
                lineas.add(Component.m_237113_("§7la EXP irá al de mayor nivel de esa misma especie."));
                lineas.add(Component.m_237113_("§e[Clic para cambiar a Almas Separadas]"));
            } else {
                lineas.add(Component.m_237113_("📦 Modo Almas Separadas: ACTIVO").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
                lineas.add(Component.m_237113_("§7Cada mob que mates en el mundo"));
                lineas.add(Component.m_237113_("§7se capturará como un alma nueva individual."));
                lineas.add(Component.m_237113_("§e[Clic para cambiar a Acumular Almas]"));
            }
            g.m_280666_(this.f_96547_, lineas, mx, my);
        }

        // Tooltips de las ranuras del contenedor
        this.m_280072_(g, mx, my);

        // Renderizar modal emergente si está abierto (por encima de todo)
        if (modalSeleccionLibroAbierto) {
            // Drawn last, so the modal's dark layer covers the rows, the panels and earlier
            // tooltips.
            renderizarModalSeleccionLibro(g, mx, my);
        }
    }

    /**
     * Draws the title and up to six soul cards from the scroll position. A second pass then draws
     * hover tooltips, so no later card is painted over them. The button offsets 224, 249 and 306
     * from the card edge are repeated in m_6375_ and must change together.
     */
    private void renderizarVistaLista(net.minecraft.client.gui.GuiGraphics g, int mx, int my, List<DatosAlma> almas) {
        int maxCapacidad = tipoFrasco.getCapacidad();
        // --- TÍTULO PRINCIPAL ----
        String tituloLibro;
        int colorTitulo;
        // The title shows the count over the tier's capacity, for example (7/20) for seven souls
        // in a 20-soul book, with the colour chosen in the same tier order as the border.
        if (esModoMaestro()) {
            tituloLibro = "📖 ATRAPA ALMAS MAESTRO (" + almas.size() + "/" + maxCapacidad + ")";
            colorTitulo = 0xFFD7BDE2;
        } else if (esModoAvanzado()) {
            tituloLibro = "📖 ATRAPA ALMAS AVANZADO (" + almas.size() + "/" + maxCapacidad + ")";
            colorTitulo = 0xFFF5B041;
        } else {
            tituloLibro = "📖 ATRAPA ALMAS BÁSICO (" + almas.size() + "/" + maxCapacidad + ")";
            colorTitulo = 0xFF85C1E9;
        }
        g.m_280614_(this.f_96547_, Component.m_237113_(tituloLibro), this.f_97735_ + 12, this.f_97736_ + 8, colorTitulo, false);

        // An empty list shows only the translated message, wrapped to 260 px and starting at x+50
        // so it is centred, and skips both card loops.
        if (almas.isEmpty()) {
            String emptyMsg = "gui.atrapaalmas.sin_almas";
            int msgWidth = 260;
            int mensajeX = this.f_97735_ + (this.f_97726_ - msgWidth) / 2;
            g.m_280554_(this.f_96547_, Component.m_237115_(emptyMsg), mensajeX, this.f_97736_ + 90, msgWidth, 0xFFAAAAAA);
        } else {
            // Listado de entradas de mobs
            int totalItems = almas.size();
            int visibleRows = 6;
            // maxOffset is the highest first row that still fills six cards. With six or fewer
            // souls it is 0, and the list does not move whatever the scroll fraction.
            int maxOffset = Math.max(0, totalItems - visibleRows);
            // Adding 0.5 before the cast rounds to the nearest row. The same expression in m_6375_
            // keeps clicks on the card that was drawn.
            int startIndex = (int) (posicionDesplazamiento * maxOffset + 0.5);

            int startCardY = this.f_97736_ + 46;
            for (int i = 0; i < visibleRows && (startIndex + i) < totalItems; i++) {
                int idx = startIndex + i;
                DatosAlma alma = almas.get(idx);
                // Reads the tick at the same position as the soul, which needs the two lists to
                // stay aligned.
                boolean esSelec = estadosSeleccionados.get(idx);
                boolean enCd = alma.estaEnDescanso();

                int rx = this.f_97735_ + 12;
                // Cards are 22 px tall at a 25 px pitch, leaving 3 px gaps. m_6375_ tests the same
                // bands.
                int ry = startCardY + (i * 25);
                int anchoTarjeta = 326;  // amplio pero dejando margen a barra scroll

                // Fondo principal de fila tipo tarjeta suavemente transparente
                int fondoColor = esSelec ? 0x662980B9 : (enCd ? 0x442C3E50 : 0x331C2833);
                // For the card background, selection takes priority over cooldown.
                g.m_280509_(rx, ry, rx + anchoTarjeta, ry + 22, fondoColor);
                g.m_280637_(rx, ry, anchoTarjeta, 22, esSelec ? 0xFF5DADE2 : 0xFF2C3E50);

                // Checkbox (Izquierda)
                String checkMark = enCd ? "⏳" : (esSelec ? "✔" : " ");
                // For the check box, cooldown takes priority over selection. A ticked soul on
                // cooldown shows the hourglass, but its tick is kept.
                int colorCheck = enCd ? 0xFFF39C12 : (esSelec ? 0xFF2ECC71 : 0xFF95A5A6);
                g.m_280509_(rx + 4, ry + 4, rx + 18, ry + 18, 0xFF17202A);  // Cuadrado marco oscuro con borde sutil
                g.m_280637_(rx + 4, ry + 4, 14, 14, colorCheck);
                g.m_280056_(this.f_96547_, checkMark, rx + 7, ry + 7, colorCheck, false);

                // Información del mob (Nombre, nivel, barra)
                String nombreTruncado = alma.getNombreVisible();
                // Names wider than 74 px are cut to 68 px plus two dots, keeping them clear of the
                // level text at x+98.
                if (this.f_96547_.m_92895_(nombreTruncado) > 74) {
                    nombreTruncado = this.f_96547_.m_92834_(nombreTruncado, 68) + "..";
                }
                g.m_280056_(this.f_96547_, nombreTruncado, rx + 21, ry + 7, 0xFFECF0F1, false);

                // Nivel crudo del mob
                String nivelStr = "Nv." + alma.getNivel();
                g.m_280056_(this.f_96547_, nivelStr, rx + 98, ry + 7, 0xFFF1C40F, false);

                // Mini barra de progreso de Experiencia de este alma
                int margenBarra = 132;
                // margenBarra is the bar's offset from the card edge, not a width. The bar itself is 38
                // px wide.
                int barX = rx + margenBarra;
                int barW = 38;
                int barH = 6;
                g.m_280509_(barX, ry + 8, barX + barW, ry + 8 + barH, 0xFF0E1A11);
                g.m_280637_(barX, ry + 8, barW, barH, 0xFF1E8449);  // contorno
                // At or past DatosAlma.NIVEL_MAXIMO the bar is full. Otherwise it is current over
                // next-level experience, with the divisor held at 1 or more. Example: 30 of 120
                // gives 0.25, and 0.25 × 36 inner pixels fills 9 px.
                float progCurso = alma.getNivel() >= DatosAlma.NIVEL_MAXIMO ? 1.0f : (float) alma.getExperienciaActual() / Math.max(1, alma.getExperienciaSiguienteNivel());
                progCurso = Math.min(1.0f, Math.max(0.0f, progCurso));
                // The fill is 2 px narrower than the 38 px frame and starts 1 px in, so it stays
                // inside the outline. A fill under 1 px is skipped.
                int fillW = (int) (progCurso * (barW - 2));
                if (fillW > 0) {
                    g.m_280509_(barX + 1, ry + 9, barX + 1 + fillW, ry + 7 + barH, 0xFF2ECC71);
                }

                // Texto corto del tiempo de enfriamiento u orden o estado
                int paddingX = barX + barW + 4;
                String textoEstado;
                int colorEstado;
                // Cooldown is reported before any world state, so a resting soul shows the seconds
                // left. Any state other than guard or follow shows [Gdo].
                if (enCd) {
                    textoEstado = "[Cd:" + alma.segundosRestantesDescanso() + "s]";
                    colorEstado = 0xFFFFAA00; // Dorado
                } else if (alma.getEstadoEnMundo() == DatosAlma.ESTADO_GUARDIA) {
                    textoEstado = "[Gua]";
                    colorEstado = 0xFF3498DB; // Azul
                } else if (alma.getEstadoEnMundo() == DatosAlma.ESTADO_SEGUIMIENTO) {
                    textoEstado = "[Seg]";
                    colorEstado = 0xFF2ECC71; // Verde
                } else {
                    textoEstado = "[Gdo]";
                    colorEstado = 0xFF7F8C8D; // Gris
                }
                g.m_280056_(this.f_96547_, textoEstado, paddingX, ry + 7, colorEstado, false);

                // Botón Guardar mob invocado en el libro (si está invocado)
                boolean estaInvocado = alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO;
                // The return box is always drawn, dimmed when the soul is stored. In that case the
                // click handler does nothing with it.
                int btnRetornoX = rx + 224;
                int colorFondoBr = estaInvocado ? 0xFF1B4F72 : 0xFF212F3D;
                int colBooks = estaInvocado ? 0xFF3498DB : 0xFF34495E;
                int colBookText = estaInvocado ? 0xFFEBF5FB : 0xFF7F8C8D;
                g.m_280509_(btnRetornoX, ry + 3, btnRetornoX + 22, ry + 19, colorFondoBr);
                g.m_280637_(btnRetornoX, ry + 3, 22, 16, colBooks);
                g.m_280056_(this.f_96547_, "↓📦", btnRetornoX + 3, ry + 7, colBookText, false);

                // Botón Gestionar Mob/Armadura
                int btnGestionX = rx + 249;
                g.m_280509_(btnGestionX, ry + 3, btnGestionX + 54, ry + 19, 0xFF4A235A);  // fondo morado oscuro
                g.m_280637_(btnGestionX, ry + 3, 54, 16, 0xFFBB8FCE);  // marco lila
                g.m_280056_(this.f_96547_, "⚙ Gestion", btnGestionX + 4, ry + 7, 0xFFF5EEF8, false);

                // Botón Borrar mob definitivamente (Ubicado en X = rx + 306)
                int btnBorrarX = rx + 306;
                // The delete box ends at card offset 322, inside the 326 px card and left of the
                // scroll track.
                g.m_280509_(btnBorrarX, ry + 3, btnBorrarX + 16, ry + 19, 0xFF922B21);  // Rojo oscuro
                g.m_280637_(btnBorrarX, ry + 3, 16, 16, 0xFFE74C3C);  // Borde rojo brillante
                g.m_280056_(this.f_96547_, "🗑", btnBorrarX + 3, ry + 6, 0xFFFFFFFF, false);
            }

            // -----------------------------------------------------------------
            // Tooltips de Experiencia y de los botones de cada fila en Modo Lista
            // -----------------------------------------------------------------
            for (int i = 0; i < visibleRows && (startIndex + i) < totalItems; i++) {
                // This pass recomputes each card's position from the same startIndex and pitch as
                // the drawing pass.
                int idx = startIndex + i;
                DatosAlma alma = almas.get(idx);
                int rx = this.f_97735_ + 12;
                int ry = startCardY + (i * 25);
                
                // 1. Tooltip de Barra de Nivel
                int progBarX = rx + 132;
                // The hover box covers card rows y+6 to y+18, taller than the 6 px bar drawn at
                // y+8.
                if (mx >= progBarX && mx <= progBarX + 38 && my >= ry + 6 && my <= ry + 18) {
                    // Here the max-level check uses the tier's getNivelMaximoMob. The percentage
                    // is truncated by the int cast, so 119 of 120 shows 99%.
                    int nivelMaxDinamico = tipoFrasco.getNivelMaximoMob();
                    String textoNivel = alma.getNivel() >= nivelMaxDinamico ? "⭐ Nivel Máximo (" + nivelMaxDinamico + ")" :
                            "EXP: " + alma.getExperienciaActual() + " / " + alma.getExperienciaSiguienteNivel() + " (" + (int)((float)alma.getExperienciaActual() / alma.getExperienciaSiguienteNivel() * 100) + "%)";
                    g.m_280557_(this.f_96547_, Component.m_237113_(textoNivel), mx, my);
                }

                // 2. Tooltip del botón de Retorno / Guardado (↓📦)
                int btnRetornoX = rx + 224;
                // The tooltip text follows the same stored-or-not test that dims the button.
                if (mx >= btnRetornoX && mx <= btnRetornoX + 22 && my >= ry + 3 && my <= ry + 19) {
                    boolean estaInvocado = alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO;
                    String tipT = estaInvocado ? "↓ Guardar en el cofre / libro" : "Ya se encuentra guardado en el libro";
                    g.m_280557_(this.f_96547_, Component.m_237113_(tipT), mx, my);
                }

                // 3. Tooltip del botón Gestionar (⚙ Gestion)
                int btnGestionX = rx + 249;
                if (mx >= btnGestionX && mx <= btnGestionX + 54 && my >= ry + 3 && my <= ry + 19) {
                    g.m_280557_(this.f_96547_, Component.m_237113_("⚙ Gestionar mob y aplicar armaduras"), mx, my);
                }

                // 4. Tooltip del botón Borrar (🗑)
                int btnBorrarX = rx + 306;
                if (mx >= btnBorrarX && mx <= btnBorrarX + 16 && my >= ry + 3 && my <= ry + 19) {
                    g.m_280557_(this.f_96547_, Component.m_237113_("🗑 Eliminar alma permanentemente"), mx, my);
                }
            }
        }
    }

    private void renderizarVistaGestionMob(net.minecraft.client.gui.GuiGraphics g, int mx, int my, List<DatosAlma> almas) {
        // If the list no longer holds that position, the screen switches back to list mode and
        // draws nothing more this frame.
        if (indiceMobSeleccionado < 0 || indiceMobSeleccionado >= almas.size()) {
            modoVistaActual = MODO_LISTA;
            return;
        }

        DatosAlma alma = almas.get(indiceMobSeleccionado);
        int ox = this.f_97735_;
        int oy = this.f_97736_;

        // Título de la hoja del Menú de Gestión
        int maxDinamico = tipoFrasco.getNivelMaximoMob();
        // The header shows the level over the tier's getNivelMaximoMob, the same limit the
        // experience block below uses.
        String tituloInfo = "⚙ GESTIÓN: " + alma.getNombreVisible() + " [Nv." + alma.getNivel() + "/" + maxDinamico + "]";
        int titleCol = esModoMaestro() ? 0xFFBB8FCE : esModoAvanzado() ? 0xFFF5B041 : 0xFF85C1E9;

        g.m_280614_(this.f_96547_, Component.m_237113_(tituloInfo), ox + 12, oy + 7, titleCol, false);

        // BOTÓN RETORNAR A LA LISTA DE INVOCACIONES (Pos 1)
        g.m_280509_(ox + 12, oy + 22, ox + 124, oy + 40, 0xFF1A365D);
        g.m_280637_(ox + 12, oy + 22, 112, 18, 0xFF2E86C1);
        g.m_280056_(this.f_96547_, "◀ Volver al Listado", ox + 16, oy + 27, 0xFFEBF5FB, false);

        // BOTÓN GUARDAR EN EL LIBRO (Pos 2 - Solo si está invocado)
        boolean estaInvocado = alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO;
        // The store button is drawn only while the soul is out of the book. m_6375_ checks the
        // same condition before acting on its box, x+130 to x+252 and y+22 to y+40.
        if (estaInvocado) {
            g.m_280509_(ox + 130, oy + 22, ox + 252, oy + 40, 0xFF145A32);
            g.m_280637_(ox + 130, oy + 22, 122, 18, 0xFF28B463);
            g.m_280056_(this.f_96547_, "↓ Guardar en Libro", ox + 136, oy + 27, 0xFFEAFAF1, false);
        }

        // PANEL IZQUIERDO: HOJA DE ESTADÍSTICAS Y COMBATE PROFESIONAL
        int panelIzqX = ox + 12;
        int panelIzqY = oy + 45;
        int panelIzqAncho = 148;
        int panelIzqAlto = 202;
        
        // Tarjeta base traslúcida de estadísticas con borde azul oscuro
        g.m_280509_(panelIzqX, panelIzqY, panelIzqX + panelIzqAncho, panelIzqY + panelIzqAlto, 0xEE0B0E14);
        g.m_280637_(panelIzqX, panelIzqY, panelIzqAncho, panelIzqAlto, 0xFF1E3A52);
        g.m_280637_(panelIzqX + 1, panelIzqY + 1, panelIzqAncho - 2, panelIzqAlto - 2, 0x33285577);  // borde brillante interno

        // Pestaña / Cabecera Interna
        g.m_280509_(panelIzqX + 2, panelIzqY + 2, panelIzqX + panelIzqAncho - 2, panelIzqY + 20, 0xFF121E2C);
        g.m_280509_(panelIzqX + 2, panelIzqY + 19, panelIzqX + panelIzqAncho - 2, panelIzqY + 20, 0xFF285577);  // Línea separadora
        g.m_280056_(this.f_96547_, "✦ ESTADÍSTICAS", panelIzqX + 6, panelIzqY + 6, 0xFFFFD700, false);
        
        // Drops a minecraft: prefix, upper-cases the rest and truncates it to 46 px. The bracketed
        // text is then right-aligned 6 px from the panel's right edge using its measured width.
        String tipoEntidadTexto = alma.getTipoEntidad().replace("minecraft:", "").toUpperCase();
        String tipoEntidadTrunc = "[" + this.f_96547_.m_92834_(tipoEntidadTexto, 46) + "]";
        g.m_280056_(this.f_96547_, tipoEntidadTrunc, panelIzqX + panelIzqAncho - 6 - this.f_96547_.m_92895_(tipoEntidadTrunc), panelIzqY + 6, 0xFF88CCFF, false);

        // --- BLOQUE DE SALUD ---
        int cardY = panelIzqY + 24;
        int cardH = 28;

        g.m_280509_(panelIzqX + 6, cardY, panelIzqX + panelIzqAncho - 6, cardY + cardH, 0x550F1824);
        g.m_280637_(panelIzqX + 6, cardY, panelIzqAncho - 12, cardH, 0x332A4A6A);

        // Health is shown as half the stored values, with negative health read as 0. Example: 15
        // of 20 prints 8/10 (75%), because %.0f rounds 7.5 up.
        float hActual = Math.max(0.0f, alma.getVidaActual());
        float hMaxDyn = alma.getVidaMaxima();
        float hActualMedios = hActual / 2.0f;
        float hMaxDinMedios = hMaxDyn / 2.0f;
        // The ratio uses the raw value, clamped to 0..1, with the maximum held at 1 or more so a
        // zero maximum cannot divide by zero.
        float vidaPct = Math.min(1.0f, Math.max(0.0f, alma.getVidaActual() / Math.max(1.0f, hMaxDyn)));

        g.m_280056_(this.f_96547_, "❤ Salud", panelIzqX + 10, cardY + 4, 0xFFFF4466, false);
        String saludTexto = String.format(java.util.Locale.US, "%.0f/%.0f (%.0f%%)", hActualMedios, hMaxDinMedios, vidaPct * 100.0f);
        g.m_280056_(this.f_96547_, saludTexto, panelIzqX + panelIzqAncho - 10 - this.f_96547_.m_92895_(saludTexto), cardY + 4, 0xFFFFAAAA, false);
        
        int saludBarX = panelIzqX + 10;
        int saludBarY = cardY + 16;
        int saludBarW = panelIzqAncho - 20;
        g.m_280509_(saludBarX, saludBarY, saludBarX + saludBarW, saludBarY + 7, 0xFF1C0A0E);
        g.m_280637_(saludBarX - 1, saludBarY - 1, saludBarW + 2, 9, 0xFF3D141C);
        // The fill width is the clamped ratio times the 128 px bar (148 − 20). A fill under 1 px
        // is skipped.
        int saludFillW = (int) (vidaPct * saludBarW);
        if (saludFillW > 0) {
            g.m_280509_(saludBarX, saludBarY, saludBarX + saludFillW, saludBarY + 7, 0xFFFF2A4A);
            g.m_280509_(saludBarX, saludBarY, saludBarX + saludFillW, saludBarY + 2, 0xFFFF7788); 
        }

        // BLOQUE DE NIVEL Y EXPERIENCIA
        cardY = panelIzqY + 56;
        g.m_280509_(panelIzqX + 6, cardY, panelIzqX + panelIzqAncho - 6, cardY + cardH, 0x550F1824);
        g.m_280637_(panelIzqX + 6, cardY, panelIzqAncho - 12, cardH, 0x332A4A6A);

        // Same rule as the list bar, but against the tier's maximum: at or above it the bar is
        // full and the text reads MAX.
        float barProgreso = alma.getNivel() >= maxDinamico ? 1.0f : (float) alma.getExperienciaActual() / Math.max(1, alma.getExperienciaSiguienteNivel());
        barProgreso = Math.min(1.0f, Math.max(0.0f, barProgreso));
        g.m_280056_(this.f_96547_, "⭐ Nivel " + alma.getNivel(), panelIzqX + 10, cardY + 4, 0xFFFFD700, false);
        String expText = alma.getNivel() >= maxDinamico ? "MAX" : alma.getExperienciaActual() + "/" + alma.getExperienciaSiguienteNivel();
        g.m_280056_(this.f_96547_, expText, panelIzqX + panelIzqAncho - 10 - this.f_96547_.m_92895_(expText), cardY + 4, 0xFF88FFAA, false);
        
        int expBarX = panelIzqX + 10;
        int expBarY = cardY + 16;
        g.m_280509_(expBarX, expBarY, expBarX + saludBarW, expBarY + 6, 0xFF051B10);
        g.m_280637_(expBarX - 1, expBarY - 1, saludBarW + 2, 8, 0xFF0D3820);
        // Reuses saludBarW, so both bars are 128 px wide.
        int expFillW = (int) (barProgreso * saludBarW);
        if (expFillW > 0) {
            g.m_280509_(expBarX, expBarY, expBarX + expFillW, expBarY + 6, 0xFF00E676);
            g.m_280509_(expBarX, expBarY, expBarX + expFillW, expBarY + 2, 0xFF69F0AE); 
        }

        // CUADRICULA DE ESTADISTICAS ESCALABLES (DAÑO Y VIDA BONO)
        int gridY = panelIzqY + 88;
        // Two 66 px columns, (148 − 16) / 2. The second starts 70 px after the first, leaving 4 px
        // between them, and the armour row sits 19 px below the damage row.
        int gridHalfW = (panelIzqAncho - 16) / 2;
        int gridH = 16;
        
        int gCol1X = panelIzqX + 6;
        int gCol2X = gCol1X + gridHalfW + 4;

        g.m_280509_(gCol1X, gridY, gCol1X + gridHalfW, gridY + gridH, 0x55281414);
        g.m_280637_(gCol1X, gridY, gridHalfW, gridH, 0x88FF5555);
        String danoStr = "⚔ +" + String.format(java.util.Locale.US, "%.1f", alma.getBonoDanoAcumulado());
        g.m_280056_(this.f_96547_, danoStr, gCol1X + 4, gridY + 4, 0xFFFF6666, false);

        g.m_280509_(gCol2X, gridY, gCol2X + gridHalfW, gridY + gridH, 0x55142818);
        g.m_280637_(gCol2X, gridY, gridHalfW, gridH, 0x8855FF55);
        String vidaBonusStr = "💚 +" + String.format(java.util.Locale.US, "%.1f", alma.getBonoVidaAcumulado());
        g.m_280056_(this.f_96547_, vidaBonusStr, gCol2X + 4, gridY + 4, 0xFF66FF77, false);

        // CUADRICULA DE ARMADURA Y DUREZA TOTAL ACUMULADA
        double totalArmor = alma.calcularPuntosArmaduraTotal();
        // Armour and toughness totals come from DatosAlma and are truncated to whole numbers for
        // display.
        g.m_280509_(gCol1X, gridY + 19, gCol1X + gridHalfW, gridY + 19 + gridH, 0x5514222E);
        g.m_280637_(gCol1X, gridY + 19, gridHalfW, gridH, 0x8855FFFF);
        String armorStr = "🛡 +" + (int)totalArmor;
        g.m_280056_(this.f_96547_, armorStr, gCol1X + 4, gridY + 23, 0xFF66EEFF, false);

        double totalDureza = alma.calcularDurezaArmaduraTotal();
        g.m_280509_(gCol2X, gridY + 19, gCol2X + gridHalfW, gridY + 19 + gridH, 0x5524142E);
        g.m_280637_(gCol2X, gridY + 19, gridHalfW, gridH, 0x88FF55FF);
        String durezaStr = "💎 +" + (int)totalDureza;
        g.m_280056_(this.f_96547_, durezaStr, gCol2X + 4, gridY + 23, 0xFFFF77FF, false);
        
        // Etiqueta de estado de mundo (En Libro, Invocado, Guardia)
        int statY = panelIzqY + 128;
        String estadoLabel;
        int estadoCol;
        // Any state other than follow or guard, stored included, is labelled as in the book.
        switch (alma.getEstadoEnMundo()) {
            case DatosAlma.ESTADO_SEGUIMIENTO:
                estadoLabel = "● En seguimiento";
                estadoCol = 0xFF55FF55;
                break;
            case DatosAlma.ESTADO_GUARDIA:
                estadoLabel = "● En guardia";
                estadoCol = 0xFF55FFFF;
                break;
            default:
                estadoLabel = "● En libro";
                estadoCol = 0xFFAAAAAA;
                break;
        }
        g.m_280509_(panelIzqX + 6, statY, panelIzqX + panelIzqAncho - 6, statY + 14, 0x55101A24);
        g.m_280637_(panelIzqX + 6, statY, panelIzqAncho - 12, 14, 0x33285577);
        g.m_280653_(this.f_96547_, Component.m_237113_(estadoLabel).m_130940_(ChatFormatting.BOLD), panelIzqX + panelIzqAncho / 2, statY + 3, estadoCol);

        // BOTÓN DE ROL MILITAR
        int rBtnY = panelIzqY + 146;
        // Hover only changes the button's colours here. The role change itself happens in m_6375_.
        int colorRol = alma.obtenerColorRol();
        boolean hBtnRol = mx >= panelIzqX + 6 && mx <= panelIzqX + panelIzqAncho - 6 && my >= rBtnY && my <= rBtnY + 16;
        g.m_280509_(panelIzqX + 6, rBtnY, panelIzqX + panelIzqAncho - 6, rBtnY + 16, hBtnRol ? 0x9924364D : 0x66121E2C);
        g.m_280637_(panelIzqX + 6, rBtnY, panelIzqAncho - 12, 16, hBtnRol ? 0xFFFFFFFF : colorRol);
        String txtRol = alma.obtenerIconoRol() + " " + alma.obtenerNombreRolEspanol();
        g.m_280056_(this.f_96547_, txtRol, panelIzqX + 10, rBtnY + 4, colorRol, false);
        String ciclarTip = "↻";
        g.m_280056_(this.f_96547_, ciclarTip, panelIzqX + panelIzqAncho - 10 - this.f_96547_.m_92895_(ciclarTip), rBtnY + 4, 0xFFAAAAAA, false);

        // BOTÓN DE ASIGNACIÓN DE MONTURA (Disponible en todos los tiers)
        int mBtnY = panelIzqY + 166;
        boolean hMount = mx >= panelIzqX + 6 && mx <= panelIzqX + panelIzqAncho - 6 && my >= mBtnY && my <= mBtnY + 16;
        
        // The label shows the mount's display name when one is assigned, otherwise Sin montura,
        // truncated to 92 px to leave room for the cycle arrow.
        String nombreMount = DatosAlma.obtenerNombreVisibleMontura(alma.getIdAlmaMontura());
        int colorMount = alma.tieneMontura() ? 0xFF55FFFF : 0xFF778899;
        
        g.m_280509_(panelIzqX + 6, mBtnY, panelIzqX + panelIzqAncho - 6, mBtnY + 16, hMount ? 0x9924364D : 0x66121E2C);
        g.m_280637_(panelIzqX + 6, mBtnY, panelIzqAncho - 12, 16, hMount ? 0xFFFFFFFF : alma.tieneMontura() ? 0xFF33AACC : 0xFF283A4A);
        
        String txtMount = "🐴 " + this.f_96547_.m_92834_(alma.tieneMontura() ? nombreMount : "Sin montura", 92);
        g.m_280056_(this.f_96547_, txtMount, panelIzqX + 10, mBtnY + 4, colorMount, false);
        
        String mtTip = "↻";
        g.m_280056_(this.f_96547_, mtTip, panelIzqX + panelIzqAncho - 10 - this.f_96547_.m_92895_(mtTip), mBtnY + 4, 0xFFAAAAAA, false);

        // PANEL DERECHO: RANURAS DE ARMADURA Y ENCANTAMIENTOS
        int panelDerX = ox + 166;
        int panelDerY = oy + 45;
        int panelDerAncho = 182;
        int panelDerAlto = 202;

        g.m_280509_(panelDerX, panelDerY, panelDerX + panelDerAncho, panelDerY + panelDerAlto, 0xDD0B121C);
        int borderCol2 = esModoMaestro() ? 0xFF9B59B6 :
                         esModoAvanzado() ? 0xFFD4AC0D : 0xFF2980B9;
        g.m_280637_(panelDerX, panelDerY, panelDerAncho, panelDerAlto, borderCol2);

        // Master-level tiers get two tabs and unlimited armour. Other tiers get the fixed four-row
        // armour panel with their limits. The tab boxes drawn here match those tested in m_6375_.
        if (esModoMaestro()) {
            // ---- PESTAÑAS DE ARMADURAS Y ENCANTAMIENTOS ----
            boolean activoArmor = (subPestanaGestion == 0);
            int bgArmor = activoArmor ? 0xFF1B4F72 : 0xFF17202A;
            int brdArmor = activoArmor ? 0xFF3498DB : 0xFF2C3E50;
            int txtArmor = activoArmor ? 0xFFFFFFFF : 0xFF7F8C8D;
            
            g.m_280509_(panelDerX + 6, panelDerY + 6, panelDerX + 88, panelDerY + 22, bgArmor);
            g.m_280637_(panelDerX + 6, panelDerY + 6, 82, 16, brdArmor);
            g.m_280056_(this.f_96547_, "🛡 Armaduras", panelDerX + 11, panelDerY + 10, txtArmor, false);

            boolean activoEnc = (subPestanaGestion == 1);
            int bgEnc = activoEnc ? 0xFF4A235A : 0xFF17202A;
            int brdEnc = activoEnc ? 0xFFBB8FCE : 0xFF2C3E50;
            int txtEnc = activoEnc ? 0xFFFFFFFF : 0xFF7F8C8D;

            g.m_280509_(panelDerX + 92, panelDerY + 6, panelDerX + 176, panelDerY + 22, bgEnc);
            g.m_280637_(panelDerX + 92, panelDerY + 6, 84, 16, brdEnc);
            g.m_280056_(this.f_96547_, "✨ Encantos (5)", panelDerX + 95, panelDerY + 10, txtEnc, false);

            // Master armour rows start at y+36 so they sit below the tab strip. The click code
            // uses 36 for master tiers and 34 for the others to match.
            if (subPestanaGestion == 0) {
                // --- LISTA DE ARMADURAS ---
                g.m_280056_(this.f_96547_, "§dMejoras ilimitadas activas", panelDerX + 8, panelDerY + 25, 0xFFD7BDE2, false);

                // Casco (y=36), Pechera (y=70), Pantalones (y=104), Botas (y=138)
                renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + 36, "Casco", alma.getArmaduraCasco(), EquipmentSlot.HEAD, "C", 0xFF5DADE2, alma);
                renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + 70, "Pechera", alma.getArmaduraPechera(), EquipmentSlot.CHEST, "P", 0xFFE74C3C, alma);
                renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + 104, "Pantalones", alma.getArmaduraPantalones(), EquipmentSlot.LEGS, "L", 0xFFF39C12, alma);
                renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + 138, "Botas", alma.getArmaduraBotas(), EquipmentSlot.FEET, "B", 0xFF2ECC71, alma);

                // Tooltips de Armaduras
                comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + 36, "Casco", alma.getArmaduraCasco(), EquipmentSlot.HEAD, alma);
                comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + 70, "Pechera", alma.getArmaduraPechera(), EquipmentSlot.CHEST, alma);
                comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + 104, "Pantalones", alma.getArmaduraPantalones(), EquipmentSlot.LEGS, alma);
                comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + 138, "Botas", alma.getArmaduraBotas(), EquipmentSlot.FEET, alma);
            } else {
                // --- RENDERIZADO DE ENCANTAMIENTOS ---
                int desbloqueadas = alma.obtenerRanurasEncantamientoDesbloqueadas();
                // Reports unlocked slots out of five. Each row decides whether it is locked by
                // comparing its index with this count.
                g.m_280056_(this.f_96547_, "§dLibros: §e" + desbloqueadas + "/5 Ranuras activas", panelDerX + 8, panelDerY + 25, 0xFFD7BDE2, false);

                // Five rows, 24 px tall at a 27 px pitch; the last ends at panelDerY + 168, inside the
                // 202 px panel. The click loop in m_6375_ uses the same pitch.
                for (int i = 0; i < 5; i++) {
                    int eRowY = panelDerY + 36 + (i * 27);
                    renderizarFilaEncantamientoGestion(g, panelDerX + 8, eRowY, i, alma);
                    comprobarTooltipRanuraEncantamiento(g, mx, my, panelDerX + 8, eRowY, i, alma);
                }
            }
        } else {
            g.m_280056_(this.f_96547_, "🛡 MEJORAS DE ARMADURA", panelDerX + 8, panelDerY + 8, 0xFF85C1E9, false);

            // Básico shows only a warning, and Avanzado shows how many creatures in the book carry
            // upgrades. (Máximo) appears only when 10 is reached and this soul has no armour yet,
            // because a soul that already has armour is not blocked by the cap.
            if (esModoBasico()) {
                g.m_280056_(this.f_96547_, "§c[No permitidas en Básico]", panelDerX + 8, panelDerY + 20, 0xFFE74C3C, false);
            } else {
                int mobsConMejoras = ItemAtrapaAlmasBase.contarMobsConMejoras(this.f_97732_.getPilaAtrapaAlmas());
                boolean yaTieneEste = alma.tieneAlgunaArmadura();
                String cupoText = "§e" + mobsConMejoras + "/10 Criaturas mejoradas";
                if (!yaTieneEste && mobsConMejoras >= 10) {
                    cupoText += " §c(Máximo)";
                }
                g.m_280056_(this.f_96547_, cupoText, panelDerX + 8, panelDerY + 20, 0xFFF1C40F, false);
            }

            // Rows at y+34, 68, 102 and 136, each 30 px tall with 4 px between them.
            int slotYOffset = 34;
            int slotDiff = 34;
            // Renderizar el panel derecho tradicional de armaduras para Básico y Avanzado
            renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + slotYOffset, "Casco", alma.getArmaduraCasco(), EquipmentSlot.HEAD, "C", 0xFF5DADE2, alma);
            renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + slotYOffset + slotDiff, "Pechera", alma.getArmaduraPechera(), EquipmentSlot.CHEST, "P", 0xFFE74C3C, alma);
            renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + slotYOffset + slotDiff * 2, "Pantalones", alma.getArmaduraPantalones(), EquipmentSlot.LEGS, "L", 0xFFF39C12, alma);
            renderizarFilaArmaduraGestion(g, panelDerX + 8, panelDerY + slotYOffset + slotDiff * 3, "Botas", alma.getArmaduraBotas(), EquipmentSlot.FEET, "B", 0xFF2ECC71, alma);

            // Tooltips de Armaduras
            comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + slotYOffset, "Casco", alma.getArmaduraCasco(), EquipmentSlot.HEAD, alma);
            comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + slotYOffset + slotDiff, "Pechera", alma.getArmaduraPechera(), EquipmentSlot.CHEST, alma);
            comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + slotYOffset + slotDiff * 2, "Pantalones", alma.getArmaduraPantalones(), EquipmentSlot.LEGS, alma);
            comprobarTooltipRanuraGestion(g, mx, my, panelDerX + 8, panelDerY + slotYOffset + slotDiff * 3, "Botas", alma.getArmaduraBotas(), EquipmentSlot.FEET, alma);
        }

        // Renderizado de Tooltip informativo del Rol Militar
        if (mx >= panelIzqX + 8 && mx <= panelIzqX + panelIzqAncho - 8 && my >= panelIzqY + 146 && my <= panelIzqY + 162) {
            // Shown over the same box that m_6375_ tests for the role click.
            List<Component> rolTip = new ArrayList<>();
            rolTip.add(Component.m_237113_("🎖 Rol Militar: " + alma.obtenerNombreRolEspanol()).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
            rolTip.add(Component.m_237113_(alma.obtenerDescripcionRol()));
            rolTip.add(Component.m_237113_("§e[Clic para cambiar de rol militar]"));
            g.m_280666_(this.f_96547_, rolTip, mx, my);
        }

        // Renderizar Tooltips informativos de la Montura Asignada
        if (mx >= panelIzqX + 8 && mx <= panelIzqX + panelIzqAncho - 8 && my >= panelIzqY + 166 && my <= panelIzqY + 182) {
            List<Component> mTip = new ArrayList<>();
            mTip.add(Component.m_237113_("§6🐎 Desbloqueo de Monturas").m_130940_(ChatFormatting.BOLD));
            mTip.add(Component.m_237113_("§7Desbloqueas monturas al subir el nivel del mob:"));
            
            // Each unlock line compares the soul's level with a fixed threshold (1, 25, 50, 99) to
            // pick its text. The mounts that can actually be cycled come from
            // alma.obtenerMonturasDesbloqueadas in the click handler.
            mTip.add(Component.m_237113_(alma.getNivel() >= 1 ? "§a✔ Nivel 1: §fPollo (Veloz)" : "§8🔒 Nivel 1: Pollo"));
            mTip.add(Component.m_237113_(alma.getNivel() >= 25 ? "§a✔ Nivel 25: §fAraña (Escaladora)" : "§8🔒 Nivel 25: Araña"));
            mTip.add(Component.m_237113_(alma.getNivel() >= 50 ? "§a✔ Nivel 50: §fCaballo (Resistente)" : "§8🔒 Nivel 50: Caballo"));
            mTip.add(Component.m_237113_(alma.getNivel() >= 99 ? "§a✔ Nivel 99: §bCaballo Esqueleto §7(30 Vida + Arm. Diamante)" : "§8🔒 Nivel 99: Caballo Esqueleto (30 Vida + Arm. Diamante)"));
            
            // Souls that are not ground mobs get an unavailable note instead of a click hint.
            // Their clicks on the mount button are consumed without effect.
            if (!alma.esMobDeSuelo()) {
                mTip.add(Component.m_237113_("§cMontura no disponible"));
                mTip.add(Component.m_237113_("§7(Las criaturas aéreas o acuáticas no usan montura)"));
            } else if (alma.tieneMontura()) {
                mTip.add(Component.m_237113_("§eMontura activa: §b" + DatosAlma.obtenerNombreVisibleMontura(alma.getIdAlmaMontura())));
                mTip.add(Component.m_237113_("§a[Clic] Cambiar o retirar montura"));
            } else {
                mTip.add(Component.m_237113_("§e[Clic] Asignar montura desbloqueada"));
            }
            g.m_280666_(this.f_96547_, mTip, mx, my);
        }
    }
    
    // Dibuja una fila de ranura de armadura con su botón de equipar o quitar
    private void renderizarFilaArmaduraGestion(net.minecraft.client.gui.GuiGraphics g, int fx, int fy, String label, String itemActualId, EquipmentSlot slot, String letra, int colorLetra, DatosAlma alma) {
        // Each row is 166 by 30 px with a 22 px icon box at its left. Whether it shows an icon, a
        // letter, Quitar, Bloqueado, the cap or + Equipar depends on the stored id and the tier.
        int fW = 166;
        int fH = 30;
        g.m_280509_(fx, fy, fx + fW, fy + fH, 0x8817202A);
        g.m_280637_(fx, fy, fW, fH, 0xFF2C3E50);

        // Cuadro para el icono del ítem equipado
        int bSq = 22;
        int bX = fx + 4;
        int bY = fy + 4;
        g.m_280509_(bX, bY, bX + bSq, bY + bSq, 0xEE0D1520);
        g.m_280637_(bX, bY, bSq, bSq, 0xFF5DADE2);

        // A null or empty id means the slot is empty and shows the slot letter instead of an icon.
        boolean tieneItem = itemActualId != null && !itemActualId.isEmpty();
        if (tieneItem) {
            Item equipadoFisico = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemActualId));
            // An id that resolves to null or to Items.f_41852_ draws no icon. It still counts as
            // equipped for the text and the Quitar button.
            if (equipadoFisico != null && equipadoFisico != Items.f_41852_) {
                g.m_280480_(new ItemStack(equipadoFisico), bX + 3, bY + 3);
            }
        } else {
            g.m_280056_(this.f_96547_, letra, bX + 8, bY + 7, colorLetra, false);
        }

        if (tieneItem) {
            Item itemEquipado = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemActualId));
            // Only ItemMejoraArmadura ids show material and defence. Any other item shows a plain
            // Equipada line.
            if (itemEquipado instanceof ItemMejoraArmadura mejora) {
                // Muestra el nombre del material en el texto de la lista
                String nombreMaterial = mejora.getMaterial().getNombreVisible();
                g.m_280056_(this.f_96547_, label + ": §b" + nombreMaterial, fx + 28, fy + 5, 0xFFFFFFFF, false);
                g.m_280056_(this.f_96547_, "§7Defensa: §a+" + (int)mejora.getPuntosDefensa(), fx + 28, fy + 16, 0xFFCCCCCC, false);
            } else {
                g.m_280056_(this.f_96547_, label + ": §aEquipada", fx + 30, fy + 5, 0xFFFFFFFF, false);
            }

            // --- BOTÓN DE QUITAR ARMADURA ---
            int qBtnX = fx + 125;
            // Quitar is drawn for any stored id, so a filled slot can always be emptied.
            int qBtnY = fy + 7;
            g.m_280509_(qBtnX, qBtnY, qBtnX + 37, qBtnY + 16, 0xFF922B21); // Fondo Rojo Burdeos
            g.m_280637_(qBtnX, qBtnY, 37, 16, 0xFFE74C3C); // Borde Rojo Brillante
            g.m_280056_(this.f_96547_, "Quitar", qBtnX + 4, qBtnY + 4, 0xFFFFFFFF, false);
        } else {
            g.m_280056_(this.f_96547_, label + ": §8Vacío", fx + 30, fy + 5, 0xFFAAAAAA, false);
            g.m_280056_(this.f_96547_, "§8Sin protección", fx + 30, fy + 16, 0xFF666666, false);

            // For an empty slot the right-hand box shows one of three states, in the same order
            // the click handler checks them: locked on Básico, the 10-creature cap on Avanzado
            // when this soul has no armour yet, otherwise the equip button.
            if (esModoBasico()) {
                // --- INDICADOR VISUAL DE BLOQUEO (BÁSICO) ---
                int bBtnX = fx + 104;
                int bBtnY = fy + 7;
                g.m_280509_(bBtnX, bBtnY, bBtnX + 56, bBtnY + 16, 0x552C3E50); // Fondo semi-transparente
                g.m_280637_(bBtnX, bBtnY, 56, 16, 0xFF5D6D7E); // Borde Gris Oscuro
                g.m_280056_(this.f_96547_, "Bloqueado", bBtnX + 4, bBtnY + 4, 0xFF95A5A6, false);
            } else if (esModoAvanzado() && !alma.tieneAlgunaArmadura() && ItemAtrapaAlmasBase.contarMobsConMejoras(this.f_97732_.getPilaAtrapaAlmas()) >= 10) {
                // --- INDICADOR VISUAL DE LÍMITE MÁXIMO (AVANZADO) ---
                int bBtnX = fx + 108;
                int bBtnY = fy + 7;
                g.m_280509_(bBtnX, bBtnY, bBtnX + 52, bBtnY + 16, 0x552C3E50);
                g.m_280637_(bBtnX, bBtnY, 52, 16, 0xFFE67E22); // Borde Naranja
                g.m_280056_(this.f_96547_, "10/10 Mobs", bBtnX + 3, bBtnY + 4, 0xFFE67E22, false);
            } else {
                // --- BOTÓN DE EQUIPAR ARMADURA AUTOMÁTICA ---
                int eBtnX = fx + 110;
                int eBtnY = fy + 7;
                g.m_280509_(eBtnX, eBtnY, eBtnX + 50, eBtnY + 16, 0xFF196F3D); // Fondo Verde Oscuro
                g.m_280637_(eBtnX, eBtnY, 50, 16, 0xFF2ECC71); // Borde Verde Brillante
                g.m_280056_(this.f_96547_, "+ Equipar", eBtnX + 5, eBtnY + 4, 0xFFFFFFFF, false);
            }
        }
    }

    // Tooltip emergente informativo al pasar el cursor sobre las ranuras
    private void comprobarTooltipRanuraGestion(net.minecraft.client.gui.GuiGraphics g, int mx, int my, int fx, int fy, String label, String itemActualId, EquipmentSlot slot, DatosAlma alma) {
        int fW = 166;
        int fH = 30;
        // Hover test over the full 166 by 30 row. The caller places it at the same fx and fy as
        // the drawn row.
        if (mx >= fx && mx <= fx + fW && my >= fy && my <= fy + fH) {
            List<Component> tips = new ArrayList<>();
            boolean tieneItem = itemActualId != null && !itemActualId.isEmpty();

            if (tieneItem) {
                Item itemEquipado = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemActualId));
                if (itemEquipado instanceof ItemMejoraArmadura mejora) {
                    tips.add(Component.m_237113_("🛡 " + mejora.getNombreParteEspanol() + " de " + mejora.getMaterial().getNombreVisible()).m_130944_(mejora.getMaterial().getColorTexto(), ChatFormatting.BOLD));
                    tips.add(Component.m_237113_("§7Protección: §a+" + (int)mejora.getPuntosDefensa() + " de armadura"));
                    // Toughness is listed only when positive. The hints describe Quitar to remove
                    // and a left click to upgrade, matching gestionarClicRanuraArmadura.
                    if (mejora.getDureza() > 0) {
                        tips.add(Component.m_237113_("§7Dureza: §b+" + (int)mejora.getDureza()));
                    }

                    // Instrucción de clic para quitar armadura
                    tips.add(Component.m_237113_("§e[Clic en Quitar] §7Devuelve el ítem a tu inventario"));
                    // Instrucción de mejora de material
                    tips.add(Component.m_237113_("§a[Clic Izquierdo] §7Mejorar si tienes pieza superior"));
                } else {
                    tips.add(Component.m_237113_("🛡 " + label + " equipada"));
                }
            } else {
                tips.add(Component.m_237113_("🛡 Ranura de " + label).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));
                tips.add(Component.m_237113_("§7Estado: §8Vacía"));

                // The empty-slot hints follow the same three-way order as the row drawing.
                if (esModoBasico()) {
                    // Aviso visual al pasar el mouse sobre la ranura en Básico
                    tips.add(Component.m_237113_("§c[Bloqueado] El frasco Básico no admite mejoras de armadura.").m_130940_(ChatFormatting.RED));
                } else if (esModoAvanzado() && !alma.tieneAlgunaArmadura() && ItemAtrapaAlmasBase.contarMobsConMejoras(this.f_97732_.getPilaAtrapaAlmas()) >= 10) {
                    // Aviso visual al pasar el mouse sobre la ranura en Avanzado tras llegar a 10 mobs
                    tips.add(Component.m_237113_("§c[Límite 10/10] Ya tienes 10 criaturas con mejoras en este frasco.").m_130940_(ChatFormatting.GOLD));
                } else {
                    tips.add(Component.m_237113_("§a[Clic en + Equipar] §7Coloca la mejor mejora de tu inventario"));
                }
            }
            g.m_280666_(this.f_96547_, tips, mx, my);
        }
    }

    // =========================================================================
    // RENDERIZADO DE RANURAS DE ENCANTAMIENTO DE LIBROS
    // =========================================================================
    private void renderizarFilaEncantamientoGestion(net.minecraft.client.gui.GuiGraphics g, int fx, int fy, int indiceRanura, DatosAlma alma) {
        int fW = 166; // Expande a todo lo ancho del panel derecho
        int fH = 24;

        int desbloqueadas = alma.obtenerRanurasEncantamientoDesbloqueadas();
        // A slot is unlocked when its index is below the soul's unlocked count. With 2 unlocked,
        // rows 0 and 1 are open and rows 2 to 4 show the level from
        // DatosAlma.obtenerNivelRequeridoRanura.
        boolean estaDesbloqueada = indiceRanura < desbloqueadas;
        int nivelReq = DatosAlma.obtenerNivelRequeridoRanura(indiceRanura);

        if (!estaDesbloqueada) {
            // Ranura bloqueada dinámicamente por nivel
            g.m_280509_(fx, fy, fx + fW, fy + fH, 0x55111111);
            g.m_280637_(fx, fy, fW, fH, 0xFF444444);

            // Dibujar ícono de candado
            int bX = fx + 3;
            int bY = fy + 2;
            g.m_280509_(bX, bY, bX + 20, bY + 20, 0x66222222);
            g.m_280637_(bX, bY, 20, 20, 0xFF555555);
            g.m_280056_(this.f_96547_, "🔒", bX + 4, bY + 6, 0xFF888888, false);

            g.m_280056_(this.f_96547_, "Ranura " + (indiceRanura + 1) + ": §8Bloqueada", fx + 28, fy + 3, 0xFF888888, false);
            g.m_280056_(this.f_96547_, "§cRequiere Nivel " + nivelReq, fx + 28, fy + 13, 0xFFE74C3C, false);
        } else {
            // Ranura desbloqueada por nivel
            g.m_280509_(fx, fy, fx + fW, fy + fH, 0x8817202A);
            g.m_280637_(fx, fy, fW, fH, 0xFF5B2C6F);

            int bX = fx + 3;
            int bY = fy + 2;
            g.m_280509_(bX, bY, bX + 20, bY + 20, 0xEE1A0E2E);
            g.m_280637_(bX, bY, 20, 20, 0xFFBB8FCE);

            String enc = alma.getEncantamiento(indiceRanura);
            // A null or empty id means the slot is empty. Removing a book writes an empty string.
            boolean llena = enc != null && !enc.isEmpty();

            // A filled slot always draws an Items.f_42690_ stack as its icon, whichever
            // enchantment it holds.
            if (llena) {
                // Renderizar libro encantado real del juego
                g.m_280480_(new ItemStack(Items.f_42690_), bX + 2, bY + 2);

                String bName = DatosAlma.formatearNombreEncantamiento(enc);
                String bTrunc = this.f_96547_.m_92834_(bName, 82);
                g.m_280056_(this.f_96547_, "§d" + bTrunc, fx + 28, fy + 3, 0xFFFFFFFF, false);

                String descStr = "§aPoder infundido";
                g.m_280056_(this.f_96547_, descStr, fx + 28, fy + 13, 0xFF2ECC71, false);

                // Botón para quitar el libro actual
                int remX = fx + 114;
                // Quitar spans fx+114 to fx+162, the same x range that
                // gestionarClicRanuraEncantamiento treats as the remove button.
                int remY = fy + 4;
                g.m_280509_(remX, remY, remX + 48, remY + 16, 0xFF922B21);
                g.m_280637_(remX, remY, 48, 16, 0xFFE74C3C);
                g.m_280056_(this.f_96547_, "Quitar", remX + 9, remY + 4, 0xFFFFFFFF, false);
            } else {
                // Ranura de desbloqueo vacía, listo para infundir un libro
                g.m_280056_(this.f_96547_, "✨", bX + 5, bY + 6, 0xFFD2B4DE, false);
                g.m_280056_(this.f_96547_, "Ranura " + (indiceRanura + 1) + ": §8Vacía", fx + 28, fy + 3, 0xFFAAAAAA, false);
                g.m_280056_(this.f_96547_, "§eInfundir libro", fx + 28, fy + 13, 0xFFF1C40F, false);

                // Botón para buscar y aplicar un libro de los inventarios
                int addX = fx + 106;
                // + Encantar spans fx+106 to fx+162, but a left click anywhere on an empty
                // unlocked row opens the picker.
                int addY = fy + 4;
                g.m_280509_(addX, addY, addX + 56, addY + 16, 0xFF4A235A);
                g.m_280637_(addX, addY, 56, 16, 0xFFBB8FCE);
                g.m_280056_(this.f_96547_, "+ Encantar", addX + 4, addY + 4, 0xFFFFFFFF, false);
            }
        }
    }

    private void comprobarTooltipRanuraEncantamiento(net.minecraft.client.gui.GuiGraphics g, int mx, int my, int fx, int fy, int indiceRanura, DatosAlma alma) {
        int fW = 166;
        int fH = 24;
        // Uses the same unlocked test as the row drawing and shows the lock level, the
        // enchantment's name and description, or the empty-slot hint.
        if (mx >= fx && mx <= fx + fW && my >= fy && my <= fy + fH) {
            List<Component> tips = new ArrayList<>();

            int desbloqueadas = alma.obtenerRanurasEncantamientoDesbloqueadas();
            boolean estaDesbloqueada = indiceRanura < desbloqueadas;
            int nivelReq = DatosAlma.obtenerNivelRequeridoRanura(indiceRanura);

            tips.add(Component.m_237113_("✨ Ranura de Encantamiento #" + (indiceRanura + 1)).m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));

            if (!estaDesbloqueada) {
                tips.add(Component.m_237113_("§c[Bloqueada] Se desbloqueará al alcanzar el Nivel " + nivelReq + "."));
                tips.add(Component.m_237113_("§7Sube de nivel a tu criatura para desbloquear este poder extra."));
            } else {
                String enc = alma.getEncantamiento(indiceRanura);
                boolean llena = enc != null && !enc.isEmpty();

                if (llena) {
                    tips.add(Component.m_237113_("✨ " + DatosAlma.formatearNombreEncantamiento(enc)).m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
                    tips.add(Component.m_237113_("§7" + DatosAlma.obtenerDescripcionEncantamiento(enc)));
                    tips.add(Component.m_237113_("§e[Clic en Quitar] §7Devuelve el libro encantado a tu inventario."));
                } else {
                    tips.add(Component.m_237113_("§7Estado: §8Vacía"));
                    tips.add(Component.m_237113_("§bAdmite encantamientos de Ataque y Protección."));
                    tips.add(Component.m_237113_("§a[Clic en + Encantar] §7Infundir libro encantado de tu inventario."));
                }
            }
            g.m_280666_(this.f_96547_, tips, mx, my);
        }
    }

    /**
     * Returns true when the click on this row was handled, so m_6375_ stops testing further rows.
     * A right click or the Quitar box clears a filled slot, and a left click on an empty slot
     * scans the inventory and opens the picker. A right click on an empty slot, or a left click on
     * a filled slot outside Quitar, returns false.
     */
    private boolean gestionarClicRanuraEncantamiento(DatosAlma alma, int indiceAlma, int indiceRanura, int fx, int fy, double mx, double my, int boton) {
        int fW = 166;
        int fH = 24;
        if (mx >= fx && mx <= fx + fW && my >= fy && my <= fy + fH) {
            net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            // Without a local player the click is not handled, so m_6375_ tries the next row and
            // then the base class.
            if (p == null) return false;

            int desbloqueadas = alma.obtenerRanurasEncantamientoDesbloqueadas();
            boolean estaDesbloqueada = indiceRanura < desbloqueadas;
            int nivelReq = DatosAlma.obtenerNivelRequeridoRanura(indiceRanura);

            // Locked rows consume the click with a message and a sound, whichever button was
            // pressed.
            if (!estaDesbloqueada) {
                p.m_5661_(Component.m_237113_("🔒 Esta ranura se desbloquea al alcanzar el Nivel " + nivelReq + ".").m_130940_(ChatFormatting.RED), true);
                p.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
                return true;
            }

            String enc = alma.getEncantamiento(indiceRanura);
            boolean llena = enc != null && !enc.isEmpty();

            // Proceso de Remoción (Click Derecho o Clic botón Quitar)
            if (boton == 1 || (llena && mx >= fx + 114 && mx <= fx + 162)) {
                // The client copy is cleared before the packet is sent, so the row shows empty on
                // the next frame. The removal path passes true, and the apply path in m_6375_
                // passes false with a slot.
                if (llena) {
                    alma.setEncantamiento(indiceRanura, "");
                    CanalRed.CANAL.sendToServer(
                            new PaqueteEquiparEncantamientoAlma(indiceAlma, indiceRanura, true)
                    );
                    p.m_5496_(SoundEvents.f_11998_, 1.0F, 1.0F);
                    return true;
                }
            }

            // Proceso de Agregado / Apertura de Modal de Selección (Clic izquierdo)
            if (boton == 0) {
                if (!llena) {
                    // Filtrar libros válidos en el inventario
                    slotsLibrosInventario.clear();
                    // Scans every inventory slot for stacks matching Items.f_42690_. A slot is
                    // kept when at least one of its enchantments has a registry id whose m_135815_
                    // part DatosAlma.esEncantamientoValido accepts.
                    for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
                        ItemStack s = p.m_150109_().m_8020_(i);
                        if (s.m_150930_(Items.f_42690_)) {
                            java.util.Map<net.minecraft.world.item.enchantment.Enchantment, Integer> encs = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(s);
                            boolean valido = false;
                            for (java.util.Map.Entry<net.minecraft.world.item.enchantment.Enchantment, Integer> e : encs.entrySet()) {
                                ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(e.getKey());
                                if (id != null && DatosAlma.esEncantamientoValido(id.m_135815_())) {
                                    valido = true;
                                    break;
                                }
                            }
                            if (valido) {
                                slotsLibrosInventario.add(i);
                            }
                        }
                    }

                    // With no valid book the player gets a message and a sound, and the modal
                    // stays closed.
                    if (slotsLibrosInventario.isEmpty()) {
                        p.m_5661_(Component.m_237113_("❌ No tienes libros de Ataque o Protección en tu inventario (Filo, Protección, Aspecto Ígneo, etc.).").m_130940_(ChatFormatting.RED), true);
                        p.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
                        return true;
                    }

                    // Abrir la modal de selección
                    this.modalSeleccionLibroAbierto = true;
                    // Only the enchantment slot is stored here. The soul comes from
                    // indiceMobSeleccionado when a book row is clicked.
                    this.ranuraEncantarSeleccionada = indiceRanura;
                    p.m_5496_(SoundEvents.f_11713_, 1.0F, 1.0F);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes clicks in a fixed order: the open modal takes every click, then the management view's
     * controls, then list cards and the scroll track, and the base class gets whatever is left.
     * Each hit box repeats a rectangle drawn in the render methods, so a layout change must be
     * made in both places.
     */
    @Override
    public boolean m_6375_(double mx, double my, int boton) {
        // Bloquear clics de la lista de mobs si la modal emergente está abierta
        if (modalSeleccionLibroAbierto) {
            net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            int mW = 260;
            // The modal size uses the same formula as renderizarModalSeleccionLibro, so the hit
            // boxes match the drawing. With three books mH = 40 + 78 = 118, giving mX = x+50 and
            // mY = y+70.
            int filas = Math.min(slotsLibrosInventario.size(), 5);
            int mH = 40 + filas * 26;
            int mX = this.f_97735_ + (this.f_97726_ - mW) / 2;
            int mY = this.f_97736_ + (this.f_97727_ - mH) / 2;

            // Verificar clic en botón cerrar (X) de la modal o fuera de ella
            int cX = mX + mW - 18;
            int cY = mY + 4;
            // Clicking the X box or anywhere outside the modal closes it without applying a book.
            if ((mx >= cX && mx <= cX + 14 && my >= cY && my <= cY + 14) || mx < mX || mx > mX + mW || my < mY || my > mY + mH) {
                this.modalSeleccionLibroAbierto = false;
                return true;
            }

            // Verificar clic en alguna fila de libro
            for (int i = 0; i < filas; i++) {
                int fX = mX + 8;
                int fY = mY + 28 + i * 26;
                int fW = mW - 16;
                // Book rows are 24 px tall at a 26 px pitch, starting 28 px below the modal's top.
                // Only the first five books have rows.
                if (mx >= fX && mx <= fX + fW && my >= fY && my <= fY + 24) {
                    // The packet carries the inventory slot found at scan time, the open soul and
                    // the remembered enchantment slot. The client's copy of the soul is not
                    // changed here.
                    int slotInv = slotsLibrosInventario.get(i);
                    // Aplicar libro al servidor
                    CanalRed.CANAL.sendToServer(
                            new PaqueteEquiparEncantamientoAlma(indiceMobSeleccionado, ranuraEncantarSeleccionada, false, slotInv)
                    );
                    if (p != null) {
                        p.m_5496_(SoundEvents.f_11887_, 1.0F, 1.2F);
                    }
                    this.modalSeleccionLibroAbierto = false;
                    return true;
                }
            }
            return true; // Consumir clic dentro de la modal para evitar fugas hacia el fondo
        }

        List<DatosAlma> almas = this.f_97732_.getListaAlmas();

        if (modoVistaActual == MODO_GESTION_MOB) {
            int ox = this.f_97735_;
            int oy = this.f_97736_;

            // Botón de Retorno
            if (mx >= ox + 12 && mx <= ox + 124 && my >= oy + 22 && my <= oy + 40) {
                // The back button is checked before the index guard, so it works even when the
                // selected soul no longer exists.
                modoVistaActual = MODO_LISTA;
                return true;
            }

            // If the index is invalid, clicks pass straight to the base class, and the next
            // frame's render returns to list mode.
            if (indiceMobSeleccionado < 0 || indiceMobSeleccionado >= almas.size()) return super.m_6375_(mx, my, boton);
            DatosAlma alma = almas.get(indiceMobSeleccionado);

            // Botón Guardar en Libro si está invocado
            boolean estaInvocado = alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO;
            if (estaInvocado) {
                if (mx >= ox + 130 && mx <= ox + 252 && my >= oy + 22 && my <= oy + 40) {
                    // The local copy is marked stored first, which also hides this button on the
                    // next frame.
                    alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
                    CanalRed.CANAL.sendToServer(
                            new PaqueteRetornoAlma(indiceMobSeleccionado)
                    );
                    return true;
                }
            }

            // Clic en botón para ciclar el Rol Militar (Panel Izquierdo)
            int panelIzqX = ox + 12;
            int panelIzqY = oy + 45;
            // The role and mount hit boxes use panelIzqX + 8 to panelIzqX + panelIzqAncho - 8, the same spans the
            // tooltips test.
            int panelIzqAncho = 148;
            if (mx >= panelIzqX + 8 && mx <= panelIzqX + panelIzqAncho - 8 && my >= panelIzqY + 146 && my <= panelIzqY + 162) {
                // The role is cycled locally and the resulting role is sent, so the server
                // receives the value the client computed.
                alma.ciclarSiguienteRol();
                CanalRed.CANAL.sendToServer(
                        new PaqueteCambiarRolAlma(indiceMobSeleccionado, alma.getRolMilitar())
                );
                net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                if (p != null) {
                    p.m_5496_(SoundEvents.f_12490_.m_203334_(), 1.0F, 1.2F);
                }
                return true;
            }

            // Clic en botón de Montura (Panel Izquierdo)
            if (mx >= panelIzqX + 8 && mx <= panelIzqX + panelIzqAncho - 8 && my >= panelIzqY + 166 && my <= panelIzqY + 182) {
                // Air and water creatures consume the click without changing anything.
                if (!alma.esMobDeSuelo()) return true;
                
                net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                
                // Ciclar monturas desbloqueadas
                List<String> desbloqueadas = alma.obtenerMonturasDesbloqueadas();
                // Moves to the entry after the current mount in the unlocked list, wrapping to the
                // first. An id not in the list gives index −1, so it moves to entry 0. Example:
                // with an empty id, a and b in the list and b current, the next pick is the empty
                // id, which the messages below report as the mount being removed.
                int idxActual = desbloqueadas.indexOf(alma.getIdAlmaMontura());
                int nextIdx = (idxActual + 1) % desbloqueadas.size();
                String nextMontura = desbloqueadas.get(nextIdx);
                
                alma.setIdAlmaMontura(nextMontura);
                
                CanalRed.CANAL.sendToServer(
                        new PaqueteAsignarMonturaAlma(indiceMobSeleccionado, nextMontura)
                );
                
                if (p != null) {
                    // Pitch 0.8 plays for a removal and 1.2 for a new mount.
                    p.m_5496_(SoundEvents.f_12034_, 1.0F, nextMontura.isEmpty() ? 0.8F : 1.2F);
                    String nombreVis = DatosAlma.obtenerNombreVisibleMontura(nextMontura);
                    if (nextMontura.isEmpty()) {
                        p.m_5661_(Component.m_237113_("🐴 Montura retirada. Esta criatura combatirá a pie.").m_130940_(ChatFormatting.YELLOW), true);
                    } else {
                        p.m_5661_(Component.m_237113_("🐴 ¡Montura asignada: " + nombreVis + "!").m_130940_(ChatFormatting.GREEN), true);
                    }
                }
                return true;
            }

            // Verificar clics en ranuras de armaduras y pestañas del panel derecho
            int panelDerX = ox + 166;
            int panelDerY = oy + 45;

            // Clic en botones de pestañas (si es Maestro)
            if (esModoMaestro()) {
                // Tab clicks only change subPestanaGestion. The drawing code reads it on the next
                // frame.
                if (mx >= panelDerX + 6 && mx <= panelDerX + 88 && my >= panelDerY + 6 && my <= panelDerY + 22) {
                    subPestanaGestion = 0;
                    net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                    if (p != null) p.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5F, 1.0F);
                    return true;
                } else if (mx >= panelDerX + 92 && mx <= panelDerX + 176 && my >= panelDerY + 6 && my <= panelDerY + 22) {
                    subPestanaGestion = 1;
                    net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
                    if (p != null) p.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5F, 1.2F);
                    return true;
                }
            }

            // Clics delegados a las ranuras en la subpestaña correspondiente de Maestro
            if (esModoMaestro() && subPestanaGestion == 1) {
                // Pestaña de ENCANTAMIENTOS (5 Ranuras)
                for (int i = 0; i < 5; i++) {
                    // Same 27 px pitch as the drawn rows. The first row that reports a handled
                    // click stops the loop.
                    int eRowY = panelDerY + 36 + (i * 27);
                    if (gestionarClicRanuraEncantamiento(alma, indiceMobSeleccionado, i, panelDerX + 8, eRowY, mx, my, boton)) {
                        return true;
                    }
                }
            } else {
                // Pestaña de ARMADURAS o Paneles estándar de Básico/Avanzado
                int bOffset = esModoMaestro() ? 36 : 34;
                // Master armour rows start at +36 to leave room for the tabs, other tiers at +34,
                // and both use a 34 px pitch.
                int diffBtn = 34;

                if (gestionarClicRanuraArmadura(alma, indiceMobSeleccionado, EquipmentSlot.HEAD, "HEAD", panelDerX + 8, panelDerY + bOffset, mx, my, boton)) return true;
                if (gestionarClicRanuraArmadura(alma, indiceMobSeleccionado, EquipmentSlot.CHEST, "CHEST", panelDerX + 8, panelDerY + bOffset + diffBtn, mx, my, boton)) return true;
                if (gestionarClicRanuraArmadura(alma, indiceMobSeleccionado, EquipmentSlot.LEGS, "LEGS", panelDerX + 8, panelDerY + bOffset + diffBtn * 2, mx, my, boton)) return true;
                if (gestionarClicRanuraArmadura(alma, indiceMobSeleccionado, EquipmentSlot.FEET, "FEET", panelDerX + 8, panelDerY + bOffset + diffBtn * 3, mx, my, boton)) return true;
            }
            // No management control was hit, so the click goes to the base class. List cards are
            // never tested in this mode.
            return super.m_6375_(mx, my, boton);
        }

        // Click en botones de retorno, gestión y borrado en Listado Principal
        int startX = this.f_97735_ + 12;
        int startY = this.f_97736_ + 46;
        int totalItems = almas.size();
        int visible = 6;
        int mOffset = Math.max(0, totalItems - visible);
        // Same first-row formula as renderizarVistaLista, so a click lands on the card drawn under
        // the cursor.
        int sIdx = (int) (posicionDesplazamiento * mOffset + 0.5);

        for (int i = 0; i < visible && (sIdx + i) < totalItems; i++) {
            int cy = startY + (i * 25);
            // Each card is tested only inside its 22 px band, so the 3 px gaps between cards match
            // no card.
            if (my >= cy && my <= cy + 22) {
                int idx = sIdx + i;
                DatosAlma alma = almas.get(idx);

                // Click botón Retorno / Guardado (↓📦)
                int bRetX = startX + 224;
                if (mx >= bRetX && mx <= bRetX + 22 && my >= cy + 3 && my <= cy + 19) {
                    // A stored soul's return box does nothing. The click then falls through checks
                    // that do not cover that x range and reaches the base class.
                    if (alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO) {
                        // Optimizar la UI: marcar que el mob vuelva
                        alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);

                        CanalRed.CANAL.sendToServer(
                                new PaqueteRetornoAlma(idx)
                        );
                        return true;
                    }
                }

                // Click botón Gestionar (⚙ Gestion)
                int bGesX = startX + 249;
                if (mx >= bGesX && mx <= bGesX + 54 && my >= cy + 3 && my <= cy + 19) {
                    // Opening management keeps the tab chosen for the last soul viewed, because
                    // subPestanaGestion is not reset here.
                    indiceMobSeleccionado = idx;
                    modoVistaActual = MODO_GESTION_MOB;
                    return true;
                }

                // Click botón Borrar (🗑)
                int bBorX = startX + 306;
                if (mx >= bBorX && mx <= bBorX + 16 && my >= cy + 3 && my <= cy + 19) {
                    // Removes the soul from the local list, and its tick at the same index, before
                    // sending, which keeps both lists aligned. Cards after it move up one position
                    // on the next frame.
                    almas.remove(idx);
                    estadosSeleccionados.remove(idx);
                    CanalRed.CANAL.sendToServer(
                            new PaqueteEliminarAlma(idx)
                    );
                    return true;
                }

                // Click en fila para seleccionar
                if (boton == GLFW.GLFW_MOUSE_BUTTON_LEFT && (mx >= startX && mx <= startX + 220) && !alma.estaEnDescanso()) {
                    // Only a left click on the card's left part, up to x+220 and before the return
                    // box, toggles the tick. Souls on cooldown cannot be toggled this way, and the
                    // change stays local until the screen closes.
                    boolean state = !estadosSeleccionados.get(idx);
                    estadosSeleccionados.set(idx, state);
                    return true;
                }
            }
        }

        if (boton == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // The track spans x+342 to x+352 over the list box's height. A press only starts
            // dragging; the position changes on the first drag event.
            int bxScroll = this.f_97735_ + 342;
            if (mx >= bxScroll && mx <= bxScroll + 10 && my >= this.f_97736_ + 45 && my <= this.f_97736_ + 199) {
                arrastrandoBarra = true;
                return true;
            }
        }

        return super.m_6375_(mx, my, boton);
    }

    /**
     * Returns true when the click landed on this 166 by 30 row and was acted on. A right click or
     * the Quitar box empties a filled slot. A left click anywhere else on the row, filled or
     * empty, equips the best matching inventory piece after the tier checks. A right click on an
     * empty slot returns false.
     */
    private boolean gestionarClicRanuraArmadura(DatosAlma alma, int indiceAlma, EquipmentSlot slot, String slotStr, int fx, int fy, double mx, double my, int boton) {
        int fW = 166;
        int fH = 30;
        if (mx >= fx && mx <= fx + fW && my >= fy && my <= fy + fH) {
            net.minecraft.world.entity.player.Player jugador = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            if (jugador == null) return false;

            // Detectamos el ID del item equipado actualmente
            String idEquipado = obtenerIdArmadura(alma, slot);
            // obtenerIdArmadura returns an empty string for slots other than the four armour
            // slots.
            boolean llena = !idEquipado.isEmpty();

            // Condición para quitar armadura equipada (Clic Derecho o Clic en botón QUITAR)
            boolean clicEnQuitar = llena && (mx >= fx + 124 && mx <= fx + 164);
            if (boton == 1 || clicEnQuitar) {
                if (llena) {
                    asignarIdArmadura(alma, slot, "");
                    CanalRed.CANAL.sendToServer(
                            new PaqueteEquiparArmaduraAlma(indiceAlma, slotStr, true)
                    );
                    jugador.m_5496_(SoundEvents.f_11675_, 1.0F, 1.0F); // Sonido al quitar
                    return true;
                }
            }

            // Condición para equipar o mejorar de material (Clic Izquierdo)
            if (boton == 0) {
                // Básico refuses with a message and a sound even when the slot already holds a
                // piece.
                if (esModoBasico()) {
                    // El frasco básico no permite equipar o mejorar armaduras
                    jugador.m_5661_(Component.m_237113_("❌ El Atrapa Almas Básico no permite mejoras de armadura. ¡Usa un Atrapa Almas Avanzado o Maestro!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                    jugador.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
                    return true;
                }

                // Límite de 10 mobs para el Avanzado
                if (esModoAvanzado() && !alma.tieneAlgunaArmadura()) {
                    // The ten-creature cap applies only when this soul has no armour yet, so a
                    // soul that is already counted can still change or upgrade its pieces.
                    int cuenta = ItemAtrapaAlmasBase.contarMobsConMejoras(this.f_97732_.getPilaAtrapaAlmas());
                    if (cuenta >= 10) {
                        jugador.m_5661_(Component.m_237113_("❌ El Atrapa Almas Avanzado solo permite mejorar hasta 10 criaturas (10/10 alcanzado).").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                        jugador.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F);
                        return true;
                    }
                }

                // Picks the ItemMejoraArmadura for this slot with the highest material ordinal.
                // Because the comparison is strict, a tie keeps the earliest inventory slot.
                // Example: pieces with ordinals 1, 3 and 3 in slots 2, 5 and 9 give the piece in
                // slot 5.
                ItemMejoraArmadura mejorMejora = null;
                for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
                    ItemStack stack = jugador.m_150109_().m_8020_(i);
                    Item itemInventario = stack.m_41720_();
                    if (itemInventario instanceof ItemMejoraArmadura mejora) {
                        if (mejora.getRanura() == slot) {
                            if (mejorMejora == null || mejora.getMaterial().ordinal() > mejorMejora.getMaterial().ordinal()) {
                                mejorMejora = mejora;
                            }
                        }
                    }
                }

                if (mejorMejora != null) {
                    // The chosen item's registry id is stored locally. The packet names only the
                    // soul and the slot, not the item.
                    String nuevoId = ForgeRegistries.ITEMS.getKey(mejorMejora).toString();
                    asignarIdArmadura(alma, slot, nuevoId);
                    CanalRed.CANAL.sendToServer(
                            new PaqueteEquiparArmaduraAlma(indiceAlma, slotStr, false)
                    );
                    jugador.m_5496_(SoundEvents.f_11673_, 1.0F, 1.2F); // Sonido de equipar
                } else {
                    jugador.m_5661_(Component.m_237113_("❌ No tienes ninguna mejora de " + nombreParteEspanol(slot) + " en tu inventario.").m_130940_(ChatFormatting.RED), true);
                    jugador.m_5496_(SoundEvents.f_12507_, 1.0F, 1.0F); // Sonido error
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the four armour slots to DatosAlma's getters. Any other slot reads as empty.
     */
    private static String obtenerIdArmadura(DatosAlma alma, EquipmentSlot slot) {
        switch (slot) {
            case HEAD: return alma.getArmaduraCasco();
            case CHEST: return alma.getArmaduraPechera();
            case LEGS: return alma.getArmaduraPantalones();
            case FEET: return alma.getArmaduraBotas();
            default: return "";
        }
    }

    /**
     * Setter counterpart of obtenerIdArmadura. Slots other than the four armour slots are ignored.
     */
    private static void asignarIdArmadura(DatosAlma alma, EquipmentSlot slot, String id) {
        switch (slot) {
            case HEAD: alma.setArmaduraCasco(id); break;
            case CHEST: alma.setArmaduraPechera(id); break;
            case LEGS: alma.setArmaduraPantalones(id); break;
            case FEET: alma.setArmaduraBotas(id); break;
        }
    }

    /**
     * Part name used in the not-found message, with a generic word for any other slot.
     */
    private static String nombreParteEspanol(EquipmentSlot slot) {
        switch (slot) {
            case HEAD: return "Casco";
            case CHEST: return "Pechera";
            case LEGS: return "Pantalones";
            case FEET: return "Botas";
            default: return "Armadura";
        }
    }

    @Override
    public boolean m_6348_(double mx, double my, int boton) {
        // Only a left release ends dragging, the same button that starts it.
        if (boton == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            arrastrandoBarra = false;
        }
        return super.m_6348_(mx, my, boton);
    }

    @Override
    public boolean m_7979_(double mx, double my, int boton, double dX, double dY) {
        // Dragging is handled only in list mode with a drag in progress. Otherwise the base class
        // gets the event.
        if (modoVistaActual == MODO_LISTA && arrastrandoBarra) {
            int areaH = 154;
            int listY = this.f_97736_ + 45;
            // Maps the cursor height to a 0..1 position, centring the 25 px thumb on the cursor
            // over a 154 px track. Example: my = f_97736_ + 57.5 gives 0 and my = f_97736_ + 186.5
            // gives 1. The clamp holds positions past either end.
            float pos = ((float) my - listY - 12.5f) / (areaH - 25);
            posicionDesplazamiento = net.minecraft.util.Mth.m_14036_(pos, 0.0f, 1.0f);
            return true;
        }
        return super.m_7979_(mx, my, boton, dX, dY);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (modoVistaActual == MODO_LISTA) {
            List<DatosAlma> lista = this.f_97732_.getListaAlmas();
            int totalItems = lista.size();
            int visibleRows = 6;

            if (totalItems > visibleRows) {
                int maxOffset = totalItems - visibleRows;
                // Each wheel step moves the list by one row, 1 / (souls − 6) in fraction terms.
                // Example: 10 souls give a step of 0.25, so delta 1 from 0.5 goes to 0.25, toward
                // the top.
                float paso = 1.0f / maxOffset;
                posicionDesplazamiento = net.minecraft.util.Mth.m_14036_(posicionDesplazamiento - (float) delta * paso, 0.0f, 1.0f);
            }
            // With six or fewer souls nothing moves, but the wheel event is still consumed in list
            // mode.
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public void m_7379_() {

        // The close button calls this method. It sends the current tick marks as list positions
        // before the base close runs, so ticks changed without summoning or storing are saved
        // here.
        List<Integer> marcados = new ArrayList<>();
        for (int i = 0; i < estadosSeleccionados.size(); i++) {
            if (estadosSeleccionados.get(i)) {
                marcados.add(i);
            }
        }

        CanalRed.CANAL.sendToServer(
                new PaqueteSeleccionarAlmas(marcados)
        );
        super.m_7379_();
    }

    /**
     * Draws the book picker over the screen: a darkening layer, a box sized for up to five books,
     * a close box and one row per book. The layout numbers match the modal branch of m_6375_.
     */
    private void renderizarModalSeleccionLibro(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        net.minecraft.world.entity.player.Player p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        // Without a local player nothing is drawn this frame, but the modal stays open.
        if (p == null) return;

        // 1. Capa semi-transparente oscura superior
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

        int mW = 260;
        // At most five rows, so the modal is between 40 and 170 px tall and fits within the 258 px
        // panel height.
        int filas = Math.min(slotsLibrosInventario.size(), 5);
        int mH = 40 + filas * 26;
        int mX = this.f_97735_ + (this.f_97726_ - mW) / 2;
        int mY = this.f_97736_ + (this.f_97727_ - mH) / 2;

        // 2. Tarjeta principal con diseño arcano
        g.m_280509_(mX, mY, mX + mW, mY + mH, 0xFF152233);
        g.m_280637_(mX, mY, mW, mH, 0xFFBB8FCE);

        // Cabecera de la ventana modal
        g.m_280509_(mX + 1, mY + 1, mX + mW - 1, mY + 22, 0xFF222C4A);
        g.m_280056_(this.f_96547_, "📖 Selecciona un Libro Encantado", mX + 8, mY + 6, 0xFFFFFFFF, false);

        // Botón de Cerrar (X) en la modal
        int cX = mX + mW - 18;
        int cY = mY + 4;
        // Only the close box's colour reacts to the cursor; closing happens in m_6375_.
        boolean hover = mx >= cX && mx <= cX + 14 && my >= cY && my <= cY + 14;
        g.m_280509_(cX, cY, cX + 14, cY + 14, hover ? 0xFFAA0000 : 0xFF922B21);
        g.m_280056_(this.f_96547_, "✕", cX + 3, cY + 3, 0xFFFFFFFF, false);

        // 3. Renderizar la lista de libros del inventario
        ItemStack bookHover = ItemStack.f_41583_;
        for (int i = 0; i < filas; i++) {
            int slotInv = slotsLibrosInventario.get(i);
            // Reads the inventory slot live on each frame, so the row shows whatever is in that
            // slot now, not necessarily what the scan found.
            ItemStack s = p.m_150109_().m_8020_(slotInv);

            int fX = mX + 8;
            int fY = mY + 28 + i * 26;
            int fW = mW - 16;

            boolean hFila = mx >= fX && mx <= fX + fW && my >= fY && my <= fY + 24;
            g.m_280509_(fX, fY, fX + fW, fY + 24, hFila ? 0xFF3A4068 : 0xFF1D2232);
            g.m_280637_(fX, fY, fW, 24, hFila ? 0xFFBB8FCE : 0xFF2C3E50);

            // Icono de libro a la izquierda
            g.m_280480_(s, fX + 4, fY + 4);

            // Nombre descriptivo del encantamiento del libro
            java.util.Map<net.minecraft.world.item.enchantment.Enchantment, Integer> encs = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(s);
            String bookN = "Libro Encantado";
            // The label uses the first enchantment DatosAlma accepts, formatted from the m_135815_
            // part of its id with _ and its level appended. If none is accepted it uses the first
            // entry's own name. Extra enchantments add (+n), so a book with three enchantments
            // ends in (+2).
            if (!encs.isEmpty()) {
                net.minecraft.world.item.enchantment.Enchantment firstValid = null;
                int lvl = 1;
                for (java.util.Map.Entry<net.minecraft.world.item.enchantment.Enchantment, Integer> entry : encs.entrySet()) {
                    ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(entry.getKey());
                    if (id != null && DatosAlma.esEncantamientoValido(id.m_135815_())) {
                        firstValid = entry.getKey();
                        lvl = entry.getValue();
                        break;
                    }
                }
                if (firstValid != null) {
                    ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(firstValid);
                    bookN = DatosAlma.formatearNombreEncantamiento(id.m_135815_() + "_" + lvl);
                } else {
                    java.util.Map.Entry<net.minecraft.world.item.enchantment.Enchantment, Integer> first = encs.entrySet().iterator().next();
                    net.minecraft.world.item.enchantment.Enchantment enc = first.getKey();
                    int l = first.getValue();
                    bookN = enc.m_44700_(l).getString();
                }
                if (encs.size() > 1) {
                    bookN = bookN + " (+" + (encs.size() - 1) + ")";
                }
            }
            // Truncated to the row width less 30 px, leaving room for the icon and margins.
            String bookTrunc = this.f_96547_.m_92834_(bookN, fW - 30);
            g.m_280056_(this.f_96547_, bookTrunc, fX + 26, fY + 8, hFila ? 0xFFFFFFFF : 0xFFD7BDE2, false);

            // The hovered row supplies the stack for the item tooltip drawn after the loop.
            if (hFila) {
                bookHover = s;
            }
        }

        // Renderizar Tooltip nativo con los detalles del encantamiento al pasar el cursor por encima
        if (!bookHover.m_41619_()) {
            // Drawn after every row, so no row covers it.
            g.m_280153_(this.f_96547_, bookHover, mx, my);
        }
    }

}
