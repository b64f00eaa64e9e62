/*
 * Converts int and long values to and from little-endian byte sequences, least significant byte
 * first, and adds small helpers for comparing ints, mapping a stored font-size choice to a MIDP
 * Font size, and blanking out characters other than ASCII letters and spaces. The writers pass
 * each byte through the private store helpers, which keep the low eight bits and fold them into
 * Java's signed byte range. The readers undo this by adding 256 to negative bytes before shifting
 * them in. All methods are static and share no state.
 */
package Dictionary;

import javax.microedition.lcdui.Font;

public final class ByteUtils
{
// Stores the lowest 8 bits of value as a signed byte.
private static void storeIntByte(byte[] target, int index, int value)
{
    // The arithmetic shifts clear the low byte rounding toward negative infinity, so low is always
    // 0..255 even for negative input: for -1, (-1>>8)<<8 is -256, low is 255, and the byte stored
    // is -1.
    int low = value - ((value >> 8) << 8);
    if (low <= 127)
    {
        target[index] = (byte)low;
    }
    else
    {
        target[index] = (byte)(low - 256);
    }
}
// Stores the lowest 8 bits of value as a signed byte.
private static void storeLongByte(byte[] target, int index, long value)
{
    long low = value - ((value >> 8) << 8);
    if (low <= 127L)
    {
        target[index] = (byte)low;
    }
    else
    {
        target[index] = (byte)(low - 256L);
    }
}
public static byte[] intToBytes(int i)
{
    // Byte 0 gets the lowest eight bits and each shift brings the next byte down, so 0x01020304
    // becomes {4, 3, 2, 1}.
    byte[] result = new byte[4];
    ByteUtils.storeIntByte(result, 0, i);
    i >>= 8;
    ByteUtils.storeIntByte(result, 1, i);
    i >>= 8;
    ByteUtils.storeIntByte(result, 2, i);
    i >>= 8;
    ByteUtils.storeIntByte(result, 3, i);
    return result;
}
public static byte[] longToBytes(long i)
{
    byte[] result = new byte[8];
    ByteUtils.storeLongByte(result, 0, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 1, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 2, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 3, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 4, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 5, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 6, i);
    i >>= 8;
    ByteUtils.storeLongByte(result, 7, i);
    return result;
}
/**
 * a is the low byte and b the high one, and a negative byte gets 256 added so it counts as 0..255:
 * a = -1, b = 1 gives 256 + 255 = 511. A high byte of 128 or more wraps the short negative at the
 * cast after the shift.
 */
public static short bytesToShort(byte a, byte b)
{
    short converted = 0;
    if (b < 0)
    {
        converted += (short)(b + 256);
    }
    else
    {
        converted += b;
    }
    converted = (short)(converted << 8);
    if (a < 0)
    {
        converted += (short)(a + 256);
    }
    else
    {
        converted += a;
    }
    return converted;
}
/**
 * n1 is the lowest byte and n4 the highest, the order intToBytes writes, so feeding its four bytes
 * back returns the original int; a high n4 ends up in the sign bit.
 */
public static int bytesToInt(byte n1, byte n2, byte n3, byte n4)
{
    int converted = 0;
    if (n4 < 0)
    {
        converted += n4 + 256;
    }
    else
    {
        converted += n4;
    }
    converted = converted << 8;
    if (n3 < 0)
    {
        converted += n3 + 256;
    }
    else
    {
        converted += n3;
    }
    converted = converted << 8;
    if (n2 < 0)
    {
        converted += n2 + 256;
    }
    else
    {
        converted += n2;
    }
    converted = converted << 8;
    if (n1 < 0)
    {
        converted += n1 + 256;
    }
    else
    {
        converted += n1;
    }
    return converted;
}
public static long bytesToLong(byte n1, byte n2, byte n3, byte n4, byte n5, byte n6, byte n7, byte n8)
{
    long converted = 0;
    if (n8 < 0)
    {
        converted += n8 + 256;
    }
    else
    {
        converted += n8;
    }
    converted = converted << 8;
    if (n7 < 0)
    {
        converted += n7 + 256;
    }
    else
    {
        converted += n7;
    }
    converted = converted << 8;
    if (n6 < 0)
    {
        converted += n6 + 256;
    }
    else
    {
        converted += n6;
    }
    converted = converted << 8;
    if (n5 < 0)
    {
        converted += n5 + 256;
    }
    else
    {
        converted += n5;
    }
    converted = converted << 8;
    if (n4 < 0)
    {
        converted += n4 + 256;
    }
    else
    {
        converted += n4;
    }
    converted = converted << 8;
    if (n3 < 0)
    {
        converted += n3 + 256;
    }
    else
    {
        converted += n3;
    }
    converted = converted << 8;
    if (n2 < 0)
    {
        converted += n2 + 256;
    }
    else
    {
        converted += n2;
    }
    converted = converted << 8;
    if (n1 < 0)
    {
        converted += n1 + 256;
    }
    else
    {
        converted += n1;
    }
    return converted;
}
public static int min(int i1, int i2)
{
    if (i1 <= i2)
    {
        return i1;
    }
    else
    {
        return i2;
    }
}
public static int max(int i1, int i2)
{
    if (i1 >= i2)
    {
        return i1;
    }
    else
    {
        return i2;
    }
}
/**
 * Choices 0 and 1 both give the small size, 2 gives medium, and every other value, negatives
 * included, gives large.
 */
public static byte fontSizeFor(byte fontSize)
{
    if (fontSize == 0)
    {
        return Font.SIZE_SMALL;
    }
    else if (fontSize == 1)
    {
        return Font.SIZE_SMALL;
    }
    else if (fontSize == 2)
    {
        return Font.SIZE_MEDIUM;
    }
    else
    {
        return Font.SIZE_LARGE;
    }
}
/**
 * Each character outside a-z, A-Z and the space becomes a space and the length is kept: "it's 2"
 * becomes "it s  ". replace changes every occurrence at once, so a repeated character is dealt
 * with at its first sighting. A null source throws NullPointerException at length().
 */
public static String stripNonLetters(String source)
{
    String result = source;
    int i = 0;
    while (i < source.length())
    {
        char charAt = source.charAt(i);
        if (charAt < 97 || charAt > 122)
        {
            if (charAt < 65 || charAt > 90)
            {
                if (charAt != 32)
                {
                    result = result.replace(charAt, ' ');
                }
            }
        }
        i++;
    }
    return result;
}
}
