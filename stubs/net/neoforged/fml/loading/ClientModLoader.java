package net.neoforged.fml.loading;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * Stand-in for the loader on the client: it reads META-INF/neoforge.mods.toml, finds the mod's
 * {@code @Mod} class and {@code @EventBusSubscriber} classes beside it, constructs the mod with a
 * mod bus and its container, registers the client subscribers on the game bus and posts
 * RegisterClientCommandsEvent. What is left is the dispatcher that runs typed client commands.
 */
public final class ClientModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private ClientModLoader() {
    }

    public static CommandDispatcher<CommandSourceStack> load() throws ReflectiveOperationException, IOException {
        URL toml = ClientModLoader.class.getClassLoader().getResource(MODS_TOML);
        if (toml == null) {
            throw new IOException(MODS_TOML + " not found");
        }
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ModContainer container = new ModContainer(tomlValue(text, "modId"), tomlValue(text, "version"));
        String modId = container.getModInfo().getModId();
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        for (Class<?> type : classesBeside(toml)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                construct(type, modBus, container);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                gameBus.register(type);
            }
        }
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        gameBus.post(new RegisterClientCommandsEvent(dispatcher));
        return dispatcher;
    }

    private static void construct(Class<?> type, IEventBus modBus, ModContainer container) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> param = constructor.getParameterTypes()[i];
            // Any parameter that is neither IEventBus nor ModContainer gets Dist.CLIENT here,
            // whereas NeoForge rejects a mod constructor with a parameter type it does not
            // support.
            args[i] = param == IEventBus.class ? modBus : param == ModContainer.class ? container : Dist.CLIENT;
        }
        constructor.newInstance(args);
    }

    private static String tomlValue(String toml, String key) throws IOException {
        // Takes the first line anywhere in the file that reads key = "value", whereas NeoForge
        // parses the whole TOML and reads each [[mods]] entry.
        Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!matcher.find()) {
            throw new IOException(MODS_TOML + " has no " + key);
        }
        return matcher.group(1);
    }

    /** Loads, without initialising, every class in the folder that holds the metadata file. */
    private static List<Class<?>> classesBeside(URL toml) throws IOException, ClassNotFoundException {
        Path root;
        try {
            // Only an unpacked classes folder, the one holding META-INF, is searched for mods
            // here, whereas NeoForge also loads mods from jars.
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException("mods are loaded from a classes folder only: " + toml, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                    ClientModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
