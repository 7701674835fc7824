package com.cyvario.atrapaalmas.gui;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.registro.RegistroMod;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Menu with no slots. It holds the soul-catcher stack and the soul list read from it.
 */
public class MenuSelectorAlmas extends AbstractContainerMenu {

    private final ItemStack pilaAtrapaAlmas;
    private final List<DatosAlma> listaAlmas;

    // Constructor del lado del servidor
    public MenuSelectorAlmas(int idVentana, Inventory inventarioJugador, ItemStack pila) {
        super(RegistroMod.MENU_SELECTOR_ALMAS.get(), idVentana);
        this.pilaAtrapaAlmas = pila;
        this.listaAlmas = ItemAtrapaAlmasBase.obtenerAlmas(pila);
    }

    // Constructor del lado del cliente
    public MenuSelectorAlmas(int idVentana, Inventory inventarioJugador, FriendlyByteBuf datosRed) {
        // The buffer must begin with one int slot index. An index outside 0 to m_6643_() - 1 falls
        // back to the held items.
        super(RegistroMod.MENU_SELECTOR_ALMAS.get(), idVentana);

        // 1. Leer el ID de la ranura recibido en los datos de red.
        int ranura = datosRed.readInt();
        // 2. Buscar el ítem exacto en esa misma ranura en el inventario del jugador.
        //    Hacemos una comprobación para asegurarnos de que la ranura es válida.
        if (ranura >= 0 && ranura < inventarioJugador.m_6643_()) {
            this.pilaAtrapaAlmas = inventarioJugador.m_8020_(ranura);
        } else {
            // Como salvaguarda, se usa el ítem de la mano principal o, si no lo es, el de la secundaria.
            ItemStack enMano = inventarioJugador.f_35978_.m_21205_();
            if (enMano.m_41720_() instanceof ItemAtrapaAlmasBase) {
                this.pilaAtrapaAlmas = enMano;
            } else {
                // The off-hand stack is used without checking its item type.
                this.pilaAtrapaAlmas = inventarioJugador.f_35978_.m_21206_();
            }
        }

        // The list is read only here, so later changes to the stack are not picked up by this
        // menu.
        this.listaAlmas = ItemAtrapaAlmasBase.obtenerAlmas(this.pilaAtrapaAlmas);
    }

    public List<DatosAlma> getListaAlmas() {
        return this.listaAlmas;
    }

    public ItemStack getPilaAtrapaAlmas() {
        return this.pilaAtrapaAlmas;
    }

    @Override
    public ItemStack m_7648_(Player jugador, int indice) {
        // Always returns ItemStack.f_41583_, because the menu has no slots to move items between.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player jugador) {
        // El menú sigue siendo válido mientras la pila no esté vacía.
        return !this.pilaAtrapaAlmas.m_41619_();
    }
}
