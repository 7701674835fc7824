// Example start: does the host's part (loads the mod as Forge would, opens a single-player world with the client attached, runs the game loop).
package ejemplo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class Ejemplo {

    /** A single-player game: the integrated server, its one player, and the client attached to it. */
    public record Partida(MinecraftServer servidor, ServerPlayer jugador, Minecraft cliente) {
        /** One game tick: the server's, then the client's. */
        public void tick() {
            servidor.tickServer();
            cliente.tick();
        }

        public void ticks(int cuantos) {
            for (int i = 0; i < cuantos; i++) tick();
        }
    }

    private static Object instanciaMod;
    private static IEventBus busMod;

    /** The loaded mod's instance (the @Mod class), loading it on the first call. */
    public static synchronized Object cargarMod() {
        if (instanciaMod == null) instanciaMod = cargar();
        return instanciaMod;
    }

    /** The mod bus of the loaded mod. */
    public static IEventBus busMod() {
        cargarMod();
        return busMod;
    }

    /** Loads the mod (once per process) and opens a new world with one player and the client. */
    public static Partida arrancar() {
        cargarMod();
        return abrirMundo();
    }

    public static void main(String[] args) throws IOException {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        Partida partida = arrancar();
        System.out.println("Mod " + idMod() + " cargado; mundo abierto con " + partida.jugador().m_7755_().getString());
        int mostrados = 0;
        for (int t = 1; t <= ticks; t++) {
            partida.tick();
            List<?> mensajes = partida.jugador().receivedMessages;
            for (; mostrados < mensajes.size(); mostrados++) {
                System.out.println("[tick " + t + "] " + mensajes.get(mostrados));
            }
        }
        System.out.println(ticks + " ticks; " + mostrados + " mensajes recibidos");
        if (args.length > 1) {
            File png = new File(args[1]);
            partida.cliente().saveScreenshot(png);
            System.out.println("Pantalla guardada en " + png.getAbsolutePath());
        }
    }

    // ---- Loading, as FML does it ----

    private static Object cargar() {
        String id = idMod();
        List<Class<?>> clases = clasesDelMod();
        Class<?> claseMod = null;
        for (Class<?> c : clases) {
            Mod anotacion = c.getAnnotation(Mod.class);
            if (anotacion != null && anotacion.value().equals(id)) claseMod = c;
        }
        if (claseMod == null) throw new IllegalStateException("No @Mod class with id " + id);

        busMod = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(busMod));
        Object instancia;
        try {
            Constructor<?> constructor = claseMod.getDeclaredConstructor();
            constructor.setAccessible(true);
            instancia = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + claseMod.getName(), e);
        }

        // The @Mod.EventBusSubscriber classes: the client ones too, since a client runs here.
        for (Class<?> c : clases) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(id))) continue;
            if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? busMod : MinecraftForge.EVENT_BUS).register(c);
        }

        // Registration, one registry at a time: blocks before items.
        for (Object registro : new Object[] { ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.ENTITY_TYPES, ForgeRegistries.MENU_TYPES, Registries.f_279569_ }) {
            busMod.post(new RegisterEvent(registro));
        }

        for (ParallelDispatchEvent evento : new ParallelDispatchEvent[] { new FMLCommonSetupEvent(), new FMLClientSetupEvent() }) {
            busMod.post(evento);
            evento.runEnqueuedWork();
        }
        busMod.post(new RegisterColorHandlersEvent.Item());
        return instancia;
    }

    /** The mod id of the first [[mods]] entry of META-INF/mods.toml. */
    public static String idMod() {
        try (InputStream in = Ejemplo.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("META-INF/mods.toml is not on the class path");
            String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            int mods = toml.indexOf("[[mods]]");
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            if (mods < 0 || !m.find(mods)) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The classes next to mods.toml (the mod's own jar or folder), leaving the host's packages out. */
    private static List<Class<?>> clasesDelMod() {
        URL toml = Ejemplo.class.getClassLoader().getResource("META-INF/mods.toml");
        List<String> nombres = new ArrayList<>();
        try {
            if ("jar".equals(toml.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) nombres.add(e.nextElement().getName());
                }
            } else {
                Path raiz = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> archivos = Files.walk(raiz)) {
                    archivos.forEach(p -> nombres.add(raiz.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> clases = new ArrayList<>();
        for (String n : nombres) {
            if (!n.endsWith(".class") || n.contains("-") || n.startsWith("net/minecraft") || n.startsWith("com/mojang/")
                    || n.startsWith("org/lwjgl/") || n.startsWith("ejemplo/")) continue;
            try {
                clases.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, Ejemplo.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // Not loadable here (a class the running side lacks): not a subscriber.
            }
        }
        return clases;
    }

    // ---- The world ----

    private static Partida abrirMundo() {
        MinecraftServer servidor = new MinecraftServer();
        ServerPlayer jugador = servidor.addPlayer(new ServerPlayer(servidor, servidor.m_129783_()));
        // The player spawns standing on the ground at the world's centre.
        jugador.m_6034_(0.5, servidor.m_129783_().alturaSuelo, 0.5);
        NetworkRegistry.connect(jugador);
        Minecraft cliente = Minecraft.connect(servidor, jugador);
        return new Partida(servidor, jugador, cliente);
    }
}
