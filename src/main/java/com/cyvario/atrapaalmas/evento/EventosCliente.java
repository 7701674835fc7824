package com.cyvario.atrapaalmas.evento;

import com.cyvario.atrapaalmas.cliente.GestorAlmasCliente;
import com.cyvario.atrapaalmas.cliente.GestorTacticasCliente;
import com.cyvario.atrapaalmas.gui.PantallaMenuRadialOrdenes;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteAccionIndividual;
import com.cyvario.atrapaalmas.red.PaqueteDesmontarJefe;
import com.cyvario.atrapaalmas.red.PaqueteDisparoMonturaConMirada;
import com.cyvario.atrapaalmas.red.PaqueteEjecutarCarga;
import com.cyvario.atrapaalmas.red.PaqueteInputVuelo;
import com.cyvario.atrapaalmas.red.PaqueteMontarJefeDistancia;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only subscriber on the Forge bus. All state here is static, so it is shared by every
 * handler and survives between worlds until overwritten.
 */
@Mod.EventBusSubscriber(modid = "atrapaalmas", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class EventosCliente {

    // Lista de IDs de los mobs seleccionados actualmente
    private static final Set<Integer> idsMobsSeleccionados = new HashSet<>();

    // Candado anti-rebotes para evitar que la rueda del ratón se detecte varias veces en un mismo click
    private static long ultimoTiempoClicRueda = 0;

    // =========================================================================
    // BLOQUEAR ENTRADAS DEL PERSONAJE MIENTRAS VUELAS MONTADO
    // =========================================================================
    @SubscribeEvent
    public static void alActualizarInputMovimiento(MovementInputUpdateEvent evento) {
        // Runs on every movement input update. It only changes the input while the vehicle is an
        // EnderDragon or WitherBoss, and leaves other vehicles untouched.
        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91074_ == null || cliente.f_91074_.m_20202_() == null) return;

        Entity vehiculo = cliente.f_91074_.m_20202_();
        boolean esJefe = vehiculo instanceof EnderDragon || vehiculo instanceof WitherBoss;
        if (!esJefe) return;

        // Anulamos estas dos entradas mientras se monta un jefe.
        evento.getInput().f_108573_ = false;
        // Both flags are cleared after the input has been computed, so the ridden boss never sees
        // them as set.
        evento.getInput().f_108572_ = false;
    }

    // =========================================================================
    // ESCUCHAR TECLAS DE VUELO Y ENVIAR INPUT EN EL TICK DE CLIENTE
    // =========================================================================
    private static long ultimoEnvioInputVuelo = 0;
    /**
     * These hold the last sent state of space and shift, so a change can be sent on the same tick
     * it happens.
     */
    private static boolean vuelo_espacio = false;
    private static boolean vuelo_shift = false;

    @SubscribeEvent
    public static void alTickCliente(TickEvent.ClientTickEvent evento) {
        // Acts only in the END phase, so this runs once per tick.
        if (evento.phase != TickEvent.Phase.END) return;

        Minecraft cliente = Minecraft.m_91087_();
        // Resetting to false when not riding means the first tick on a new mount counts any held
        // key as a change and sends it at once. Riding a non-boss vehicle returns below without
        // resetting.
        if (cliente.f_91074_ == null || cliente.f_91074_.m_20202_() == null) {
            vuelo_espacio = false;
            vuelo_shift = false;
            return;
        }

        Entity vehiculo = cliente.f_91074_.m_20202_();
        boolean esJefe = vehiculo instanceof EnderDragon || vehiculo instanceof WitherBoss;
        if (!esJefe) return;

        // Keys are polled straight from the GLFW window. This reads the physical space and shift
        // keys whatever their bindings are, and it works even while a screen is open.
        long ventana = Minecraft.m_91087_().m_91268_().m_85439_();

        // Leemos el estado de teclas en crudo vía GLFW.
        boolean espacioPresionado = GLFW.glfwGetKey(ventana, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
        boolean shiftPresionado = GLFW.glfwGetKey(ventana, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(ventana, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

        // Detección de cambios para envío inmediato.
        boolean cambioEstado = (espacioPresionado != vuelo_espacio) || (shiftPresionado != vuelo_shift);
        vuelo_espacio = espacioPresionado;
        vuelo_shift = shiftPresionado;

        boolean esDragon = vehiculo instanceof EnderDragon;
        boolean disparandoAliento = false;

        // Breath input is read only for the dragon, with no screen open and the held stack empty.
        // The dragon's left click is handled here by polling, not in alHacerClicMontado.
        if (esDragon && cliente.f_91080_ == null && cliente.f_91074_.m_21205_().m_41619_()) {
            disparandoAliento = GLFW.glfwGetMouseButton(ventana, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        }

        // Enviar al servidor: cada 50ms, cuando cambia algún estado o mientras se dispara el aliento.
        long ahora = System.currentTimeMillis();
        // A packet goes out on any key change, on every tick while breath is held, or once more
        // than 50 ms have passed since the last send. A gap of exactly 50 ms does not qualify.
        if (cambioEstado || disparandoAliento || (ahora - ultimoEnvioInputVuelo) > 50) {
            ultimoEnvioInputVuelo = ahora;

            float yaw = cliente.f_91074_.m_146908_();
            float pitch = cliente.f_91074_.m_146909_();

            CanalRed.CANAL.sendToServer(new PaqueteInputVuelo(vuelo_espacio, vuelo_shift, disparandoAliento, yaw, pitch));
        }
    }

    // =========================================================================
    // ESCUCHAR TECLA CONTROL IZQUIERDO/DERECHO PARA DESMONTAR
    // =========================================================================
    @SubscribeEvent
    public static void alPulsarControlParaDesmontar(InputEvent.Key evento) {
        // Only the initial PRESS counts. Repeat and release actions are ignored, so holding
        // Control sends one dismount request.
        if (evento.getAction() != GLFW.GLFW_PRESS) return;

        // Comprobar si es Control Izquierdo o Control Derecho
        if (evento.getKey() != GLFW.GLFW_KEY_LEFT_CONTROL && evento.getKey() != GLFW.GLFW_KEY_RIGHT_CONTROL) return;

        Minecraft cliente = Minecraft.m_91087_();
        // Control is left alone while any screen is open, so it still works in text fields and
        // menus.
        if (cliente.f_91080_ != null) return; // No interceptar en menús ni pantallas abiertas
        if (cliente.f_91074_ == null || cliente.f_91074_.m_20202_() == null) return;

        Entity vehiculo = cliente.f_91074_.m_20202_();
        boolean esJefe = vehiculo instanceof EnderDragon || vehiculo instanceof WitherBoss;
        if (esJefe) {
            // Notificar al servidor para desmontar
            CanalRed.CANAL.sendToServer(new PaqueteDesmontarJefe());
        }
    }

    // =========================================================================
    // MENÚ RADIAL DE ÓRDENES
    // =========================================================================
    @SubscribeEvent
    public static void alPulsarTeclaShift(InputEvent.Key evento) {
        if (evento.getAction() != GLFW.GLFW_PRESS) return;

        // This handler and the Control one both listen to InputEvent.Key, and each filters for its
        // own keys.
        Minecraft cliente = Minecraft.m_91087_();
        
        // Si el jugador está montando un Dragón o Wither, Shift queda reservado para el vuelo
        // y no abre este menú radial.
        if (cliente.f_91074_ != null && cliente.f_91074_.m_20202_() != null) {
            Entity vehiculo = cliente.f_91074_.m_20202_();
            if (vehiculo instanceof EnderDragon ||
                vehiculo instanceof WitherBoss) {
                return;
            }
        }

        // Verificar si la tecla presionada es Shift o la tecla asignada a agacharse
        boolean esShift = evento.getKey() == GLFW.GLFW_KEY_LEFT_SHIFT || 
                          evento.getKey() == GLFW.GLFW_KEY_RIGHT_SHIFT ||
                          (cliente.f_91066_ != null && cliente.f_91066_.f_92090_.m_90832_(evento.getKey(), evento.getScanCode()));

        // Opening the menu also requires that no screen is already open. Without that, Shift
        // inside the menu would open it again.
        if (esShift && cliente.f_91080_ == null) { 
            if (cliente.f_91074_ == null) return;

            // Buscar libro de atrapa almas en las manos del jugador
            ItemStack pilaMaestro = ItemStack.f_41583_;
            // The main hand is checked first. If both hands hold a master book, the main-hand
            // stack supplies the soul count.
            if (esLibroMaestro(cliente.f_91074_.m_21205_())) {
                pilaMaestro = cliente.f_91074_.m_21205_();
            } else if (esLibroMaestro(cliente.f_91074_.m_21206_())) {
                pilaMaestro = cliente.f_91074_.m_21206_();
            }

            if (!pilaMaestro.m_41619_()) {
                int cantidadAlmas = ItemAtrapaAlmasBase.obtenerAlmas(pilaMaestro).size();
                cliente.m_91152_(new PantallaMenuRadialOrdenes(false, cantidadAlmas));
            }
        }
    }

    /**
     * Accepts null and returns false for it. It is true only for an ItemAtrapaAlmasBase whose
     * esMaestro() is true.
     */
    private static boolean esLibroMaestro(ItemStack pila) {
        if (pila != null) {
            Item item = pila.m_41720_();
            if (item instanceof ItemAtrapaAlmasBase base) {
                return base.esMaestro();
            }
        }
        return false;
    }

    // =========================================================================
    // SISTEMA DE ORDENES, SELECCIÓN DE ALMAS Y GUARDIA
    // =========================================================================

    /**
     * Escuchamos cuando algo provoca la tecla de "Pick Block" (Centro del Ratón).
     * Se dispara a través del sistema en lugar del evento crudo.
     */
    @SubscribeEvent
    public static void alPresionarTeclaInteraccion(InputEvent.InteractionKeyMappingTriggered evento) {
        // Only pick-block triggers are handled. Other interaction keys pass through untouched.
        if (evento.isPickBlock()) {
            Minecraft cliente = Minecraft.m_91087_();
            if (cliente.f_91074_ == null || cliente.f_91073_ == null) return;

            // Ejecutar la lógica de selección de mobs o mandar a guardia
            boolean procesado = procesarClicRuedaRaton(cliente);
            // Cancelling and turning off the swing happens only when a click was actually used.
            // Otherwise normal pick-block still runs.
            if (procesado) {
                // Cancelamos la interacción original para que el juego no nos cambie el bloque en mano
                evento.setCanceled(true);
                evento.setSwingHand(false);
            }
        }
    }

    /**
     * Escuchamos el botón central del ratón (botón 2 en código) como respaldo.
     */
    @SubscribeEvent
    public static void alPulsarBotonRaton(InputEvent.MouseButton.Pre evento) {
        // Button 2 is the middle button. The same click can also arrive as the pick-block trigger
        // above, and the 180 ms guard in procesarClicRuedaRaton lets only the first of the two
        // act.
        if (evento.getButton() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE && evento.getAction() == GLFW.GLFW_PRESS) {
            Minecraft cliente = Minecraft.m_91087_();
            if (cliente.f_91074_ == null || cliente.f_91073_ == null) return;

            boolean procesado = procesarClicRuedaRaton(cliente);
            if (procesado) {
                evento.setCanceled(true);
            }
        }
    }

    /**
     * Método central que procesa el comportamiento de la rueda del ratón:
     * 1. Clic de rueda en mob aliado = Quitar guardia, o Marcar/Desmarcar para selección.
     * 2. Clic de rueda en otro ser vivo = Enviar orden de ataque a todos los seleccionados.
     * 3. Clic de rueda en bloque/suelo = Ordenar guardia en la posición.
     */
    private static boolean procesarClicRuedaRaton(Minecraft cliente) {
        // Returns true when the click was used, so the caller can cancel the game's own handling.
        long tiempoActual = System.currentTimeMillis();
        // Prevenir dobles peticiones en un mismo clic con 180ms de distancia
        if (tiempoActual - ultimoTiempoClicRueda < 180) return false;
        // The timestamp is stored before any check below. Any wheel click within 180 ms of the
        // last one is rejected, even if that earlier click did nothing.
        ultimoTiempoClicRueda = tiempoActual;

        if (cliente.f_91074_ == null || cliente.f_91073_ == null) return false;
        // Selected mobs that died or are no longer loaded are dropped before any order is sent.
        idsMobsSeleccionados.removeIf(id -> !(cliente.f_91073_.m_6815_(id) instanceof Mob mob && mob.m_6084_()));

        // Obtenemos la entidad que se está apuntando a una distancia prudente (20 bloques)
        Entity entidadApuntada = obtenerEntidadApuntada(cliente, 20.0);

        // 1. CASO: Marcar como aliado a mandar / Desmarcar guardia (si eres dueño del mob)
        if (entidadApuntada instanceof Mob mobClickeado) {
            // Owned allies are handled first. Clicking your own soul never counts as an attack
            // target, even when others are selected.
            if (GestorAlmasCliente.esAlmaAliada(mobClickeado) && GestorAlmasCliente.esDueno(mobClickeado, cliente.f_91074_)) {
                int idMob = mobClickeado.m_19879_();

                // Si el mob tiene guardia, le quitamos la guardia con la rueda del ratón y se vuelve a seguir
                if (GestorAlmasCliente.estaEnGuardia(mobClickeado)) {
                    // Enviar al servidor orden de quitar guardia
                    CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearQuitarGuardia(idMob));
                    // Actualizar visualización de cliente al instante
                    GestorAlmasCliente.actualizarGuardia(idMob, false);
                    // Quitarlo de la lista de seleccionados, por si se había marcado
                    idsMobsSeleccionados.remove(idMob);

                    cliente.f_91074_.m_5496_(SoundEvents.f_12211_.m_203334_(), 1.0F, 1.2F);
                    cliente.f_91074_.m_5661_(
                        Component.m_237113_("🛡 Se ha quitado la guardia a tu " + mobClickeado.m_7755_().getString() + ". ¡Ahora te sigue!")
                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        true
                    );
                    // Guard removal returns early, so the same click does not also mark the mob.
                    return true;
                }

                // Alternar selección (marcado o desmarcado)
                if (idsMobsSeleccionados.contains(idMob)) {
                    idsMobsSeleccionados.remove(idMob);
                    cliente.f_91074_.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.8F, 0.9F);
                    cliente.f_91074_.m_5661_(
                        Component.m_237113_("❌ " + mobClickeado.m_7755_().getString() + " desmarcado (" + idsMobsSeleccionados.size() + " seleccionados).")
                            .m_130940_(ChatFormatting.YELLOW),
                        true
                    );
                } else {
                    idsMobsSeleccionados.add(idMob);
                    cliente.f_91074_.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.0F, 1.5F);
                    int nivel = GestorAlmasCliente.obtenerNivel(mobClickeado);
                    cliente.f_91074_.m_5661_(
                        Component.m_237113_("⭐ " + mobClickeado.m_7755_().getString() + " [Nvl " + nivel + "] marcado (" + idsMobsSeleccionados.size() + " seleccionados). Pulsa rueda en enemigo o bloque.")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                        true
                    );
                }
                // The count in each message is read after the set changes. Marking a third mob,
                // for example, reports "3 seleccionados".
                return true;
            }
        }

        // 2. CASO: Ordenar ataque (si hay mobs seleccionados y apuntas a un ser vivo distinto)
        if (!idsMobsSeleccionados.isEmpty() && entidadApuntada instanceof LivingEntity victima) {
            // The player and already selected mobs are never valid targets. If the check fails,
            // the code falls through to the block raycast below.
            if (victima != cliente.f_91074_ && !idsMobsSeleccionados.contains(victima.m_19879_())) {
                // The count is taken before the set is cleared, so the message reports how many
                // mobs got the order.
                int totalMobs = idsMobsSeleccionados.size();
                // Enviar paquete de ataque por cada mob
                for (int idAliado : idsMobsSeleccionados) {
                    CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenAtaque(idAliado, victima.m_19879_()));
                }

                // Limpiar selección una vez atacado
                idsMobsSeleccionados.clear();

                cliente.f_91074_.m_5496_(SoundEvents.f_215769_, 0.8F, 1.4F);
                cliente.f_91074_.m_5661_(
                    Component.m_237113_("⚔ ¡Tus " + totalMobs + " criaturas van a atacar a " + victima.m_7755_().getString() + " a muerte!")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                    true
                );
                return true;
            }
        }

        // 3. CASO: Ordenar guardia (si hay mobs seleccionados y apuntas a un bloque)
        if (!idsMobsSeleccionados.isEmpty()) {
            // Hacemos un raytrace de bloques manualmente hasta 20 metros
            Vec3 posicionOjos = cliente.f_91074_.m_20299_(1.0f);
            // The eye position and look vector use partial tick 1.0, the position at the end of
            // the current tick.
            Vec3 direccionMirada = cliente.f_91074_.m_20252_(1.0f);
            Vec3 puntoFinal = posicionOjos.m_82549_(direccionMirada.m_82490_(20.0));

            BlockHitResult impactoBloque = cliente.f_91073_.m_45547_(new ClipContext(
                posicionOjos,
                puntoFinal,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                cliente.f_91074_
            ));

            if (impactoBloque.m_6662_() == HitResult.Type.BLOCK) {
                // The target is the block next to the clicked face, not the clicked block.
                // Clicking the top of a block at y=64 sends the guard to y=65.
                BlockPos posDestino = impactoBloque.m_82425_().m_121945_(impactoBloque.m_82434_());

                int totalMobs = idsMobsSeleccionados.size();
                // Enviar orden de guardia para cada mob seleccionado
                for (int idAliado : idsMobsSeleccionados) {
                    CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenGuardia(idAliado, posDestino));
                    // The guard state is set on the client at once, so the mobs count as on guard
                    // before the server answers.
                    GestorAlmasCliente.actualizarGuardia(idAliado, true); // Cambiar vinculo en cliente de forma instantánea
                }

                // Limpiar selección una vez enviados a guardia
                idsMobsSeleccionados.clear();

                cliente.f_91074_.m_5496_(SoundEvents.f_12326_, 1.0F, 1.5F);
                cliente.f_91074_.m_5661_(
                    Component.m_237113_("🛡 Tus " + totalMobs + " criaturas han ido a hacer guardia en esa posición.")
                        .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD),
                    true
                );
                return true;
            }
        }

        // Returns false when nothing is selected and no owned ally was clicked, or when the ray
        // finds no block within 20 blocks.
        return false;
    }

    /**
     * Obtiene la entidad bajo la mirilla del jugador (emulando el raycasting del vanilla).
     */
    public static Entity obtenerEntidadApuntada(Minecraft cliente, double alcanceMaximo) {
        // Returns null when no player or level exists, or when nothing is hit.
        if (cliente.f_91074_ == null || cliente.f_91073_ == null) return null;

        // Usar la entidad apuntada si Minecraft ya la detectó nativamente
        if (cliente.f_91076_ != null) {
            // When the game already has a targeted entity, it is returned at once and
            // alcanceMaximo is not applied to it. The range below limits only the manual search.
            return cliente.f_91076_;
        }

        Vec3 posicionOjos = cliente.f_91074_.m_20299_(1.0f);
        Vec3 direccionMirada = cliente.f_91074_.m_20252_(1.0f);
        Vec3 puntoFinal = posicionOjos.m_82549_(direccionMirada.m_82490_(alcanceMaximo));
        // A block in the way ends the ray there, so an entity behind a wall is not picked.
        HitResult impactoBloque = cliente.f_91073_.m_45547_(new ClipContext(posicionOjos, puntoFinal, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, cliente.f_91074_));
        if (impactoBloque.m_6662_() != HitResult.Type.MISS) puntoFinal = impactoBloque.m_82450_();

        // Caja de búsqueda en el entorno de la trayectoria
        AABB cajaBusqueda = cliente.f_91074_.m_20191_()
                .m_82369_(direccionMirada.m_82490_(alcanceMaximo))
                .m_82400_(1.5);

        Entity entidadMasCercana = null;
        // Distances are compared as squares, so no square root is needed. A range of 20 gives a
        // limit of 400.
        double menorDistancia = alcanceMaximo * alcanceMaximo;

        // Filtramos las entidades seleccionables que no sean espectadores
        for (Entity entidad : cliente.f_91073_.m_6249_(cliente.f_91074_, cajaBusqueda, e -> !e.m_5833_() && e.m_6087_())) {
            // Each box is grown by 0.35, so a ray that just misses a thin mob still picks it.
            AABB cajaColision = entidad.m_20191_().m_82400_(0.35); // Tolerancia leve
            Optional<Vec3> interseccion = cajaColision.m_82371_(posicionOjos, puntoFinal);

            if (interseccion.isPresent()) {
                double distanciaSq = posicionOjos.m_82557_(interseccion.get());
                // The closest hit point wins. Of two overlapping entities, the one whose grown box
                // the ray enters first is returned.
                if (distanciaSq < menorDistancia) {
                    menorDistancia = distanciaSq;
                    entidadMasCercana = entidad;
                }
            }
        }

        return entidadMasCercana;
    }

    /**
     * Ocultar el nombre estándar de las almas aliadas y reemplazarlo por su NIVEL
     * solo cuando miramos directamente a la criatura.
     */
    @SubscribeEvent
    public static void alRenderizarEtiquetaNombre(RenderNameTagEvent evento) {
        Entity entidadRender = evento.getEntity();

        // Only allied souls are handled. For an allied soul with another owner, the method returns
        // without setting a result, so its default tag is kept.
        if (entidadRender instanceof Mob mobAliado && GestorAlmasCliente.esAlmaAliada(mobAliado)) {
            Minecraft cliente = Minecraft.m_91087_();
            if (cliente.f_91074_ == null) return;

            // Solo si el mob marcado tiene a este jugador registrado en su memoria
            if (!GestorAlmasCliente.esDueno(mobAliado, cliente.f_91074_)) return;

            // Comprobamos si lo estamos mirando directamente
            boolean mirandoDirectamente = false;
            // The game's own target and hit result are checked first. The manual 15-block search
            // runs only when both fail, because it costs an entity scan on every tag render.
            if (cliente.f_91076_ == mobAliado) {
                mirandoDirectamente = true;
            } else if (cliente.f_91077_ instanceof EntityHitResult hit && hit.m_82443_() == mobAliado) {
                mirandoDirectamente = true;
            }

            if (!mirandoDirectamente) {
                Entity apuntada = obtenerEntidadApuntada(cliente, 15.0);
                if (apuntada == mobAliado) {
                    mirandoDirectamente = true;
                }
            }

            if (mirandoDirectamente) {
                // Mostrar solo el NIVEL cuando se le mira
                int nivel = GestorAlmasCliente.obtenerNivel(mobAliado);
                evento.setContent(
                    Component.m_237113_("Nvl " + nivel)
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                );
                // ALLOW forces the level label to show. DENY hides the tag entirely while the mob
                // is not looked at.
                evento.setResult(Event.Result.ALLOW);
            } else {
                // Ocultar completamente el rótulo cuando no lo estamos mirando
                evento.setResult(Event.Result.DENY);
            }
        }
    }

    // =========================================================================
    // RENDERIZADO ESPIRITUAL & COMPAÑEROS TRANSLÚCIDOS
    // =========================================================================
    private static boolean renderizandoAlmaTranslucida = false;

    /**
     * Handles RenderLivingEvent.Pre for every living entity. Only allied souls are redrawn
     * translucent.
     */
    @SubscribeEvent
    public static void antesDeRenderizarMob(RenderLivingEvent.Pre<?, ?> evento) {
        // ejecutarRenderTranslucido calls the renderer again, and that fires this same event for
        // the same entity. The flag lets the nested call through without cancelling it and stops
        // endless recursion.
        if (renderizandoAlmaTranslucida) return;

        LivingEntity entidad = evento.getEntity();
        if (GestorAlmasCliente.esAlmaAliada(entidad)) {
            // The event is cancelled before drawing. If the translucent pass throws, the exception
            // is dropped and the mob is not drawn that frame.
            evento.setCanceled(true); // Evitamos el renderizado normal opaco
            renderizandoAlmaTranslucida = true;
            try {
                ejecutarRenderTranslucido(evento);
            } catch (Exception e) {
                // Ignorar
            } finally {
                // The flag is reset in finally, so an exception cannot leave every later allied
                // soul drawn through the normal path.
                renderizandoAlmaTranslucida = false;
            }
        }
    }

    /**
     * The unchecked casts assume the renderer is a LivingEntityRenderer. Any ClassCastException is
     * swallowed by the caller.
     */
    @SuppressWarnings("unchecked")
    private static void ejecutarRenderTranslucido(RenderLivingEvent.Pre<?, ?> evento) {
        LivingEntity entidad = evento.getEntity();
        LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> renderer = (LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>) evento.getRenderer();
        MultiBufferSource bufferOriginal = evento.getMultiBufferSource();

        ResourceLocation texturaEntidad = renderer.m_5478_(entidad);
        RenderType tipoTranslucidoMob = RenderType.m_110473_(texturaEntidad);

        // Each render type is sorted by a substring of its lowercased toString(). Armor, held
        // items and glint keep their own type. Types that are already translucent, or that draw
        // another texture than the entity's (collar, wool, eyes, overlays), are kept. All others
        // are sent to a translucent type built from the entity texture. Every consumer is
        // wrapped in ConsumidorVerticesEspiritual.
        MultiBufferSource bufferTranslucido = tipoRender -> {
            String nombreTipo = tipoRender.toString().toLowerCase();
            // Protegemos armaduras y elementos en la mano para mantenerlos opacos
            if (nombreTipo.contains("armor") || nombreTipo.contains("item") || nombreTipo.contains("held") || nombreTipo.contains("glint")) {
                VertexConsumer consumidorOriginal = bufferOriginal.m_6299_(tipoRender);
                return new ConsumidorVerticesEspiritual(consumidorOriginal);
            }

            RenderType tipoDestino = nombreTipo.contains("translucent") || !nombreTipo.contains(texturaEntidad.toString()) ? tipoRender : tipoTranslucidoMob;
            VertexConsumer consumidorOriginal = bufferOriginal.m_6299_(tipoDestino);
            return new ConsumidorVerticesEspiritual(consumidorOriginal);
        };

        // The body is drawn with the entity's own m_146908_ value as the yaw argument.
        renderer.m_7392_(
            entidad,
            entidad.m_146908_(),
            evento.getPartialTick(),
            evento.getPoseStack(),
            bufferTranslucido,
            evento.getPackedLight()
        );

        // m_109911_ is called only when the original source is a BufferSource. Any other source is
        // left as it is.
        if (bufferOriginal instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109911_();
        }
    }

    /**
     * Draws a cyan box just above the feet of each selected mob. It uses the event's pose and
     * buffers, so it follows the entity's position.
     */
    @SubscribeEvent
    public static void despuesDeRenderizarMob(RenderLivingEvent.Post<?, ?> evento) {
        LivingEntity entidad = evento.getEntity();

        if (idsMobsSeleccionados.contains(entidad.m_19879_())) {
            PoseStack poseStack = evento.getPoseStack();
            poseStack.m_85836_();

			// The radius is 0.75 times m_20205_, with a minimum of 0.48. A width of 0.6 gives
			// 0.45, which is raised to 0.48. A width of 1.4 gives 1.05.
			float radio = Math.max(0.48F, entidad.m_20205_() * 0.75F);
			double yMin = 0.03;
			double yMax = 0.2;
			VertexConsumer bufferLineas = evento.getMultiBufferSource().m_6299_(RenderType.m_110504_());
			LevelRenderer.m_109608_(
					poseStack,
					bufferLineas,
					-radio, yMin, -radio,
					radio, yMax, radio,
					0.0F, 0.85F, 1.0F, 1.0F
			);

            // The push above and this pop must stay paired, or later renders in the same frame
            // inherit the changed pose.
            poseStack.m_85849_();
        }
    }

    // =========================================================================
    // MOMENTO EN QUE SE MONTA UN JEFE (para mostrar el HUD de controles)
    // =========================================================================
    private static long tiempoInicioMonturaMs = 0;
    /**
     * -1 marks having no vehicle. It is stored every tick, so dismounting and then remounting the
     * same boss restarts the HUD timer.
     */
    private static int idVehiculoAnterior = -1;

    @SubscribeEvent
    public static void tickMonturaCliente(TickEvent.ClientTickEvent evento) {
        if (evento.phase == TickEvent.Phase.END) {
            Minecraft cliente = Minecraft.m_91087_();
            // Tracking stops while there is no level and while m_91104_ is true, so the vehicle ID
            // is not updated in those ticks.
            if (cliente.f_91073_ == null || cliente.m_91104_()) return;

            if (cliente.f_91074_ != null) {
                Entity vehiculoActual = cliente.f_91074_.m_20202_();
                int idVehiculoActual = (vehiculoActual != null) ? vehiculoActual.m_19879_() : -1;

                // Si estamos montados en un jefe y el ID del vehículo ha cambiado, reiniciamos el temporizador de los 5 segundos.
                boolean esJefe = vehiculoActual instanceof EnderDragon || vehiculoActual instanceof WitherBoss;
                if (esJefe) {
                    // The timer restarts only when the vehicle is a boss and its ID differs from
                    // the previous tick. This starts the 5-second HUD window.
                    if (idVehiculoActual != idVehiculoAnterior) {
                        tiempoInicioMonturaMs = System.currentTimeMillis();
                    }
                }
                idVehiculoAnterior = idVehiculoActual;
            }
        }
    }

    // Disparos de la montura con los botones del ratón
    @SubscribeEvent
    public static void alHacerClicMontado(InputEvent.MouseButton.Pre evento) {
        // Shares MouseButton.Pre with two other handlers. This one needs a mounted player and the
        // remote-mount one needs an unmounted player, so they never both act on one click.
        if (evento.getAction() != GLFW.GLFW_PRESS) return;

        Minecraft cliente = Minecraft.m_91087_();
        // No interceptar con un menú/inventario abierto
        if (cliente.f_91080_ != null) return;

        // Si no estamos montados en ningún vehículo, dejar que el juego actúe normal
        if (cliente.f_91074_ == null || cliente.f_91074_.m_20202_() == null) return;

        // CRÍTICO: Verificar que las manos estén LIBRES (evitando conflictos con el libro maestro o armas)
        if (!cliente.f_91074_.m_21205_().m_41619_()) return;

        Entity vehiculo = cliente.f_91074_.m_20202_();
        boolean esJefe = vehiculo instanceof EnderDragon || vehiculo instanceof WitherBoss;
        if (!esJefe) return;

        // Tomar los ángulos actuales de la mirada del jugador
        float yaw = cliente.f_91074_.m_146908_();
        float pitch = cliente.f_91074_.m_146909_();

        // A right click always sends a secondary shot, with false as the last argument, for either
        // boss.
        if (evento.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // Botón derecho del ratón disparo secundario (Cráneo o Fuego)
            CanalRed.CANAL.sendToServer(new PaqueteDisparoMonturaConMirada(yaw, pitch, false));
            evento.setCanceled(true);
        } else if (evento.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) { // Botón izquierdo del ratón disparo primario
            // A left click sends a shot only for the Wither. For the dragon the click is only
            // cancelled, because breath comes from the tick polling in alTickCliente.
            if (vehiculo instanceof WitherBoss) {
                CanalRed.CANAL.sendToServer(new PaqueteDisparoMonturaConMirada(yaw, pitch, true));
            }
            evento.setCanceled(true);
        }
    }

    // =========================================================================
    // INTERCEPTOR DE BOTÓN DERECHO PARA MONTAR JEFES A DISTANCIA (Enderdragón / Wither)
    // =========================================================================
    @SubscribeEvent
    public static void alIntentarMontarJefeDistancia(InputEvent.MouseButton.Pre evento) {
        // Only a right-button PRESS reaches the search below.
        if (evento.getAction() != GLFW.GLFW_PRESS || evento.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;

        Minecraft cliente = Minecraft.m_91087_();
        // Acts only with no screen open, with a level loaded and while not riding anything.
        if (cliente.f_91080_ != null || cliente.f_91074_ == null || cliente.f_91074_.m_20202_() != null
                || cliente.f_91073_ == null) return; // Ya estás montado u ocupado

        // CRÍTICO: Verificar si tiene las manos LIBRES, o si tiene un Libro Maestro en las manos.
        // Si tiene cualquier otro objeto (como comida, bloques, o armas), dejaremos que el juego actúe normal.
        boolean manoVacia = cliente.f_91074_.m_21205_().m_41619_();
        // Any ItemAtrapaAlmasBase counts here, not only master books.
        boolean tieneLibro = !cliente.f_91074_.m_21205_().m_41619_() && cliente.f_91074_.m_21205_().m_41720_() instanceof ItemAtrapaAlmasBase;

        if (!manoVacia && !tieneLibro) return;

        Vec3 posicionOjos = cliente.f_91074_.m_146892_();
        // The look vector is normalized again so that the dot product below is the cosine of the
        // angle to each boss.
        Vec3 vectorMirada = cliente.f_91074_.m_20154_().m_82541_(); // Vector de mirada normalizado

        double rangoMaximo = 105.0; // Rango de montura a distancia
        // The box grows by 105 on every side. The distance check below trims its corners, which
        // reach further.
        AABB areaBusqueda = cliente.f_91074_.m_20191_().m_82400_(rangoMaximo);

        Entity mejorJefe = null;
        double mejorPuntuacion = -1.0;

        // Buscar al Dragón o Wither más alineado con nuestra mirada
        for (Entity entidad : cliente.f_91073_.m_45933_(cliente.f_91074_, areaBusqueda)) {
            boolean esJefe = entidad instanceof EnderDragon || entidad instanceof WitherBoss;
            if (!esJefe || !entidad.m_6084_()) continue;

            double distancia = cliente.f_91074_.m_20270_(entidad);
            if (distancia > rangoMaximo) continue;

            // Calcular el centro del Jefe para mayor precisión de apuntado
            Vec3 haciaEntidad = entidad.m_20191_().m_82399_().m_82546_(posicionOjos);
            double distCentro = haciaEntidad.m_82553_();
            // Bosses whose center is within 0.001 blocks of the eyes are skipped, since dividing
            // by that distance would give a useless direction.
            if (distCentro <= 0.001) continue;

            Vec3 dirHaciaEntidad = haciaEntidad.m_82490_(1.0 / distCentro);
            // The alignment runs from -1 to 1. 1.0 means the boss center is dead ahead, and 0.65
            // is about 49 degrees off the look direction.
            double alineacion = vectorMirada.m_82526_(dirHaciaEntidad);

            // Intersección con caja expandida (2.5 bloques de margen)
            AABB cajaExpandida = entidad.m_20191_().m_82400_(2.5);
            Optional<Vec3> interseccion = cajaExpandida.m_82371_(posicionOjos, posicionOjos.m_82549_(vectorMirada.m_82490_(rangoMaximo)));

            // Nivel de alineación combinado (alineación + bonus por colisión directa de rayo)
            double puntuacion = alineacion;
            if (interseccion.isPresent()) {
                // The +10 bonus makes any boss hit by the ray beat any boss not hit. A hit with
                // alignment 0.3 scores 10.3 and beats a near-miss at 0.9.
                puntuacion += 10.0; // Priorizar si atraviesa el ray cast directamente
            }

            // Requerir alineación visual alta (> 0.65) o colisión directa de rayo
            if ((alineacion > 0.65 || interseccion.isPresent()) && puntuacion > mejorPuntuacion) {
                mejorPuntuacion = puntuacion;
                mejorJefe = entidad;
            }
        }

        // The right click is cancelled only when a boss was found. Otherwise the normal use action
        // goes ahead.
        if (mejorJefe != null) {
            // Enviar el paquete de montura a distancia al servidor
            CanalRed.CANAL.sendToServer(new PaqueteMontarJefeDistancia(mejorJefe.m_19879_()));
            
            // Cancelar la acción base del clic derecho
            evento.setCanceled(true);
        }
    }

    // Clic derecho en un bloque a la vista mientras se apunta la carga: envía el destino y termina el apuntado
    @SubscribeEvent
    public static void alClicDerechoCarga(InputEvent.MouseButton.Pre evento) {
        if (evento.getAction() != GLFW.GLFW_PRESS || evento.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
        if (GestorTacticasCliente.modoApuntadoActual != GestorTacticasCliente.MODO_CARGA) return;

        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91080_ != null || cliente.f_91074_ == null || cliente.f_91073_ == null) return;

        Vec3 posicionOjos = cliente.f_91074_.m_20299_(1.0f);
        BlockHitResult impactoBloque = cliente.f_91073_.m_45547_(new ClipContext(
            posicionOjos,
            posicionOjos.m_82549_(cliente.f_91074_.m_20252_(1.0f).m_82490_(128.0)),
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            cliente.f_91074_
        ));
        if (impactoBloque.m_6662_() != HitResult.Type.BLOCK) return;

        CanalRed.CANAL.sendToServer(new PaqueteEjecutarCarga(impactoBloque.m_82425_()));
        GestorTacticasCliente.cancelarApuntado();
        evento.setCanceled(true);
    }

    // =========================================================================
    // HUD DE CONTROLES DE MONTURA DE JEFES (Campo en la parte derecha central)
    // =========================================================================
    @SubscribeEvent
    public static void alRenderizarHudControlesMontura(RenderGuiEvent.Post evento) {
        Minecraft cliente = Minecraft.m_91087_();
        // The HUD draws only while riding a dragon or wither and within 5000 ms of
        // tiempoInicioMonturaMs.
        if (cliente.f_91074_ == null || cliente.f_91066_.f_92062_) return; // Ocultar si se usa F1 (HideGUI)

        Entity vehiculo = cliente.f_91074_.m_20202_();
        if (vehiculo == null) return;

        boolean esDragon = vehiculo instanceof EnderDragon;
        boolean esWither = vehiculo instanceof WitherBoss;
        if (!esDragon && !esWither) return; // Solo montando Dragón o Wither

        // Comprobar tiempo transcurrido desde que se subió a la montura
        long tiempoTranscurrido = System.currentTimeMillis() - tiempoInicioMonturaMs;

        // Mostrar solo durante los primeros 5000 ms (5 segundos)
        if (tiempoTranscurrido >= 5000) return;

        // Factor de transparencia para desvanecerse suavemente (opaco hasta los 4000ms, luego fade-out lineal hasta 5000ms)
        float factorTransparencia = 1.0f;
        if (tiempoTranscurrido > 4000) {
            // The box is fully opaque up to 4000 ms, then fades linearly. At 4500 ms the factor is
            // 0.5.
            factorTransparencia = 1.0f - (float)(tiempoTranscurrido - 4000) / 1000.0f; // De 1.0 a 0.0
        }

        // Alpha sits in the top byte of ARGB. At a factor of 0.5, the background alpha is 102 and
        // text alpha is 127.
        int alfaFondo = (int)(204 * factorTransparencia) << 24; // Transparencia máxima 204
        int alfaBorde = (int)(255 * factorTransparencia) << 24;
        int colorTexto = (int)(255 * factorTransparencia) << 24 | 0xEAECEE;
        int colorTecla = (int)(255 * factorTransparencia) << 24 | 0xF1C40F; // Amarillo dorado para teclas
        int colorTitulo;
        if (esDragon) {
            colorTitulo = (int)(255 * factorTransparencia) << 24 | 0xD7BDE2; // Púrpura suave
        } else {
            colorTitulo = (int)(255 * factorTransparencia) << 24 | 0x85C1E9; // Azul celeste
        }

        GuiGraphics graficos = evento.getGuiGraphics();
        int anchoPantalla = evento.getWindow().m_85445_();
        int altoPantalla = evento.getWindow().m_85446_();

        // Configuración de posición y tamaño de la caja flotante (Lado derecho)
        int anchoCaja = 142;
        // The dragon box is taller because it also holds the breath label and bar.
        int altoCaja = esDragon ? 134 : 116; // Un poco más alto solo para el Dragón
        int margenDerecha = 12;
        int posX = anchoPantalla - anchoCaja - margenDerecha;
        // The box is centered vertically. A screen height of 240 with the dragon box (134) gives
        // posY = 120 - 67 = 53.
        int posY = (altoPantalla / 2) - (altoCaja / 2);

        // Colores de fondo y borde según el tipo de jefe
        int colorFondo = alfaFondo | (esDragon ? 0x1A092A : 0x111625);
        int colorMarco = alfaBorde | (esDragon ? 0x8E44AD : 0x2980B9);

        // Dibujar fondo y marco
        graficos.m_280509_(posX, posY, posX + anchoCaja, posY + altoCaja, colorFondo);
        graficos.m_280637_(posX, posY, anchoCaja, altoCaja, colorMarco);

        // Título
        String titulo = esDragon ? "🐉 VUELO DEL DRAGÓN" : "💀 VUELO DEL WITHER";
        graficos.m_280056_(cliente.f_91062_, titulo, posX + 8, posY + 6, colorTitulo, false);

        // Controles listados
        int lineaY = posY + 20;
        // Control lines are 10 px apart, starting 20 px below the top of the box.
        int pasoY = 10;

        dibujarLineaControl(graficos, cliente.f_91062_, "W", "avanzar", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;
        dibujarLineaControl(graficos, cliente.f_91062_, "S", "atrás / frenar", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;
        dibujarLineaControl(graficos, cliente.f_91062_, "A", "izquierda", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;
        dibujarLineaControl(graficos, cliente.f_91062_, "D", "derecha", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;
        dibujarLineaControl(graficos, cliente.f_91062_, "Espacio", "ascender", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;
        dibujarLineaControl(graficos, cliente.f_91062_, "Shift", "descender", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;
        dibujarLineaControl(graficos, cliente.f_91062_, "Ctrl Izq", "desmontar", posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;

        String ataque1 = esDragon ? "bola de fuego" : "calavera wither";
        dibujarLineaControl(graficos, cliente.f_91062_, "Clic Der", ataque1, posX + 8, lineaY, colorTecla, colorTexto); lineaY += pasoY;

        String ataque2 = esDragon ? "aliento continuo (15s)" : "triple calavera";
        dibujarLineaControl(graficos, cliente.f_91062_, "Clic Izq", ataque2, posX + 8, lineaY, colorTecla, colorTexto);

        // Mostrar indicador visual de RESISTENCIA (STAMINA) del aliento en el Dragón
        if (esDragon) {
            lineaY += pasoY + 2;
            // A missing DragonAlientoTicks counts as 300, a full bar. At 20 ticks per second, 300
            // ticks is the 15.0 s shown.
            int alientoTicks = cliente.f_91074_.getPersistentData().m_128441_("DragonAlientoTicks") ? cliente.f_91074_.getPersistentData().m_128451_("DragonAlientoTicks") : 300;
            boolean agotado = cliente.f_91074_.getPersistentData().m_128471_("DragonAlientoAgotado");
            // The fill is clamped to between 0 and 1, so values above 300 or below 0 cannot
            // overflow the bar. For example, 150 ticks gives 50%.
            float porcentaje = Math.max(0.0f, Math.min(1.0f, alientoTicks / 300.0f));
            float segs = alientoTicks / 20.0f;

            String etiquetaAliento = agotado
                ? String.format("Aliento: %.1fs (Recargando 30s)", segs)
                : String.format("Aliento: %.1fs / 15.0s", segs);

            // Etiqueta del texto
            graficos.m_280056_(cliente.f_91062_, etiquetaAliento, posX + 8, lineaY, agotado ? 0xFFFF4444 : 0xFFDDAAFF, false);
            lineaY += 9;

            // Marco de la barra
            graficos.m_280509_(posX + 8, lineaY, posX + anchoCaja - 8, lineaY + 4, 0xAA220022);

            // Relleno interno de la barra
            int anchoBarra = (int)((anchoCaja - 16) * porcentaje);
            int colorBarra = agotado ? 0xFFFF3333 : 0xFFDD44FF;
            graficos.m_280509_(posX + 8, lineaY, posX + 8 + anchoBarra, lineaY + 4, colorBarra);
        }

        // The final line shifts down by one more step. With the dragon it sits below the bar.
        lineaY += pasoY; dibujarLineaControl(graficos, cliente.f_91062_, "Mirada", "dirección de vuelo", posX + 8, lineaY, colorTecla, colorTexto);
    }

    /**
     * The action text starts at the measured width of the bracketed key, so it never overlaps
     * longer labels such as "[Ctrl Izq]".
     */
    private static void dibujarLineaControl(GuiGraphics graficos, Font fuente, String tecla, String accion, int x, int y, int colorTecla, int colorTexto) {
        String etiquetaTecla = "[" + tecla + "]";
        graficos.m_280056_(fuente, etiquetaTecla, x, y, colorTecla, false);
        int anchoTecla = fuente.m_92895_(etiquetaTecla);
        graficos.m_280056_(fuente, " " + accion, x + anchoTecla, y, colorTexto, false);
    }

    // =========================================================================
    // RENDERIZADO DEL ÁREA PROTEGIDA POR FUEGO
    // =========================================================================
    @SubscribeEvent
    public static void alRenderizarAreaFuegoEnNivel(RenderLevelStageEvent evento) {
        // Draws only at the AFTER_TRANSLUCENT_BLOCKS stage and only while both corners are set.
        if (evento.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (GestorTacticasCliente.zonaFuegoMin == null || GestorTacticasCliente.zonaFuegoMax == null) return;

        BlockPos min = GestorTacticasCliente.zonaFuegoMin;
        BlockPos max = GestorTacticasCliente.zonaFuegoMax;

        Minecraft cliente = Minecraft.m_91087_();
        if (cliente.f_91073_ == null) return;

        // The corners may come in any order, so each axis is sorted. Adding 1 to X and Z makes the
        // box cover the whole max block. Adding 2 to Y also covers one block above the top. For
        // example, corners (0,64,0) and (2,64,3) give x 0..3, y 64..66 and z 0..4.
        int minX = Math.min(min.m_123341_(), max.m_123341_());
        int maxX = Math.max(min.m_123341_(), max.m_123341_()) + 1;
        int minZ = Math.min(min.m_123343_(), max.m_123343_());
        int maxZ = Math.max(min.m_123343_(), max.m_123343_()) + 1;
        int minY = Math.min(min.m_123342_(), max.m_123342_());
        int maxY = Math.max(min.m_123342_(), max.m_123342_()) + 2;

        AABB cajaArea = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        Vec3 posCamara = evento.getCamera().m_90583_();
        PoseStack pose = evento.getPoseStack();

        pose.m_85836_();
        // The pose is moved by the negative camera position, so world coordinates can be used
        // directly.
        pose.m_85837_(-posCamara.f_82479_, -posCamara.f_82480_, -posCamara.f_82481_);

        // This uses the client's own buffer source, not one from the event, so the lines batch is
        // ended here.
        MultiBufferSource.BufferSource bufferSource = cliente.m_91269_().m_110104_();
        VertexConsumer consumidorLineas = bufferSource.m_6299_(RenderType.m_110504_());

        // Dibujar caja de contención principal (de color rojo-naranja intenso)
        LevelRenderer.m_109646_(pose, consumidorLineas, cajaArea, 1.0F, 0.25F, 0.15F, 1.0F);

        // Dibujar línea superior amarilla de advertencia
        AABB cajaSuperior = new AABB(minX, maxY - 0.15, minZ, maxX, maxY, maxZ);
        // A band 0.15 thick marks the top face of the area in yellow.
        LevelRenderer.m_109646_(pose, consumidorLineas, cajaSuperior, 1.0F, 0.85F, 0.2F, 1.0F);

        // The line batch is ended before the pop, so the lines are drawn with the translated pose.
        bufferSource.m_109912_(RenderType.m_110504_());
        pose.m_85849_();
    }
}
