/*
 * Maps a letter, given as a char or an int code, to a char and byte, first replacing C, G, I, O
 * and Q with the following letter.
 */
package Dictionary;

/**
 * CharCode kod pismena
 */
final class CharCode {

    public final byte getCode() {
        return code;
    }
    
    public CharCode() { }
    
    public CharCode(int code) {
        // Codes above 90 drop by 26 before the shifts, so 93 becomes 67 and then 68; no code is
        // shifted twice.
        if (code > 90) { code -= 26; }
        if (code == 67) {code += 1;} //C -> D
        if (code == 71) {code += 1;} //G -> H
        if (code == 73) {code += 1;} //I -> J
        if (code == 79) {code += 1;} //O -> P
        if (code == 81) {code += 1;} //Q -> R
        letter = (char) code;
        this.code = (byte) code;
    }
    
    public CharCode(char c) {
        if (c == 'C') {c = 'D';} //C -> D
        if (c == 'G') {c = 'H';} //G -> H
        if (c == 'I') {c = 'J';} //I -> J
        if (c == 'O') {c = 'P';} //O -> P
        if (c == 'Q') {c = 'R';} //Q -> R
        letter = c;
        code = (byte) c;
    }
    
    public final String toString() {
        return new StringBuffer().append(letter).append("").toString();
    }
    
    private char letter;
    private byte code;
}
