package com.Fenmevik.brewery_port;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Distorts what drunk players write in chat, with the words of the config's "chat_words" list.
 * A message that starts and ends with one of the configured bypass pairs is left alone.
 */
@EventBusSubscriber(modid = "brewery_port")
public class DrunkChat {

    /**
     * One chat word: from {@code alcohol} drunkenness on, each occurrence of {@code replace}
     * becomes {@code to} with a chance of {@code percentage} in 100.
     */
    private record Word(String replace, String to, int alcohol, int percentage) {
    }

    /**
     * Refilled as a whole by loadWords and read on every chat message.
     */
    private static final List<Word> WORDS = new ArrayList<>();

    /** Replaces the loaded words with the entries of the given list. */
    public static void loadWords(JsonArray words) {
        // The new list is built apart and swapped in at the end, so the good entries of a partly
        // bad list still load. An empty or all-bad list leaves no words, which turns distortion
        // off.
        List<Word> loaded = new ArrayList<>();
        for (JsonElement element : words) {
            try {
                JsonObject json = element.getAsJsonObject();
                Word word = new Word(json.get("replace").getAsString(), json.get("to").getAsString(),
                        json.get("alcohol").getAsInt(), json.get("percentage").getAsInt());
                // An empty text to replace would match everywhere, so it counts as a bad entry.
                if (word.replace().isEmpty()) {
                    Brewery_Port.LOGGER.warn("Chat word {} ignored: nothing to replace", element);
                    continue;
                }
                loaded.add(word);
            } catch (Exception e) {
                // A missing field or a wrong type fails only its own entry; the others still load.
                Brewery_Port.LOGGER.warn("Bad chat word {} ignored: {}", element, e.toString());
            }
        }
        WORDS.clear();
        WORDS.addAll(loaded);
        Brewery_Port.LOGGER.info("Loaded {} chat words.", WORDS.size());
    }

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        if (!BreweryConfig.chatDistort || WORDS.isEmpty()) {
            return;
        }
        ServerPlayer player = event.getPlayer();
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return;
        }
        // Only players with a drunkenness entry are distorted; sober players have none.
        DrunkSaveData.DrunkData data = DrunkSaveData.get(server).find(player.getUUID());
        if (data == null) {
            return;
        }
        String message = event.getRawText();
        // Element 0 is the prefix and element 1 the suffix. For example, the pair "*" and "*"
        // leaves "*hello*" unchanged.
        for (String[] bypass : BreweryConfig.chatBypass) {
            if (message.startsWith(bypass[0]) && message.endsWith(bypass[1])) {
                return;
            }
        }
        String distorted = distort(message, data.drunkenness);
        // The message is only set when a word changed it; otherwise the original message is kept.
        if (!distorted.equals(message)) {
            event.setMessage(Component.literal(distorted));
        }
    }

    /** Applies every word the drunkenness has reached, in list order, each on the previous result. */
    private static String distort(String message, int drunkenness) {
        String text = message;
        for (Word word : WORDS) {
            // The threshold is inclusive: a word with alcohol 25 applies at exactly 25.
            if (drunkenness < word.alcohol()) {
                continue;
            }
            StringBuilder out = new StringBuilder();
            int from = 0;
            int at;
            // The search goes on after the replaced text, so a replacement that contains the word
            // (like "s" to "sh") is not replaced again.
            while ((at = text.indexOf(word.replace(), from)) >= 0) {
                out.append(text, from, at);
                // Each occurrence rolls its own chance, so one message can mix replaced and kept
                // occurrences. A percentage of 100 or more always replaces, and 0 or less never
                // does.
                out.append(Math.random() * 100 < word.percentage() ? word.to() : word.replace());
                from = at + word.replace().length();
            }
            out.append(text, from, text.length());
            // The next word works on this output, so words apply in list order on each other's
            // results.
            text = out.toString();
        }
        return text;
    }
}
