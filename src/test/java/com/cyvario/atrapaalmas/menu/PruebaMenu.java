package com.cyvario.atrapaalmas.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.gui.PantallaSelectorAlmas;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** The menu tests' moves: a catcher with souls in the selected slot, the right-click that opens it, clicks on the panel. */
abstract class PruebaMenu extends PruebaJuego {

    /** A catcher of the tier in slot 0 (the selected one) holding one soul per entity path, at the given level. */
    protected ItemStack frasco(String tier, int nivel, String... tipos) {
        ItemStack pila = dar("atrapa_almas_" + tier, 0);
        List<DatosAlma> almas = new ArrayList<>();
        for (String t : tipos) {
            DatosAlma alma = new DatosAlma("minecraft:" + t, t, 20.0F, 20.0F, new CompoundTag());
            alma.setNivel(nivel);
            almas.add(alma);
        }
        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
        return pila;
    }

    /** The souls in the server's stack in slot 0. */
    protected List<DatosAlma> almas() {
        return ItemAtrapaAlmasBase.obtenerAlmas(jugador.m_150109_().m_8020_(0));
    }

    /** The server player uses the held catcher on air; the client opens the screen on its next tick. */
    protected PantallaSelectorAlmas abrir() {
        jugador.useItem(InteractionHand.MAIN_HAND);
        partida.tick();
        return assertInstanceOf(PantallaSelectorAlmas.class, cliente.f_91080_);
    }

    /** The panel's corner on the GUI (the screen centres its 360 x 258 panel). */
    protected int x0() {
        return (cliente.f_91080_.f_96543_ - 360) / 2;
    }

    protected int y0() {
        return (cliente.f_91080_.f_96544_ - 258) / 2;
    }

    /** A click and release with the button at panel coordinates, then a tick so the server handles what was sent. */
    protected void clic(int boton, int dx, int dy) {
        cliente.clickAndRelease(boton, x0() + dx, y0() + dy);
        partida.tick();
    }

    protected void clic(int dx, int dy) {
        clic(0, dx, dy);
    }

    /** A left click at dx on the card of the visible row. */
    protected void fila(int fila, int dx) {
        clic(12 + dx, 46 + fila * 25 + 11);
    }

    /** A left click in the middle of the visible button whose label holds the text. */
    protected void pulsar(String etiqueta) {
        for (AbstractWidget w : cliente.f_91080_.f_169369_) {
            if (w.f_93624_ && w.m_6035_().getString().contains(etiqueta)) {
                cliente.clickAndRelease(0, w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0);
                partida.tick();
                return;
            }
        }
        fail("No visible button " + etiqueta);
    }

    /** The last message the client player showed itself (the screen's own warnings). */
    protected String avisoCliente() {
        var recibidos = cliente.f_91074_.receivedMessages;
        return recibidos.isEmpty() ? "" : recibidos.get(recibidos.size() - 1).text().getString();
    }
}
