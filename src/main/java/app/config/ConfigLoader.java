package app.config;

import com.brarara.lpg4.Aken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * Comments printed on the slips, as the PC sends them into zlpg4/data/: comment.utf (the common
 * LPG note), comment.oil (the common oil note) and memo.utf (per-customer memo lines "code,text").
 * A missing file means no comment. Also holds the code names of pos.utf and builds the form pieces.
 */
public final class ConfigLoader {
    public static final HashMap<String, String> commentMap = new HashMap<String, String>();
    public static final HashMap<String, String> customerMemos = new HashMap<String, String>();
    private static String lpgNote = "";
    private static String oilNote = "";

    public static String lpgNotes() {
        return lpgNote;
    }

    public static String oilNotes() {
        return oilNote;
    }

    public static void loadDefaults() {
        lpgNote = readNote("comment.utf");
        oilNote = readNote("comment.oil");
    }

    /** Reads memo.utf; the lines of one customer are joined with ":". */
    public static void loadComments() {
        customerMemos.clear();
        for (String line : readLines("memo.utf")) {
            int comma = line.indexOf(',');
            if (comma < 0) continue;
            String code = line.substring(0, comma);
            String text = line.substring(comma + 1);
            String before = customerMemos.get(code);
            customerMemos.put(code, before == null ? text : before + ":" + text);
        }
    }

    /** Frames, rules and units for the paper width AppSettings.paperWidth (58 or 80). */
    public static void formReset() {
        int inner = AppSettings.paperWidth == 58 ? 14 : 22;
        String rule = "\u2501".repeat(inner);
        String thin = "\u2500".repeat(inner);
        FormatLabels.formats.put("l", "\u2503");
        FormatLabels.formats.put("lm", "\u2503");
        FormatLabels.formats.put("m3", "m3");
        FormatLabels.formats.put("yen", "\u5186");
        FormatLabels.formats.put("pt", "pt");
        FormatLabels.formats.put("kst", "\u250f" + rule + "\u2513\n");
        FormatLabels.formats.put("ksm", "\u2523" + rule + "\u252b\n");
        FormatLabels.formats.put("ksb", "\u2517" + rule + "\u251b\n");
        FormatLabels.formats.put("ktt", "\u250f" + rule + "\u2513\n");
        FormatLabels.formats.put("ktmt", "\u2523" + rule + "\u252b\n");
        FormatLabels.formats.put("ktm", "\u2520" + thin + "\u2528\n");
        FormatLabels.formats.put("ktb", "\u2517" + rule + "\u251b\n");
        FormatLabels.formats.put("4koza", "\n");
        PrintLayout.parts.put("siki", "\u2501".repeat(inner + 2) + "\n");
    }

    private static String readNote(String name) {
        StringBuilder note = new StringBuilder();
        for (String line : readLines(name)) {
            note.append(line).append("\n");
        }
        return note.toString();
    }

    private static java.util.List<String> readLines(String name) {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        File file = new File(Aken.dataDir + "zlpg4/data/" + name);
        if (!file.exists()) return lines;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.equals("")) lines.add(line);
            }
            reader.close();
        } catch (Exception e) {
            StringUtil.logError("confcomment.java :", e, System.out);
        }
        return lines;
    }
}
