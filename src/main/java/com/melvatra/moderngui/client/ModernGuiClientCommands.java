/*
 * Registers a client-only command, moderngui, with two subcommands, overlay and panel, and each
 * one opens a demo screen by replacing the client's current screen. The annotation subscribes the
 * static register method to the event bus on the client side only, so the command exists only
 * there.
 */
package com.melvatra.moderngui.client;

import com.melvatra.moderngui.ModernGuiMod;
import com.melvatra.moderngui.demo.OverlayMatrixScreen;
import com.melvatra.moderngui.demo.PanelOverlayScreen;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

@EventBusSubscriber(modid = ModernGuiMod.MOD_ID, value = Dist.CLIENT)
public final class ModernGuiClientCommands {
    private ModernGuiClientCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("moderngui")
                .then(Commands.literal("overlay")
                        .executes(ctx -> {
                            Minecraft.getInstance().setScreen(new OverlayMatrixScreen());
                            // Brigadier reads the returned int as the command's result; 1 reports
                            // a single success.
                            return 1;
                        }))
                .then(Commands.literal("panel")
                        .executes(ctx -> {
                            Minecraft.getInstance().setScreen(new PanelOverlayScreen());
                            return 1;
                        })));
    }
}
