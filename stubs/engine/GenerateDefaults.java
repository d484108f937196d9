/*
 * Build-time generator for the engine stand-in (stubs/engine, see engine.h): reads the JNI
 * headers that javac writes for the built classes (maven-compiler-plugin -h) and writes a C file
 * with every native that the hand-written engine_*.c files do not implement. Each generated
 * function logs the call with its arguments and returns the default of its type (0, false,
 * null), so the library always holds exactly the natives of the built classes.
 *
 * A hand-written function whose return or parameter types differ from the header, or that names
 * a native a built class no longer has, stops the build with a message.
 *
 * Usage (run by the build): java GenerateDefaults.java <header dir> <hand-written C dir> <output .c>
 */
package stubs.engine;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class GenerateDefaults {
    private static final Pattern HEADER_METHOD = Pattern.compile(
            "/\\*\\s*\\*\\s*Class:\\s*(\\S+)\\s*\\*\\s*Method:\\s*(\\S+)\\s*\\*\\s*Signature:\\s*(\\S+)\\s*\\*/\\s*"
                    + "JNIEXPORT\\s+(\\w+)\\s+JNICALL\\s+(Java_\\w+)\\s*\\(([^)]*)\\)\\s*;");
    private static final Pattern HAND_METHOD = Pattern.compile(
            "JNIEXPORT\\s+(\\w+)\\s+JNICALL\\s+(Java_\\w+)\\s*\\(([^)]*)\\)\\s*\\{");
    private static final Pattern PARAM_NAME = Pattern.compile("^(.*?[\\s*])\\s*\\w+$");

    private static final class Native {
        String mangledClass;
        String method;
        String signature;
        String returnType;
        String symbol;
        List<String> params;
    }

    private GenerateDefaults() {}

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: GenerateDefaults <header dir> <hand-written C dir> <output .c>");
            System.exit(2);
        }
        Path headerDir = Paths.get(args[0]);
        Path handDir = Paths.get(args[1]);
        Path out = Paths.get(args[2]);

        Map<String, Native> natives = new LinkedHashMap<>();
        TreeSet<String> classes = new TreeSet<>();
        for (Path header : list(headerDir, ".h")) {
            Matcher m = HEADER_METHOD.matcher(read(header));
            while (m.find()) {
                Native n = new Native();
                n.mangledClass = m.group(1);
                n.method = m.group(2);
                n.signature = m.group(3);
                n.returnType = m.group(4);
                n.symbol = m.group(5);
                n.params = types(m.group(6), false);
                natives.put(n.symbol, n);
                classes.add(n.mangledClass);
            }
        }

        List<String> errors = new ArrayList<>();
        Map<String, String> hand = new LinkedHashMap<>();
        for (Path source : list(handDir, ".c")) {
            String text = read(source).replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\\n]*", " ");
            Matcher m = HAND_METHOD.matcher(text);
            while (m.find()) {
                String symbol = m.group(2);
                String where = source.getFileName() + ": " + symbol;
                hand.put(symbol, where);
                Native n = natives.get(symbol);
                if (n == null) {
                    String owner = null;
                    for (String c : classes) {
                        if (symbol.startsWith("Java_" + c + "_") && (owner == null || c.length() > owner.length())) {
                            owner = c;
                        }
                    }
                    if (owner != null) {
                        errors.add(where + " matches no native of the built class " + demangle(owner));
                    } else {
                        System.out.println("[engine] note: " + where + " belongs to a class that is not built");
                    }
                    continue;
                }
                List<String> params = types(m.group(3), true);
                if (!n.returnType.equals(m.group(1)) || !n.params.equals(params)) {
                    errors.add(where + " is " + m.group(1) + " " + params + " but the header says "
                            + n.returnType + " " + n.params + " (" + n.signature + ")");
                }
            }
        }
        if (!errors.isEmpty()) {
            for (String e : errors) {
                System.err.println("[engine] ERROR: " + e);
            }
            System.exit(1);
        }

        // Classes are named by their simple name in the log, by their full name where two built
        // classes share a simple name.
        Map<String, Integer> simpleNames = new LinkedHashMap<>();
        for (String cls : classes) {
            simpleNames.merge(simpleName(demangle(cls)), 1, Integer::sum);
        }
        StringBuilder c = new StringBuilder();
        c.append("/* Generated by stubs/engine/GenerateDefaults.java from the JNI headers of the built classes.\n")
                .append(" * Each native not written by hand in stubs/engine/engine_*.c logs its call and returns the\n")
                .append(" * default of its type. Do not edit. */\n")
                .append("#include \"engine.h\"\n\n");
        int generated = 0;
        for (Native n : natives.values()) {
            if (hand.containsKey(n.symbol)) {
                continue;
            }
            generated++;
            c.append("/* ").append(demangle(n.mangledClass)).append('.').append(n.method).append(' ')
                    .append(n.signature).append(" */\n");
            c.append("JNIEXPORT ").append(n.returnType).append(" JNICALL ").append(n.symbol).append('(');
            StringBuilder codes = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < n.params.size(); i++) {
                String type = n.params.get(i);
                String name = i == 0 ? "env" : i == 1 ? "self" : "p" + (i - 2);
                if (i > 0) {
                    c.append(", ");
                }
                c.append(type.equals("JNIEnv*") ? "JNIEnv *" : type + " ").append(name);
                if (i >= 2) {
                    codes.append(code(type));
                    values.append(", ").append(name);
                }
            }
            c.append(") {\n");
            c.append("    (void) self;\n");
            String shown = demangle(n.mangledClass);
            if (simpleNames.get(simpleName(shown)) == 1) {
                shown = simpleName(shown);
            }
            c.append("    pf_log(env, \"").append(shown).append('.').append(n.method)
                    .append("\", \"").append(codes).append('"').append(values).append(");\n");
            String value = defaultValue(n.returnType);
            if (value != null) {
                c.append("    return ").append(value).append(";\n");
            }
            c.append("}\n\n");
        }
        Files.createDirectories(out.toAbsolutePath().getParent());
        Files.write(out, c.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("[engine] " + natives.size() + " natives in " + classes.size() + " classes: "
                + (natives.size() - generated) + " written by hand, " + generated + " generated into " + out);
    }

    private static List<Path> list(Path dir, String suffix) throws IOException {
        List<Path> paths = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(p -> p.getFileName().toString().endsWith(suffix)).sorted().forEach(paths::add);
            }
        }
        return paths;
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    /** Parameter types, spaces removed ("JNIEnv*", "jint"); named parameters lose their names. */
    private static List<String> types(String list, boolean named) {
        List<String> types = new ArrayList<>();
        for (String p : list.split(",")) {
            String t = p.trim();
            if (t.isEmpty() || t.equals("void")) {
                continue;
            }
            if (named) {
                Matcher m = PARAM_NAME.matcher(t);
                if (m.matches()) {
                    t = m.group(1);
                }
            }
            types.add(t.replaceAll("\\s+", "").replace("const", ""));
        }
        return types;
    }

    /** The argument code of engine.h's pf_log for a JNI type. */
    private static char code(String type) {
        switch (type) {
            case "jboolean": return 'Z';
            case "jbyte": return 'B';
            case "jchar": return 'C';
            case "jshort": return 'S';
            case "jint": return 'I';
            case "jlong": return 'J';
            case "jfloat": return 'F';
            case "jdouble": return 'D';
            case "jstring": return 's';
            case "jobjectArray": return 'a';
            case "jbooleanArray": case "jbyteArray": case "jcharArray": case "jshortArray":
            case "jintArray": case "jlongArray": case "jfloatArray": case "jdoubleArray":
                return 'p';
            default: return 'o';
        }
    }

    private static String defaultValue(String type) {
        switch (type) {
            case "void": return null;
            case "jboolean": return "JNI_FALSE";
            case "jbyte": case "jchar": case "jshort": case "jint": case "jlong": case "jfloat": case "jdouble":
                return "0";
            default: return "NULL";
        }
    }

    private static String simpleName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /** com_fenvoro_lemonade_PuffinPage -> com.fenvoro.lemonade.PuffinPage (JNI escapes undone). */
    private static String demangle(String mangled) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < mangled.length(); i++) {
            char ch = mangled.charAt(i);
            if (ch != '_') {
                s.append(ch);
            } else if (i + 1 < mangled.length() && mangled.charAt(i + 1) == '1') {
                s.append('_');
                i++;
            } else if (i + 5 < mangled.length() && mangled.charAt(i + 1) == '0') {
                s.append((char) Integer.parseInt(mangled.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                s.append('.');
            }
        }
        return s.toString();
    }
}
