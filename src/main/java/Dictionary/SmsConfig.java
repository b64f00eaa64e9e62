/*
 * The SMS purchase for the phone's country, read from the table /sms.txt: one row a line,
 * "prefix|country|keyword|number|price|note". The first row whose dialling prefix begins the
 * phone's SMS centre number is taken; the last row, with an empty prefix, is country XX.
 */
package Dictionary;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

final class SmsConfig {

    private static Vector table;

    /** The table's rows, read once: the code asks for the phone's row several times a screen. */
    private static Vector rows() throws Exception {
        if (table != null) {
            return table;
        }
        Vector rows = new Vector();
        InputStream in = SmsConfig.class.getResourceAsStream("/sms.txt");
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        Vector fields = new Vector();
        StringBuffer field = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '|' || c == '\n') {
                fields.addElement(field.toString().trim());
                field.setLength(0);
                if (c == '\n') {
                    String[] row = new String[fields.size()];
                    fields.copyInto(row);
                    fields.removeAllElements();
                    if (row.length >= 6 && !row[0].startsWith("#")) {
                        rows.addElement(row);
                    }
                }
            } else {
                field.append((char) c);
            }
        }
        reader.close();
        table = rows;
        return rows;
    }

    /** Returns {keyword, number, price, country} for the SMS centre number. */
    static String[] load() throws Exception {
        String smsc = System.getProperty("wireless.messaging.sms.smsc");
        Vector rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.elementAt(i);
            if (smsc.startsWith(row[0])) {
                return new String[] {row[2], row[3], row[4], row[1]};
            }
        }
        return new String[] {"", "", "", "XX"};
    }

    /** Returns the note of the country's row, or null when it has none. */
    static String getNote(String country) {
        try {
            Vector rows = rows();
            for (int i = 0; i < rows.size(); i++) {
                String[] row = (String[]) rows.elementAt(i);
                if (row[1].equals(country) && row[5].length() > 0) {
                    return row[5];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
