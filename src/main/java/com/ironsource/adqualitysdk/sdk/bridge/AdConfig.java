/*
 * Builds one ad configuration from a JSON object: a cleaned name and label, an enabled flag, and
 * lists and maps of tags, records, handlers and entries. Each field is read under a key that the
 * private decode routine builds from its key table. A missing collection becomes an empty one, so
 * the getters return non-null collections. toString lists the entries sorted by id. decode
 * serialises its work on a shared lock because its loop counters are static fields of
 * CharArrayCipher.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig {
    private String name;
    private String label;
    private boolean enabled;
    private List<String> tags;
    private Map<String, ConfigEntry> entries;
    private List<AdRecord> items;
    private Map<String, AdHandler> handlers;

    /**
     * key and rawName are handed on to the handlers and entries. name is set first because the
     * mapper callbacks below read this cleaned name.
     */
    public AdConfig(final String key, final String rawName, final JSONObject object) {
        this.name = StringHelper.clean(rawName);
        // optString and optBoolean give an empty string or false when the key is absent, so a
        // missing label or flag raises no error.
        this.label = StringHelper.clean(object.optString(decode(null, 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), null, "").intern()));
        this.enabled = object.optBoolean(decode(null, 127 - Color.red(0), null, "").intern());
        // Tags
        final long elapsedCpuTime = Process.getElapsedCpuTime();
        final JSONArray tagsArray = object.optJSONArray(decode(null, 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), null, "").intern());
        this.tags = nonNullList(JsonUtils.mapJson(tagsArray,
                new JsonUtils.Mapper<String>() {
                    @Override
                    public String map(JSONObject j, String k) {
                        return j.optString(k);
                    }
                }));
        // Items
        final JSONArray itemsArray = object.optJSONArray(decode(null, View.combineMeasuredStates(0, 0) + 127, null, "").intern());
        this.items = nonNullList(JsonUtils.mapJson(itemsArray,
                new JsonUtils.Mapper<AdRecord>() {
                    @Override
                    public AdRecord map(JSONObject j, String k) {
                        return new AdRecord(j.optJSONObject(k));
                    }
                }));
        // Handlers
        final float maxVolume = AudioTrack.getMaxVolume();
        final JSONObject handlersObject = object.optJSONObject(decode(null, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126, null, "").intern());
        // Each handler ignores its JSON value and records only this config's key and name.
        this.handlers = nonNullMap(JsonUtils.mapJson(handlersObject,
                new JsonUtils.Mapper<AdHandler>() {
                    @Override
                    public AdHandler map(JSONObject j, String k) {
                        return new AdHandler(key, name);
                    }
                })
        );
        // Entries, each one linked to the entry created before it
        final JSONObject entriesObject = object.optJSONObject(decode(null, TextUtils.indexOf("", '0', 0, 0) + 128, null, "").intern());
        this.entries = nonNullMap(JsonUtils.mapJson(entriesObject,
                new JsonUtils.Mapper<ConfigEntry>() {
                    // Despite its name, this field holds the entry created just before. Each new
                    // entry is therefore linked to its predecessor: if keys are visited as a then
                    // b, a gets null and b gets a.
                    private ConfigEntry nextEntry = null;

                    @Override
                    public ConfigEntry map(JSONObject j, String k) {
                        final ConfigEntry configEntry = new ConfigEntry(key, name, k, j.optJSONObject(k), nextEntry);
                        nextEntry = configEntry;
                        return configEntry;
                    }
                }));
    }

    /**
     * Turns a null result from mapJson into an empty list, so the getters never hand back null.
     */
    private static <T> List<T> nonNullList(List<T> list) {
        if (list == null) {
            return new ArrayList<T>();
        }
        return list;
    }

    private static <K, V> Map<K, V> nonNullMap(Map<K, V> map) {
        if (map == null) {
            return new HashMap<K, V>();
        }
        return map;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, ConfigEntry> getEntries() {
        return entries;
    }

    public List<AdRecord> getItems() {
        return items;
    }

    public Map<String, AdHandler> getHandlers() {
        return handlers;
    }

    @Override
    public String toString() {
        // Copies the values so that sorting leaves the entries map untouched. Entries are ordered
        // by their ids, so ids b and a print as a, then b.
        List<ConfigEntry> sortedEntries = new ArrayList<>(entries.values());
        Collections.sort(sortedEntries, new Comparator<ConfigEntry>() {
            @Override
            public int compare(ConfigEntry o1, ConfigEntry o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        StringBuilder builder = new StringBuilder();
        // A separator follows every entry, including the last; with no entries the result is an
        // empty string.
        for (ConfigEntry entry : sortedEntries) {
            builder.append(entry.toString());
            builder.append(decode(null, TextUtils.lastIndexOf("", '0') + 128, null, "").intern());
        }
        return builder.toString();
    }

    /**
     * These flags choose decode's source. While useByteSource is true the byte codes are always
     * used and the other two sources are never read.
     */
    private static boolean useCharSource = true;
    private static boolean useByteSource = true;
    /**
     * keyOffset is subtracted from every value looked up in keyTable; keyTable is indexed by each
     * source code shifted by k.
     */
    private static int keyOffset = 78;
    private static char[] keyTable = {};

    // Decodes a string constant by looking its codes up in the key table, read back to front
    private static String decode(final String cs, final int k, final int[] ks, final String bs) {
        // Output position i takes source element length-1-i, so a three-element source fills
        // obj[0] from source[2]. The byte path adds k to the index, while the char and int paths
        // subtract it.
        try {
            final byte[] byteCodes = bs != null ? bs.getBytes("") : null;
            final char[] charCodes = cs != null ? cs.toCharArray() : null;
            String result;
            // index and length are static fields shared by every caller, so the lock keeps
            // concurrent decodes from overwriting each other's loop state.
            synchronized (CharArrayCipher.lock) {
                char[] key = keyTable;
                int keyShift = keyOffset;
                if (useByteSource) {
                    final char[] obj = new char[CharArrayCipher.length = byteCodes.length];
                    for (CharArrayCipher.index = 0; CharArrayCipher.index < CharArrayCipher.length; CharArrayCipher.index++) {
                        obj[CharArrayCipher.index] = (char) (key[byteCodes[CharArrayCipher.length - 1 - CharArrayCipher.index] + k] - keyShift);
                    }
                    return new String(obj);
                }
                if (useCharSource) {
                    final char[] obj = new char[CharArrayCipher.length = charCodes.length];
                    for (CharArrayCipher.index = 0; CharArrayCipher.index < CharArrayCipher.length; CharArrayCipher.index++) {
                        obj[CharArrayCipher.index] = (char) (key[charCodes[CharArrayCipher.length - 1 - CharArrayCipher.index] - k] - keyShift);
                    }
                    return new String(obj);
                }
                final char[] obj = new char[CharArrayCipher.length = ks.length];
                for (CharArrayCipher.index = 0; CharArrayCipher.index < CharArrayCipher.length; CharArrayCipher.index++) {
                    obj[CharArrayCipher.index] = (char) (key[ks[CharArrayCipher.length - 1 - CharArrayCipher.index] - k] - keyShift);
                }
                result = new String(obj);
            }
            return result;
        } catch (final Throwable e) {
            // Any failure, checked or unchecked, is rethrown unchanged through wrap.
            throw wrap(e);
        }
    }

    /**
     * Casting to the generic T lets a checked exception escape without a throws clause. The
     * RuntimeException return type only lets callers write throw wrap(e).
     */
    private static <T extends Throwable> RuntimeException wrap(final Throwable exc) throws T {
        throw (T) exc;
    }
}
