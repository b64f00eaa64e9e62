/*
 * Empty final class with no fields or methods.
 */
package Dictionary;

public final class Reserved
{
}
