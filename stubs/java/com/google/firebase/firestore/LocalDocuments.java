// Stand-in for the Firebase SDK (firebase-firestore): one JSON file per document under the folder named by the system property climate.firestore.dir.
package com.google.firebase.firestore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalDocuments {
    static final Object LOCK = new Object();

    static File root() {
        return new File(System.getProperty("climate.firestore.dir",
                new File(System.getProperty("java.io.tmpdir"), "climate-firestore").getPath()));
    }

    static File fileOf(String path) {
        return new File(root(), path + ".json");
    }

    static Map<String, Object> read(String path) throws IOException {
        File f = fileOf(path);
        if (!f.isFile()) return null;
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) new Parser(text).value();
        return data;
    }

    static void write(String path, Map<String, Object> data) throws IOException {
        File f = fileOf(path);
        f.getParentFile().mkdirs();
        File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
        StringBuilder sb = new StringBuilder();
        encode(sb, data);
        Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static void delete(String path) {
        fileOf(path).delete();
    }

    /** Ids of the documents directly in the collection at path, in id order. */
    static List<String> list(String path) {
        List<String> ids = new ArrayList<>();
        File[] files = new File(root(), path).listFiles();
        if (files == null) return ids;
        for (File f : files) {
            String n = f.getName();
            if (f.isFile() && n.endsWith(".json")) ids.add(n.substring(0, n.length() - 5));
        }
        String[] sorted = ids.toArray(new String[0]);
        Arrays.sort(sorted);
        return new ArrayList<>(Arrays.asList(sorted));
    }

    /** Fields of update replace those of base; with merge, nested maps are merged field by field. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> update) {
        Map<String, Object> out = new LinkedHashMap<>(base);
        for (Map.Entry<String, Object> e : update.entrySet()) {
            Object old = out.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                out.put(e.getKey(), merge((Map<String, Object>) old, (Map<String, Object>) e.getValue()));
            } else {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** Copies the caller's data into the stored value types: Long, Double, Boolean, String, Map, List. */
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return m;
        }
        // A list inside a list is kept here, while Firestore refuses arrays nested directly in
        // arrays.
        if (v instanceof Iterable) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Iterable<?>) v) l.add(normalize(o));
            return l;
        }
        // Any other type throws, while Firestore also stores Dates, Timestamps, GeoPoints, Blobs,
        // DocumentReferences and plain objects mapped by their properties.
        throw new IllegalArgumentException("Unsupported field value: " + v.getClass().getName());
    }

    private static void encode(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            String s = (String) v;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                encode(sb, String.valueOf(e.getKey()));
                sb.append(':');
                encode(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                encode(sb, o);
            }
            sb.append(']');
        } else {
            // Long prints without a point, Double always with one, so each reads back as its own type.
            sb.append(v);
        }
    }

    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        char e = s.charAt(i++);
                        if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                        else sb.append(e);
                    } else {
                        sb.append(ch);
                    }
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            if (t.equals("null")) return null;
            if (t.equals("true")) return Boolean.TRUE;
            if (t.equals("false")) return Boolean.FALSE;
            if (t.contains(".") || t.contains("E") || t.contains("e") || t.contains("N") || t.contains("I")) return Double.parseDouble(t);
            return Long.parseLong(t);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
